/*
 * Builds one fixed empty-state view for station recommendations: headphones image, the shared
 * recommendations subtext, and an explore button that opens stations through the configuration's
 * launcher. The configuration's flags are not consulted, so every call produces the same layout.
 */
package com.amazon.music.widget.eux.adapters;

import android.content.Context;
import android.view.View;

import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.EUXLauncher;
import com.amazon.music.widget.eux.EarlyUserExperienceView;
import com.amazon.music.widget.eux.R;

/**
 * Early User Experience adapter to be used in stations recommendations sections
 *
 */
public class EUXStationsRecommendationsAdapter implements EUXAdapter {

    private final Context context;
    private EUXLauncher euxLauncher;

    public EUXStationsRecommendationsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public EarlyUserExperienceView getView(EUXConfiguration configuration) {
        // The configuration must be non-null; the launcher is stored in a field that the click
        // handler reads when tapped, so the newest call decides where all returned views navigate.
        euxLauncher = configuration.euxLauncher;

        EarlyUserExperienceView view = new EarlyUserExperienceView(context);
        view.setHeaderText(R.string.dmusic_empty_station_recommendations_header);
        view.setSubtextText(R.string.dmusic_empty_recommendations_subtext);
        view.setButtonText(R.string.dmusic_button_explore_text);
        view.setImageDrawableResource(R.drawable.eux_headphones_andante_blue);
        view.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                euxLauncher.launchStations();
            }
        });
        return view;
    }
}
