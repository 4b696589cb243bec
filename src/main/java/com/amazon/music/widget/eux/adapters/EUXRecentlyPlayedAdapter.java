/*
 * Creates the empty-state view for the recently played library screen, choosing between an explore
 * button, a buy button, or no button. getView accepts a null configuration and returns the plain
 * text-only layout; otherwise it saves the launcher, adds the headphones image and picks a helper
 * from the subscription and store flags. The two button helpers call showButton explicitly before
 * attaching listeners, and those listeners read the shared launcher field when clicked.
 */
package com.amazon.music.widget.eux.adapters;

import android.content.Context;
import android.view.View;

import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.EUXLauncher;
import com.amazon.music.widget.eux.EarlyUserExperienceView;
import com.amazon.music.widget.eux.R;

/**
 * Early User Experience adapter for Recently Played Library Screen.
 *
 */
public class EUXRecentlyPlayedAdapter implements EUXAdapter {

    private final Context context;
    /**
     * Left unchanged when getView receives a null configuration; otherwise replaced on each call
     * and read by click handlers at click time.
     */
    private EUXLauncher euxLauncher;

    public EUXRecentlyPlayedAdapter(Context context) {
        this.context = context;
    }

    /**
     * Reached either for a null configuration or when both flags are false; it hides the button,
     * so the launcher field is never needed.
     */
    private EarlyUserExperienceView getEUXView(EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_played_music_header);
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_recently_played_subtext);
        earlyUserExperienceView.hideButton();
        return earlyUserExperienceView;
    }

    private EarlyUserExperienceView getEUXViewWithBrowseNavigation(EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_played_music_header);
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_recently_played_subtext);
        earlyUserExperienceView.setButtonText(R.string.dmusic_button_explore_text);
        // Makes the button visible explicitly instead of relying on the new view's initial state.
        earlyUserExperienceView.showButton();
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
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_recently_played_purchase_subtext);
        earlyUserExperienceView.setButtonText(R.string.dmusic_button_buy_text);
        earlyUserExperienceView.showButton();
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
        // Created before the null check so that a null configuration still returns a usable view
        // instead of throwing.
        EarlyUserExperienceView earlyUserExperienceView = new EarlyUserExperienceView(context);
        // With a null configuration, this returns early before the image is set and before the
        // launcher field is updated, so that view shows text only.
        if (euxConfiguration == null)
            return getEUXView(earlyUserExperienceView);

        euxLauncher = euxConfiguration.euxLauncher;

        // Set only on the non-null path, after the early return, so only views built from a real
        // configuration show the headphones image.
        earlyUserExperienceView.setImageDrawableResource(R.drawable.eux_headphones_andante_blue);
        // Subscription outranks store support: true/true gives the explore button to home,
        // false/true gives the buy button to the store, and false/false gives the plain variant.
        if (euxConfiguration.hasSubscription) {
            return getEUXViewWithBrowseNavigation(earlyUserExperienceView);
        } else if (euxConfiguration.isStoreSupported) {
            return getEUXViewWithStoreNavigation(earlyUserExperienceView);
        } else {
            return getEUXView(earlyUserExperienceView);
        }
    }
}
