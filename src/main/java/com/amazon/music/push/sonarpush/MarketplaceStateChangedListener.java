package com.amazon.music.push.sonarpush;

import android.content.Context;
import android.util.Log;

import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;

import java.util.Set;

/**
 * Class which listens to user events & calls KIANG 'update application' when an event signalling a
 * marketplace change occurs.
 */
public class MarketplaceStateChangedListener {
    private static final String TAG = MarketplaceStateChangedListener.class.getSimpleName();
    private final Context mContext;

    public MarketplaceStateChangedListener(Context context) {
        // Keeps the application context so the listener never holds an activity that could leak.
        mContext = context.getApplicationContext();
    }

    public void registerListener() {
        Log.d(TAG, "Registering AccountStateChangeListener");
        // Each call registers the same listener instance again; nothing here unregisters it.
        AccountManagerSingleton.get().registerListener(accountStateChangeListener);
    }

    /** The supported territories has changed, so there is likely a new marketplace and language */
    private final AccountStateChangeListener accountStateChangeListener = new AccountStateChangeListener() {
        @Override
        public void onAccountStateChange(Set<AccountStateField> accountStateFields) {
            Log.d(TAG, "Account state change detected");
            // Only territory, home marketplace or account migration changes trigger the update;
            // any other field change is ignored.
            if (accountStateFields.contains(AccountStateField.USER_MUSIC_TERRITORY_OF_RESIDENCE)
                    || accountStateFields.contains(AccountStateField.USER_LIBRARY_HOME_MARKETPLACE)
                    || accountStateFields.contains(AccountStateField.ACCOUNT_MIGRATED)) {
                PushNotificationManager.getInstance().updateApplicationMarketPlaceChanged(mContext);
            }
        }
    };



}
