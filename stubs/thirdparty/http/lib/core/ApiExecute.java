// Stand-in for the third-party HTTP library thirdparty.http.lib, which no registry serves.
package thirdparty.http.lib.core;

import thirdparty.http.lib.callback.IResponse;
import thirdparty.http.lib.params.IParams;

public interface ApiExecute {
    /**
     * Sends one call; the callback may be null.
     *
     * @return the id that every hook of this call is given
     */
    int execute(IParams params, IResponse callback);
}
