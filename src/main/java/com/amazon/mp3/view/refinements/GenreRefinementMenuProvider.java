/*
 * Builds the refinement menu for browsing: createRefinementsRequest asks the Rx browse service for
 * refinement groups and maps each result into a RefinementSpinnerAdapter. The adapter always
 * starts with an "all genres" entry, followed by a languages section and a genres section when
 * those lists are present. The observable is returned without subscribing; the caller picks the
 * schedulers and consumes the adapter.
 */
package com.amazon.mp3.view.refinements;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.library.adapter.RefinementSpinnerAdapter;
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider;
import com.amazon.mp3.prime.browse.BrowseFactory;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.browse.BrowseContentSelector;
import com.amazon.music.browse.Refinement;
import com.amazon.music.browse.RefinementGroups;
import com.amazon.music.browse.RefinementGroupsRequest;
import com.amazon.music.subscription.BrowseMode;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class GenreRefinementMenuProvider implements RefinementMenuProvider<RefinementSpinnerAdapter> {

    private Context mContext;

    public GenreRefinementMenuProvider(Context context) {
        super();

        mContext = context;
    }

    /**
     * Entries go in this order: the all-genres entry, then languages, then genres. Returns null
     * when no context was given, and in that case null is what the mapped observable emits.
     */
    private RefinementSpinnerAdapter createSpinnerAdapter(List<Refinement> genres, List<Refinement> languages) {
        if (mContext != null) {
            // Initialize genre spinner adapter
            RefinementSpinnerAdapter adapter = new RefinementSpinnerAdapter(mContext,
                    R.layout.refinement_spinner_item,
                    R.layout.refinement_spinner_dropdown_item,
                    R.id.refinement_item_textview,
                    R.layout.refinement_spinner_submenu_item,
                    R.id.refinement_submenu_text);

            // Set up empty filter refinement
            final String emptyFilter = mContext.getResources().getString(R.string.dmusic_all_genres);
            // The id "empty_filter" is the same id RefinementSpinnerMenu falls back to when no
            // saved or default selection exists, and when nothing is selected.
            final Refinement emptyRefinement = new Refinement("empty_filter", emptyFilter, null);

            // Add the empty filter to the list
            adapter.add(emptyRefinement);

            // If Language preference is enabled, add the languages
            if (AmazonApplication.getCapabilities().isLanguagePreferenceEnabled()) {
                // Languages appear only when the language-preference capability is on and the list
                // is non-empty; an empty section would otherwise get a title with no items.
                if (languages != null && !languages.isEmpty()) {
                    final String languagesSectionTitle = mContext.getResources().getString(R.string.dmusic_languages_refinement);
                    adapter.addSection(languagesSectionTitle, languages);
                }
            }

            // Add the genres
            if (genres != null && !genres.isEmpty()) {
                final String genresSectionTitle = mContext.getResources().getString(R.string.dmusic_genres_refinement);
                adapter.addSection(genresSectionTitle, genres);
            }

            return adapter;
        }

        return null;
    }

    @Override
    public Observable<RefinementSpinnerAdapter> createRefinementsRequest() {
        final BrowseMode browseSelection = new BrowseMode(
                AccountManagerSingleton.get(),
                FeatureFlagsProvider.getFeatureFlagProvider());

        BrowseContentSelector contentSelection = new BrowseContentSelectionProvider().getBrowseContentSelection(AmazonApplication.getContext());
        // The request is rebuilt on every call from the current content selection, the stored
        // device id and type, and the supported locale.
        final RefinementGroupsRequest refinementRequest = new RefinementGroupsRequest(
                contentSelection,
                AccountCredentialStorage.get().getDeviceId(),
                AccountCredentialStorage.get().getDeviceType(),
                AmazonApplication.getSupportedLocale());

        return BrowseFactory.createRxBrowse(mContext)
                .getRefinementGroupsV2(refinementRequest)
                .map(new Func1<RefinementGroups, RefinementSpinnerAdapter>() {
                    @Override
                    public RefinementSpinnerAdapter call(RefinementGroups refinementGroups) {
                        // Either list may be null or empty; createSpinnerAdapter skips that
                        // section rather than failing.
                        return createSpinnerAdapter(refinementGroups.getGenres(), refinementGroups.getLanguages());
                    }
                });
    }
}
