/*
 * Supplies the empty-state view for the recently added library tab, choosing one of three layouts
 * from the configuration's subscription and store-support flags. getView keeps the configuration's
 * launcher in a field, creates a view with the record image, and passes it to one helper that sets
 * the header, subtext and button before returning the same instance. Because the listeners read
 * the launcher field when clicked, a later getView call changes where buttons on previously
 * returned views lead.
 */
package com.amazon.music.widget.eux.adapters;

import android.content.Context;
import android.view.View;

import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.EUXLauncher;
import com.amazon.music.widget.eux.EarlyUserExperienceView;
import com.amazon.music.widget.eux.R;

/**
 * An implementation of {@link EUXAdapter} for recently added library tab
 *
 */
public class EUXRecentlyAddedAdapter implements EUXAdapter {

    private final Context context;
    /**
     * Shared by every click handler this adapter creates; null until getView first runs and
     * replaced on each later call.
     */
    private EUXLauncher euxLauncher;

    public EUXRecentlyAddedAdapter(Context context) {
        this.context = context;
    }

    /**
     * Used when neither flag is set: the button is hidden and has no listener, so this view never
     * uses the launcher.
     */
    private EarlyUserExperienceView getEUXView(EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_added_music_header);
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_recently_added_subtext);
        earlyUserExperienceView.hideButton();
        return earlyUserExperienceView;
    }

    private EarlyUserExperienceView getEUXViewWithBrowseNavigation(EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_added_music_header);
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_recently_added_subtext);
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
     * Uses the purchased-music header with the recently purchased purchase subtext and a buy
     * button that launches the store.
     */
    private EarlyUserExperienceView getEUXViewWithStoreNavigation(EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_purchased_music_header);
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_recently_purchased_purchase_subtext);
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
        // Assigned before the helpers because their listeners dereference it on click; passing a
        // null configuration throws NullPointerException here.
        euxLauncher = euxConfiguration.euxLauncher;

        EarlyUserExperienceView earlyUserExperienceView = new EarlyUserExperienceView(context);
        earlyUserExperienceView.setImageDrawableResource(R.drawable.eux_record_andante_blue);
        // Subscription is tested first, so a subscriber in a store-supported region gets the
        // explore button; the buy button appears only when hasSubscription=false and
        // isStoreSupported=true.
        if (euxConfiguration.hasSubscription) {
            return getEUXViewWithBrowseNavigation(earlyUserExperienceView);
        } else if (euxConfiguration.isStoreSupported) {
            return getEUXViewWithStoreNavigation(earlyUserExperienceView);
        } else {
            return getEUXView(earlyUserExperienceView);
        }
    }
}
