/*
 * Builds the empty-state view for the recently purchased tab, which always shows the
 * purchased-music header, record image and a buy button that opens the store. Only the subtext
 * depends on the configuration, and isStoreSupported is never read.
 */
package com.amazon.music.widget.eux.adapters;

import android.content.Context;
import android.view.View;

import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.EUXLauncher;
import com.amazon.music.widget.eux.EarlyUserExperienceView;
import com.amazon.music.widget.eux.R;

/**
 * An implementation of {@link EUXAdapter} for Recently Purchased library tab
 *
 */
public class EUXRecentlyPurchasedAdapter implements EUXAdapter {

    private final Context context;
    private EUXLauncher euxLauncher;

    public EUXRecentlyPurchasedAdapter(Context context) {
        this.context = context;
    }

    @Override
    public EarlyUserExperienceView getView(EUXConfiguration euxConfiguration) {
        euxLauncher = euxConfiguration.euxLauncher;

        EarlyUserExperienceView earlyUserExperienceView = new EarlyUserExperienceView(context);
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_purchased_music_header);
        earlyUserExperienceView.setButtonText(R.string.dmusic_button_buy_text);
        earlyUserExperienceView.setImageDrawableResource(R.drawable.eux_record_andante_blue);
        // The store listener is attached regardless of the flags; it reads the launcher field when
        // tapped, so a later getView call changes its target.
        earlyUserExperienceView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                euxLauncher.launchStore();
            }
        });
        // A subscriber sees the recently purchased subtext; everyone else, including users whose
        // store is not supported, sees the purchase subtext.
        if (euxConfiguration.hasSubscription) {
            earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_recently_purchased_subtext);
        } else {
            earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_recently_purchased_purchase_subtext);
        }
        return earlyUserExperienceView;
    }
}
