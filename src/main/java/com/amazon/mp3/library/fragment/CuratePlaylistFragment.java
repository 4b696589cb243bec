package com.amazon.mp3.library.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mp3.actionbar.view.ActionBarView;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.library.util.SuggestedSongsViewModel;
import com.amazon.mp3.recentlyplayed.RecentTracksRecyclerViewAdapter;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp4.R;
import com.amazon.music.events.NavigationAppEvent;

/**
 * Fragment class used to show a view that will aid the user in finishing creating a new playlist.
 */
public class CuratePlaylistFragment extends Fragment {

    /**
     * Fragment for adding tracks to a newly created playlist. It shows the playlist name and the
     * live count of added tracks.
     */
    private static final String TAG = "CuratePlaylistFragment";

    /**
     * Used in building an Arguments bundle.
     */
    private static final String PLAYLIST_ID_ARG         = "id";
    private static final String PLAYLIST_NAME_ARG       = "name";

    /**
     * Used to display the number of tracks in the playlist that will be created.
     */
    private ActionBarView mActionBarTextAndPlayerView;

    /**
     * The ID and name of the new playlist
     */
    private String mId;
    private String mName;

    /**
     * View model that will deal with the data.
     */
    private SuggestedSongsViewModel mSuggestedSongsViewModel;

    /**
     * Used when creating the fragment to have the bundle properly built.
     */
    public static Builder create() {
        return new Builder();
    }

    /**
     * Updates the track count shown as the subtitle of the action bar.
     *
     * @param trackCount
     *  The number of tracks in the playlist
     */
    private void setTrackCountText(int trackCount) {

        Context context = getContext();
        if(context == null) {
            return;
        }

        // The plural form is chosen by count and then formatted with it, for example 3 gives the
        // "songs" form with 3 filled in.
        String countText = context.getResources().getQuantityText(R.plurals.dmusic_library_songs_count,
                trackCount).toString();
        countText = String.format(countText, trackCount);

        mActionBarTextAndPlayerView.setSubtitle(countText);
    }

    /**
     * Extracts data set by the builder to show the proper UI to the user.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Assumes arguments exist; create a fragment through Builder, since a plain constructor
        // leaves getArguments() null.
        mId = bundle.getString(PLAYLIST_ID_ARG);
        mName = bundle.getString(PLAYLIST_NAME_ARG);

        // The view model is scoped to this fragment, so it stays the same across configuration
        // changes.
        if(mSuggestedSongsViewModel == null) {
            mSuggestedSongsViewModel = ViewModelProviders.of(this).get(SuggestedSongsViewModel.class);
        }

        mSuggestedSongsViewModel.setPlaylistId(mId);

    }

    /**
     * Create the view that will show all the controls to the user.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState) {

        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        if (activity == null) {
            Log.warning(TAG, "Can't show fragment because activity is null");
            return null;
        }

        View curateView = View.inflate(activity, R.layout.curate_playlist_page, null);

        // A new header is made on every view creation; it starts with a count of 0 and is then
        // updated by the observer.
        mActionBarTextAndPlayerView = new ActionBarView(activity, null);
        ((MusicHomeActivity) getActivity()).setHeaderView(mActionBarTextAndPlayerView);

        ((MusicHomeActivity) getActivity()).requestHomeButtonAsBack();

        setHasOptionsMenu(false);

        mActionBarTextAndPlayerView.setTitles(mName, null);
        setTrackCountText(0);

        RecyclerView recyclerView = curateView.findViewById(R.id.recentTracksRecyclerView);
        RecentTracksRecyclerViewAdapter adapter = new RecentTracksRecyclerViewAdapter(activity,
                mSuggestedSongsViewModel);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setVisibility(View.VISIBLE);

        // Tied to the view lifecycle so the observer goes away in onDestroyView, when
        // mActionBarTextAndPlayerView is replaced.
        mSuggestedSongsViewModel.getAddedTracks().observe(getViewLifecycleOwner(),
                listOfAddedTracks -> setTrackCountText(listOfAddedTracks.size()));

        // Keeps the fields across configuration changes; onDestroyView relies on that to skip
        // saving during a rotation.
        setRetainInstance(true);

        NavigationAppEvent.builder("createPlaylist")
                .withOrientation(ScreenUtil.getScreenOrientation(getContext()))
                .publish();

        return curateView;
    }

    /**
     * Clean up of resources.
     */
    @Override
    public void onDestroyView() {

        // Tracks are saved and cleared only when the view is really leaving, not on a
        // configuration change. The view model is kept, so the data would otherwise be lost or
        // written twice.
        if (getActivity() != null && !getActivity().isChangingConfigurations()) {
            mSuggestedSongsViewModel.saveAndClear();
        }

        super.onDestroyView();

    }

    /**
     * Used to build up an instance of this fragment.
     */
    public static class Builder {

        private String mId;
        private String mName;

        /**
         * Private constructor that cannot be accessed directly.
         */
        private Builder() {}

        /**
         * Create the fragment.
         */
        public CuratePlaylistFragment build() {

            // Fields never set are stored as null, and onCreate reads them back as null.
            Bundle bundle = new Bundle();
            bundle.putString(PLAYLIST_ID_ARG, mId);
            bundle.putString(PLAYLIST_NAME_ARG, mName);

            CuratePlaylistFragment fragment = new CuratePlaylistFragment();
            fragment.setArguments(bundle);

            return fragment;
        }

        /**
         * Set id.
         *
         * @param id
         *  The id of the playlist to add the tracks to
         */
        public Builder withId(String id) {

            mId = id;
            return this;
        }

        /**
         * Set name.
         *
         * @param name
         *  The name to set as the title of the fragment
         */
        public Builder withName(String name) {

            mName = name;
            return this;
        }

    }

}
