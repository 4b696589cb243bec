/*
 * Base for the pager providers. It stores a rank type, a data type and a refinement id given at
 * construction, and can turn them into a BrowseItemRequest. Browse subclasses call createRequest
 * from createPager and pass the result to the browse client. The recommendation subclasses build
 * their own requests and use this class only for the stored values and the two getters.
 * convertToRankType runs only through createRequest, so its exceptions can surface only on that
 * path.
 */
package com.amazon.mp3.prime.browse.pager;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.music.browse.BrowseContentSelector;
import com.amazon.music.browse.BrowseItemRequest;
import com.amazon.music.browse.RankType;

public abstract class AbstractPagerProvider<T> implements PagerProvider<T> {

    /**
     * Protected fields so subclasses can read them. PagerProvider is Serializable, and these enum
     * and String fields serialize with the provider.
     */
    protected PaginatedRankType mRankType;
    protected PaginatedDataType mDataType;
    protected String mRefinementId;

    protected AbstractPagerProvider(
            final PaginatedRankType rankType, final PaginatedDataType dataType, final String refinementId) {
        mRankType = rankType;
        mDataType = dataType;
        mRefinementId = refinementId;
    }

    /**
     * Maps the four rank types the browse request accepts. RELEVANCE, RECOMMENDED and SIMILAR fall
     * to default and throw, so a browse provider built with one of them fails when createPager
     * runs, not at construction. A null mRankType makes the switch throw NullPointerException.
     */
    protected RankType convertToRankType() {
        RankType rankType;
        switch (mRankType) {
            case TOP_SELLERS:
                rankType = RankType.TOP_SELLERS;
                break;
            case POPULAR:
                rankType = RankType.POPULAR;
                break;
            case NEWLY_ADDED:
                rankType = RankType.NEWLY_ADDED;
                break;
            case NEWLY_RELEASED:
                rankType = RankType.NEWLY_RELEASED;
                break;
            default:
                throw new IllegalArgumentException("Illegal PaginatedRankType: " + mRankType.getValue());
        }
        return rankType;
    }

    protected BrowseItemRequest createRequest(final Context context) {
        BrowseContentSelectionProvider browseContentSelectionProvider = new BrowseContentSelectionProvider();
        BrowseContentSelector browseContentSelection =
            browseContentSelectionProvider.getBrowseContentSelection(context);

        // The literal 20 matches the value every provider in this package passes as its first
        // request argument.
        BrowseItemRequest request = new BrowseItemRequest(
                convertToRankType(),
                20,
                browseContentSelection,
                AccountCredentialStorage.get().getDeviceId(),
                AccountCredentialStorage.get().getDeviceType(),
                AmazonApplication.getLocale().toString());
        
        // "empty_filter" means no refinement is applied
        if (!"empty_filter".equals(mRefinementId)) {
            request.setRefinement(mRefinementId);
        }
        request.setExplicitFilterEnabled(
            AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled());

        // Only child users get the identity context token; other requests go out without one.
        if (ChildUserUtil.INSTANCE.isChildUser(context)) {
            request.setMusicRequestIdentityContextToken(ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context));
        }

        return request;
    }

    @Override
    public PaginatedDataType getDataType() {
        return mDataType;
    }

    @Override
    public PaginatedRankType getRankType() {
        return mRankType;
    }
}
