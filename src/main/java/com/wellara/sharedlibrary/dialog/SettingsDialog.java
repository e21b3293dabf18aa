/*
 * Inflates the settings layout in build, registers its settings_dialog panel, and dismisses the
 * dialog when the WellaRaLogoView reports lost focus.
 */
package com.wellara.sharedlibrary.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.callback.Callback;
import com.wellara.sharedlibrary.views.WellaRaLogoView;

public class SettingsDialog extends BaseDialog {
    public SettingsDialog(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    public BaseDialog build() {
        View contentHolder = inflate(getContext(), R.layout.settings_dialog,
                (ViewGroup) getRootView());
        addDialogView(contentHolder.findViewById(R.id.settings_dialog));

        WellaRaLogoView wellaRaLogoView = contentHolder.
                findViewById(R.id.wellara_view);
        wellaRaLogoView.setOnFocusLostListener(new WellaRaLogoView.FocusLostListener() {
            @Override
            public void onFocusLost() {
                // A focus-lost report during a fade is ignored, so it cannot restart a dismiss
                // already under way or cut short the fade-in.
                if (!isTransitioning()) {
                    dismiss();
                }
            }
        });
        return this;
    }
}
