/*
 * Loads 16:9 artist hero images for image-cache jobs. getImage resolves the artist's first
 * contributor and records its ASIN. load16x9HeroImageFromContributor then tries an exact-width
 * cached file, then a max-width cached file, and finally downloads the contributor's hero URL,
 * saving a max-width copy and a requested-width copy. All cache paths come from the overridden
 * getCacheFileName, which names ARTIST entries by the first contributor's ASIN when there is one.
 */
package com.amazon.mp3.library.cache.image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.ImageMetadata;
import com.amazon.mp3.library.data.ContributorManager;
import com.amazon.mp3.library.data.impl.ContributorAccessObject;
import com.amazon.mp3.library.data.impl.ContributorManagerImpl;
import com.amazon.mp3.library.item.ItemWrapper;
import com.amazon.mp3.net.BitmapHttpClient;
import com.amazon.mp3.task.JobContext;

import java.io.File;
import java.util.List;

public class ArtistHeroImageLoader extends AbstractImageLoader implements ImageLoaderFactory.ImageLoader {

    /**
     * Maximum hero width. The matching height keeps 16:9; for example, a width of 1600 would give
     * round(1600 * 9 / 16.0) = 900.
     */
    private static final int ARTIST_HERO_IMAGE_DEFAULT_SIZE = CacheManager.DEFAULT_HERO_IMAGE_SIZE;
    // Use 16x9 ratio for Heroes
    private static final int ARTIST_HERO_IMAGE_DEFAULT_HEIGHT =
            Math.round(ARTIST_HERO_IMAGE_DEFAULT_SIZE * 9 / 16.0f);
    /**
     * Contributor lookup for artist URIs, shared by cache naming, getImage and has16x9HeroImage.
     */
    private ContributorManager mService;

    ArtistHeroImageLoader(ImageLoaderFactory.ItemType type) {
        super(type);
        mService = ContributorManagerImpl.getInstance();
    }

    /**
     * Load a 16x9 hero image from the cache or from a Contributor's 16x9 hero URL
     */
    private Bitmap load16x9HeroImageFromContributor(ContributorAccessObject.Contributor contributor, ImageMetadata metadata) {

        final int requiredWidth = metadata.getSize();
        // Height follows 16:9 of the requested width; for example, 400 gives 225 and 500 gives
        // round(281.25) = 281.
        final int requiredHeight = Math.round(requiredWidth * 9 / 16.0f);

        // Both paths are named by the contributor ASIN rather than the artist id.
        final String actualCacheKey = super.getCacheFileName(ImageLoaderFactory.ItemType.ARTIST_HERO, metadata.getSource(), requiredWidth, contributor.getAsin());

        final String maxCacheKey = super.getCacheFileName(ImageLoaderFactory.ItemType.ARTIST_HERO, metadata.getSource(), getMaxImageSize(), contributor.getAsin());

        final File actualCacheFile = new File(actualCacheKey);
        final File maxCacheFile = new File(maxCacheKey);
        Bitmap bitmap = null;

        if(actualCacheFile.exists()) {
            bitmap = loadAndScaleFromFile(actualCacheKey, requiredWidth, requiredHeight);
            metadata.addFlags(2);
        } else if (maxCacheFile.exists() && requiredWidth <= getMaxImageSize()) {
            // The max-width file is used only when the request is no wider than it, so it is
            // scaled down and never up.
            bitmap = loadAndScaleFromFile(maxCacheKey, requiredWidth, requiredHeight);
        } else if (contributor.get16x9HeroImageURL() != null) {

            // Reached only when neither cache file qualifies. A failed download returns null
            // before anything is saved.
            Bitmap maxBitmap = BitmapHttpClient.bitmapFromUrl(contributor.get16x9HeroImageURL());

            if(maxBitmap == null) {
                return null;
            }

            // Keep the original when it already has the max width.
            Bitmap scaledMaxBitmap = maxBitmap;
            // A download already at max width is saved as is; any other width is resampled to the
            // max width and height first.
            if(maxBitmap != null && maxBitmap.getWidth() != getMaxImageSize()) {
                scaledMaxBitmap = resample(maxBitmap, getMaxImageSize(), getMaxImageHeight());
            }

            if(scaledMaxBitmap != null) {
                saveToFile(scaledMaxBitmap, ImageLoaderFactory.ItemType.ARTIST_HERO, contributor.getAsin());
            }

            // resize from the downloaded bitmap to create output bitmap
            bitmap = resample(maxBitmap, requiredWidth, requiredHeight);
            if (bitmap != null) {
                saveToFile(bitmap, ImageLoaderFactory.ItemType.ARTIST_HERO, contributor.getAsin());
            }
        }

        return bitmap;
    }

