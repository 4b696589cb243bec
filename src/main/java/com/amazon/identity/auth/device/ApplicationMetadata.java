/*
 * Reads manifest meta-data for an installed package by name and offers typed lookups. These fall
 * back to a default or null when the package or its meta-data cannot be read.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public final class ApplicationMetadata
{
  public static final String TAG = "com.amazon.identity.auth.device.ia";

  public static Bundle getApplicationMetaData(Context paramContext, String paramString)
  {
    try
    {
      // Flag 128 is PackageManager.GET_META_DATA; without it, metaData is not filled in.
      ApplicationInfo localApplicationInfo = paramContext.getPackageManager().getApplicationInfo(paramString, 128);
      if (localApplicationInfo == null)
      {
        Log.w(LogTags.tag(TAG), "Could not get application meta data for installed package.");
        return null;
      }
      return localApplicationInfo.metaData;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      Log.e(LogTags.tag(TAG), "Could not get meta data for the application", localNameNotFoundException);
      return null;
    }
  }

  public static Boolean getBooleanMetaData(Context paramContext, String paramString1, String paramString2, boolean paramBoolean)
  {
    Bundle localBundle = getApplicationMetaData(paramContext, paramString1);
    // A missing package, a missing bundle and a missing key all give the caller's default, the
    // last one through getBoolean.
    if (localBundle == null)
      return paramBoolean;
    return localBundle.getBoolean(paramString2, paramBoolean);
  }

  public static String getStringMetaData(Context paramContext, String paramString1, String paramString2)
  {
    Bundle localBundle = getApplicationMetaData(paramContext, paramString1);
    // Null covers a missing package, a missing bundle and a missing key alike.
    if (localBundle == null)
      return null;
    return localBundle.getString(paramString2);
  }
}
