/*
 * Supplies the empty-state view for the artists section of the library, using the configuration's
 * subscription and store-support flags to choose between an explore button, a buy button, or no
 * button. Each getView call saves the configuration's launcher, creates a new view with the record
 * image, and delegates to one private helper that sets the header, subtext and button on that same
 * instance. The launcher lives in a shared field, so views returned earlier will use whichever
 * launcher the latest call stored.
 */
package com.amazon.music.widget.eux.adapters;

import android.content.Context;
import android.view.View;

import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.EUXLauncher;
import com.amazon.music.widget.eux.EarlyUserExperienceView;
import com.amazon.music.widget.eux.R;

/**
 * An implementation of {@link EUXAdapter} for Artists section of the library
 */
public class EUXArtistsAdapter implements EUXAdapter {
    
    private final Context context;
    /**
     * Shared by all click handlers created by this adapter and overwritten on each getView call,
     * so a single adapter instance serves one launcher at a time.
     */
    private EUXLauncher euxLauncher;
    
    public EUXArtistsAdapter(final Context context) {
        this.context = context;
    }
    
    /**
     * Used when neither flag is set; hiding the button means no listener is registered and the
     * launcher is never touched from this view.
     */
    private EarlyUserExperienceView getEUXView(final EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_added_music_header);
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_artists_subtext);
        earlyUserExperienceView.hideButton();
        return earlyUserExperienceView;
    }
    
    private EarlyUserExperienceView getEUXViewWithBrowseNavigation(
                                                           final EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_added_music_header);
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_artists_subtext);
        earlyUserExperienceView.setButtonText(R.string.dmusic_button_explore_text);
        earlyUserExperienceView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                euxLauncher.launchHome();
            }
        });
        return earlyUserExperienceView;
    }
    
    /**
     * Shows the purchased-music header instead of the added-music header used by the other two
     * variants, paired with a buy button that opens the store.
     */
    private EarlyUserExperienceView getEUXViewWithStoreNavigation(
                                                           final EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_purchased_music_header);
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_artists_purchase_subtext);
        earlyUserExperienceView.setButtonText(R.string.dmusic_button_buy_text);
        earlyUserExperienceView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                euxLauncher.launchStore();
            }
        });
        return earlyUserExperienceView;
    }
    
    @Override
    public EarlyUserExperienceView getView(final EUXConfiguration euxConfiguration) {
        // Stored first so the anonymous listeners, which read this field only when clicked, have a
        // launcher; passing a null configuration fails here.
        euxLauncher = euxConfiguration.euxLauncher;
        
        final EarlyUserExperienceView earlyUserExperienceView = new EarlyUserExperienceView(context);
        earlyUserExperienceView.setImageDrawableResource(R.drawable.eux_record_andante_blue);
        // Order decides precedence: a subscriber gets browse navigation even when the store is
        // supported, and the no-button variant is reached only when both flags are false.
        if (euxConfiguration.hasSubscription) {
            return getEUXViewWithBrowseNavigation(earlyUserExperienceView);
        } else if (euxConfiguration.isStoreSupported) {
            return getEUXViewWithStoreNavigation(earlyUserExperienceView);
        } else {
            return getEUXView(earlyUserExperienceView);
        }
    }
}
