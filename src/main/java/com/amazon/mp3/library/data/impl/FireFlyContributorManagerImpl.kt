/*
 * Fetches artist images for a batch of contributors, picks the tallest profile and background
 * image for each one, and writes the results to the local database. `update` gathers the
 * contributors, copies each primary contributor's artist asin onto the other contributors that
 * share its asin, and then calls `refreshContributorInfo`. That method fetches images for the
 * collected artist asins and calls back into `updateCallback`. `updateCallback` persists the data
 * in a transaction and then prefetches images. The asset-asin set built in `update` is shared by
 * every callback and shrinks as contributors are matched.
 */
package com.amazon.mp3.library.data.impl

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.cache.image.CacheManager
import com.amazon.mp3.library.data.ContributorManager
import com.amazon.mp3.library.data.FireFlyServiceUtil
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase
import com.amazon.mp3.service.ClearCacheService
import com.amazon.music.platform.graphql.generated.ArtistsImagesQuery
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.math.roundToInt

/**
 * Manager class for FireFly API, deals with setting up file data insertion to database using FireFly
 */
object FireFlyContributorManagerImpl : ContributorManager() {

    /**
     * The same requested size is passed for both thumbnail and hero urls.
     */
    private val LARGEST_IMAGE_SIZE = CacheManager.GRID_VIEW_IMAGE_SIZE

    /**
     * Generates an image url whose size is set by the server command placed in the url
     */
    private fun generateResizedImageUrl(
        imageUrl: String,
        height: Int,
        width: Int,
        isHero: Boolean,
        requestedSize: Int,
    ): String {
        // The hero flag chooses the server-command builder; both builders receive the image's real
        // dimensions and the requested size.
        val amznServerCommand =
            if (isHero) getHeroImageServerCommand(width, height, requestedSize)
            else getRegImageServerCommand(width, height, requestedSize)
        return imageUrl.replace(".*_", amznServerCommand)
    }

    /**
     * Creates contributor images
     * @param contributor A Contributor object
     * @param artistImages A list of Image objects that is associated with given asin
     */
    private fun setContributorImages(
        contributor: ContributorAccessObject.Contributor,
        artistImages: List<ArtistsImagesQuery.Image?>,
    ) {
        // Keeps only the tallest image of each type, because a candidate must be strictly taller
        // than the stored maximum. For example, profile heights 300, 500 and 400 leave the 500
        // one, and an equal height keeps the earlier url.
        for (artistImage in artistImages) {
            artistImage ?: continue
            val image = artistImage.image
            // Missing dimensions become 0, so an image without a height can only win if the stored
            // maximum is below 0.
            val height = image.height?.roundToInt() ?: 0
            val width = image.width?.roundToInt() ?: 0
            val url = image.url
            val imageType = image.imageType
            url ?: continue

            if (imageType == "PROFILE" && height > contributor.thumbnailImageMaxHeight) {
                contributor.thumbnailImageURL =
                    generateResizedImageUrl(url, height, width, false, LARGEST_IMAGE_SIZE)
                contributor.thumbnailImageMaxHeight = height
                contributor.thumbnailImageMaxWidth = width
            } else if (imageType == "BACKGROUND" && height > contributor.heroImageMaxHeight) {
                contributor.heroImageURL =
                    generateResizedImageUrl(url, height, width, true, LARGEST_IMAGE_SIZE)
                contributor.heroImageMaxHeight = height
                contributor.heroImageMaxWidth = width
            }
        }
    }

    /**
     * Groups contributors by asin, for example three contributors on one asin where one is primary
     * with artist asin A. The two non-primary ones are then set to A. Groups of one are skipped. A
     * group with no primary is left unchanged, and only the first primary in a group is used.
     */
    private fun updateArtistAsins(contributorList: List<ContributorAccessObject.Contributor>) {
        // Group object by asin
        val assetsGroupedByASIN = contributorList.groupBy { it.asin }
        // filter out the asins that have only 1 (assets with only one artist)
        val filteredList = assetsGroupedByASIN.values.filterNot { it.size <= 1 }
        filteredList.forEach { list ->
            val mainContributor = list.firstOrNull { it.primary }
            val listOfArtists = list.filter { !it.primary }
            mainContributor?.let { main ->
                listOfArtists.forEach { artist ->
                    artist.artistAsin = main.artistAsin
                }
            }
        }
    }