    /**
     * Returns null for a null id or type. ARTIST_HERO uses the base naming. ARTIST uses the first
     * contributor's ASIN when the artist has contributors, and the artist id otherwise. All other
     * types go straight to the cache manager.
     */
    @Override
    public String getCacheFileName(ImageLoaderFactory.ItemType type, String source, int size, String id) {

        if(id == null || type == null) {
            return null;
        }

        String cacheFileName;

        switch (type) {
            case ARTIST_HERO:
                cacheFileName = super.getCacheFileName(type, source, size, id);
                break;
            case ARTIST:

                Uri artistUri = ItemWrapper.IdType.MERGED_ID.getUri(ItemWrapper.ItemType.ARTIST, id);
                List<ContributorAccessObject.Contributor> contributors = mService.getContributors(artistUri.toString());

                if (contributors != null && !contributors.isEmpty()) {
                    // return contributor image
                    cacheFileName = super.getCacheFileName(type, source, size, contributors.get(0).getAsin());
                } else {
                    cacheFileName = super.getCacheFileName(type, source, size, id);
                }
                break;
            default:
                cacheFileName = getCacheManager().getCacheFileName(type, source, size, id);
        }
        return cacheFileName;
    }

     /**
      * Without a contributor nothing is loaded and the image is set to null. The status becomes
      * FINISHED only when a bitmap results.
      */
     @Override
    public JobContext<ImageMetadata> getImage(JobContext<ImageMetadata> context) {
        ImageMetadata metadata = context.getMetadata();
        final String artistId = metadata.getId();
        ContributorAccessObject.Contributor contributor = null;

        // Get the Artist ASIN
        Uri artistUri = ItemWrapper.IdType.MERGED_ID.getUri(ItemWrapper.ItemType.ARTIST, artistId);
        List<ContributorAccessObject.Contributor> contributors = mService.getContributors(artistUri.toString());
        if(contributors != null && !contributors.isEmpty()) {
            contributor = contributors.get(0);
            // The ASIN is stored on the metadata before loading, so it is set even when loading
            // fails.
            metadata.setExtraData(contributor.getAsin());
        }

        Bitmap bitmap = null;

        // Get the Contributor so that we may fetch the ArtistHero image
        if (contributor!=null) {
            bitmap = load16x9HeroImageFromContributor(contributor, metadata);
        }

        // Set the image to metadata to be passed back as part of the callback
        if (bitmap == null) {
            metadata.setImage(null);
        } else {
            metadata.setImage(new BitmapDrawable(AmazonApplication.getContext().getResources(), bitmap));
            context.setStatus(JobContext.Status.FINISHED);
        }

        return context;
    }

    public int getMaxImageHeight() { return ARTIST_HERO_IMAGE_DEFAULT_HEIGHT; }

    @Override
    public int getMaxImageSize() {
        return ARTIST_HERO_IMAGE_DEFAULT_SIZE;
    }

    /**
     * Reports whether the artist's first contributor has a 16:9 hero URL, and false when there are
     * no contributors. It checks no cache files and downloads nothing.
     */
    public boolean has16x9HeroImage(String artistId) {
        Uri artistUri = ItemWrapper.IdType.MERGED_ID.getUri(ItemWrapper.ItemType.ARTIST, artistId);
        List<ContributorAccessObject.Contributor> contributors = mService.getContributors(artistUri.toString());
        ContributorAccessObject.Contributor contributor = null;

        if(contributors != null && !contributors.isEmpty()) {
            contributor = contributors.get(0);
        }

        return contributor != null && contributor.get16x9HeroImageURL() != null;
    }

}
