package com.amazon.mp3.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.amazon.mp4.R;

/**
 * The empty state of the recently played page, shown in place of the grid while nothing has been
 * played yet.
 */
public class EmptyRecentlyPlayedFragment extends Fragment {

    /**
     * The fragment takes no arguments; its whole content is the fixed layout.
     */
    public static EmptyRecentlyPlayedFragment newInstance() {
        return new EmptyRecentlyPlayedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_empty_recently_played, container, false);
    }
}
