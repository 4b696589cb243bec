/*
 * Declares a lookup for artwork drawables keyed by item type and source, by either a numeric id or
 * a resource string, plus a loaded-drawable callback with matching overloads.
 */
package com.amazon.mp3.library.cache.image;

import android.graphics.drawable.Drawable;

import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory.ItemType;

public interface IArtCache {
    interface IArtLoadedListener {
        void onDrawableLoaded(Drawable drawable, String source, long id);
        void onDrawableLoaded(Drawable drawable, String resource, String type);
    }

    Drawable getDrawable(ItemType type, String source, long id);
    Drawable getDrawable(ItemType type, String source, String resource);
}
