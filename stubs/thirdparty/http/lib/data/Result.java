// Stand-in for the third-party HTTP library thirdparty.http.lib, which no registry serves.
package thirdparty.http.lib.data;

import java.io.Serializable;

/**
 * One answer read as {code, data, msg}; code 0 is success.
 */
public class Result implements Serializable {
    private final int code;
    private final String data;
    private final String msg;

    /**
     * @param data the data's JSON text, or null when the answer has none
     */
    public Result(int code, String data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    public int code() {
        return code;
    }

    public String data() {
        return data;
    }

    public String msg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
