/*
 * Public entry points read the Bauhaus capability flag, or take it as a parameter in one overload,
 * and either build a legacy fragment directly or call a private bauhausFragment overload. Each
 * bauhausFragment overload chooses settings through PlaylistDetailDependencyFactory and hands
 * PlaylistDetailFragment an arguments Bundle. Intent-based pages are built as non-catalog, so the
 * content URI decides between auto and user playlists. ASIN-based and video pages are built as
 * catalog.
 */
package com.amazon.mp3.detailpages.playlist

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.fragment.PrimePlaylistDetailFragment
import com.amazon.mp3.library.fragment.VideoPlaylistDetailFragment
import com.amazon.mp3.library.provider.MediaProvider

/**
 * This factory instantiates a [PlaylistDetailFragment] or a [com.amazon.mp3.library.fragment.PlaylistDetailFragment]
 * depending on whether the Bauhaus playlist detail page capability is enabled.
 */
object PlaylistDetailFactory {
    private fun bauhausFragment(
        intent: Intent?,
        forceHeroImage: Boolean,
        fragmentTitleOverride: String?
    ): Fragment {
        // A null intent falls back to the legacy fragment even when the Bauhaus page is enabled,
        // since there are no extras to read.
        return if (intent == null) {
            com.amazon.mp3.library.fragment.PlaylistDetailFragment.newInstance(
                intent, forceHeroImage, fragmentTitleOverride
            )
        } else {
            // forceHeroImage and fragmentTitleOverride are not passed on here, so the Bauhaus page
            // always gets addToLibrary false and no title override.
            PlaylistDetailFragment.newInstance(
                PlaylistDetailDependencyFactory.buildDependencies(
                    isCatalog = false,
                    contentUri = intent.getParcelableExtra("com.amazon.mp3.library.EXTRA_CONTENT_URI")
                ),
                addToLibrary = false,
                intent.extras ?: Bundle()
            )
        }
    }

    private fun bauhausFragment(
        asin: String?,
        playlistName: String?,
        addToLibrary: Boolean,
        bundle: Bundle?
    ): Fragment {
        // Catalog settings are used, and a null bundle becomes an empty Bundle.
        return PlaylistDetailFragment.newInstance(
            PlaylistDetailDependencyFactory.buildDependencies(isCatalog = true, contentUri = null),
            addToLibrary = false,
            bundle ?: Bundle()
        )
    }

    /**
     * Builds the arguments itself: a prime playlist content URI made from the ASIN under the
     * "cirrus" source, plus the video flag.
     */
    private fun bauhausFragment(asin: String, isVideo: Boolean): Fragment {
        return PlaylistDetailFragment.newInstance(
            PlaylistDetailDependencyFactory.buildDependencies(isCatalog = true, contentUri = null),
            false,
            Bundle().apply {
                putParcelable(
                    "com.amazon.mp3.library.EXTRA_CONTENT_URI",
                    MediaProvider.PrimePlaylists.getContentUri(
                        "cirrus",
                        asin
                    )
                )
                putBoolean("com.amazon.mp3.library.EXTRA_IS_VIDEO", isVideo)
            }
        )
    }

    /**
     * Reads the capability flag on every call and forwards it to the overload below.
     */
    @JvmStatic
    fun createFragment(
        intent: Intent?,
        forceHeroImage: Boolean,
        fragmentTitleOverride: String? = null,
    ): Fragment {
        return createFragment(
            intent, forceHeroImage, fragmentTitleOverride, usesBauhausPlaylistDetailPage()
        )
    }

    /**
     * Lets the caller supply the flag instead of reading the capability.
     */
    @JvmStatic
    fun createFragment(
        intent: Intent?,
        forceHeroImage: Boolean,
        fragmentTitleOverride: String?,
        usesBauhausPlaylistDetailPage: Boolean,
    ): Fragment {
        return if (usesBauhausPlaylistDetailPage) {
            bauhausFragment(intent, forceHeroImage, fragmentTitleOverride)
        } else {
            com.amazon.mp3.library.fragment.PlaylistDetailFragment.newInstance(
                intent, forceHeroImage, fragmentTitleOverride
            )
        }
    }

    @JvmStatic
    fun createFragment(
        asin: String?,
        playlistName: String?,
        addToLibrary: Boolean = false,
        bundle: Bundle?
    ): Fragment {
        // With the flag off, a null bundle is replaced by an empty one for the prime fragment.
        return if (usesBauhausPlaylistDetailPage()) {
            bauhausFragment(asin, playlistName, addToLibrary, bundle)
        } else {
            PrimePlaylistDetailFragment.newInstance(asin, playlistName, addToLibrary, bundle ?: Bundle())
        }
    }

    @JvmStatic
    fun createVideoPlaylistDetailFragment(asin: String): Fragment {
        // For example, with the flag on, an ASIN produces a catalog Bauhaus page whose video flag
        // is true.
        return if (usesBauhausPlaylistDetailPage()) {
            bauhausFragment(asin, true)
        } else {
            VideoPlaylistDetailFragment.newInstance(asin)
        }
    }

    /**
     * The flag is read fresh each time, so a change affects only fragments created afterwards.
     */
    private fun usesBauhausPlaylistDetailPage(): Boolean {
        return AmazonApplication.getCapabilities().isBauhausPlaylistDetailEnabled
    }
}
