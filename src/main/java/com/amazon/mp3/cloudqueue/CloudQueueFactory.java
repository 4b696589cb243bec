package com.amazon.mp3.cloudqueue;

import android.content.Context;

import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.environment.MusicURL;
import com.amazon.mp3.net.RequestInterceptorFactory;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.prime.browse.BrowseLanguageProvider;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;

import java.util.Set;

/**
 * This class is responsible for reading global data regarding the user and encapsulating all the required information
 *  to generate an instance of {@link CloudQueueService}.
 */
public class CloudQueueFactory {

    // singleton
    private static volatile CloudQueueFactory sCloudQueueFactory;
    /**
     * Set when account fields that affect the service change; the next getInstance then builds a
     * new factory.
     */
    private static volatile boolean sNeedsRefresh;

    private final Context mContext;
    private CloudQueueService mCloudQueueService;
    /**
     * Watches the account for changes to benefits, explicit filter or territory, which are built
     * into the service configuration.
     */
    private AccountStateChangeListener mAccountStateChangeListener = new AccountStateChangeListener() {
        @Override
        public void onAccountStateChange(final Set<AccountStateField> changedFields) {
            // A change in user benefits also clears Now Playing, unless the user is Nightwing
            // only.
            if (!(UserSubscriptionUtil.isNightwingOnly()) && changedFields.contains(AccountStateField.USER_BENEFITS)) {
                NowPlayingUtil.clearAndFinishNowPlaying(mContext, PlayStateMutationReason.ACCOUNT_MIGRATED);
            }

            if (changedFields.contains(AccountStateField.USER_BENEFITS)
                    || changedFields.contains(AccountStateField.EXPLICIT_FILTER_ENABLED_ON_DEVICE)
                    || changedFields.contains(AccountStateField.USER_MUSIC_TERRITORY_OF_RESIDENCE)) {

                // The listener removes itself, since the refreshed factory registers its own.
                AccountManagerSingleton.get().deregisterListener(mAccountStateChangeListener);
                synchronized (CloudQueueFactory.class) {
                    sNeedsRefresh = true;
                }
            }
        }
    };

    /**
     * Constructor used by the {@link CloudQueueFactory} to instantiate a {@link CloudQueueService}.
     *
     * @param context The {@link Context} instance used for the request interceptor and the browse language.
     * @param marketplace The current marketplace
     * @param deviceId The device id
     * @param deviceType The device type
     */
    private CloudQueueFactory(final Context context,
                              final String marketplace,
                              final String deviceId,
                              final String deviceType) {

        RequestInterceptorFactory mRequestInterceptorFactory = new RequestInterceptorFactory(context.getApplicationContext());

        final Configuration.Builder builder = new Configuration.Builder(marketplace,
                                                                        deviceId,
                                                                        deviceType,
                                                                        MusicURL.getMusicPlayqueueServiceV2Url(),
                                                                        mRequestInterceptorFactory.provideRequestInterceptor());
        // The browse locale is fixed into the service configuration at construction.
        builder.withLanguage(new BrowseLanguageProvider().getLocale(context).toString());
        mCloudQueueService = new CloudQueueService(builder.build());
        mContext = context.getApplicationContext();

        AccountManagerSingleton.get().registerListener(mAccountStateChangeListener);
    }

    /**
     * The entry point method for obtaining a {@link CloudQueueFactory} instance.
     *
     * @param context The {@link Context} instance corresponding to the application execution environment
     * @return A {@link CloudQueueFactory} instance
     */
    public static CloudQueueFactory getInstance(final Context context) {
        CloudQueueFactory cloudQueueFactory = sCloudQueueFactory;
        // Double-checked locking: the volatile fields are read again under the class lock so only
        // one thread rebuilds.
        if (cloudQueueFactory == null || sNeedsRefresh) {
            synchronized (CloudQueueFactory.class) {
                cloudQueueFactory = sCloudQueueFactory;
                if (cloudQueueFactory == null || sNeedsRefresh) {
                    final Context applicationContext = context.getApplicationContext();

                    // Called for its effect before the territory is read.
                    AccountDetailUtil.get(applicationContext);
                    final String marketplace = AccountDetailUtil.getMusicTerritoryOfResidence();

                    // Extract deviceId & deviceType
                    final AccountCredentialStorage accountCredentialStorage = AccountCredentialStorage.get(context);
                    final String deviceId = accountCredentialStorage.getDeviceId();
                    final String deviceType = accountCredentialStorage.getDeviceType();

                    cloudQueueFactory = sCloudQueueFactory = new CloudQueueFactory(context.getApplicationContext(),
                            marketplace,
                            deviceId,
                            deviceType);
                    // Cleared only after the new instance is published, so callers never see a
                    // stale factory without a pending refresh.
                    sNeedsRefresh = false;
                }
            }
        }

        return cloudQueueFactory;
    }

    public CloudQueueService getCloudQueueService() {
        return mCloudQueueService;
    }
}
