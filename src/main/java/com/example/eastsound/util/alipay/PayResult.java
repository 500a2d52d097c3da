/*
 * Copies the two entries of a payment answer map into fields; a null map or a missing key leaves
 * the field null.
 */
package com.example.eastsound.util.alipay;

import java.util.Map;

/**
 * The map PayTask.payV2 answers with: resultStatus ("9000" = paid) and result.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
