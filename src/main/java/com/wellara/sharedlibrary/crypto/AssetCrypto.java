/*
 * Reads a text asset through the app component's context and passes it, together with the
 * asset_password string resource, to AssetCipher.apply; transform hands its arguments straight to
 * that call.
 */
package com.wellara.sharedlibrary.crypto;

import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.utils.AssetUtils;
import com.wellara.sharedlibrary.utils.ResourceUtils;

public class AssetCrypto {
    public static String transform(String input, String password) {
        return AssetCipher.apply(input, password);
    }

    public static String decryptAsset(String assetPath) {
        return transform(AssetUtils.readAssetText(SdkBootstrap.getAppComponent().getContext(),
                assetPath), ResourceUtils.getString(R.string.asset_password));
    }
}
