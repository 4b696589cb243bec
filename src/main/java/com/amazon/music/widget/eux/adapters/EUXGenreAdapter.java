/*
 * Produces the empty-state view for the genres library tab, selecting one of three layouts based
 * on the configuration's subscription and store-support flags. getView keeps the configuration's
 * launcher in a field, creates a new view with the record image, and hands it to a helper that
 * sets the header, subtext and button and returns it. All button listeners read that field when
 * clicked, so the launcher from the newest getView call controls navigation for every view this
 * adapter has built.
 */
package com.amazon.music.widget.eux.adapters;

import android.content.Context;
import android.view.View;

import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.EUXLauncher;
import com.amazon.music.widget.eux.EarlyUserExperienceView;
import com.amazon.music.widget.eux.R;

/**
 * An implementation of {@link EUXAdapter} for the Genres library tab
 *
 */
public class EUXGenreAdapter implements EUXAdapter {

    private final Context context;
    /**
     * Set by getView before any helper runs and replaced on each call; listeners look it up at
     * click time.
     */
    private EUXLauncher euxLauncher;

    public EUXGenreAdapter(Context context) {
        this.context = context;
    }

    /**
     * Fallback when the user has no subscription and the store is not supported: only text is
     * shown and the button is hidden without a listener.
     */
    private EarlyUserExperienceView getEUXView(EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_added_music_header);
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_genres_subtext);
        earlyUserExperienceView.hideButton();
        return earlyUserExperienceView;
    }

    private EarlyUserExperienceView getEUXViewWithBrowseNavigation(EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_added_music_header);
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_genres_subtext);
        earlyUserExperienceView.setButtonText(R.string.dmusic_button_explore_text);
        earlyUserExperienceView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                euxLauncher.launchHome();
            }
        });
        return earlyUserExperienceView;
    }

    /**
     * Swaps to the purchased-music header and the genres purchase subtext, with a buy button that
     * launches the store.
     */
    private EarlyUserExperienceView getEUXViewWithStoreNavigation(EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_purchased_music_header);
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_genres_purchase_subtext);
        earlyUserExperienceView.setButtonText(R.string.dmusic_button_buy_text);
        earlyUserExperienceView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                euxLauncher.launchStore();
            }
        });
        return earlyUserExperienceView;
    }

    @Override
    public EarlyUserExperienceView getView(EUXConfiguration euxConfiguration) {
        // Must come before the helpers, since their listeners dereference this field when tapped;
        // a null configuration throws NullPointerException on this line.
        euxLauncher = euxConfiguration.euxLauncher;

        EarlyUserExperienceView earlyUserExperienceView = new EarlyUserExperienceView(context);
        earlyUserExperienceView.setImageDrawableResource(R.drawable.eux_record_andante_blue);
        // Subscription takes priority, so hasSubscription=true and isStoreSupported=true give the
        // explore button to home, while false and true give the buy button to the store.
        if (euxConfiguration.hasSubscription) {
            return getEUXViewWithBrowseNavigation(earlyUserExperienceView);
        } else if (euxConfiguration.isStoreSupported) {
            return getEUXViewWithStoreNavigation(earlyUserExperienceView);
        } else {
            return getEUXView(earlyUserExperienceView);
        }
    }
}
