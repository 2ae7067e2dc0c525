// Stand-in for the iFlytek speech SDK's SpeechError: why recognition ended without a result.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    public SpeechError(String description) {
        super(description);
    }
}