    private fun updateCallback(
        unMatchedAsins: MutableSet<String>,
        contributorData: ContributorAccessObject.ContributorData,
    ) {
        val db = CirrusDatabase.getWritableDatabase(AmazonApplication.getContext())
        // `endTransaction` in `finally` commits only if `setTransactionSuccessful` was reached. If
        // `insertOrUpdate` throws, the write is rolled back and the exception propagates before
        // the prefetch runs.
        db.beginTransaction()
        try {
            ContributorAccessObject.insertOrUpdate(contributorData)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }

        val matchedAsins = contributorData.artistContributorMap.keys
        // This mutates the set owned by `update`, so each later callback sees the asins that
        // earlier callbacks already removed.
        contributorData.artistContributorMap.values.forEach {
            unMatchedAsins.remove(it.asin)
        }

        prefetchImages(unMatchedAsins, matchedAsins)
    }

    internal fun refreshContributorInfo(
        artistAsins: List<String>,
        contributorDataList: List<ContributorAccessObject.ContributorData>?,
        callback: (ContributorAccessObject.ContributorData) -> Unit,
    ) {
        // With no artist asins, nothing is fetched and the callback is never invoked.
        if (artistAsins.isNotEmpty()) {
            FireFlyServiceUtil.fetchArtistsImages(artistAsins)
                .subscribe(object : SingleObserver<HashMap<String?, List<ArtistsImagesQuery.Image?>?>> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        // Images are looked up by each contributor's current artist asin, which
                        // may have been rewritten by `updateArtistAsins` after the fetch list was
                        // built.
                        override fun onSuccess(artistsMap: HashMap<String?, List<ArtistsImagesQuery.Image?>?>) {
                            contributorDataList?.forEach {
                                it?.allContributors?.forEach { contributor ->
                                    val artistToImageMap = artistsMap[contributor?.artistAsin]
                                    if (artistToImageMap != null) {
                                        setContributorImages(
                                            contributor,
                                            artistToImageMap
                                        )
                                    }
                                    // The callback runs once per contributor, not once per data
                                    // object. A data object with three contributors is therefore
                                    // persisted three times, each time after one more
                                    // contributor's images have been applied.
                                    callback(it)
                                }
                            }
                        }

                        // Fetch failures are swallowed, so nothing is written and no prefetch
                        // happens.
                        override fun onError(e: Throwable) {
                            // Do nothing if error
                        }
                    }
                )
        }
    }

    override fun update(contributorDataList: List<ContributorAccessObject.ContributorData>?) {
        val allAssetAsins = mutableSetOf<String>()
        // Sets remove duplicate asins, so each artist is requested only once.
        val allArtistAsins = mutableSetOf<String>()
        val allContributors: MutableList<ContributorAccessObject.Contributor> = mutableListOf()
        contributorDataList?.let {
            for (contributorData in it) {
                contributorData?.allContributors?.let { contributors ->
                    for (contributor in contributors) {
                        // Bail early if the cache is being cleared or the thread was interrupted
                        if (ClearCacheService.isRunning() || Thread.interrupted()) {
                            return
                        }
                        contributor ?: continue
                        allAssetAsins.add(contributor.asin)
                        allArtistAsins.add(contributor.artistAsin)
                        allContributors.add(contributor)
                    }
                }
            }
        }
        // copy the primary contributor's artist asin to the other contributors of the same asin
        updateArtistAsins(allContributors)
        // The artist asins were collected before `updateArtistAsins` ran, so the request uses the
        // original values.
        refreshContributorInfo(ArrayList(allArtistAsins), contributorDataList) { contributorData ->
            updateCallback(allAssetAsins, contributorData)
        }
    }
}
