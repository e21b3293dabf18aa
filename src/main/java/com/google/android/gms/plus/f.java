package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.util.ScopeUtil;
import com.google.android.gms.plus.internal.PlusClientImpl;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusSession;

final class f
  extends Api.AbstractClientBuilder<PlusClientImpl, Plus.PlusOptions>
{
  @Override
  public final int getPriority()
  {
    return 2;
  }
  
  @Override
  public final PlusClientImpl buildClient(Context context, Looper looper, ClientSettings settings, Plus.PlusOptions options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener)
  {
    // Null options fall back to fresh PlusOptions, so reading them below cannot fail on null.
    if (options == null) {
      options = new Plus.PlusOptions();
    }
    // The account name comes from settings.getAccount(), and the package name fills two consecutive
    // arguments.
    return new PlusClientImpl(context, looper, settings, new PlusSession(settings.getAccount().name, ScopeUtil.toScopeString(settings.getAllRequestedScopes()), options.visibleActivities.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()), connectionCallbacks, connectionFailedListener);
  }
}
