/*
 * Builds the empty-state view for the albums section, picking one of three variants from the
 * subscription and store flags of the configuration it receives. getView saves the configuration's
 * launcher in a field, creates a new view with the record image, then passes it to one helper that
 * fills in the text and button and returns the same instance. Button listeners read the launcher
 * field when tapped, so the launcher from the most recent getView call is the one they use.
 */
package com.amazon.music.widget.eux.adapters;

import android.content.Context;
import android.view.View;

import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.EUXLauncher;
import com.amazon.music.widget.eux.EarlyUserExperienceView;
import com.amazon.music.widget.eux.R;

public final class EUXAlbumAdapter implements EUXAdapter {

    private final Context context;
    /**
     * Null until the first getView call and replaced by every later call; click handlers read this
     * field at click time instead of keeping their own copy.
     */
    private EUXLauncher euxLauncher;

    public EUXAlbumAdapter(Context context) {
        this.context = context;
    }

    /**
     * Variant for users with neither a subscription nor store support: text only, and because the
     * button is hidden, no click listener is attached.
     */
    private EarlyUserExperienceView getEUXView(EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_albums_header);
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_albums_subtext);
        earlyUserExperienceView.hideButton();
        return earlyUserExperienceView;
    }

    private EarlyUserExperienceView getEUXViewWithBrowseNavigation(EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_albums_header);
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_albums_subtext);
        earlyUserExperienceView.setButtonText(R.string.dmusic_button_explore_text);
        earlyUserExperienceView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                euxLauncher.launchHome();
            }
        });
        return earlyUserExperienceView;
    }

    private EarlyUserExperienceView getEUXViewWithStoreNavigation(EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_purchased_music_header);
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_albums_purchase_subtext);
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
        // Assigned before the view is built, because every listener set below dereferences this
        // field when clicked; a null configuration throws NullPointerException here.
        euxLauncher = euxConfiguration.euxLauncher;

        EarlyUserExperienceView earlyUserExperienceView = new EarlyUserExperienceView(context);
        earlyUserExperienceView.setImageDrawableResource(R.drawable.eux_record_andante_blue);
        // Subscription is checked before store support, so hasSubscription=true with
        // isStoreSupported=true still gets the explore button that launches home; only
        // hasSubscription=false with isStoreSupported=true reaches the store branch.
        if (euxConfiguration.hasSubscription) {
            return getEUXViewWithBrowseNavigation(earlyUserExperienceView);
        } else if (euxConfiguration.isStoreSupported) {
            return getEUXViewWithStoreNavigation(earlyUserExperienceView);
        } else {
            return getEUXView(earlyUserExperienceView);
        }
    }
}
