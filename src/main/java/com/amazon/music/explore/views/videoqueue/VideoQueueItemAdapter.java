/*
 * Supplies a ViewPager with one VideoQueueItemFragment per video item in the current queue. Each
 * fragment gets its index, the current window insets and its item serialised as JSON, all through
 * the fragment's arguments bundle. setVideoQueue swaps the items and makes the pager rebuild.
 * Insets only reach fragments created after setWindowInsets is called. The first fragment built
 * for index 0 is told to start playback as soon as its view exists.
 */
package com.amazon.music.explore.views.videoqueue;

import Touch.VideoQueueTemplateInterface.v1_0.VideoQueueElement;

import android.os.Bundle;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.amazon.music.explore.Mappers;
import com.amazon.music.explore.videoqueueplayback.VideoQueuePlayback;
import com.fasterxml.jackson.core.JsonProcessingException;

public class VideoQueueItemAdapter extends FragmentStatePagerAdapter  {

    private VideoQueueElement videoQueue;
    private WindowInsetsCompat windowInsets;
    private VideoQueuePlayback videoQueuePlayback;
    /**
     * Cleared after the first fragment for index 0 is built, so a recreated page 0 does not start
     * playing on its own.
     */
    private boolean playInitialWhenReady = true;

    public VideoQueueItemAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // With no queue set, the pager shows no pages.
        return videoQueue == null ? 0 : videoQueue.videoItems().size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        VideoQueueItemFragment videoQueueItemFragment = new VideoQueueItemFragment();

        Bundle args = new Bundle();
        args.putInt(VideoQueueItemFragment.VIDEO_QUEUE_ITEM_POSITION, position);

        // Without insets, no inset keys are written and the fragment reads zero margins.
        if (windowInsets != null) {
            args.putInt(VideoQueueItemFragment.INSET_LEFT, windowInsets.getSystemWindowInsetLeft());
            args.putInt(VideoQueueItemFragment.INSET_TOP, windowInsets.getSystemWindowInsetTop());
            args.putInt(VideoQueueItemFragment.INSET_RIGHT, windowInsets.getSystemWindowInsetRight());
            args.putInt(VideoQueueItemFragment.INSET_BOTTOM, windowInsets.getSystemWindowInsetBottom());
        }

        try {
            // The element goes through the Bundle as JSON. If serialisation fails, only the stack
            // trace is printed and the fragment gets no element string.
            String videoFragmentJson = Mappers.mapper().writeValueAsString(videoQueue.videoItems().get(position));
            args.putString(VideoQueueItemFragment.VIDEO_QUEUE_ITEM_ELEMENT, videoFragmentJson);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        videoQueueItemFragment.setArguments(args);

        if (playInitialWhenReady && position == 0) {
            videoQueueItemFragment.setPlayWhenReady(true);
            playInitialWhenReady = false;
        }

        return videoQueueItemFragment;
    }

    public TextureView getTextureView(int position) {
        VideoQueueItemFragment
                videoQueueItemFragment = (VideoQueueItemFragment) instantiateItem(null, position);
        if (videoQueueItemFragment != null) {
            return videoQueueItemFragment.getTextureView();
        }

        return null;
    }

    public void setVideoQueue(VideoQueueElement videoQueue) {
        this.videoQueue = videoQueue;
        // Makes the pager ask getCount again and rebuild its pages for the new queue.
        notifyDataSetChanged();
    }

    public void setVideoQueuePlayback(VideoQueuePlayback videoQueuePlayback) {
        this.videoQueuePlayback = videoQueuePlayback;
    }

    public void setWindowInsets(WindowInsetsCompat windowInsets) {
        this.windowInsets = windowInsets;
    }
}
