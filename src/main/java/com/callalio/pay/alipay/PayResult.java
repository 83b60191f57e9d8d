package com.callalio.pay.alipay;

/**
 * Alipay's answer to PayTask.pay, read from its one string "resultStatus={…};memo={…};result={…}".
 */
public class PayResult {

    private static final String[] KEYS = {"resultStatus", "memo", "result"};

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) return;
        resultStatus = value(rawResult, "resultStatus");
        result = value(rawResult, "result");
    }

    /**
     * The text between "key={" and the "}" that ends the part: the one before the next
     * ";otherKey={", or the last one.
     */
    private static String value(String raw, String key) {
        int start = raw.indexOf(key + "={");
        if (start < 0) return null;
        start += key.length() + 2;
        int end = raw.lastIndexOf('}');
        for (String other : KEYS) {
            int next = raw.indexOf(";" + other + "={", start);
            if (next >= 0 && next < end + 1) end = next - 1;
        }
        return end >= start && raw.charAt(end) == '}' ? raw.substring(start, end) : null;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
