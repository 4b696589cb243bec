package com.amazon.mp3.library.cache.image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.ImageMetadata;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.task.JobContext;
import com.amazon.mp3.util.CompositeImageGenerator;

import java.io.File;

/**
 * Builds a composite "all songs" image at the unscaled size, caches it, then scales and caches per
 * requested size.
 */
public class AllSongsImageLoader extends AbstractImageLoader implements ImageLoaderFactory.ImageLoader {

    /** The size to use for the unscaled composite image */
    private static final int ALL_SONGS_IMAGE_UNSCALED_SIZE = CacheManager.MAX_UNSCALED_SIZE;

    /** The composite image generator. */
    private static final CompositeImageGenerator sImageGenerator = new CompositeImageGenerator(
            0.5f, 1f, 46f, 30f, 46f, 84f,
            70, -2);

    public AllSongsImageLoader(ImageLoaderFactory.ItemType type) {
        super(type);
    }

    @Override
    public JobContext<ImageMetadata> getImage(JobContext<ImageMetadata> context) {
        ImageMetadata metadata = context.getMetadata();
        Bitmap bitmap = null;
        Uri uri = MediaProvider.Tracks.getContentUri(metadata.getSource());
        String cacheKey = getCacheFileName(metadata.getType(), metadata.getSource(), metadata.getSize(), metadata.getId());
        String originalPath = null;

        /** Check to see if the composite image of the requested size exists. **/
        if (cacheKey == null || !new File(cacheKey).exists()) {
            // The unscaled composite is keyed without a source, so every source shares one
            // composite file.
            String origSizeCompositeKey = getCacheFileName(metadata.getType(), null, ALL_SONGS_IMAGE_UNSCALED_SIZE, metadata.getId());

            /** Check and see if unscaled composite image exists in cache **/
            if (origSizeCompositeKey != null && new File(origSizeCompositeKey).exists()) {
                // need to save out scaled composite image.
                originalPath = origSizeCompositeKey;
            } else {
                // we need to generate a new image
                bitmap = sImageGenerator.getCompositeBitmap(ALL_SONGS_IMAGE_UNSCALED_SIZE, uri);
                // If generation yields nothing, saveToFile is expected to return a null path,
                // which skips the scaling step below.
                originalPath = saveToFile(bitmap, metadata.getSource(), metadata.getType(), metadata.getId());
            }

            if (originalPath != null) {
                ScaledImageLoader loader = new ScaledImageLoader(originalPath);
                bitmap = loader.loadAndScale(metadata.getSize(), true);
                // Save to cache
                saveToFile(bitmap, metadata.getSource(), metadata.getType(), metadata.getId());
            }
        } else {
            // we already have a file to load with.
            bitmap = loadAndScaleFromFile(cacheKey, metadata.getSize());
            // Flag 2 marks that the requested size came straight from the disk cache.
            metadata.addFlags(2);
        }

        if (bitmap == null) {
            metadata.setImage(null);
        } else  {
            // Set the image to metadata to be passed back as part of the callback
            metadata.setImage(new BitmapDrawable(AmazonApplication.getContext().getResources(),
                    bitmap));
            context.setStatus(JobContext.Status.FINISHED);
        }
        return context;
    }

    @Override
    public int getMaxImageSize() {
        return ALL_SONGS_IMAGE_UNSCALED_SIZE;
    }
}
