/*
 * Stand-in for PayTask of the Alipay SDK. Not the served com.alipay.sdk:alipaysdk-android
 * (15.8.12/15.8.40 compile against this call): its payV2 opens the Alipay app or its H5 page and
 * talks to Alipay's servers, none of which exist here, and this build must not contact hosts other
 * than loopback. Billing answers unpaid: payV2 reports the payment as not made (any resultStatus
 * other than "9000" is a failure to LxRequest.payByAlipay).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "not paid: no payment service here");
        return result;
    }
}
