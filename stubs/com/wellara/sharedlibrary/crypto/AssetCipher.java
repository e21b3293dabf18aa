package com.wellara.sharedlibrary.crypto;

/**
 * Stand-in for the project's asset cipher, which is missing from the source. It decodes nothing:
 * the stage data (assets/stages.txt) is hidden by the project, is not shipped here and is not
 * decoded here, so apply always throws UnsupportedOperationException naming that reason. The
 * program as shipped stops where it first needs the stage list.
 */
public final class AssetCipher {
    private AssetCipher() {
    }

    public static String apply(String input, String password) {
        throw new UnsupportedOperationException(
                "AssetCipher is a stand-in: the stage data is hidden by the project and is not decoded here");
    }
}
