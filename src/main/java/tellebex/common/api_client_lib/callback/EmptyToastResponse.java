/*
 * Shows the error message as a toast on failure unless noToast was called or the failure is a
 * canceled request; listeners are notified before the toast.
 */
package tellebex.common.api_client_lib.callback;

import thirdparty.http.lib.data.NetErrorCode;

import tellebex.common.util_lib.ToastUtil;

public class EmptyToastResponse extends BaseResponse {
    private boolean showToast = true;

    public EmptyToastResponse noToast() {
        showToast = false;
        return this;
    }

    @Override
    public void onResponseFailure(int actionId, int errorCode, String errorMsg) {
        super.onResponseFailure(actionId, errorCode, errorMsg);
        if (showToast && errorCode != NetErrorCode.REQUEST_CANCELED.getCode()) {
            ToastUtil.showToast(errorMsg);
        }
    }
}
