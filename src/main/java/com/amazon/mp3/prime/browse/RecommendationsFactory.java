/*
 * Builds browse recommendation clients in layers. The Rx wrapper takes the account's territory of
 * residence as the marketplace id. The plain Recommendation pairs that id with the locale from the
 * context's resource configuration. The service underneath is configured with the app's request
 * interceptor and the Muse URL. Each call constructs new objects, and nothing is cached.
 */
package com.amazon.mp3.prime.browse;

import android.content.Context;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.environment.MusicURL;
import com.amazon.mp3.net.RequestInterceptorFactory;
import com.amazon.music.recommendation.Configuration;
import com.amazon.music.recommendation.DefaultRecommendationService;
import com.amazon.music.recommendation.Recommendation;
import com.amazon.music.recommendation.RecommendationService;
import com.amazon.music.recommendation.rx.RxRecommendation;

public final class RecommendationsFactory {

    /**
     * Creates a Rx recommendation instance
     *
     * @return Rx recommendation instance
     */
    public static final RxRecommendation createRxBrowseRecommendation(final Context context) {
        // Holds the territory of residence, which is passed below as the marketplace id.
        final String locale = AccountDetailUtil.get(context).getMusicTerritoryOfResidence();
        final Recommendation recommendation =
            createBrowseRecommendation(locale, context.getApplicationContext());
        return new RxRecommendation(recommendation);
    }

    public static final Recommendation createBrowseRecommendation(final String marketPlaceId,
                                                                  final Context context) {
        // The service gets the application context, while the display locale comes from the passed
        // context's current configuration.
        return new Recommendation(createBrowseRecommendationsService(context.getApplicationContext()),
                                  marketPlaceId,
                                  context.getResources().getConfiguration().locale);
    }

    public static RecommendationService createBrowseRecommendationsService(Context context) {
        RequestInterceptorFactory factory = new RequestInterceptorFactory(context.getApplicationContext());

        // Requests go to the Muse URL and pass through the interceptor the factory provides.
        Configuration recommendationsConfiguration =
            new Configuration.Builder()
                             .withRequestInterceptor(factory.provideRequestInterceptor())
                             .withRecommendationURL(MusicURL.getMuseUrl())
                             .build();
        return new DefaultRecommendationService(recommendationsConfiguration);
    }
}
