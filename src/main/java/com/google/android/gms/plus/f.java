package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.bb;
import com.google.android.gms.common.util.n;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.zzn;

final class f
  extends com.google.android.gms.common.api.a_2.b
{
  @Override
  public final int a()
  {
    return 2;
  }
  
  @Override
  public final com.google.android.gms.common.api.a_2.f a(Context context, Looper looper, bb settings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener)
  {
    // Null options fall back to a fresh c.a_2, so reading its field a below cannot fail on null.
    c.a_2 given = (c.a_2)options;
    options = given;
    if (given == null) {
      options = new c.a_2();
    }
    // The account name comes from settings.b(), and the package name fills two consecutive
    // arguments.
    return new com.google.android.gms.plus.internal.c(context, looper, settings, new zzn(settings.b().name, n.a(settings.e()), ((c.a_2)options).a.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()), connectionCallbacks, connectionFailedListener);
  }
}
