/*
 * Builds one fixed empty-state view for playlist recommendations: headphones image, the shared
 * recommendations subtext, and an explore button that opens playlists through the configuration's
 * launcher. No flag in the configuration is checked, so every call yields the same layout.
 */
package com.amazon.music.widget.eux.adapters;

import android.content.Context;
import android.view.View;

import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.EUXLauncher;
import com.amazon.music.widget.eux.EarlyUserExperienceView;
import com.amazon.music.widget.eux.R;

/**
 * Early User Experience adapter to be used in playlist recommendations sections
 *
 */
public class EUXPlaylistsRecommendationsAdapter implements EUXAdapter {

    private final Context context;
    private EUXLauncher euxLauncher;

    public EUXPlaylistsRecommendationsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public EarlyUserExperienceView getView(EUXConfiguration configuration) {
        // The configuration must be non-null; the launcher is kept in a field that the click
        // handler reads when tapped, so each call changes the destination for views already
        // returned.
        euxLauncher = configuration.euxLauncher;

        EarlyUserExperienceView view = new EarlyUserExperienceView(context);
        view.setHeaderText(R.string.dmusic_empty_playlist_recommendations_header);
        view.setSubtextText(R.string.dmusic_empty_recommendations_subtext);
        view.setButtonText(R.string.dmusic_button_explore_text);
        view.setImageDrawableResource(R.drawable.eux_headphones_andante_blue);
        view.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                euxLauncher.launchPlaylists();
            }
        });
        return view;
    }
}
