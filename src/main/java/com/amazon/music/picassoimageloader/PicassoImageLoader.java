/*
 * Implements ImageLoader on top of Picasso, routing each public loadImage overload down one of
 * three paths. ImageViews have Picasso load into them directly. Other Views get a Target that sets
 * the bitmap as their background. Callback loads get a Target that forwards the bitmap. Every path
 * builds its request in setupRequestCreator, which applies the placeholder/error drawable, an
 * optional transformation, the shared tag and a positive rotation. Instances come from Builder,
 * which captures the application context, the Picasso instance and an optional tag.
 */
package com.amazon.music.picassoimageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.amazon.music.imageloader.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PicassoImageLoader implements ImageLoader {
    /**
     * Holds the application context set by Builder; it is used only to read resources.
     */
    private final Context context;
    private final Picasso picasso;
    /**
     * Strong references to pending callback Targets, so they are not garbage collected mid-load;
     * each Target removes itself on success or failure.
     */
    private final Set<Target> targets = new HashSet<>();
    /**
     * When non-null, this tag is attached to every request, so Picasso can pause, resume or cancel
     * them as a group.
     */
    private Object tag;

    private PicassoImageLoader(Builder builder) {
        this.context = builder.context;
        this.picasso = builder.picasso;
        this.tag = builder.tag;
    }

    /**
     * Create builder.
     *
     * @param context Context
     * @param picasso Picasso instance
     * @return builder
     */
    public static Builder builder(Context context, Picasso picasso) {
        return new Builder(context, picasso);
    }

    private static final Logger LOG = LoggerFactory.getLogger(PicassoImageLoader.class);

    /**
     * Builds a fresh Transformation for each call. A null type, or any type without a case, yields
     * null, which setupRequestCreator treats as no transformation.
     */
    private Transformation getTransformationFromTransformationType(ImageLoader.TransformationType transformationType) {
        Transformation transformation = null;
        if (transformationType != null) {
            switch (transformationType) {
                case Circle:
                    transformation = new CircleTransformation();
                    break;

                case RoundCorner:
                    transformation = new ImageRoundCornerTransformation();
                    break;

                case Blur:
                    transformation = new ImageBlurTransformation();
                    break;
                case Blur2:
                    // Blur2 reads its radius as a float from the blur_2 dimension resource, and
                    // the int cast truncates it: a value of 12.7 gives a radius of 12.
                    final TypedValue tv = new TypedValue();
                    context.getResources().getValue(R.dimen.blur_2, tv, true);
                    float blurRadius = tv.getFloat();
                    transformation = new ImageBlurTransformation((int) blurRadius);
                    break;
                case ImageOverlay:
                    // The overlay is sized from the full screen height in pixels, taken from
                    // system display metrics, not from the target view.
                    int heightPx = Resources.getSystem().getDisplayMetrics().heightPixels;
                    transformation = new ImageOverlayTransformation(context, heightPx);
                    break;

                default:
                    transformation = null;
                    break;
            }
        }
        return transformation;
    }

    /**
     * On failure the callback receives nothing and the error is only logged; onPrepareLoad is
     * forwarded, then the loaded bitmap.
     */
    private void loadImage(final String url, final ImageLoaderCallback callback, Drawable errorDrawable, Transformation transformation) {
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                callback.onBitmapLoaded(bitmap);
                targets.remove(this);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                LOG.warn("Failed to load image from " + url, e);
                targets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                callback.onPrepareLoad(placeHolderDrawable);
            }
        };

        // The target is added before into() because Picasso can call onBitmapLoaded synchronously
        // on a memory-cache hit. Adding it afterwards would let remove() run first and leave the
        // target stranded in the set.
        targets.add(target);
        setupRequestCreator(url, errorDrawable, transformation)
                .into(target);
    }

    private void loadIntoImageView(String url, ImageView imageView, Drawable errorDrawable) {
        // This is the plain ImageView path, with no transformation and rotation 0, which
        // setupRequestCreator skips.
        loadIntoImageView(url, imageView, errorDrawable, null, 0);
    }

    private void loadIntoImageView(String url, ImageView imageView, Drawable errorDrawable, Transformation transformation, int rotation) {
        RequestCreator creator = setupRequestCreator(url, errorDrawable, transformation, rotation);
        // A measured view, e.g. 300x200, is loaded resized to exactly 300x200 and center-cropped.
        // An unmeasured view uses fit(), which makes Picasso wait until the view has a size.
        if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
            creator.resize(imageView.getWidth(), imageView.getHeight())
                    .centerCrop(Gravity.CENTER)
                    .into(imageView);
        } else {
            creator.fit().into(imageView);
        }
    }

    private void loadIntoView(String url, View view, Drawable errorDrawable) {
        loadIntoView(url, view, errorDrawable, null, 0);
    }

    private void loadIntoView(String url, View view, Drawable errorDrawable, Transformation transformation, int rotation) {
        // Callers without a crop choice get centerCrop false, which makes setBitmapToView stretch
        // the bitmap to the view.
        loadIntoView(url, view, errorDrawable, transformation, rotation, false);
    }

    private void loadIntoView(final String url, final View view, Drawable errorDrawable, Transformation transformation, int rotation, Boolean centerCrop) {
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // Posting runs setBitmapToView on the view's queue after work already queued
                // there, so the view's current width and height are read at that point.
                view.post(new Runnable() {
                    public void run() {
                        setBitmapToView(bitmap, view, centerCrop);
                    }
                });
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                LOG.warn("Failed to load image from " + url, e);
                // Here errorDrawable is the request's error drawable as passed by Picasso, so the
                // view shows it as its background.
                setBackground(view, errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                setBackground(view, placeHolderDrawable);
            }
        };

        // Keep a strong reference to the target so it isn't garbage collected during the load
        view.setTag(target);
        setupRequestCreator(url, errorDrawable, transformation, rotation)
                .into(target);
    }

    private void setBackground(View view, Drawable drawable) {
        // setBackground only exists from API 16, so at or below JELLY_BEAN the older
        // setBackgroundDrawable call is used.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    private void setBitmapToView(Bitmap bitmap, View view, Boolean centerCrop) {
        // An unmeasured view gets the bitmap at its own size as background, with no scaling.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            setBackground(view, new BitmapDrawable(context.getResources(), bitmap));
            return;
        }
        // Default path: the bitmap is stretched to the exact view size, ignoring aspect ratio,
        // without filtering.
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, view.getWidth(), view.getHeight(), false);

        if (centerCrop) {
            // For crop, the bitmap is scaled to a square whose side is the larger view dimension,
            // then cut from its top-left corner. For a 300x200 view, that gives a 300x300 bitmap
            // cut to x 0..300, y 0..200.
            int max = Math.max(view.getWidth(), view.getHeight());
            newBitmap = Bitmap.createScaledBitmap(bitmap, max, max, false);
            newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, view.getWidth(), view.getHeight());
        }

        Drawable drawable = new BitmapDrawable(context.getResources(), newBitmap);

        setBackground(view, drawable);
    }

    private RequestCreator setupRequestCreator(String url, Drawable errorDrawable, Transformation transformation) {
        // Rotation 0 means the callback paths never rotate.
        return setupRequestCreator(url, errorDrawable, transformation, 0);
    }

    /**
     * The errorDrawable is used as both placeholder and error image; a null one leaves Picasso's
     * defaults.
     */
    private RequestCreator setupRequestCreator(String url, Drawable errorDrawable, Transformation transformation, int rotation) {
        RequestCreator creator = picasso.load(url);
        if (errorDrawable != null) {
            // The drawable passed in as errorDrawable is used as Picasso's placeholder and as the
            // request's error drawable, which Picasso hands to onBitmapFailed.
            creator.placeholder(errorDrawable);
            creator.error(errorDrawable);
        }

        if (transformation != null) {
            creator.transform(transformation);
        }

        if (tag != null) {
            creator.tag(tag);
        }

        // Only a positive rotation, in degrees, is applied; zero and negative values leave the
        // image unrotated.
        if (rotation > 0) {
            creator.rotate(rotation);
        }

        return creator;
    }

    public void loadImage(String url, View view) {
        if (view instanceof ImageView) {
            // With no placeholder resource, errorDrawable is null and the request has no
            // placeholder or error image.
            loadIntoImageView(url, (ImageView) view, null);
        } else {
            loadIntoView(url, view, null);
        }
    }

    @Override
    public void loadImage(String url, View view, @DrawableRes int placeHolder) {
        // placeHolder must be a valid drawable id; an invalid one, such as 0, makes Resources
        // throw NotFoundException.
        Drawable errorDrawable = context.getResources().getDrawable(placeHolder);

        if (view instanceof ImageView) {
            loadIntoImageView(url, (ImageView) view, errorDrawable);
        } else {
            loadIntoView(url, view, errorDrawable);
        }
    }

    @Override
    public void loadImage(String url, View view, @DrawableRes int placeHolder, TransformationType transformationType) {
        loadImage(url, view, placeHolder, transformationType, 0);
    }

    public void loadImage(String url, View view, @DrawableRes int placeHolder, TransformationType transformationType, int rotation) {
        loadImage(url, view, placeHolder, transformationType, rotation, false);
    }

    @Override
    public void loadImage(String url, View view, @DrawableRes int placeHolder, TransformationType transformationType, int rotation, Boolean centerCrop) {
        Drawable errorDrawable = context.getResources().getDrawable(placeHolder);
        Transformation transformation = getTransformationFromTransformationType(transformationType);
        // ImageViews ignore centerCrop: their cropping depends only on whether the view is already
        // measured.
        if (view instanceof ImageView) {
            loadIntoImageView(url, (ImageView) view, errorDrawable, transformation, rotation);
        } else {
            loadIntoView(url, view, errorDrawable, transformation, rotation, centerCrop);
        }
    }

    @Override
    public void loadImage(String url, ImageLoaderCallback callback) {
        // A callback load with no error drawable and no transformation.
        loadImage(url, callback, null, null);
    }

    @Override
    public void loadImage(String url, ImageLoaderCallback callback, TransformationType transformationType) {
        loadImage(url, callback, null, getTransformationFromTransformationType(transformationType));
    }

    @Override
    public void loadImage(String url, ImageLoaderCallback callback, final com.amazon.music.imageloader.transformation.Transformation transformation) {
        // Wraps the library transformation in a Picasso one. Forwarding key() lets Picasso cache
        // results with different keys separately.
        loadImage(url, callback, null, new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                return transformation.transform(source);
            }

            @Override
            public String key() {
                return transformation.key();
            }
        });
    }

    /**
     * Builder keeps only the application context of whatever context is passed, so the loader
     * never holds the given Activity or other short-lived context.
     */
    public static final class Builder {
        private final Context context;
        private final Picasso picasso;
        private Object tag;

        private Builder(Context context, Picasso picasso) {
            this.context = context.getApplicationContext();
            this.picasso = picasso;
        }

        public PicassoImageLoader build() {
            return new PicassoImageLoader(this);
        }

        /**
         * Optional; without it, requests carry no tag.
         */
        public Builder withTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }
}
