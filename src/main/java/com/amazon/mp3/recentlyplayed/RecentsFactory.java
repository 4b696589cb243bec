/*
 * Builds a RecentsController set up for the current account, from a request interceptor, the home
 * marketplace and a content access type. createRecentsController builds a new Configuration and a
 * new controller on every call. Account or browse-mode changes are therefore read fresh each time,
 * not cached.
 */
package com.amazon.mp3.recentlyplayed;

import android.content.Context;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.net.RequestInterceptorFactory;
import com.amazon.music.ContentAccessType;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.recents.Configuration;
import com.amazon.music.recents.RecentsController;
import com.amazon.music.subscription.BrowseMode;

public final class RecentsFactory {
    private static Configuration createConfiguration(Context context) {
        // Passes the application context, so the interceptor and account lookup hold no reference
        // to the caller's Activity.
        RequestInterceptorFactory requestInterceptorFactory = new RequestInterceptorFactory(context.getApplicationContext());
        AccountDetailUtil accountDetailUtil = AccountDetailUtil.get(context.getApplicationContext());
        Marketplace marketplace = accountDetailUtil.getHomeMarketPlace();
        BrowseMode browseMode = new BrowseMode(AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider());

        // Only the PRIME browse mode maps to PRIME access. Every other mode maps to HAWKFIRE.
        ContentAccessType contentAccessType = browseMode.getBrowseMode().equals(BrowseMode.Mode.PRIME) ? ContentAccessType.PRIME : ContentAccessType.HAWKFIRE;

        return new Configuration(requestInterceptorFactory.provideRequestInterceptor(), marketplace,
                contentAccessType);
    }

    public static RecentsController createRecentsController(Context context) {
        return new RecentsController(createConfiguration(context));
    }
}
