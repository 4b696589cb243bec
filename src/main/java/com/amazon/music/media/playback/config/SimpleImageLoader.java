package com.amazon.music.media.playback.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image by opening its uri (http, https or file) and decoding the stream. It keeps
 * nothing in memory, so getIfCached always misses; wrap it in a {@link CachedItemLoader} to cache.
 */
public class SimpleImageLoader implements ItemLoader<Uri, Bitmap> {

    @Override
    public Bitmap getIfCached(Uri uri) {
        return null;
    }

    @Override
    public Bitmap load(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No image uri");
        }
        // URL has stream handlers only for schemes such as http, https and file, so a content uri
        // fails here with MalformedURLException, an IOException. The stream is closed even if
        // decoding throws.
        try (InputStream in = new URL(uri.toString()).openStream()) {
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null instead of throwing when the bytes are not an image, so
            // that case is turned into an IOException like the other failures.
            if (bitmap == null) {
                throw new IOException("Cannot decode image " + uri);
            }
            return bitmap;
        }
    }
}
