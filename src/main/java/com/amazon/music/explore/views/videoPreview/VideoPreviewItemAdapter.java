/*
 * Supplies pager pages for a video carousel, with one fragment per position: positions 0 and 1 are
 * two intro pages, and each later position is one carousel item. The count stays 0 until
 * setVideoPreviewQueue stores the manager and carousel data. That call must also come before
 * getItem runs, because every fragment receives the manager. Only the first page 0 that is created
 * is told to play when ready.
 */
package com.amazon.music.explore.views.videoPreview;

import Touch.WidgetsInterface.v1_0.VideoCarouselElement;

import android.os.Bundle;
import android.view.TextureView;

import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.amazon.music.explore.managers.ExploreVideoStoryManager;
import com.amazon.music.explore.videoqueueplayback.VideoQueuePlayback;

public class VideoPreviewItemAdapter extends FragmentStatePagerAdapter {
    private VideoCarouselElement videoCarouselElement;
    private ExploreVideoStoryManager exploreVideoStoryManager;
    private VideoQueuePlayback videoQueuePlayback;
    private WindowInsetsCompat windowInsets;
    private boolean playInitialWhenReady = true;

    public VideoPreviewItemAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Three items give a count of 5: positions 0 and 1, plus 2, 3 and 4 for the items.
        return videoCarouselElement == null ? 0 :
                videoCarouselElement.items().size() + 2;
    }

    @Override
    public Fragment getItem(int position) {
        VideoPreviewItemFragment videoPreviewItemFragment =
                new VideoPreviewItemFragment(exploreVideoStoryManager);
        Bundle args = new Bundle();
        args.putInt(VideoPreviewItemFragment.VIDEO_QUEUE_ITEM_POSITION, position);
        videoPreviewItemFragment.setArguments(args);

        // The flag is cleared after its first use, so a page 0 that is rebuilt later does not
        // autoplay again.
        if (playInitialWhenReady && position == 0) {
            videoPreviewItemFragment.setPlayWhenReady(true);
            playInitialWhenReady = false;
        }

        return videoPreviewItemFragment;
    }

    public TextureView getTextureView(int pos) {
        VideoPreviewItemFragment videoPreviewItemFragment;
        // instantiateItem returns the fragment already held for this position or creates one, so
        // the manager must be set and its view pager must host this adapter. The returned texture
        // view stays null until that fragment's view has been created.
        videoPreviewItemFragment = (VideoPreviewItemFragment) instantiateItem(exploreVideoStoryManager.getViewPager(), pos);
        if (videoPreviewItemFragment != null) {
            return videoPreviewItemFragment.getTextureView();
        }
        return null;
    }

    public void setVideoPreviewQueue(ExploreVideoStoryManager exploreVideoStoryManager) {
        this.exploreVideoStoryManager = exploreVideoStoryManager;
        videoCarouselElement = exploreVideoStoryManager.getVideoCarouselElement();
        // Refreshes the pager now that the count is no longer 0.
        notifyDataSetChanged();
    }

    public void setVideoQueuePlayback(ExploreVideoStoryManager exploreVideoStoryManager) {
        videoQueuePlayback = exploreVideoStoryManager.getVideoQueuePlayback();
    }

    public void setWindowInsets(WindowInsetsCompat windowInsets) {
        this.windowInsets = windowInsets;
    }
}
