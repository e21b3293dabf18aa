/*
 * A Robolectric shadow that replaces AssetCipher.apply, so every call returns the text of the test
 * resource stages.json whatever input and password it is given. Through it, tests get their stage
 * list from that file.
 */
package com.wellara.mazephase.testing;

import com.wellara.sharedlibrary.crypto.AssetCipher;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Tests begin behind the hidden stage data: the stage list comes from src/test/resources/stages.json. */
@Implements(AssetCipher.class)
public class ShadowAssetCipher {
  @Implementation
  public static String apply(String input, String password) throws Exception {
    // The resource is opened again on every call and closed by try-with-resources.
    try (InputStream in = ShadowAssetCipher.class.getResourceAsStream("/stages.json")) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
