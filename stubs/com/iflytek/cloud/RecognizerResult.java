// Stand-in for the iFlytek speech SDK's RecognizerResult: recognised speech as a JSON string.
// Recognition here always ends with an error, so none is made.
package com.iflytek.cloud;

public class RecognizerResult {

    private String resultString;

    public String getResultString() {
        return resultString;
    }
}
