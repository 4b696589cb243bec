/*
 * Starts a sync through SyncService with the value 144 for any broadcast it receives.
 */
package com.amazon.mp3.library.service.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MediaReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SyncService.startSync(context, 144);
    }
}
