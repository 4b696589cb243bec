/*
 * Pages through recommended playlists from the browse recommendation service and turns each page
 * of RecommendedPlaylistItem into PrimePlaylist objects. On page 0, or when no pager exists yet,
 * doFetch builds a BrowseRequest for the device, adding an identity token for child users. It
 * keeps the resulting pager in a field so later calls continue where the previous one stopped.
 * Each call drains service pages until it holds at least a page's worth of playlists or the pager
 * runs out. Failures are logged, flagged on the fetcher as network or processing errors, and yield
 * an empty result.
 */
package com.amazon.mp3.prime;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.library.item.Refinement;
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider;
import com.amazon.mp3.prime.browse.RecommendationsFactory;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.pager.PagerIterator;
import com.amazon.music.recommendation.BrowseRequest;
import com.amazon.music.recommendation.RecommendationException;
import com.amazon.music.recommendation.RecommendationsContentSelector;
import com.amazon.music.recommendation.rx.RxRecommendation;
import com.amazon.music.storeservice.model.RecommendedPlaylistItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

/**
 * Implements a paging fetcher for recommended playlists
 *
 */
public class RecommendedPlaylistFetcher extends RefineableFetcher<PrimePlaylist> {

    private static final String TAG = RecommendedPlaylistFetcher.class.getSimpleName();
    private static final Set<String> ALLOWED_LANGUAGES = initAllowedLanguages(
            "en",    // English
            "de",    // German
            "fr",    // French
            "it",    // Italian
            "es",    // Spanish
            "ja");   // Japanese

    /**
     * Kept between calls and replaced only when a fetch starts at page 0, so later fetches resume
     * from the service's next page.
     */
    private PagerIterator<List<RecommendedPlaylistItem>> mPagerIterator;
    private final Context mContext;

    /**
     * Get a recommended Playlist fetcher
     * @param context
     * @param node refinement node (optional)
     */
    public RecommendedPlaylistFetcher(Context context, Refinement node) {
        super(node);
        mContext = context;
    }

    /**
     * Get number of items per page
     * @return items per page
     */
    @Override
    public int getItemsPerPage() {
        return 10;
    }

    /**
     * Do the service call to get the required recommended items.  Note that one page can
     * contain multiple responses
     * @return fetched responses
     */
    @Override
    protected Collection<PrimePlaylist> doFetch() {
        return doFetch(getItemsPerPage());
    }

    /**
     * itemPage is a lower bound, not a cap, because pages are added whole. With itemPage 10 and
     * service pages of 4 playlists, the loop reaches 4, 8 and then 12, and returns 12.
     */
    private Collection<PrimePlaylist> doFetch(int itemPage) {
        Collection<PrimePlaylist> responses = new ArrayList<PrimePlaylist>();
        try {
            // mPageNo comes from the superclass. Page 0 means a fresh listing, so a new request
            // and pager replace any previous one.
            if (mPageNo == 0 || mPagerIterator == null) {
                RxRecommendation rxBrowseRecommendation = RecommendationsFactory.createRxBrowseRecommendation(mContext);
                RecommendationsContentSelector selector = new BrowseContentSelectionProvider().getRecommendationsContentSelection(mContext);
                BrowseRequest request = new BrowseRequest(10, selector, AccountCredentialStorage.get().getDeviceId(),
                        AccountCredentialStorage.get().getDeviceType())
                        .setExplicitFilterEnabled(AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled());

                if(ChildUserUtil.INSTANCE.isChildUser(mContext)) {
                    request.setMusicRequestIdentityContextToken(ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(mContext));
                }

                mPagerIterator = rxBrowseRecommendation.getBrowsePlaylists(request).getPagerIterator();
            }
            while (mPagerIterator != null && mPagerIterator.hasNext() && responses.size() < itemPage) {
                List<RecommendedPlaylistItem> response = mPagerIterator.next();
                Collection<PrimePlaylist> toAdd = PrimeItemsTransformationUtil.toPrimePlaylistListFromRecommendations(response);
                responses.addAll(toAdd);
            }
        } catch (ExecutionException ex) {
            RecommendationException cause = (RecommendationException) ex.getCause();
            if (cause.getReason().equals(RecommendationException.Reason.NETWORK_ERROR)) {
                onErrorResponse(cause, ErrorType.NETWORK);
            } else {
                onErrorResponse(cause, ErrorType.PROCESSING);
            }
            // Playlists already collected in this call are discarded, so an error always yields an
            // empty result.
            responses = Collections.<PrimePlaylist>emptyList();
        }
        return responses;
    }

    /**
     * Called on failure of the service call
     * @param ex the recommendation exception
     */
    private void onErrorResponse(RecommendationException ex, ErrorType error){
        Log.error(TAG, "", ex);
        setHasError(true, error);
    }

    /**
     * Initialize the list of languages allowed to be played.
     * @param languages list of language strings.
     * @return set of allowed languages.
     */
    private static Set<String> initAllowedLanguages(final String... languages) {
        final Set<String> playableLanguages = new HashSet<String>();

        Collections.<String>addAll(playableLanguages, languages);

        return playableLanguages;
    }


}
