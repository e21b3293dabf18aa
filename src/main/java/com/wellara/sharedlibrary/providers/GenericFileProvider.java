/*
 * Inherits all behaviour from the support library's FileProvider and adds no members of its own.
 */
package com.wellara.sharedlibrary.providers;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
