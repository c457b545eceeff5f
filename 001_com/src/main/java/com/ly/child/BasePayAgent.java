package com.ly.child;

import android.app.Activity;

import com.ly.child.pay.PayRequest;
import com.ly.child.pay.PayResponse;

/**
 * A channel's pay plugin. Each pay ends in onPayFinish, which reaches the listener that its caller
 * sets.
 */
public abstract class BasePayAgent extends BaseAgent {

    public interface PayListener {
        void onPayFinish(PayRequest payRequest, PayResponse payResponse);
    }

    private PayListener mPayListener;

    public void setPayListener(PayListener listener) {
        mPayListener = listener;
    }

    public abstract String getPayType();

    public abstract int getPayAttribute();

    public abstract void pay(Activity activity, PayRequest payRequest);

    public void onPayFinish(PayRequest payRequest, PayResponse payResponse) {
        if (mPayListener != null) {
            mPayListener.onPayFinish(payRequest, payResponse);
        }
    }
}
