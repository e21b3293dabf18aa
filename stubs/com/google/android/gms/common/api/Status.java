package com.google.android.gms.common.api;

/**
 * Stand-in for the Google Play services status (not served here): the outcome of a call, a
 * status code where 0 means success.
 */
public final class Status {
    public static final int SUCCESS = 0;

    private final int code;

    public Status(int code) {
        this.code = code;
    }

    /** Whether the call succeeded. */
    public boolean isSuccess() {
        return code == SUCCESS;
    }

    /** The status code. */
    public int getStatusCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + code + "}";
    }
}
