/*
 * Copies three known entries of a payment result map into fields for later reading. Keys other
 * than these three are ignored, and a null map leaves every field null.
 */
package net.welvetec.mixin.ui.my.wallet;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果 map：resultStatus、result、memo
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            // TextUtils.equals also accepts a null key, which matches none of the three names and
            // is skipped.
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        // memo has no getter, so this string is the only way the memo leaves the object.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
