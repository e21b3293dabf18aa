package com.google.android.gms.plus.internal;

/**
 * Stand-in for the Google+ common extras (not served here): the stand-in client sends nothing,
 * so it carries no values.
 */
public final class PlusCommonExtras {
}
