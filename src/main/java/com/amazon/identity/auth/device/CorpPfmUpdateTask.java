/*
 * Carries one account update and fans it out on execute. The event queue is always notified.
 * Unless requiresSync is set while allowAnonymous is not, a background job is queued that
 * broadcasts the change and stores the device name and email. The device ids are then processed
 * with the options on the calling thread, the current account is prepared, and a SyncTask is
 * queued. Both jobs go to MainHandlerHolder.EXECUTOR, and the broadcast job is submitted first.
 */
package com.amazon.identity.auth.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.api.MAPAccountManager;

import java.util.List;
import java.util.concurrent.Executor;

public class CorpPfmUpdateTask implements AccountStore.StoreCallback {
    public final AccountManager2 context;
    public final boolean requiresSync;
    public final boolean allowAnonymous;
    public final String accountId;
    public final Bundle deviceInfo;
    public final List deviceIds;
    public final Bundle options;
    public final boolean forceSync;

    public CorpPfmUpdateTask(AccountManager2 accountManager2, boolean requiresSync, boolean allowAnonymous, String accountId, Bundle deviceInfo, List deviceIds, Bundle options, boolean forceSync) {
        this.context = accountManager2;
        this.requiresSync = requiresSync;
        this.allowAnonymous = allowAnonymous;
        this.accountId = accountId;
        this.deviceInfo = deviceInfo;
        this.deviceIds = deviceIds;
        this.options = options;
        this.forceSync = forceSync;
    }

    public void execute() {
        String tag = AccountManager2.TAG;
        LogTags.getTag(tag);
        // Runs before the sync check, so the queue is notified even when nothing else happens.
        this.context.eventQueue.notifyUpdate();
        // The test reduces to !requiresSync || allowAnonymous, so with requiresSync true and
        // allowAnonymous false only the notification above takes place.
        if (!this.requiresSync || (this.requiresSync && this.allowAnonymous)) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String changedAccountId = CorpPfmUpdateTask.this.accountId;
                    AccountIntentBridge accountIntentBridge = CorpPfmUpdateTask.this.context.intentBridge;
                    String syncTag = SyncLogTags.TAG;
                    LogTags.getTag(syncTag);
                    Intent intent = IntentFactory.createIntent("com.amazon.dcp.sso.broadcast.CORPFMHasChanged");
                    intent.putExtra("new.account.property.changed", changedAccountId);
                    accountIntentBridge.sendBroadcast(changedAccountId, intent, "com.amazon.dcp.sso.permission.MANAGE_COR_PFM");
                    String deviceName = CorpPfmUpdateTask.this.deviceInfo.getString("com.amazon.dcp.sso.property.devicename");
                    AmazonAppContext amazonAppContext = CorpPfmUpdateTask.this.context.appContext;
                    String targetAccountId = CorpPfmUpdateTask.this.accountId;
                    String updaterTag = DeviceInfoUpdater.TAG;
                    // Only the device name is copied into a fresh bundle, so updateAccountData
                    // receives none of the other deviceInfo entries.
                    Bundle deviceNameBundle = new Bundle();
                    deviceNameBundle.putString("com.amazon.dcp.sso.property.devicename", deviceName);
                    DeviceInfoUpdater.updateAccountData(amazonAppContext, targetAccountId, deviceNameBundle);
                    // The flag is stored as a string, and Boolean.valueOf returns true only for
                    // "true" in any letter case, so a null or any other text counts as not
                    // anonymous.
                    boolean booleanValue = Boolean.valueOf(CorpPfmUpdateTask.this.deviceInfo.getString("isAnonymous")).booleanValue();
                    // The central device email is only stored for non-anonymous, unrestricted accounts
                    if (CorpPfmUpdateTask.this.context.accountStore.isRestrictedAccount(CorpPfmUpdateTask.this.accountId) || booleanValue) {
                        return;
                    }
                    String deviceEmail = CorpPfmUpdateTask.this.deviceInfo.getString("com.amazon.dcp.sso.property.deviceemail");
                    String deviceType = CorpPfmUpdateTask.this.deviceInfo.getString("com.amazon.dcp.sso.token.devicedevicetype");
                    // An empty or missing email is logged and counted per device type, but the
                    // method goes on and setCentralDeviceEmail still receives that empty value.
                    if (TextUtils.isEmpty(deviceEmail)) {
                        String message = "The central device email is missing. Please check that the capability EMAIL_ALIAS_SUPPORTED is defined for the following device type in DMS: "
                                + deviceType;
                        Log.e(LogTags.getTag(AccountManager2.TAG), message);
                        MetricsHelper.incrementCounter("CentralDeviceEmailIsMissing", new String[]{deviceType});
                    }
                    DeviceInfoUpdater.setCentralDeviceEmail(CorpPfmUpdateTask.this.context.appContext, CorpPfmUpdateTask.this.accountId, deviceEmail);
                }
            };
            Executor executor = MainHandlerHolder.EXECUTOR;
            executor.execute(runnable);
            // Runs on the calling thread, after the broadcast job has been queued but possibly
            // before that job runs.
            this.context.processAccounts(this.deviceIds, this.options);
            AccountManager2 accountManager2 = this.context;
            AmazonAppContext amazonAppContext = accountManager2.appContext;
            EventQueue eventQueue = accountManager2.eventQueue;
            AccountIntentBridge accountIntentBridge = accountManager2.intentBridge;
            String currentAccountId = this.accountId;
            boolean force = this.forceSync;
            Bundle syncOptions = this.options;
            String dpcTag = DPCUtil.TAG;
            // Prepares whatever account a new MAPAccountManager reports, not one looked up by
            // accountId, while the SyncTask below is given accountId.
            AccountSyncHelper.prepareAccount(amazonAppContext, new MAPAccountManager(amazonAppContext).getAccount());
            executor.execute(new SyncTask(amazonAppContext, currentAccountId, eventQueue, accountIntentBridge, force, syncOptions, null));
        }
    }
}
