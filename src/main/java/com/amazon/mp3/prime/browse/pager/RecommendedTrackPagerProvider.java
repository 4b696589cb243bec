/*
 * Supplies recommended tracks for one widget from the recommendation client rather than the browse
 * client. createPager combines a recommendations content selector, the device id and type, and the
 * explicit-filter capability into a BrowseRequest. It adds the identity context token for child
 * users, then asks the client for track pages scoped by mWidgetId. The inherited createRequest is
 * never called, so the RECOMMENDED rank type and the empty_filter refinement only feed the
 * getters.
 */
package com.amazon.mp3.prime.browse.pager;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider;
import com.amazon.mp3.prime.browse.RecommendationsFactory;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.music.pager.Pager;
import com.amazon.music.recommendation.BrowseRequest;
import com.amazon.music.recommendation.RecommendationRequestPageOptions;
import com.amazon.music.recommendation.RecommendationsContentSelector;
import com.amazon.music.recommendation.rx.RxRecommendation;
import com.amazon.music.storeservice.model.RecommendedTrackItem;

import java.util.List;

/**
 *
 * Paginator of the Recommended Tracks via Recommendations service
 *
 */
public class RecommendedTrackPagerProvider extends AbstractPagerProvider<RecommendedTrackItem> {
    /**
     * Widget id wrapped in RecommendationRequestPageOptions on each createPager call. It is fixed
     * for the provider's life.
     */
    private final String mWidgetId;

    public RecommendedTrackPagerProvider(final String widgetId) {
        super(PaginatedRankType.RECOMMENDED, PaginatedDataType.TRACK, "empty_filter");
        mWidgetId = widgetId;
    }

    @Override
    public Pager<List<RecommendedTrackItem>> createPager(Context context) {
        final RxRecommendation rxRecommendation = RecommendationsFactory.createRxBrowseRecommendation(context);
        final BrowseContentSelectionProvider contentSelectionProvider = new BrowseContentSelectionProvider();
        final RecommendationsContentSelector contentSelector = contentSelectionProvider.getRecommendationsContentSelection(context);
        BrowseRequest request = new BrowseRequest(
                20,
                contentSelector,
                AccountCredentialStorage.get().getDeviceId(),
                AccountCredentialStorage.get().getDeviceType())
                .setExplicitFilterEnabled(AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled());

        // Child users get the identity context token set on the request; other users send it
        // without one.
        if (ChildUserUtil.INSTANCE.isChildUser(context)) {
            request.setMusicRequestIdentityContextToken(ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context));
        }

        return rxRecommendation.getBrowseTracks(request, new RecommendationRequestPageOptions(mWidgetId));
    }
}
