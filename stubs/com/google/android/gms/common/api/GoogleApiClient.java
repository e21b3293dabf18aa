package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Play services api client (sign-in is not served here): connect()
 * connects at once and then tells the connection callbacks on the main looper, as the real
 * client does later; isConnected() tells whether it is connected. Built with Builder. The stand-in
 * client never fails to connect, so OnConnectionFailedListener is told nothing.
 */
public class GoogleApiClient {
    private final List<ConnectionCallbacks> callbacks;
    private volatile boolean connected;

    /** Told when the client connects or is suspended. */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Told when the client fails to connect. */
    public interface OnConnectionFailedListener {
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks);
        }
    }

    private GoogleApiClient(List<ConnectionCallbacks> callbacks) {
        this.callbacks = new ArrayList<>(callbacks);
    }

    public void connect() {
        if (connected) {
            return;
        }
        // The client counts as connected at once, before onConnected runs. The real client is
        // still connecting until then, and its isConnected() gives false.
        connected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionCallbacks listener : callbacks) {
                    if (connected) {
                        listener.onConnected(null);
                    }
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
