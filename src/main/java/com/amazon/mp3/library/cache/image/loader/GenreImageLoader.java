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
 * Loads the composite artwork of a genre
 */
public class GenreImageLoader extends AbstractImageLoader implements ImageLoaderFactory.ImageLoader {
    /**
     * The composite is first rendered at this size, and requested sizes are scaled down from that
     * file.
     */
    private static final int GENRE_IMAGE_UNSCALED_SIZE = CacheManager.MAX_UNSCALED_SIZE;

    private static final CompositeImageGenerator sImageGenerator = new CompositeImageGenerator(0.5f,
            1.0f, 46.0f, 30.0f, 46.0f, 84.0f, 70, -2);

    public GenreImageLoader(ImageLoaderFactory.ItemType type) {
        super(type);
    }

    @Override
    public JobContext<ImageMetadata> getImage(JobContext<ImageMetadata> context) {
        String fname;
        Bitmap bitmap = null;
        ImageMetadata metadata = context.getMetadata();
        // The id must parse as a long, or NumberFormatException is thrown before any caching
        // happens.
        Uri uri = MediaProvider.Genres.getContentUri(metadata.getSource(), Long.parseLong(metadata.getId()));
    
        // first look for the file which matches the requested size
        fname = getCacheFileName(metadata.getType(), metadata.getSource(), metadata.getSize(), metadata.getId());
    
        if (fname != null && new File(fname).exists()) {
            bitmap = loadAndScaleFromFile(fname, metadata.getSize());
            // 2 marks the image as loaded from the cache
            metadata.addFlags(2);
            metadata.setUri(fname);
        } else {
            // if no intermediate composite image exists, regenerate it
            fname = getCacheFileName(metadata.getType(), null, GENRE_IMAGE_UNSCALED_SIZE, metadata.getId());
    
            if (fname == null || !new File(fname).exists()) {
                // The composite may come back null, and saveToFile's result is then checked as
                // fname below.
                bitmap = sImageGenerator.getCompositeBitmap(GENRE_IMAGE_UNSCALED_SIZE, uri);
                fname = saveToFile(bitmap, metadata.getSource(), metadata.getType(), metadata.getId());
            }
            
            // if we successfully created the base image, then we can scale it
            if (fname != null) {
                // scale the image to the requested size
                AbstractImageLoader.ScaledImageLoader loader = new AbstractImageLoader.ScaledImageLoader(fname);
                bitmap = loader.loadAndScale(metadata.getSize(), true);
                // The scaled result is saved as well, so the next request at this size hits the
                // cache branch above.
                fname = saveToFile(bitmap, metadata.getSource(), metadata.getType(), metadata.getId());
                metadata.setUri(fname);
            }
        }
    
        // if we couldn't get a bitmap from anywhere, then we've failed to fetch the image from the
        // local cache, so just load up the default
        if (bitmap == null) {
            // Fallback: the default loader puts the placeholder into the metadata, and it is then
            // wrapped in a new drawable with the URI cleared, so it is never mistaken for cached
            // art.
            ImageLoaderFactory.DefaultImageLoader loader =
                    ImageLoaderFactory.getInstance().getDefaultImageLoader(mItemType);
            loader.getImage(context, true);
            bitmap = ((BitmapDrawable) metadata.getImage()).getBitmap();

            metadata.setImage(new BitmapDrawable(AmazonApplication.getContext().getResources(), bitmap));
            metadata.setUri(null);
        } else {
            metadata.setImage(new BitmapDrawable(AmazonApplication.getContext().getResources(), bitmap));
        }
        // Marked FINISHED even when the placeholder was used.
        context.setStatus(JobContext.Status.FINISHED);
        return context;
    }

    @Override
    public int getMaxImageSize() {
        return GENRE_IMAGE_UNSCALED_SIZE;
    }

}
