/*
 * Lets a callback replace the keys used to find its data.
 */
package tellebex.common.api_client_lib.callback;

public interface ResolveKeyInterface {
    /**
     * 设置解析key
     */
    void setResolveKeys(String... keys);
}
