package com.amazon.mp3.client.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/**
 * The host's delivery of broadcasts to the receivers the manifest declares. Robolectric registers each of them at
 * start and hands each a broadcast whatever its component's state; as on a device, a receiver whose component is
 * disabled (by the manifest's android:enabled="false" or by the app through PackageManager) gets none, and one that
 * the app enables gets them. Receivers the app registers in code get all theirs. Used as a shadow for every test
 * (robolectric.properties).
 */
@Implements(BroadcastReceiver.class)
public class ReceiverHost extends ShadowBroadcastReceiver {
    @RealObject private BroadcastReceiver receiver;

    @Override
    protected void onReceive(Context context, Intent intent) {
        if (enabled(context)) {
            super.onReceive(context, intent);
        }
    }

    private boolean enabled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName component = new ComponentName(context.getPackageName(), receiver.getClass().getName());
        boolean declaredEnabled;
        try {
            declaredEnabled = packageManager.getReceiverInfo(component, PackageManager.MATCH_DISABLED_COMPONENTS).enabled;
        } catch (PackageManager.NameNotFoundException registeredInCode) {
            return true;
        }
        int state = packageManager.getComponentEnabledSetting(component);
        return state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT ? declaredEnabled
                : state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }
}
