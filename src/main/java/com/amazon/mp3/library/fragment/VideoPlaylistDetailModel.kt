/*
 * Builds a playlist lookup request from the current account, device, locale and capability
 * settings, and sends it through a single browse service held by this singleton object. The
 * application and the service are created once, on first use of the object, and are shared by
 * every call to getPlaylistContent.
 */
package com.amazon.mp3.library.fragment

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider
import com.amazon.mp3.prime.browse.BrowseFactory
import com.amazon.mp3.prime.browse.BrowseLanguageProvider
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.music.browse.BrowseService
import com.amazon.music.browse.PlaylistLookup
import com.amazon.music.storeservice.model.PlaylistItem

/**
 * Looks up video playlist content through the browse service.
 */
object VideoPlaylistDetailModel {

    private val application = AmazonApplication.getApplication()
    private val service: BrowseService = BrowseFactory.createBrowseService(application.applicationContext)

    fun getPlaylistContent(asin: String): PlaylistItem {
        val browseContentSelectionProvider = BrowseContentSelectionProvider()
        // Every field is read again on each call, so changes to territory, locale, explicit filter
        // or child-user token apply to the next lookup without rebuilding the service.
        val request: PlaylistLookup.Request =
            PlaylistLookup.Request(
                asin,
                AccountDetailUtil.getMusicTerritoryOfResidence(),
                browseContentSelectionProvider.getBrowseContentSelectionWithOwnedContent(application.applicationContext),
                AccountCredentialStorage.get(application.applicationContext).deviceId,
                AccountCredentialStorage.get(application.applicationContext).deviceType,
                BrowseLanguageProvider().getLocale(application.applicationContext),
                AmazonApplication.getCapabilities().isMusicVideosEnabled,
                AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled,
                ChildUserUtil.getMusicRequestIdentityContextToken(application.applicationContext)
            )

        // get returns the response itself, so the caller waits until the lookup finishes.
        return PlaylistLookup(service).get(request).playlist
    }
}
