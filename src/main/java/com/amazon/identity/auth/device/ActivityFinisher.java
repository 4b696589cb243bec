/*
 * Runnable that closes an AuthPortalUIActivity, either by a plain finish or, when an error bundle
 * is supplied, by first passing that bundle to an optional remote callback and then calling
 * finishAfterError.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.device.callback.RemoteCallbackWrapper;

public class ActivityFinisher implements Runnable
{
    public final AuthPortalUIActivity activity;
    public final Bundle bundle;
    public final RemoteCallbackWrapper remoteCallback;
    
    public ActivityFinisher(final AuthPortalUIActivity activity, final Bundle bundle, final RemoteCallbackWrapper remoteCallback) {
        this.activity = activity;
        this.bundle = bundle;
        this.remoteCallback = remoteCallback;
    }
    
    @Override
    public void run() {
        // A null bundle means there is no error to report, so the activity is simply finished and
        // neither the callback nor finishAfterError runs.
        if (this.bundle == null) {
            this.activity.finish();
            return;
        }
        if (this.remoteCallback != null) {
            this.remoteCallback.onError(this.bundle);
        }
        AuthPortalUIActivity.finishAfterError(this.activity);
    }
}
