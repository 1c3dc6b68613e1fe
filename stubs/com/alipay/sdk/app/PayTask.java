/*
 * Answers each order at once with no payment screen, ignoring the activity and showLoading; the
 * real SDK's payV2 runs the payment flow first.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the pay SDK: billing stand-in. No payment can be made here, so every order is
 * answered unpaid (resultStatus "6001", cancelled by the user); an empty order is answered
 * "4000" (order failed). Only a test may set another answer, with setResultStatusForTest.
 */
public class PayTask {
    public static final String STATUS_CANCELLED = "6001";

    private static volatile String resultStatus = STATUS_CANCELLED;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status later orders are answered with; null restores "6001". */
    public static void setResultStatusForTest(String status) {
        resultStatus = status == null ? STATUS_CANCELLED : status;
    }

    /** Answers the order with keys resultStatus and result (the order on "9000", else ""). */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = TextUtils.isEmpty(orderInfo) ? "4000" : resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        return result;
    }
}
