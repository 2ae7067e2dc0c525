package com.example.yimu.tdfdoc.payzfb;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The result string Alipay's PayTask returns, "resultStatus={9000};memo={...};result={...}",
 * split into its fields. resultStatus "9000" is paid, "8000" is waiting for confirmation,
 * anything else is not paid.
 */
public class PayResult {

    private static final Pattern KEY = Pattern.compile("(?:^|;)(resultStatus|result|memo)=\\{");

    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = KEY.matcher(rawResult);
        String key = null;
        int valueStart = 0;
        while (m.find()) {
            if (key != null) {
                put(key, value(rawResult, valueStart, m.start()));
            }
            key = m.group(1);
            valueStart = m.end();
        }
        if (key != null) {
            put(key, value(rawResult, valueStart, rawResult.length()));
        }
    }

    /** The text between "{" at start and the last "}" before end; a value may itself hold ";" or braces. */
    private static String value(String raw, int start, int end) {
        int close = raw.lastIndexOf('}', end - 1);
        if (close < start) {
            return raw.substring(start, end);
        }
        return raw.substring(start, close);
    }

    private void put(String key, String value) {
        if ("resultStatus".equals(key)) {
            resultStatus = value;
        } else if ("result".equals(key)) {
            result = value;
        } else {
            memo = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
