/*
 * Fills both loader roles for item types that have no real image support. Every method either does
 * nothing or returns a fixed empty result: no cache path, a maximum size of 0, and no image set on
 * the context.
 */
package com.amazon.mp3.library.cache.image.loader;

import com.amazon.mp3.library.cache.image.ImageMetadata;
import com.amazon.mp3.task.JobContext;

/**
 * Image loader to support unsupported ItemTypes so that causes no harm
 */
public class NoOpImageLoader extends AbstractImageLoader implements ImageLoaderFactory.DefaultImageLoader {

    NoOpImageLoader(ImageLoaderFactory.ItemType type) {
        super(type);
    }

    @Override
    public void generateImages() {
        return;
    }

    @Override
    public String getCacheFileName(ImageLoaderFactory.ItemType type, String source, int cacheSize, String id) {
        return null;
    }

    @Override
    public int getMaxImageSize() {
        return 0;
    }

    /**
     * Returns the context unchanged, with no image on its metadata.
     */
    @Override
    public JobContext<ImageMetadata> getImage(JobContext<ImageMetadata> context) {
        return context;
    }

    /**
     * Returns null rather than the context, unlike the one-argument overload.
     */
    @Override
    public JobContext<ImageMetadata> getImage(JobContext<ImageMetadata> context, boolean couldFetch) {
        return null;
    }
}
