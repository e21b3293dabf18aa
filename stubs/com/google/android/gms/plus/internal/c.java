package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.bb;

/**
 * Stand-in for the Google+ api client (not served here): it keeps its settings and talks to no
 * service.
 */
public final class c implements a_2.f {
    final bb settings;
    final zzn session;

    public c(Context context, Looper looper, bb settings, zzn session, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        this.settings = settings;
        this.session = session;
    }
}
