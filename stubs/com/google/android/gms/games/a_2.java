package com.google.android.gms.games;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

/**
 * Stand-in for the Google Play Games call base (not served here): b is a Games call on a
 * client, and b(status) makes the result it gives on failure.
 */
public final class a_2 {
    private a_2() {
    }

    public abstract static class b {
        protected b(GoogleApiClient apiClient) {
        }

        public abstract Result b(Status status);
    }
}
