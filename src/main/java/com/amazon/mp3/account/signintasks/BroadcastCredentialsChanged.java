/*
 * A sign-in task that runs only extra work when the signed-in account differs from the previous
 * one. In that case it identifies the customer to the ads component, clears cached data and
 * reports campaign metrics. It then broadcasts a new-credentials intent in every case. Both
 * account ids are captured at construction, so they reflect storage when the task list was built,
 * not when execute runs.
 */
package com.amazon.mp3.account.signintasks;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.external.ads.AmazonAds;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabaseUtil;
import com.amazon.mp3.service.ClearCacheService;
import com.amazon.mp3.service.metrics.CampaignMetrics;
import com.amazon.mp3.util.Log;
import com.amazon.music.signin.SignInTask;

public class BroadcastCredentialsChanged implements SignInTask {
    private static final String TAG = BroadcastCredentialsChanged.class.getSimpleName();
    private final Context mContext;
    private final String accountId;
    private final String lastAccountId;

    public BroadcastCredentialsChanged(Context context, String accountId, String lastAccountId) {
        mContext = context;
        this.accountId = accountId;
        this.lastAccountId = lastAccountId;
    }

    @Override
    public void execute() throws Exception {
        Log.debug(TAG, "Executing sign in task " + TAG);

        // accountId must be non-null because equals is called on it, while a null lastAccountId
        // simply counts as a change.
        if(!accountId.equals(lastAccountId)){
            new AmazonAds(mContext).identifyCustomer();

            boolean clearCache = true;
            if("".equals(lastAccountId)){
                // No previous account: a large, fully synced library is cleared on a background thread instead
                final int syncSize = CirrusDatabaseUtil.getPersistedTrackCount(mContext, "cirrus");
                final int cirrusTrackCount = AccountRequestUtil.getCirrusTrackCount();

                // For example, 2000 persisted tracks against a reported count of 2000 takes the
                // background thread. With 1499 tracks, or 2000 persisted against 2100 reported,
                // the clear falls back to SettingsUtil below.
                if (syncSize >= 1500 && syncSize == cirrusTrackCount) {
                    new Thread("Clear Stream Cache") {
                        @Override
                        public void run() {
                            Log.info(TAG, "Starting clear cache job (on the current thread).");
                            ClearCacheService.clearCacheOnCurrentThread(mContext, 1);
                        }
                    }.start();
                    // The thread is started but never joined, so execute can return before the
                    // clear finishes.
                    clearCache = false;
                }
            }

            if (clearCache) {
                Log.info(TAG, "Starting clear cache job (through SettingsUtil).");
                SettingsUtil.clearCache(mContext);
            }

            CampaignMetrics.report(mContext);
        }

        // Sent even when the account is unchanged, so listeners hear from every run of this task.
        mContext.sendBroadcast(new Intent("com.amazon.mp3.account.credentials.ACTION_NEW_CREDENTIALS"));
    }

    @Override
    public String getName() {
        return TAG;
    }
}
