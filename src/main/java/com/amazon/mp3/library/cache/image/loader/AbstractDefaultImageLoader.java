package com.amazon.mp3.library.cache.image.loader;

import com.amazon.mp3.library.cache.image.ImageMetadata;
import com.amazon.mp3.task.JobContext;

/**
 * A default loader always fetches with the second argument of getImage set to false.
 */
public abstract class AbstractDefaultImageLoader extends AbstractImageLoader implements ImageLoaderFactory.DefaultImageLoader {

    /**
     * Constructs a default image loader for the specified item type
     *
     * @param type the item type
     */
    public AbstractDefaultImageLoader(ImageLoaderFactory.ItemType type) {
        super(type);
    }

    @Override
    public JobContext<ImageMetadata> getImage(JobContext<ImageMetadata> ctx) {
        // This delegates to the two-argument getImage, passing false.
        return this.getImage(ctx, false);
    }

}
