/*
 * Holds one image request: its type, source, size and id, plus a cache key built from them when it
 * is constructed. The loaded Drawable and its URI are filled in later through the setters, and
 * flags build up through addFlags.
 */
package com.amazon.mp3.library.cache.image;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.task.AbstractMetadata;

public class ImageMetadata extends AbstractMetadata {
    private int mFlags;
    private ImageLoaderFactory.ItemType mType;
    private String mSource;
    private String mId;
    private int mSize;
    private String mKey;
    private String mUri;
    private Drawable mImage;

    public ImageMetadata(ImageLoaderFactory.ItemType type, String source, int size, String id) {
        mId = id;
        mType = type;
        mSize = size;
        // The key is fixed here from the constructor arguments, so later reads always match the
        // type, source, size and id given now.
        mKey = makeKey(type, source, size, id);
        mSource = source;
        mFlags = 0;
    }

    public static String makeKey(ImageLoaderFactory.ItemType type, String source, int size, String id) {
        StringBuilder sb = new StringBuilder();
        sb.append(type.toString()).append('+');
        // A null or empty source is left out entirely. For a type printing as T, size 200 and id
        // a1, source s gives "T+s+200+a1", while a null source gives "T+200+a1".
        if (!TextUtils.isEmpty(source)) {
            sb.append(source).append('+');
        }
        sb.append(size).append('+');
        sb.append(id);
        return sb.toString();
    }

    public void addFlags(int flags) {
        // Flags start at 0 and can only be OR-ed in, never cleared.
        mFlags |= flags;
    }

    public String getId() {
        return mId;
    }

    public Drawable getImage() {
        return mImage;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    public int getSize() {
        return mSize;
    }

    public String getSource() {
        return mSource;
    }

    public ImageLoaderFactory.ItemType getType() {
        return mType;
    }

    public String getUri() {
        return mUri;
    }

    public void setImage(Drawable image) {
        mImage = image;
    }

    public void setUri(String uri) {
        mUri = uri;
    }
}
