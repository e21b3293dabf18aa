/*
 * An empty public final class that declares no fields or methods.
 */
package com.google.android.gms.games.internal.a;

public final class y
{
}
