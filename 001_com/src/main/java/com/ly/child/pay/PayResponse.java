/*
 * A response starts as RESULT_NONE and ERROR_NONE. A pay agent sets a result, and when the pay
 * failed an error kind, through the setters, then passes the response to onPayFinish. The three
 * ERROR_ORDER_NUM codes cover failures to get the order number, which are separate from
 * ERROR_SDK_PAY_FAIL.
 */
package com.ly.child.pay;

/**
 * The outcome of a pay: the result, the kind of error when it failed, a message, the server's
 * order number and the channel SDK's own code.
 */
public class PayResponse {
    public static final int RESULT_NONE = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = 2;
    public static final int RESULT_CANCEL = 3;

    public static final int ERROR_NONE = 0;
    public static final int ERROR_SDK_PAY_FAIL = 1;
    public static final int ERROR_ORDER_NUM_PARAM_ERROR = 2;
    public static final int ERROR_ORDER_NUM_TIMEOUT = 3;
    public static final int ERROR_ORDER_NUM_NET_ERROR = 4;

    /**
     * Each setter overwrites the earlier value, and nothing links the error to the result, so a
     * success can still carry an error if both are set.
     */
    private int mResult = RESULT_NONE;
    private int mError = ERROR_NONE;
    private String mErrorMsg;
    private String mOrderNum;
    /**
     * Stays 0 until setSdkCode is called.
     */
    private int mSdkCode;

    public void setResultSuccess() {
        mResult = RESULT_SUCCESS;
    }

    public void setResultFail() {
        mResult = RESULT_FAIL;
    }

    public void setResultCancel() {
        mResult = RESULT_CANCEL;
    }

    public int getResult() {
        return mResult;
    }

    public void setError_SDKPayFail() {
        mError = ERROR_SDK_PAY_FAIL;
    }

    public void setError_OrderNumFail_ParamError() {
        mError = ERROR_ORDER_NUM_PARAM_ERROR;
    }

    public void setError_OrderNumTimeout() {
        mError = ERROR_ORDER_NUM_TIMEOUT;
    }

    public void setError_OrderNumNetError() {
        mError = ERROR_ORDER_NUM_NET_ERROR;
    }

    public int getError() {
        return mError;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public String getOrderNum() {
        return mOrderNum;
    }

    public void setOrderNum(String orderNum) {
        mOrderNum = orderNum;
    }

    public int getSdkCode() {
        return mSdkCode;
    }

    public void setSdkCode(int sdkCode) {
        mSdkCode = sdkCode;
    }
}
