/*
 * Shows the playing episode's description, or a placeholder when there is none. onCreateView must
 * run first, because bind uses the description view and resources it stores. On resume the
 * fragment binds the current metadata and then registers as a metadata callback; on stop it
 * removes that registration.
 */
package com.amazon.podcast.nowplaying;

import Podcast.MelviVo.v1_0.MediaMetadataElement;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.media.playback.Media;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.Strings;

import org.apache.commons.lang3.StringUtils;

/**
 * The About tab of the now playing screen: shows the playing episode's description and follows
 * metadata changes while it is shown.
 */
public final class NowPlayingAboutFragment extends Fragment implements Media.MediaMetadataCallback {

    /**
     * Both are set in onCreateView and read by bind.
     */
    private EmberTextView description;
    private Resources resources;

    /**
     * A null element or a blank description falls back to the placeholder text.
     */
    private void bind(final MediaMetadataElement mediaMetadataElement) {
        if (mediaMetadataElement != null
                && !StringUtils.isBlank(mediaMetadataElement.getDescription())) {
            description.setText(Strings.convertToSpannable(mediaMetadataElement.getDescription(), description));
        } else {
            // The placeholder goes through the same spannable conversion as a real description.
            final String text = resources.getString(R.string.podcast_description_placeholder_text);
            description.setText(Strings.convertToSpannable(text, description));
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.podcast_now_playing_about_fragment, container, false);
        resources = getResources();
        description = (EmberTextView) view.findViewById(R.id.description);
        return view;
    }

    @Override
    public void onMediaMetadataChange(final MediaMetadataElement mediaMetadataElement) {
        bind(mediaMetadataElement);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The media of the shared playback, the same source the mini player reads.
        final Media media = Podcast.getPlayback().getMedia();
        bind(media.getMediaMetadataElement());
        // Binding first shows the current description even if no change event follows.
        media.addMediaMetadataCallback(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the registration made in onResume, so a stopped fragment no longer gets metadata
        // updates.
        Podcast.getPlayback().getMedia().removeMediaMetadataCallback(this);
    }
}
