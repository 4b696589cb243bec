/*
 * Builds the About sheet from its layout, ties the tabs to the pager once a fragment manager is
 * given, and keeps the blurred artwork background in step with the playing media. It listens for
 * metadata changes only while its window is visible. When it becomes visible it first binds the
 * current metadata, and when it is hidden it unregisters.
 */
package com.amazon.podcast.nowplaying;

import Podcast.MelviVo.v1_0.MediaMetadataElement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.media.playback.Media;
import com.amazon.podcast.transformations.BlurTransformation;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

/**
 * The About sheet of the now playing screen: a mini player on top, and the About tab (the episode
 * description) in a pager below it, over a blurred artwork background.
 */
final class AboutView extends RelativeLayout implements Media.MediaMetadataCallback {

    private MiniPlayerView miniPlayerView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView background;
    private BlurTransformation blurTransformation;

    public AboutView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.podcast_now_playing_about_view, this);
        // One transformation instance is created here and reused for every background load.
        blurTransformation = new BlurTransformation(getContext());
        miniPlayerView = findViewById(R.id.mini_player_view);
        tabLayout = findViewById(R.id.now_playing_about_view_tab_layout);
        viewPager = findViewById(R.id.now_playing_about_view_view_pager);
        background = findViewById(R.id.now_playing_about_background);
        miniPlayerView.setFromAboutView();
    }

    private void bindBackground(final MediaMetadataElement element) {
        // Null metadata leaves the current background in place.
        if (element == null) {
            return;
        }
        // The placeholder shows until the artwork loads, and the blur is applied to the loaded
        // image before it is set on the view.
        Picasso.get()
                .load(element.getArtwork())
                .placeholder(R.drawable.artwork_placeholder)
                .transform(blurTransformation)
                .into(background);
    }

    /**
     * The tabs are fragments, so they can only be set up once the hosting activity hands over its
     * fragment manager.
     */
    public void setFragmentManager(final FragmentManager fragmentManager) {
        // Each call installs a new adapter, replacing any earlier one, and the tab layout takes
        // its tabs from it.
        viewPager.setAdapter(new TabAdapter(getContext(), fragmentManager));
        tabLayout.setupWithViewPager(viewPager);
    }

    public void setMinimizeOnClickListener(final View.OnClickListener listener) {
        miniPlayerView.setMinimizeOnClickListener(listener);
    }

    @Override
    public void onMediaMetadataChange(final MediaMetadataElement mediaMetadataElement) {
        bindBackground(mediaMetadataElement);
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        final Media media = Podcast.getPlayback().getMedia();
        // Binding the current metadata before adding the callback fills the background at once
        // instead of waiting for the next change; removing the callback when hidden stops updates
        // to a view that is not shown.
        if (visibility == VISIBLE) {
            bindBackground(media.getMediaMetadataElement());
            media.addMediaMetadataCallback(this);
        } else {
            media.removeMediaMetadataCallback(this);
        }
    }
}
