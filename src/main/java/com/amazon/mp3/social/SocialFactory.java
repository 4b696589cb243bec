/*
 * Builds the social-service object chain from a Context. A Configuration holding the app's request
 * interceptor and the account's home marketplace is wrapped in a SocialServiceController, then in
 * an RxSocialServiceController, then in a MusicRelationshipProviderImpl. Each create method builds
 * a new chain on every call, and nothing is cached.
 */
package com.amazon.mp3.social;

import android.content.Context;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.net.RequestInterceptorFactory;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.social.Configuration;
import com.amazon.music.social.SocialServiceController;
import com.amazon.music.social.rx.RxSocialServiceController;

public final class SocialFactory {

    public static Configuration createConfiguration(final Context context) {
        // Both the interceptor factory and the account details are given the application context,
        // not the caller's context.
        final RequestInterceptorFactory requestInterceptorFactory = new RequestInterceptorFactory(
                context.getApplicationContext());
        final AccountDetailUtil accountDetailUtil = AccountDetailUtil.get(context
                .getApplicationContext());
        final Marketplace marketplace = accountDetailUtil.getHomeMarketPlace();

        return new Configuration.Builder()
                .withRequestInterceptor(requestInterceptorFactory.provideRequestInterceptor())
                .withMarketplace(marketplace)
                .build();
    }

    public static MusicRelationshipProvider createMusicRelationshipProvider(
            final Context context) {
        // The provider keeps the caller's context itself and uses it later to read device
        // credentials.
        return new MusicRelationshipProviderImpl(context, createRxSocialController(context));
    }

    public static RxSocialServiceController createRxSocialController(final Context context) {
        return new RxSocialServiceController(createSocialController(context));
    }

    public static SocialServiceController createSocialController(final Context context) {
        return new SocialServiceController(createConfiguration(context));
    }
}
