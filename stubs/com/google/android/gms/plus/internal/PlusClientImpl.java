package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Stand-in for the Google+ api client (not served here): it keeps its settings and talks to no
 * service.
 */
public final class PlusClientImpl implements Api.Client {
    final ClientSettings settings;
    final PlusSession session;

    public PlusClientImpl(Context context, Looper looper, ClientSettings settings, PlusSession session, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        this.settings = settings;
        this.session = session;
    }
}
