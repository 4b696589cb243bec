/*
 * Supplies albums similar to one item from the recommendation client. createPager builds a
 * SimilarityRequest from mAsin, a recommendations content selector, the device id and type, and
 * the explicit-filter capability. It adds the identity context token for child users and returns
 * the client's similarity album pager. Unlike the recommended providers it passes no page options.
 * Like them it never calls createRequest, so the SIMILAR rank type and empty_filter refinement
 * only feed the getters.
 */
package com.amazon.mp3.prime.browse.pager;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider;
import com.amazon.mp3.prime.browse.RecommendationsFactory;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.music.pager.Pager;
import com.amazon.music.recommendation.RecommendationsContentSelector;
import com.amazon.music.recommendation.SimilarityRequest;
import com.amazon.music.recommendation.rx.RxRecommendation;
import com.amazon.music.storeservice.model.RecommendedAlbumItem;

import java.util.List;

/**
 *
 * Paginator of the Similar Recommended Albums via Recommendations service
 *
 */
public class SimilarRecommendedAlbumPagerProvider extends AbstractPagerProvider<RecommendedAlbumItem> {
    /**
     * Value passed as the SimilarityRequest's second argument. It is set at construction and
     * reused for every pager this provider creates.
     */
    private final String mAsin;
    public SimilarRecommendedAlbumPagerProvider(final String asin) {
        super(PaginatedRankType.SIMILAR, PaginatedDataType.ALBUM, "empty_filter");
        mAsin = asin;
    }

    @Override
    public Pager<List<RecommendedAlbumItem>> createPager(Context context) {
        final RxRecommendation rxRecommendation = RecommendationsFactory.createRxBrowseRecommendation(context);
        final BrowseContentSelectionProvider contentSelectionProvider = new BrowseContentSelectionProvider();
        final RecommendationsContentSelector contentSelector = contentSelectionProvider.getRecommendationsContentSelection(context);
        SimilarityRequest request = new SimilarityRequest(
                20,
                mAsin,
                contentSelector,
                AccountCredentialStorage.get().getDeviceId(),
                AccountCredentialStorage.get().getDeviceType())
                .setExplicitFilterEnabled(AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled());

        // The token is attached only for child users.
        if (ChildUserUtil.INSTANCE.isChildUser(context)) {
            request.setMusicRequestIdentityContextToken(ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context));
        }

        return rxRecommendation.getSimilarityAlbums(request);
    }
}
