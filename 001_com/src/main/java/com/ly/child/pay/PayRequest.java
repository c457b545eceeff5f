/*
 * A mutable holder that is handed to a pay agent's pay and reported again in onPayFinish alongside
 * the response. Every field except the count stays null until it is set.
 */
package com.ly.child.pay;

/**
 * What the game buys. The price is a string of yuan, such as "6" or "6.9".
 */
public class PayRequest {
    private String mProductId;
    private String mProductName;
    private String mProductDesc;
    /**
     * Kept as a string, so no floating-point rounding happens here. Converting to fen means
     * multiplying by 100: "6.9" becomes 690.
     */
    private String mPrice;
    /**
     * Defaults to 1, and setCount accepts any int, including zero or a negative number.
     */
    private int mCount = 1;
    private String mUserCallbackUrl;
    private String mUserData;

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public String getProductDesc() {
        return mProductDesc;
    }

    public void setProductDesc(String productDesc) {
        mProductDesc = productDesc;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public String getUserCallbackUrl() {
        return mUserCallbackUrl;
    }

    public void setUserCallbackUrl(String userCallbackUrl) {
        mUserCallbackUrl = userCallbackUrl;
    }

    public String getUserData() {
        return mUserData;
    }

    public void setUserData(String userData) {
        mUserData = userData;
    }
}
