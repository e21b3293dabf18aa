/*
 * An empty final class that implements d.a_2 and declares no members.
 */
package com.google.android.gms.games.internal.a;

public final class z implements com.google.android.gms.games.d.a_2
{
}
