// Stand-in for the third-party HTTP library thirdparty.http.lib, which no registry serves.
package thirdparty.http.lib.data;

/**
 * Failure codes of the client itself, kept negative so that they never meet a server's code.
 */
public enum NetErrorCode {
    /** No connection could be made, or the server answered with a status that is not 2xx. */
    NETWORK_ERROR(-100, "Network error"),
    /** The answer could not be read as the data that was asked for. */
    DATA_ERROR(-101, "Data error"),
    REQUEST_CANCELED(-102, "Request canceled");

    private final int code;
    private final String msg;

    NetErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
