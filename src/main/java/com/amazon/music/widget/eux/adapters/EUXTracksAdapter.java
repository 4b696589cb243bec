/*
 * Produces the empty-state view for the songs library tab, picking one of three layouts from the
 * configuration's subscription and store-support flags. getView saves the configuration's
 * launcher, creates a view with the record image, and delegates to one helper that sets the
 * header, subtext and button on that same instance. The listeners read the launcher field only
 * when tapped, so the launcher from the latest getView call serves every view this adapter has
 * returned.
 */
package com.amazon.music.widget.eux.adapters;

import android.content.Context;
import android.view.View;

import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.EUXLauncher;
import com.amazon.music.widget.eux.EarlyUserExperienceView;
import com.amazon.music.widget.eux.R;

/**
 * An implementation of {@link EUXAdapter} for song library tab
 *
 */
public class EUXTracksAdapter implements EUXAdapter {

    private final Context context;
    /**
     * Null until getView first runs; each call overwrites it, and every click handler looks it up
     * at click time.
     */
    private EUXLauncher euxLauncher;

    public EUXTracksAdapter(Context context) {
        this.context = context;
    }

    /**
     * Fallback when neither flag is set: only the songs header and subtext are shown, and the
     * hidden button gets no listener.
     */
    private EarlyUserExperienceView getEUXView(EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_songs_header);
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_songs_subtext);
        earlyUserExperienceView.hideButton();
        return earlyUserExperienceView;
    }

    private EarlyUserExperienceView getEUXViewWithBrowseNavigation(EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_songs_header);
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_songs_subtext);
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
     * Uses the purchased-music header and the recently purchased subtext, the same subtext
     * EUXRecentlyPurchasedAdapter shows to subscribers, along with a buy button that opens the
     * store.
     */
    private EarlyUserExperienceView getEUXViewWithStoreNavigation(EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_purchased_music_header);
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_recently_purchased_subtext);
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
        // Stored before the helpers run because their listeners dereference it on click; a null
        // configuration throws NullPointerException on this line.
        euxLauncher = euxConfiguration.euxLauncher;

        final EarlyUserExperienceView earlyUserExperienceView = new EarlyUserExperienceView(context);
        earlyUserExperienceView.setImageDrawableResource(R.drawable.eux_record_andante_blue);
        // Subscription takes precedence: true/true gives explore to home, false/true gives buy to
        // the store, and only false/false gives the no-button variant.
        if (euxConfiguration.hasSubscription) {
            return getEUXViewWithBrowseNavigation(earlyUserExperienceView);
        } else if (euxConfiguration.isStoreSupported) {
            return getEUXViewWithStoreNavigation(earlyUserExperienceView);
        } else {
            return getEUXView(earlyUserExperienceView);
        }
    }
}
