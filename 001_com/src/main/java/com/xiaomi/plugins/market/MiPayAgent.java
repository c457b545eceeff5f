/*
 * Pays for a product in two steps. It first posts the order details to a server to get order
 * numbers, then hands them to MiCommplatform.miUniPay. A payer who is not logged in goes through
 * MiAccountAgent's login first, and pay restarts when that succeeds. Each path ends by calling
 * onPayFinish with a PayResponse marked as success, cancel or fail, together with an error kind
 * that tells a login, order or SDK failure apart.
 */
package com.xiaomi.plugins.market;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.ly.child.BasePayAgent;
import com.ly.child.pay.PayRequest;
import com.ly.child.pay.PayResponse;
import com.ly.utils.AppInfoUtil;
import com.ly.utils.HttpClient;
import com.ly.utils.HttpResponse;
import com.ly.utils.JsonModel;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPayAgent extends BasePayAgent {
    public static final String PAYTYPE = "mi";
    public static final int PAYATTR = 2;

    private static MiPayAgent mInstance;

    public static MiPayAgent getInstance() {
        if (mInstance == null) {
            mInstance = new MiPayAgent();
        }
        return mInstance;
    }

    @Override
    public String getPayType() {
        return PAYTYPE;
    }

    @Override
    public int getPayAttribute() {
        return PAYATTR;
    }

    @Override
    public void init(Activity activity) {
        onInitSuccess();
    }

    @Override
    public void pay(final Activity activity, final PayRequest payRequest) {
        // A failed login ends the payment as an SDK pay failure with a prompt to log in again,
        // while a successful login runs pay again from the top.
        if (!MiAccountAgent.getInstance().isLogined()) {
            MiAccountAgent.getInstance().login(activity, new MiLoginCallback() {
                @Override
                public void onLoginFinish(boolean isSuccess, int code, String msg) {
                    PayResponse payResponse = new PayResponse();
                    if (!isSuccess) {
                        payResponse.setResultFail();
                        payResponse.setError_SDKPayFail();
                        payResponse.setErrorMsg("支付失败，请重新登录！");
                        onPayFinish(payRequest, payResponse);
                    } else {
                        pay(activity, payRequest);
                    }
                }
            });

            return;
        }

        String jsonString = null;
        try {
            // The request body starts from JsonModel's common request object and adds the product,
            // price, count, callback URL and user data.
            JSONObject jsonObject = JsonModel.genRequestJsonObject();
            jsonObject.put("productId", payRequest.getProductId());
            jsonObject.put("productName", payRequest.getProductName());
            jsonObject.put("productDesc", payRequest.getProductDesc());
            jsonObject.put("price", payRequest.getPrice());
            jsonObject.put("count", payRequest.getCount());
            jsonObject.put("userCallbackUrl", payRequest.getUserCallbackUrl());
            jsonObject.put("userData", payRequest.getUserData());
            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final PayResponse payResponse = new PayResponse();
        // A JSONException leaves jsonString null, so the payment fails before any network call.
        if (TextUtils.isEmpty(jsonString)) {
            payResponse.setResultFail();
            onPayFinish(payRequest, payResponse);
            return;
        }

        // The progress dialog stays up until the server answers, and it is dismissed first in the
        // callback for every response.
        final ProgressDialog dialog = ProgressDialog.show(activity, "提示", "正在获取预支付订单...");
        HttpClient httpClient = new HttpClient();
        // The Mi_payUrl setting wins; without it the debug build posts to a separate endpoint.
        String url = AppInfoUtil.getProperty("Mi_payUrl", AppInfoUtil.isDebug() ? "http://203.0.113.10:8087/api/pay/mi" : "https://api.example/api/pay/mi");
        httpClient.postAsync(url, jsonString, new HttpClient.HttpCallback() {
            @Override
            public void onRequestFinish(HttpResponse response) {
                dialog.dismiss();
                // Only HTTP 200 with a successful JsonModel leads to the SDK payment. 408 and 504
                // count as order timeouts, and every other code counts as a network error.
                if (response.getCode() == 200) {
                    try {
                        JsonModel jsonModel = JsonModel.parseJson(response.getBody());
                        if (jsonModel.isSuccess()) {
                            JSONObject data = jsonModel.getData();
                            // The server's orderNum goes into the response and is passed to the
                            // SDK as user info, while miOrderNum becomes the SDK order id; a
                            // missing key throws and lands in the parameter-error path below.
                            String orderNum = data.getString("orderNum");
                            payResponse.setOrderNum(orderNum);
                            String miOrderNum = data.getString("miOrderNum");
                            MiBuyInfo miBuyInfo = new MiBuyInfo();
                            miBuyInfo.setCpOrderId(miOrderNum);
                            miBuyInfo.setCpUserInfo(orderNum);
                            // The price string is parsed as a float and cast to int, so "6.0"
                            // gives an amount of 6 and any fractional part is dropped.
                            miBuyInfo.setAmount((int) Float.parseFloat(payRequest.getPrice()));
                            MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
                                @Override
                                public void finishPayProcess(int code) {
                                    // SDK code 0 is success and -18004 is a cancel; any other code
                                    // is an SDK pay failure, and the raw code is attached in every
                                    // case.
                                    if (code == 0) {
                                        payResponse.setResultSuccess();
                                    } else if (code == -18004) {
                                        payResponse.setResultCancel();
                                    } else {
                                        payResponse.setResultFail();
                                        payResponse.setError_SDKPayFail();
                                    }
                                    payResponse.setSdkCode(code);
                                    onPayFinish(payRequest, payResponse);
                                }
                            });
                        } else {
                            payResponse.setResultFail();
                            payResponse.setError_OrderNumFail_ParamError();
                            onPayFinish(payRequest, payResponse);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        payResponse.setResultFail();
                        payResponse.setError_OrderNumFail_ParamError();
                        onPayFinish(payRequest, payResponse);
                    }

                } else if (response.getCode() == 408 || response.getCode() == 504) {
                    payResponse.setResultFail();
                    payResponse.setError_OrderNumTimeout();
                    onPayFinish(payRequest, payResponse);
                } else {
                    payResponse.setResultFail();
                    payResponse.setError_OrderNumNetError();
                    onPayFinish(payRequest, payResponse);
                }
            }
        });
    }
}
