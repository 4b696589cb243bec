/*
 * A track list screen that picks its empty-state view by whether the list is remote or offline,
 * and re-checks the shuffle control whenever content may have changed. The shuffle check runs
 * after the view is created, after the content URI changes and after a background job finishes,
 * each time reading the adapter's current cursor. On resume it selects the library tab when the
 * bottom navigation bar is enabled.
 */
package com.amazon.mp3.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.bottomnavbar.BottomNavigationBarContainer;
import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.fragment.TrackListFragment;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.view.ContentDisabledHelper;
import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.adapters.EUXOfflineContentAdapter;
import com.amazon.music.widget.eux.adapters.EUXTracksAdapter;

public class SongListFragment extends TrackListFragment {
    @Override
    protected View getEmptyView(EUXConfiguration configuration) {
        // Remote lists get the tracks empty view and local lists the offline-content one; the
        // chosen adapter exists only to build this one view.
        return (mIsRemote ? new EUXTracksAdapter(getContext()) : new EUXOfflineContentAdapter(getContext()))
                .getView(configuration);
    }

    @Override
    protected void onContentUriChanged() {
        // The base class handles the new URI first; the shuffle state is then recomputed from
        // whatever cursor the adapter holds at that point.
        super.onContentUriChanged();
        TrackListAdapter adapter = (TrackListAdapter) getAdapter();
        Cursor cursor = adapter.getCursor();
        updateShuffleContainer(cursor);
    }

    @Override
    protected void onJobFinished(long requestId, Job job, int resultCode, Bundle resultData) {
        // A finished job can change which tracks are available, so the shuffle state is rebuilt
        // from the adapter's cursor after the base handling.
        super.onJobFinished(requestId, job, resultCode, resultData);
        TrackListAdapter adapter = (TrackListAdapter) getAdapter();
        Cursor cursor = adapter.getCursor();
        updateShuffleContainer(cursor);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BottomNavigationBarContainer.getInstance().isEnabled()) {
            BottomNavigationBarContainer.getInstance().setBottomBarTab(LastViewedScreenUtil.LastViewedScreen.LIBRARY);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TrackListAdapter adapter = (TrackListAdapter) getAdapter();
        Cursor cursor = adapter.getCursor();
        updateShuffleContainer(cursor);
    }

    protected void updateShuffleContainer(Cursor data) {
        // With no shuffle container or no cursor nothing changes, so the previous enabled state is
        // kept.
        if (mShuffleContainer != null && data != null) {
            // The list counts as empty if the fragment reports it empty or if the cursor has no
            // available track for this remote or local mode.
            boolean isEmpty = isEmpty() || !TrackUtil.containsAtLeastOneAvailableTrack(data, mIsRemote);
            // The container stays clickable unless the list is empty and the user is not
            // Nightwing-only; for example, an empty list for a Nightwing-only user keeps it
            // enabled, while its content is still marked disabled on the next line.
            mShuffleContainer.setEnabled(!(isEmpty && !UserSubscriptionUtil.isNightwingOnly()));
            ContentDisabledHelper.setContentEnabled(mShuffleContainer, !isEmpty);
        }
    }

}
