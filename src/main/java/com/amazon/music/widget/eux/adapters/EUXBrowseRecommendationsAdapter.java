package com.amazon.music.widget.eux.adapters;

import android.content.Context;
import android.view.View;

import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.EUXLauncher;
import com.amazon.music.widget.eux.EarlyUserExperienceView;
import com.amazon.music.widget.eux.R;

/**
 * Early User Experience adapter to be used in recommendation sections
 *
 */
public class EUXBrowseRecommendationsAdapter implements EUXAdapter {

    /**
     * Builds one fixed empty-state view for a recommendations section: headphones image, explore
     * text and a button that opens home through the configuration's launcher. No flag in the
     * configuration is read, so every call produces the same layout.
     */
    private final Context context;
    private EUXLauncher euxLauncher;

    public EUXBrowseRecommendationsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public EarlyUserExperienceView getView(EUXConfiguration configuration) {
        // The configuration must be non-null; the launcher goes into a field that the click
        // handler reads when tapped, so a later call changes where earlier views navigate.
        euxLauncher = configuration.euxLauncher;

        EarlyUserExperienceView view = new EarlyUserExperienceView(context);
        view.setHeaderText(R.string.dmusic_empty_recommendations_header);
        view.setSubtextText(R.string.dmusic_empty_recommendations_subtext);
        view.setButtonText(R.string.dmusic_button_explore_text);
        view.setImageDrawableResource(R.drawable.eux_headphones_andante_blue);
        view.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                euxLauncher.launchHome();
            }
        });
        return view;
    }
}
