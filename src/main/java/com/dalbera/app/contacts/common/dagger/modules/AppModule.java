/*
 * Holds one application Context and one ActivityLifecycleUtil built from it at construction, and
 * hands out these plus values derived from a Context passed in: the app's label, a device id from
 * DeviceInfo, and a private preferences file. The lifecycle helper is created once, so every
 * provideActivityLifecycleUtil call returns that same instance.
 */
package com.dalbera.app.contacts.common.dagger.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbera.app.contacts.common.utils.ActivityLifecycleUtil;
import com.dalbera.app.contacts.common.utils.DeviceInfo;

/**
 * Module to provide application level dependencies
 *
 */
public class AppModule {

    private Context mContext;
    private ActivityLifecycleUtil mActivityLifecycleUtil;

    public AppModule(Context context) {
        mContext = context;
        mActivityLifecycleUtil = new ActivityLifecycleUtil(context);
    }

    public ActivityLifecycleUtil provideActivityLifecycleUtil() {
        return mActivityLifecycleUtil;
    }

    public String provideApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    Context provideContext() {
        return mContext;
    }

    public String provideDeviceId(final Context context) {
        final DeviceInfo deviceInfo = new DeviceInfo();
        return deviceInfo.getUniqueDeviceId(context);
    }

    public SharedPreferences provideSharedPreferences(final Context context) {
        // The file name is fixed, so any caller that opens the same name in private mode reads and
        // writes these same values.
        return context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
    }
}
