/*
 * Shows one page of the video carousel: a texture view for playback, a preview image, and a
 * pulsing coach mark on story items. The queue position comes from the arguments bundle. The
 * manager passed to the constructor provides the playback queue and the carousel data once the
 * view is created. The page listens for playback positions while resumed and stops listening on
 * pause. Tapping the texture view opens the story at this page's position. A play request made
 * before the view exists is carried out once the view is ready.
 */
package com.amazon.music.explore.views.videoPreview;

import DrateNo.v1_0.VideoStoryContent;

import Touch.WidgetsInterface.v1_0.PlayableContentSlideElement;
import Touch.WidgetsInterface.v1_0.VideoCarouselElement;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.amazon.music.explore.R;
import com.amazon.music.explore.managers.ExploreVideoStoryManager;
import com.amazon.music.explore.videoqueueplayback.VideoQueuePlayback;
import com.amazon.music.skyfire.ui.utils.ScreenUtils;
import com.squareup.picasso.Picasso;

public class VideoPreviewItemFragment extends Fragment implements VideoQueuePlayback.PositionCallback {

    public static String VIDEO_QUEUE_ITEM_POSITION = "VIDEO_QUEUE_ITEM_POSITION";
    /**
     * Same ratio the coach mark uses for its expanded large circle; it is used here to center that
     * circle horizontally.
     */
    private final double EXPANDED_LARGE_CIRCLE_RATIO = .13526;
    private TextureView textureView;
    private ImageView previewImage;
    private CoachMarkCircleView coachMarkCircleView;
    private VideoQueuePlayback videoQueuePlayback;
    private float screenWidth;
    private int queuePosition;
    private VideoCarouselElement videoCarouselElement;
    private final ExploreVideoStoryManager exploreVideoStoryManager;
    private int marginLeft;
    private int marginTop;
    private boolean playWhenReady = false;

    public VideoPreviewItemFragment(ExploreVideoStoryManager exploreVideoStoryManager) {
        this.exploreVideoStoryManager = exploreVideoStoryManager;
    }

    private void bindPreviewImage() {
        String previewImageUrl;
        // Positions 0 and 1 show the carousel's intro artwork and main artwork. A position p of 2
        // or more shows the intro image of item p - 2, so position 2 maps to the first item.
        if (queuePosition == 0) {
            previewImageUrl = videoCarouselElement.artworkIntro();
        } else if (queuePosition == 1) {
            previewImageUrl = videoCarouselElement.artwork();
        } else {
            // Each item's content is taken to be a VideoStoryContent; any other type throws
            // ClassCastException here.
            VideoStoryContent videoStoryContent =
                    (VideoStoryContent) videoCarouselElement.items().
                            get(queuePosition - 2).content();
            previewImageUrl = videoStoryContent.introUri();
        }

        // A black placeholder shows until the image loads; fit and centerCrop fill the image view
        // while keeping the image's proportions.
        Picasso.get().load(previewImageUrl)
                .fit()
                .centerCrop()
                .placeholder(new ColorDrawable(Color.BLACK))
                .into(previewImage);
    }

    public TextureView getTextureView() {
        return textureView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_preview_layout, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the playback object set in onViewCreated, which runs before onResume registers this
        // page.
        videoQueuePlayback.removePositionCallback(this);
    }

    @Override
    public void onPlaybackFinished() {

    }

    @Override
    public void onPlaybackPositionChanged(int index, long limitedPositionMs) {

    }

    @Override
    public void onResume() {
        super.onResume();
        videoQueuePlayback.addPositionCallback(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        textureView = view.findViewById(R.id.video_queue_texture_view);
        previewImage = view.findViewById(R.id.video_queue_preview_image);

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, the position stays 0 and the page shows the intro artwork.
            queuePosition = args.getInt(VIDEO_QUEUE_ITEM_POSITION);
        }

        videoQueuePlayback = exploreVideoStoryManager.getVideoQueuePlayback();
        videoCarouselElement = exploreVideoStoryManager.getVideoCarouselElement();

        // The flag is cleared before playing, so a recreated view does not start playback again.
        if (playWhenReady) {
            playWhenReady = false;
            videoQueuePlayback.playPreviewQueuePosition(queuePosition);
        }

        // The tap opens the story at this page's own queue position.
        textureView.setOnClickListener(view1 -> exploreVideoStoryManager.openVideoStory(queuePosition));

        bindPreviewImage();

        // The coach mark is shown only for video story items, not for the two intro positions
        if (queuePosition >= 2) {
            // Only story pages look up and show the coach mark; on the two intro pages it keeps
            // its layout visibility.
            coachMarkCircleView = view.findViewById(R.id.coach_mark_circle_view);
            coachMarkCircleView.setVisibility(View.VISIBLE);

            screenWidth = ScreenUtils.getScreenWidth(getActivity());
            // Centers the expanded large circle: on a 1080 px screen the circle is 146.08 px, and
            // (int)(1080 - 146.08) / 2 = 933 / 2 = 466 px.
            marginLeft = (int)(screenWidth - screenWidth * EXPANDED_LARGE_CIRCLE_RATIO) / 2;
            // The top margin is twice the epic spacer plus the giant spacer, in pixels.
            marginTop = getResources().getDimensionPixelSize(R.dimen.spacer_epic) * 2 +
                    getResources().getDimensionPixelSize(R.dimen.spacer_giant);
            FrameLayout.LayoutParams marginLayoutParams =
                    (FrameLayout.LayoutParams) coachMarkCircleView.getLayoutParams();
            // The cast above requires the coach mark's parent in the page layout to be a
            // FrameLayout; only the left and top margins are set.
            marginLayoutParams.setMargins(marginLeft, marginTop, 0, 0);
            coachMarkCircleView.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Called by the adapter before the view exists; the request is carried out in onViewCreated.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }
}
