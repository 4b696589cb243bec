/*
 * Produces a playlist's artwork for an image job, reusing cached files where they exist and
 * otherwise building a composite image from the playlist's contents. A cached file at the
 * requested size is used directly. Without one, an unscaled composite source file is used or
 * generated, scaled to the requested size and saved. If no bitmap results, the default loader
 * supplies the image. The job is marked finished before it is returned.
 */
package com.amazon.mp3.library.cache.image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.ImageMetadata;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory.ImageLoader;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory.ItemType;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.task.JobContext;
import com.amazon.mp3.task.JobContext.Status;
import com.amazon.mp3.util.CompositeImageGenerator;

import java.io.File;

public class PlaylistImageLoader extends AbstractImageLoader implements ImageLoader {
    private static final int PLAYLIST_IMAGE_UNSCALED_SIZE = CacheManager.MAX_UNSCALED_SIZE;

    private static final CompositeImageGenerator sImageGenerator = new CompositeImageGenerator (0.50f, 1.00f, 46, 30, 46, 84, 70, -2);

    PlaylistImageLoader(ItemType itemType) {
        super(itemType);
    }

    @Override
    public JobContext<ImageMetadata> getImage(JobContext<ImageMetadata> job) {
        ImageMetadata metadata = job.getMetadata();
        int size = metadata.getSize();
        int maxSize = CacheManager.ALBUM_ART_THUMBNAIL_SIZE;

        // Smart playlists resolve through the smart-playlist content URI and all other types
        // through the UDO one; the id must parse as a long or parseLong throws.
        Uri playlistUri = metadata.getType() == ItemType.PLAYLIST_SMART
                ? MediaProvider.SmartPlaylists.getContentUri(metadata.getSource(), Long.parseLong(metadata.getId()))
                : MediaProvider.UdoPlaylists.getContentUri(metadata.getSource(), Long.parseLong(metadata.getId()));


        Bitmap bitmap = null;

        // first we check for the cached composite image
        String cachedFile = getCacheFileName(metadata.getType(), metadata.getSource(), metadata.getSize(), metadata.getId());
        if (cachedFile != null && new File(cachedFile).exists()) {
            bitmap = loadAndScaleFromFile(cachedFile, metadata.getSize());
            metadata.addFlags(2);
            metadata.setUri(cachedFile);
        } else {
            // next we check for the unscaled source (composite image)
            String sourceFile = getCacheFileName(metadata.getType(), null, PLAYLIST_IMAGE_UNSCALED_SIZE, metadata.getId());
            // The unscaled source is looked up with a null source and the unscaled size, so one
            // source file can serve every requested size.
            if (sourceFile == null || !new File(sourceFile).exists()) {
                // The composite is built at the unscaled size from the playlist's URI and saved,
                // giving later requests a file to scale from.
                bitmap = sImageGenerator.getCompositeBitmap (PLAYLIST_IMAGE_UNSCALED_SIZE, playlistUri);
                sourceFile = saveToFile(bitmap, metadata.getSource(), metadata.getType(), metadata.getId());
            }

            // finally we scale the source image to what's requested
            if (sourceFile != null) {
                bitmap = new ScaledImageLoader(sourceFile).loadAndScale(metadata.getSize(), true);
                metadata.setUri(saveToFile(bitmap, metadata.getSource(), metadata.getType(), metadata.getId()));
            }
        }

        // The bitmap stays null when loading, generating or scaling fails, or when no source file
        // could be saved.
        if (bitmap == null) {
            // something went wrong, so instead of an image, we will just set the default image
            ImageLoaderFactory.getInstance().getDefaultImageLoader(mItemType).getImage(job, true);
            // This assumes the default loader left a BitmapDrawable in the metadata; any other
            // drawable type would throw a ClassCastException here.
            Bitmap playlistImage = ((BitmapDrawable) metadata.getImage()).getBitmap();
            metadata.setImage(new BitmapDrawable(AmazonApplication.getContext().getResources(), playlistImage));
            // Clearing the URI keeps the metadata from naming a cache file for an image that came
            // from the default loader.
            metadata.setUri(null);
        } else {
            metadata.setImage(new BitmapDrawable(AmazonApplication.getContext().getResources(), bitmap));
        }
        job.setStatus(Status.FINISHED);
        return job;
    }

    @Override
    public int getMaxImageSize() {
        // Reports the size at which composites are generated, not the size of any scaled copy.
        return PLAYLIST_IMAGE_UNSCALED_SIZE;
    }
}
