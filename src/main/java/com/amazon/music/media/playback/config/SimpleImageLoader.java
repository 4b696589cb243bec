package com.amazon.music.media.playback.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads the image at a Uri (http, https or file) and decodes it into a Bitmap on every call. It
 * keeps nothing itself: wrap it in a {@link CachedItemLoader} to cache the results.
 */
public class SimpleImageLoader implements ItemLoader<Uri, Bitmap> {
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * Nothing is kept by this loader, so no image is ever available without a load.
     */
    @Override
    public Bitmap getIfCached(Uri uri) {
        return null;
    }

    @Override
    public Bitmap load(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No image uri");
        }
        final URLConnection connection = new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try (InputStream inputStream = connection.getInputStream()) {
            final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null) {
                throw new IOException("Could not decode the image at " + uri);
            }
            return bitmap;
        }
    }
}
