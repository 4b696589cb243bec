/*
 * Placeholder loader for Alexa recents items. It keeps the generic default-image loading and
 * supplies only its own placeholder drawable.
 */
package com.amazon.mp3.library.cache.image.loader;

import com.amazon.mp4.R;

public class AlexaRecentsImageLoader extends DefaultGenericImageLoader {

    AlexaRecentsImageLoader(ImageLoaderFactory.ItemType type) {
        super(type);
    }

    @Override
    protected int getDefaultImageId() {
        return R.drawable.placeholder_alexa_recents;
    }
}
