/*
 * Hosts the library podcast screen by inflating a layout. Once the view exists, it registers its
 * container id and child fragment manager with FragmentInfo, then creates the podcast module and
 * starts its library using a deeplink from the fragment arguments. newInstance is the way to
 * supply that deeplink bundle.
 */
package com.amazon.mp3.library.mylibrary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amazon.mp3.library.fragment.LibraryBaseFragment
import com.amazon.mp3.library.util.MyLibraryPodcastsToggleHelper
import com.amazon.mp4.R
import com.amazon.podcast.FragmentInfo
import com.amazon.podcast.Podcast

class LibraryPodcastFragment : LibraryBaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_library_podcast, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args: Bundle? = arguments
        // A missing bundle, missing key or stored null all fall back to an empty deeplink string.
        val deeplinkUri = args?.getString("deeplinkUri", "") ?: ""
        navigateToPodcasts(deeplinkUri)
    }

    private fun navigateToPodcasts(deeplinkUri: String) {
        // Registers the container and child manager in FragmentInfo before the podcast module is
        // created and started.
        FragmentInfo.setChildFragmentId(R.id.library_podcast_fragment)
        FragmentInfo.setChildFragmentManager(childFragmentManager)

        val libraryPodcastViewController =
            MyLibraryPodcastsToggleHelper.getPodcastBootstrap(activity,deeplinkUri)

        Podcast.create(libraryPodcastViewController)
            .startLibrary(deeplinkUri, MyLibraryPodcastsToggleHelper.isPodcastsToggleSupported())
    }

    /**
     * Re-registers this fragment's container and child manager. It is skipped while the fragment
     * is not attached, because childFragmentManager throws in that state.
     */
    fun setPodcastChildFragmentManager() {
        if(isAdded) {
            FragmentInfo.setChildFragmentId(R.id.library_podcast_fragment)
            FragmentInfo.setChildFragmentManager(childFragmentManager)
        }
    }

    companion object {
        val TAG = LibraryPodcastFragment::class.java.simpleName

        fun newInstance(args: Bundle?) : LibraryPodcastFragment {
            val libraryPodcastFragment = LibraryPodcastFragment()
            libraryPodcastFragment.arguments = args
            return libraryPodcastFragment
        }
    }
}
