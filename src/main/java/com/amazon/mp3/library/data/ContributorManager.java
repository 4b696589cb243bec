package com.amazon.mp3.library.data;

import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory.ItemType;
import com.amazon.mp3.library.data.impl.ContributorAccessObject;
import com.amazon.mp3.library.data.impl.ContributorAccessObject.Contributor;
import com.amazon.mp3.library.data.impl.ContributorAccessObject.ContributorData;
import com.amazon.mp3.library.data.impl.ContributorAccessObject.ItemContributor;
import com.amazon.mp3.library.provider.MediaProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * DAO for persisting contributors and fulfilling contributor requests.
 */
public abstract class ContributorManager {

    private CacheManager mCacheManager;

    public ContributorManager() {
        mCacheManager = CacheManager.getInstance();
    }

    /**
     * Get all the ids of the artists associated to the provided contributor id.
     * 
     * @param contributorId The id of the contributor
     * @return All the ids of the associated artists.
     */
    public Collection<String> getArtistIdsForContributor(String contributorId) {
        // A set removes duplicates when several links point to the same artist.
        Set<String> artists = new HashSet<String>();
        Collection<ItemContributor> links;
        
        links = ContributorAccessObject.fetchItemsForContributor(contributorId);
        for (ItemContributor link : links) {
            Uri uri = Uri.parse(link.getItemUri());
            // Links whose URI is not an artist URI are skipped.
            if (MediaProvider.Artists.isArtist(uri)) {
                artists.add(Long.toString(MediaProvider.Artists.getArtistId(uri)));
            }
        }

        return artists;
    }

    /**
     * Returns the requested contributor.
     * 
     * @param contributorId The id of a contributor.
     * @return The contributor with the given id.
     */
    public Contributor getContributor(String contributorId) {
        return ContributorAccessObject.fetchContributor(contributorId);
    }

    /**
     * @param uri The URI of an item with associated contributors.
     * @return The contributors associated with the given item.
     */
    public List<Contributor> getContributors(String uri) {
        return ContributorAccessObject.fetchContributorsForItem(uri);
    }

    /**
     * Returns the default contributor for the given item URI.
     * 
     * @param uri The URI of an item with associated contributors.
     * @return The default contributor associated with the given item.
     */
    public Contributor getDefaultContributor(String uri) {
        return ContributorAccessObject.fetchDefaultContributorForItem(uri);
    }

    /**
     * Compute the query string to be sent to the server in order to get the hero art for
     * an artist.
     *
     * @param width the width (in pixels) of the art to produce.
     * @param height the height (in pixels) of the art to produce.
     * @param padding an optional amount to pad the final image.
     *
     * @return a formatted string for amazon cdn image serving.
     */
    public String getHeroImageServerCommand(int width, int height, int padding) {
        String command;

        int offsetX = 0;
        int offsetY = 0;
        // Crops the centre square along the longer side. For example, 1000x600 gives targetSize
        // 600, cropLength 400, offsetX 200 and offsetY 0, producing
        // "._CR200,0,600,600_SX<padding>". Equal sides give zero offsets.
        int targetSize = (width > height ? height : width);
        int cropLength = (width > height ? width : height) - targetSize;
        if (width > height) {
            offsetX = cropLength / 2;
        } else {
            offsetY = cropLength / 2;
        }

        command = String.format(Locale.US, "._CR%s,%s,%s,%s_SX%s", offsetX, offsetY, targetSize, targetSize, padding);

        return command;
    }

    /**
     * Compute the query string to be sent to the server in order to get the square art for
     * an artist.
     *
     * @param width the width (in pixels) of the art to produce.
     * @param height the height (in pixels) of the art to produce.
     * @param padding an optional amount to pad the final image.
     *
     * @return a formatted string for amazon cdn image serving.
     */
    public String getRegImageServerCommand(int width, int height, int padding) {
        String command;

        int targetSize = (width > height ? height : width);

        // This branch runs when the shorter side is under 1.3 times the padding. The crop then
        // shrinks to 90% of the shorter side, and the offset on the longer axis sits off-centre
        // when height is the longer side.
        if (targetSize < (int) (1.3 * padding)) {
            // The compound assignment truncates toward zero. For example, 333 becomes 299.
            targetSize *= 0.9;
            int cropLength = (int) ((width > height ? width : height) * 0.9) - targetSize;
            int offsetX;
            int offsetY;
            if (width > height) {
                offsetX = (cropLength / 2);
                offsetY = (int) (targetSize * 0.1);
            } else {
                offsetX = (int) (targetSize * 0.1);
                // When height is the longer side, the crop starts at 70% of the spare length
                // rather than halfway, placing the square lower than centre.
                offsetY = (int) (cropLength * 0.7);
            }

            command = String.format(Locale.US, "._CR%s,%s,%s,%s_", offsetX, offsetY, targetSize, targetSize);
        } else {
            // The image is first scaled so its shorter side is 1.3 times the padding, then a
            // square of side padding is cropped. For example, padding 100 in portrait gives
            // "._SX130_CR10,7,100,100_". In landscape it gives "._SY130_CR25,10,100,100_".
            int offsetX = (int) (padding * 0.1);
            int offsetY = (int) (padding * 0.07);
            String side;
            if (width > height) {
                side = "Y";
                offsetY = offsetX;
                offsetX = (int) (padding * 0.25);
            } else {
                side = "X";
            }

            command = String.format(Locale.US, "._S%s%s_CR%s,%s,%s,%s_", side, (int) (1.3 * padding), offsetX, offsetY, padding, padding);
        }

        return command;
    }

    /**
     * Updates the contributor info.
     *
     * @param success A list of contributor data
     */
    public abstract void update(List<ContributorData> success);

    /**
     * Prefetch images of provided types
     *
     * @param contributorIds A list of the contributor ids.
     * @param artistIds The list of contributing artists ids as strings.
     */
    public void prefetchImages(Collection<String> contributorIds, Collection<String> artistIds) {
        // Copies are made before iterating, so the loops work on their own lists.
        Collection<String> prefetchContributorList = new ArrayList<String>(contributorIds);
        Collection<String> prefetchArtistsList = new ArrayList<String>(artistIds);

        // Cached entries are cleared before prefetching so that fresh images replace the stale
        // files.
        mCacheManager.clearFromDiskCache(ItemType.CONTRIBUTOR, prefetchContributorList, true);
        mCacheManager.clearFromDiskCache(ItemType.ARTIST, artistIds, true);

        for (String contributorId : prefetchContributorList) {
            mCacheManager.prefetch(ItemType.CONTRIBUTOR, AmazonApplication.getCapabilities().defaultPrefetchImageSize(), contributorId, true);
        }

        for (String artistId : prefetchArtistsList) {
            mCacheManager.prefetch(ItemType.ARTIST, AmazonApplication.getCapabilities().defaultPrefetchImageSize(), artistId, true);
        }
    }

}
