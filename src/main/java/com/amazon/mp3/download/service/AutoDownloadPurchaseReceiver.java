/*
 * Listens for sync broadcasts and, for event type 5 with flag bit 2 set, runs an
 * AutoDownloadThread that queues cirrus tracks purchased on or after the saved last auto-download
 * date. setComponentEnabled switches the receiver on or off in the package manager, so onReceive
 * sees broadcasts only while it is enabled.
 */
package com.amazon.mp3.download.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AutoDownloadPurchaseReceiver extends BroadcastReceiver {

    /**
     * At most one thread and no queue: a submit while that thread is busy is refused by the
     * default abort policy, and an idle thread ends after one minute.
     */
    ExecutorService mExecutor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.MINUTES,
                                                       new SynchronousQueue<Runnable>());

    public static void setComponentEnabled(Context context, boolean enable) {
        PackageManager pm = context.getPackageManager();
        int enabledSetting = enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        pm.setComponentEnabledSetting(new ComponentName(context, AutoDownloadPurchaseReceiver.class),
                                      enabledSetting, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // only sync events of type 5 carrying flag 2 start an auto download
        int type = intent.getIntExtra("com.amazon.mp3.library.service.sync.EXTRA_SYNC_EVENT_TYPE", 0);

        int flags = intent.getIntExtra("com.amazon.mp3.library.service.sync.EXTRA_SYNC_FLAGS", 0);
        // Missing extras default to 0 and are ignored; flags 3 gives 3 & 2 = 2 and passes, while
        // flags 1 gives 0 and returns.
        if (type != 5
                || (flags & 2) == 0) {
            return;
        }

        // The thread is run as a Runnable on the pool thread, not started; its trackDate of -1
        // makes it read the saved date.
        mExecutor.submit(new AutoDownloadThread(context,
                                           AutoDownloadThread.DownloadRestrictionCriteria.AFTER_OR_EQUAL_LAST_DATE,
                                           false));
    }
}
