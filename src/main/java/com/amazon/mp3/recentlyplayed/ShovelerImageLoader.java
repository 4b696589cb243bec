/*
 * Supplies artwork drawables to one listener, either returned directly from loadImage or pushed
 * later when the cache announces a newly cached image. The constructor registers a receiver for
 * the album-artwork-cached broadcast. Each broadcast's type, size, source and id extras are used
 * to fetch the drawable from the cache manager and forward it. setListener unpauses the cache
 * manager, and close pauses it, drops the listener and unregisters the receiver. A second close
 * would unregister an already removed receiver, which Android rejects with an exception.
 */
package com.amazon.mp3.recentlyplayed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;

import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.IArtCache;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;

public class ShovelerImageLoader implements IArtCache.IArtLoadedListener {
    public interface Listener {
        void onImageLoaded(Drawable drawable, String source, String id);
    }

    private Context mContext;
    private CacheManager mCacheManger;
    private Listener mListener;
    /**
     * Created at field initialization so the constructor can register it and close can unregister
     * the same instance.
     */
    private BroadcastReceiver mCacheManagerReceiver = new CacheManagerImageReceiver();

    public ShovelerImageLoader(Context context) {
        mContext = context;
        mCacheManger = CacheManager.getInstance();
        context.registerReceiver(mCacheManagerReceiver,
                new IntentFilter("com.amazon.mp3.library.cache.image.CacheManager.ACTION_ALBUM_ARTWORK_CACHED"));
    }

    /**
     * Maps the integer extra back to an item type; the receiver ignores the broadcast when this
     * yields null.
     */
    private static ImageLoaderFactory.ItemType getImageType(int imageType) {
        return ImageLoaderFactory.ItemType.getItemType(imageType);
    }

    /**
     * Results arriving while no listener is set, such as after close, are dropped.
     */
    private void onImageLoaded(Drawable drawable, String source, String id) {
        if(mListener != null) {
            mListener.onImageLoaded(drawable, source, id);
        }
    }

    public void close() {
        mCacheManger.pause();
        mListener = null;
        mContext.unregisterReceiver(mCacheManagerReceiver);
    }

    public Drawable loadImage(ImageLoaderFactory.ItemType imageType, String source, int size, String id) {
        // Genre art goes through the cache manager's get. Every other type is fetched with
        // getOnCurrentThread, on the caller's thread.
        if(ImageLoaderFactory.ItemType.GENRE.equals(imageType)) {
            return mCacheManger.get(imageType, source, size, id);
        } else {
            return mCacheManger.getOnCurrentThread(imageType, source, size, id, true);
        }
    }

    /**
     * Numeric ids are turned into strings so both overloads reach the listener in the same form.
     */
    @Override
    public void onDrawableLoaded(Drawable drawable, String source, long id) {
        onImageLoaded(drawable, source, String.valueOf(id));
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String source, String id) {
        onImageLoaded(drawable, source, id);
    }

    public void setListener(Listener listener) {
        mListener = listener;
        // Unpausing here undoes the pause from close, so a listener can be attached again after
        // closing.
        mCacheManger.unpause();
    }

    private class CacheManagerImageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras give -1 for type and size and null for source and id.
            int imageType = intent.getIntExtra("com.amazon.mp3.library.cache.image.CacheManager.EXTRA_IMAGE_TYPE", -1);
            int imageSize = intent.getIntExtra("com.amazon.mp3.library.cache.image.CacheManager.EXTRA_IMAGE_SIZE", -1);
            String imageSource = intent.getStringExtra("com.amazon.mp3.library.cache.image.CacheManager.EXTRA_IMAGE_SOURCE");
            String imageId = intent.getStringExtra("com.amazon.mp3.library.cache.image.CacheManager.EXTRA_IMAGE_ID");

            ImageLoaderFactory.ItemType type = ShovelerImageLoader.getImageType(imageType);
            if(type != null) {
                Drawable drawable = mCacheManger.get(type, imageSource, imageSize, imageId);
                onImageLoaded(drawable, imageSource, imageId);
            }
        }
    }
}
