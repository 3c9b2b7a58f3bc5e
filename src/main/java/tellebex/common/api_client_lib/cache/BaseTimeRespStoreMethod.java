/*
 * Supplies the shared key and entry rules for time-limited stores: a key is the MD5 of the url and
 * query with volatile parameters stripped, and each new entry carries the subclass's limitTime and
 * the current time.
 */
package tellebex.common.api_client_lib.cache;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import thirdparty.http.lib.params.IParams;

import tellebex.common.api_client_lib.utils.MD5EncodeUtil;

public abstract class BaseTimeRespStoreMethod extends AbstractStoreMethod<TimeRespCache> {

    @Override
    protected String makeKey(String url, IParams params) {

        // The leading & lets the first parameter match the same &name=value pattern as the rest.
        String query = "&" + params.buildGetUrl();
        Set<String> ignores = ignoreEntries();

        if(ignores!=null){
            for (String ignore : ignores) {
                String entry = "&"+ignore+"="+params.getFormValue(ignore);
                // For example, if the query is &a=1&timestamp=99&b=2, removing &timestamp=99
                // leaves &a=1&b=2, so calls that differ only in ignored fields share one key.
                query = query.replace(entry, "");
            }
        }

        return MD5EncodeUtil.getMD5Encode(url + query);
    }

    /**
     * 相同url+参数 缓存限制的间隔时间 单位毫秒 默认1分钟
     */
    protected long limitTime() {
        return 60 * 1000;
    }

    /**
     * 排除字段，不取值
     */
    protected Set<String> ignoreEntries(){// 时间戳等会影响Key的字段
        Set<String> sets = new HashSet<>();
        sets.add("timestamp");
        sets.add("appSign");
        sets.add("net");
        sets.add("ip");
        return sets;
    }

    /**
     * 该方法 用于拓展 TimeRespCache其他字段
     */
    @Override
    public TimeRespCache getRespCache(JSONObject jsonObject){
        TimeRespCache body = new TimeRespCache(limitTime());
        body.setJsonObject(jsonObject);
        body.setTimestamp(System.currentTimeMillis());
        return body;
    }
}
