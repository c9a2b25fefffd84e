/*
 * Wraps a server response made of a return code, an error message and a typed payload. Its helpers
 * branch on the code so callers react to success or failure.
 */
package im.lepu.weizhifu.bean;

import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;

public class Result<T> {
    private int returnValue;
    private String errMsg;
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(int returnValue) {
        this.returnValue = returnValue;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * On SUCCESS, runs the listener. On NO_CONTENT, does nothing. Any other code shows errMsg as a
     * toast.
     */
    public void handleResult(Result.OnCorrectListener onCorrectListener) {
        if (this.getReturnValue() == Constants.ReturnValue.SUCCESS) {
            onCorrectListener.onCorrect();
        } else if (this.getReturnValue() != Constants.ReturnValue.NO_CONTENT) {
            CommonUtil.showToast(this.getErrMsg());
        }
    }

    /**
     * Every non-SUCCESS code goes to onErrorListener, NO_CONTENT included, and nothing is shown
     * here. The caller decides what to display.
     */
    public void handleResult(Result.OnCorrectListener onCorrectListener, Result.OnErrorListener onErrorListener) {
        if (this.getReturnValue() == Constants.ReturnValue.SUCCESS) {
            onCorrectListener.onCorrect();
        } else {
            onErrorListener.onError();
        }
    }

    public interface OnErrorListener {
        void onError();
    }

    public interface OnCorrectListener {
        void onCorrect();
    }
}
