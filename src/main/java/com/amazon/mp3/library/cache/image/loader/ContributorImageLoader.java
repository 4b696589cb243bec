/*
 * Resolves contributor images through a disk cache that is always keyed under the CONTRIBUTOR
 * type, whatever type a caller passes. getImage first looks for a cached file at the requested
 * size. On a miss it looks up the contributor, and downloadUnscaledImage fetches and saves a copy
 * at the fixed unscaled size. ScaledImageLoader then scales that copy to the requested size, and
 * the result is saved back to the cache.
 */
package com.amazon.mp3.library.cache.image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.ImageMetadata;
import com.amazon.mp3.library.data.ContributorManager;
import com.amazon.mp3.library.data.impl.ContributorAccessObject;
import com.amazon.mp3.library.data.impl.ContributorManagerImpl;
import com.amazon.mp3.net.BitmapHttpClient;
import com.amazon.mp3.task.JobContext;

import java.io.File;

public class ContributorImageLoader extends AbstractImageLoader implements ImageLoaderFactory.ImageLoader {
    
    private static final int ARTIST_IMAGE_UNSCALED_SIZE = CacheManager.GRID_VIEW_IMAGE_SIZE;
    private ContributorManager mService = ContributorManagerImpl.getInstance();

    ContributorImageLoader(ImageLoaderFactory.ItemType type) {
        super(type);
    }
    
    /**
     * Returns the unscaled path whether or not a download happened or succeeded, so callers must
     * cope with a path to a file that may not exist.
     */
    protected String downloadUnscaledImage(ContributorAccessObject.Contributor contributor, ImageMetadata metadata){
        
        // A null source and the fixed unscaled size give one canonical unscaled file per ASIN,
        // which later scaled requests all read from.
        String fileName = getCacheFileName(ImageLoaderFactory.ItemType.CONTRIBUTOR, null, ARTIST_IMAGE_UNSCALED_SIZE, contributor.getAsin());
        
        //if we already have the file unscaled, return it.
        File outputFile = new File(fileName);
        if(outputFile.exists()){
            return fileName;
        }
        
        //downloads & caches the image at ARTIST_IMAGE_UNSCALED_SIZE
        String imageUrl = contributor.getImageURL();
        if(imageUrl != null){
            Bitmap newBitmap = BitmapHttpClient.bitmapFromUrl(imageUrl);
            // Only the width is compared, so a downloaded image of any other width is resampled to
            // the grid size.
            if (newBitmap != null && newBitmap.getWidth() != ARTIST_IMAGE_UNSCALED_SIZE) {
                newBitmap = resample(newBitmap, ARTIST_IMAGE_UNSCALED_SIZE);
            }
            saveToFile(newBitmap, ImageLoaderFactory.ItemType.CONTRIBUTOR, contributor.getAsin());
            // When an artist is being resolved, the same unscaled bitmap is also stored under the
            // artist id, so later artist lookups can find it directly.
            if(metadata.getType() == ImageLoaderFactory.ItemType.ARTIST){
                saveToFile(newBitmap, ImageLoaderFactory.ItemType.ARTIST, metadata.getId());
            }
        }
        
        return fileName;
    }

    @Override
    public String getCacheFileName(ImageLoaderFactory.ItemType type, String source, int size, String id) {
        // The type argument is ignored, so files for every item type are named with CONTRIBUTOR.
        return super.getCacheFileName(ImageLoaderFactory.ItemType.CONTRIBUTOR, source, size, id);
    }

    @Override
    public JobContext<ImageMetadata> getImage(JobContext<ImageMetadata> currentContext) {
        ImageMetadata metadata = currentContext.getMetadata();
        String metadataId = metadata.getId();
        
        String pathToFile = getCacheFileName(ImageLoaderFactory.ItemType.CONTRIBUTOR, null, metadata.getSize(), metadataId);
        File contributorImageFile = new File(pathToFile);
        
        Bitmap bitmap = null;
        
        if(contributorImageFile.exists()) {
            bitmap = loadAndScaleFromFile(pathToFile, metadata.getSize());
            metadata.addFlags(2);
        } else {
            //not a local image, fetch it and resize
            ContributorAccessObject.Contributor contributor = mService.getContributor(metadataId);
            if(contributor != null) {
                // Scaling always starts from the unscaled copy, not from the network, so a second
                // size for the same contributor needs no new download.
                String unscaledPath = downloadUnscaledImage(contributor, metadata);
                ScaledImageLoader scaledImageLoader = new ScaledImageLoader(unscaledPath);
                bitmap = scaledImageLoader.loadAndScale(metadata.getSize(), true);
                if(bitmap != null){
                    saveToFile(bitmap, ImageLoaderFactory.ItemType.CONTRIBUTOR, metadataId);
                }
            }
        }
        
        // On failure the status is left unchanged rather than set to FINISHED, which lets the
        // caller tell a miss from a finished load.
        if(bitmap == null) {
            metadata.setImage(null);
        } else {
            metadata.setImage(new BitmapDrawable(AmazonApplication.getContext().getResources(), bitmap));
            currentContext.setStatus(JobContext.Status.FINISHED);
        }
        return currentContext;
    }

    @Override
    public int getMaxImageSize() {
        return ARTIST_IMAGE_UNSCALED_SIZE;
    }
}
