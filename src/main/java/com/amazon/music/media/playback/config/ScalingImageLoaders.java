/*
 * Hands out image loaders that scale bitmaps to a requested width and height, keeping one registry
 * per PlaybackConfig and one cached loader per size. getInstance returns the registry for a
 * config, and getImageLoader either reuses a live loader for the size or wraps the config's
 * current image loader in a scaling, caching loader. The first build while the config is alive
 * registers a configuration listener. That listener re-points each live scaled loader at the
 * config's new image loader and unregisters itself once none remain. The lock guards the size map
 * and the cached source reference shared by getImageLoader and the listener.
 */
package com.amazon.music.media.playback.config;

import android.graphics.Bitmap;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.lang3.Validate;

public class ScalingImageLoaders {
    /**
     * Weak keys let a registry be dropped once its PlaybackConfig is no longer strongly reachable
     * elsewhere.
     */
    private static final Map<PlaybackConfig, ScalingImageLoaders> loadersMap = new WeakHashMap<>();

    private final Object lock = new Object();
    /**
     * Scaled loaders are weakly held, so a size's entry lasts only while some caller keeps its
     * loader; cleared entries are pruned when the source changes, or replaced on the next request
     * for that size.
     */
    private final Map<SizeInfo, WeakReference<CachedItemLoader<Uri, Bitmap>>> loaders = new HashMap<>();
    /**
     * Non-null exactly while the listener is registered; it also lets getImageLoader fall back to
     * the last seen source once the config has been collected.
     */
    private WeakReference<ItemLoader<Uri, Bitmap>> sourceLoaderRef;
    private WeakReference<PlaybackConfig> configRef;

    private final PlaybackConfig.OnConfigurationChangedListener listener = new PlaybackConfig.OnConfigurationChangedListener() {
        @Override
		public void onConfigurationChanged(PlaybackConfig config) {
        	synchronized (lock) {
	
                if (sourceLoaderRef == null) {
                	return;
                }
                
            	ItemLoader<Uri, Bitmap> newImageLoader = config.getImageLoader();
            	ItemLoader<Uri, Bitmap> oldImageLoader = sourceLoaderRef.get();
            	
            	// Reference comparison: if the config still returns the same loader instance,
            	// there is nothing to re-point.
            	if (newImageLoader == oldImageLoader) {
            		// ignore unchanged state
            		return;
            	}
            	
            	sourceLoaderRef = new WeakReference<ItemLoader<Uri,Bitmap>>(newImageLoader);
            	
                onLoaderChanged(newImageLoader);

                if (loaders.isEmpty()) {
                    // no scaled loaders remain, so stop listening until one is requested again
                	sourceLoaderRef = null;
                    config.removeOnConfigurationChangedListener(this);
                }
            }
        }
    };

    private ScalingImageLoaders(PlaybackConfig config) {
        configRef = new WeakReference<PlaybackConfig>(config);
    }

    private CachedItemLoader<Uri, Bitmap> createLoader(ItemLoader<Uri, Bitmap> source, int width, int height) {
        // Passed to CachedItemLoader as its memory limit for each size.
        final int memoryLimit = 4;
        ItemLoader<Uri, Bitmap> sourceLoader = new ConvertingItemLoader<Uri, Bitmap, Bitmap>(source, new BitmapScalingConverter(width, height));
        return new CachedItemLoader<Uri, Bitmap>(sourceLoader, memoryLimit);
    }

    public static ScalingImageLoaders getInstance(PlaybackConfig config) {
	    synchronized (loadersMap) {
	    	Validate.notNull(config);
			ScalingImageLoaders loaders = loadersMap.get(config);

	        if (loaders == null) {
	            loaders = new ScalingImageLoaders(config);
	            loadersMap.put(config, loaders);
	        }

	        return loaders;
	    }
    }

    /**
     * Runs only under lock; the cast holds because every map entry comes from createLoader, whose
     * cached loader always wraps a ConvertingItemLoader.
     */
    @SuppressWarnings("unchecked")
	private void onLoaderChanged(ItemLoader<Uri, Bitmap> loader) {
        // Associate the new loader with the scaling loaders
        Iterator<WeakReference<CachedItemLoader<Uri, Bitmap>>> iter = loaders.values().iterator();

        while (iter.hasNext()) {
        	CachedItemLoader<Uri, Bitmap> cachedLoader = iter.next().get();

            if (cachedLoader == null) {
                iter.remove();
            } else {
            	((ConvertingItemLoader<Uri, Bitmap, Bitmap>)cachedLoader.getSource()).setSource(loader);
            }
        }
    }

    public ItemLoader<Uri, Bitmap> getImageLoader(int width, int height) {
        SizeInfo sizeInfo = new SizeInfo(width, height);

        synchronized (lock) {
        	CachedItemLoader<Uri, Bitmap> scaledLoader;
        	WeakReference<CachedItemLoader<Uri, Bitmap>> scaledLoaderRef = loaders.get(sizeInfo);

        	if (scaledLoaderRef != null && (scaledLoader = scaledLoaderRef.get()) != null) {
        		// loader found - reuse the scaled loader
        		return scaledLoader;
        	}
        	
        	// no scaled loader found (or it has been destroyed)
        	ItemLoader<Uri, Bitmap> sourceLoader = null;
        	PlaybackConfig config = configRef.get();
			
        	if (config != null) {
        		// config is still alive - use its source loader, and on first use
        		// cache it and register the listener
				sourceLoader = config.getImageLoader();

        		// Only the first creation registers the listener; later creations keep the cached
        		// reference, which the listener then updates.
        		if (sourceLoaderRef == null) {
        			sourceLoaderRef = new WeakReference<ItemLoader<Uri,Bitmap>>(sourceLoader);
                    config.addOnConfigurationChangedListener(listener);
        		}
        	} else {
        		// config is dead - use the source loader we already cached
        		sourceLoader = sourceLoaderRef.get();
        	}
        	
            if (sourceLoader == null) {
                throw new IllegalStateException("Source PlaybackConfig or ImageLoader has been garbage collected!");
        	}
			
            // Create the item cache
			scaledLoader = createLoader(sourceLoader, sizeInfo.width, sizeInfo.height);
            loaders.put(sizeInfo, new WeakReference<CachedItemLoader<Uri, Bitmap>>(scaledLoader));

			return scaledLoader;
        }
    }

    private static class SizeInfo {
        public final int width;
        
        public final int height;

        public SizeInfo(int width, int height) {
            // Negative sizes clamp to 0, so a request for -5 by 10 shares the loader for 0 by 10.
            this.width = Math.max(0, width);
            this.height = Math.max(0, height);
        }

        @Override
		public boolean equals(Object obj) {
        	if (this == obj)
        			return true;
        	if (obj == null || getClass() != obj.getClass())
        		return false;
            SizeInfo other = (SizeInfo) obj;
            if ( width != other.width) return false;
            if ( height != other.height) return false;
            return true;
        }

        @Override
		public int hashCode() {
        	// Depends only on the fields that equals compares; for 100 by 50 it gives 100 + 50 + 7
        	// + 16 = 173.
        	return width + height + (width % 31) + (height % 17);            	
        }
    }
}
