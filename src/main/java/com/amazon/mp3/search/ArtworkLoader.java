/*
 * Loads artwork for a search item into an ImageView, either through Picasso from the item's
 * artwork URI or from the local image cache by artwork id. The Builder collects a context, an
 * optional processor, a placeholder resource, a size and a scaling flag, and build() turns the
 * placeholder resource into a drawable once. fetchInto chooses the size and sends a non-empty URI
 * to fetchFromUrl, or else a non-null id to loadFromLibrary. If the item has neither, the view is
 * left unchanged. When a processor is set, both paths apply it.
 */
package com.amazon.mp3.search;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.search.model.PodcastEpisode;
import com.amazon.mp3.search.model.PodcastShow;
import com.amazon.mp3.util.ImageProcessor;
import com.amazon.mp3.util.ImageUrlModifier;
import com.amazon.mp4.R;
import com.amazon.music.find.model.search.SearchItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Utility to load artwork from either a URL or local artwork id based on the metadata for a
 * given {@link SearchItem}.
 */
public class ArtworkLoader {

    private static final String TAG = ArtworkLoader.class.getSimpleName();

    /**
     * Fields that are never set keep their Java defaults: no processor, size 0 (the view's
     * measured size is used instead) and server scaling off.
     */
    public static class Builder {
        private final Context mContext;
        private ImageProcessor mImageProcessor;
        private int mPlaceholderResId;
        private int mArtworkSize;
        private boolean mAllowScaling;

        public Builder(Context context) {
            mContext = context;
            // Default placeholder, which setPlaceholderResId can replace before build().
            mPlaceholderResId = R.drawable.placeholder_sm;
        }

        public ArtworkLoader build() {
            return new ArtworkLoader(mContext, mImageProcessor, mPlaceholderResId, mArtworkSize,
                    mAllowScaling);
        }

        public Builder setAllowServerToScale(boolean allow) {
            mAllowScaling = allow;
            return this;
        }

        public Builder setArtworkSize(int size) {
            mArtworkSize = size;
            return this;
        }

        public Builder setImageProcessor(ImageProcessor processor) {
            mImageProcessor = processor;
            return this;
        }

        public Builder setPlaceholderResId(int resId) {
            mPlaceholderResId = resId;
            return this;
        }
    }

    private final Context mContext;
    private final Drawable mPlaceHolder;
    private final ImageProcessor mImageProcessor;
    private final int mArtworkSize;
    private final boolean mAllowScaling;

    private ArtworkLoader(Context context, ImageProcessor imageProcessor, int placeHolderResId,
            int artworkSize, boolean allowScaling) {
        mContext = context;
        mImageProcessor = imageProcessor;
        // The placeholder drawable is resolved once here and shared by every request this loader
        // makes.
        mPlaceHolder = context.getResources().getDrawable(placeHolderResId);
        mArtworkSize = artworkSize;
        mAllowScaling = allowScaling;
    }

    private void fetchFromUrl(SearchItem item, ImageView result, int size) {
        String url = item.getArtworkUri();
        // Podcast artwork is never rewritten for server scaling and is always center-cropped.
        boolean isPodcast = item instanceof PodcastShow || item instanceof PodcastEpisode;
        boolean scale = false;
        boolean fit = true;

        // The URL is rewritten only when scaling is allowed, the size is known and the URL has no
        // modifiers yet. For example, with size 300 and a non-podcast item, upscaleToLongest(300)
        // is added and scale becomes true.
        if (mAllowScaling && size > 0 && !ImageUrlModifier.containsModifiers(url)) {
            if (!isPodcast){
                url = ImageUrlModifier.with(url).upscaleToLongest(size).toUrl();
                scale = true;
            } 
        }

        // Load the request.
        RequestCreator request = Picasso.get().load(url).placeholder(mPlaceHolder);


        // Three outcomes: a server-scaled URL is loaded as returned, a podcast is fit and
        // center-cropped, and anything else is fit and centered inside the view.
        if (scale || isPodcast) {
            fit = false;
        }

        if (fit) {
            request.fit().centerInside();
        } else if (isPodcast) {
            request.fit().centerCrop();
        }

        // The processor runs as a Picasso transform on this path, but it is called directly on the
        // library path.
        if (mImageProcessor != null) {
            request.transform(mImageProcessor);
        }

        request.into(result);
    }

    private void loadFromLibrary(SearchItem item, ImageView result, int size) {
        // Local artwork is read from the image cache instead of going through Picasso.
        CacheManager cache = CacheManager.getInstance();
        // A size of zero or less means no usable size, so the cache is asked for its largest
        // unscaled artwork.
        int scope = size <= 0 ? CacheManager.MAX_UNSCALED_SIZE : size;
        // The artwork id is turned into a string to serve as the cache key under the "cirrus"
        // source.
        Drawable drawable = cache.get(SearchItemUtils.INSTANCE.getArtworkType(item), "cirrus",
                scope, Long.toString(item.getArtworkId()));

        if (mImageProcessor != null) {
            // The processor receives the cached drawable and places it in the view itself.
            mImageProcessor.process((BitmapDrawable) drawable, result);
        } else {
            result.setImageDrawable(drawable);
        }
    }

    /**
     * Fetches the artwork for the given search item into the image view.
     */
    public void fetchInto(SearchItem item, ImageView result) {
        // A null item returns without touching the view, so any image already shown stays.
        if (item == null) return;

        // Determine scale, accounting for preset size or dimensions from imageview.
        int size = mArtworkSize > 0 ? mArtworkSize :
                Math.max(result.getMeasuredWidth(), result.getMeasuredHeight());

        // If there is a URI, we'll load it from a URL. If no URI, we'll try for the local ID.
        if (!TextUtils.isEmpty(item.getArtworkUri())) {
            // For example, with mArtworkSize 0 and a view measured at 200x120, size is 200. An
            // unmeasured view gives 0, which turns off server scaling.
            fetchFromUrl(item, result, size);
        } else if (item.getArtworkId() != null) {
            loadFromLibrary(item, result, size);
        }
    }

}
