package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's error (an ad service, not rebuilt here). The driver
 * sets nextAnswer to make the network's next answer this error.
 */
public class AdError {
    public static AdError nextAnswer;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
