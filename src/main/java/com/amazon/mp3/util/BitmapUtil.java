/*
 * Converts between Drawables and Bitmaps, reshapes bitmaps into centre-cropped squares, circles
 * and rounded rectangles, and offers a box blur and a Picasso blur transformation. The circle and
 * rounded-corner shapes first pass non-square input through cropSquare. They then paint the square
 * through a clamped BitmapShader onto a new ARGB_8888 bitmap, so pixels outside the shape stay
 * transparent. The task classes run that cropping on the RxJava computation scheduler and set the
 * result on each given ImageView on the main thread. They return the Subscription so the caller
 * can unsubscribe.
 */
package com.amazon.mp3.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.amazon.mp3.library.cache.image.loader.BoxBlur;
import com.amazon.ui.foundations.utils.BitmapEffectUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class  BitmapUtil {

    /**
     * Create a {@link BitmapDrawable} from a {@link Bitmap}
     *
     * @param r The resources object associated with the BitmapDrawable
     * @param bitmap The bitmap drawn by the BitmapDrawable
     * @return a {@link BitmapDrawable} from the given {@link Bitmap}
     */
    public static Drawable convertBitmapToDrawable(Resources r, Bitmap bitmap) {
        return new BitmapDrawable(r, bitmap);
    }

    /**
     * Creates a Bitmap from the given Drawable object
     *
     * @param drawable The Drawable to be transformed to a Bitmap
     * @return a Bitmap from the given Drawable
     */
    public static Bitmap convertDrawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned as is, so changes to it show wherever the
            // drawable is used.
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Uses the minimum size, at least 1 pixel per side, since createBitmap throws for 0.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getMinimumWidth()),
                Math.max(1, drawable.getMinimumHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must match the canvas, because a drawable paints only within its bounds.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Creates a blurred bitmap from a given Drawable
     *
     * @param drawable The Drawable to be blurred
     * @param resolutionReduction Amount of reduction of resolution of the drawable before blurring
     * @param radius Number of iterations to apply box blur algorithm
     * @return a blurred Bitmap
     */
    public static Bitmap generateBoxBlurredBitmapForDrawable(Drawable drawable, final int resolutionReduction, final int radius) {
        // Non-bitmap drawables are rendered at their minimum size before blurring, so a drawable
        // with no minimum size is blurred as a 1x1 bitmap.
        return BoxBlur.generateBoxBlurredBitmap(convertDrawableToBitmap(drawable), resolutionReduction, radius);
    }

    public static Bitmap cropBitmapAsCircle(Bitmap source) {
        if (source.getWidth() != source.getHeight()) {
            // Reassigns only the local parameter; the caller's bitmap is left as it was.
            source = cropSquare(source);
        }

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The radius is half the side; a 200x200 source gives a circle centred at (100, 100) with
        // radius 100, touching all four edges.
        canvas.drawCircle(source.getWidth()/2f, source.getHeight()/2f, source.getHeight()/2f, paint);

        return output;
    }

    public static BitmapDrawable cropDrawableAsCircle(Context context, BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        // Synchronous variant: crops on the calling thread and wraps the result with the context's
        // resources.
        return new BitmapDrawable(context.getResources(), cropBitmapAsCircle(bitmap));
    }

    public static Subscription cropDrawableAsCircle(Context context, BitmapDrawable drawable, ImageView ... imageViews) {
        Bitmap bitmap = drawable.getBitmap();
        // Cropping runs off the main thread; the views are updated only when it finishes, and not
        // at all if the returned Subscription is unsubscribed first.
        return new CropDrawableAsCircleTask(context, bitmap, imageViews).execute();
    }

    private static class CropDrawableAsCircleTask {

        private ImageView[] imageViews;
        private Bitmap bitmap;
        private Context context;

        public CropDrawableAsCircleTask(Context context, Bitmap bitmap, ImageView ... imageViews) {
            this.imageViews = imageViews;
            this.bitmap = bitmap;
            this.context = context;
        }

        private BitmapDrawable fetchDrawable() {
            return new BitmapDrawable(context.getResources(), cropBitmapAsCircle(bitmap));
        }

        private void onDrawableFetched(BitmapDrawable drawable) {
            ImageView[] imageViews = this.imageViews;
            // Every view receives the same drawable instance.
            for(ImageView imageView: imageViews) {
                imageView.setImageDrawable(drawable);
            }
        }

        public Subscription execute() {
            // fromCallable defers the cropping until subscription; subscribeOn moves it to the
            // computation pool, and observeOn brings the result back to the main thread, which
            // view updates need.
            return Observable.fromCallable(this::fetchDrawable)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDrawableFetched);
        }
    }

    public static Bitmap cropRoundedCornerRect(Bitmap source) {
        if (source.getWidth() != source.getHeight()) {
            source = cropSquare(source);
        }

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
        int minEdge = Math.min(source.getHeight(), source.getWidth());
        // Round corners for highres bitmaps
        if (minEdge >= 100) {
            canvas.drawRoundRect(rectF, 8, 8, paint);
        } else {
            canvas.drawRoundRect(rectF, 4, 4, paint);
        }
        return output;
    }

    public static BitmapDrawable cropDrawableAsRoundedCornerRect(Context context, BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        return new BitmapDrawable(context.getResources(), cropRoundedCornerRect(bitmap));
    }

    public static Subscription cropDrawableAsRoundedCornerRect(Context context,
        Bitmap bitmap, ImageView ... imageViews) {
        // Takes a raw Bitmap directly, for callers that have no BitmapDrawable.
        return new CropDrawableAsRoundedCornerRectTask(context, bitmap, imageViews).execute();
    }

    public static Subscription cropDrawableAsRoundedCornerRect(Context context,
        BitmapDrawable drawable, ImageView ... imageViews) {
        Bitmap bitmap = drawable.getBitmap();
        return new CropDrawableAsRoundedCornerRectTask(context, bitmap, imageViews).execute();
    }

    private static class CropDrawableAsRoundedCornerRectTask {

        private ImageView[] imageViews;
        private Bitmap bitmap;
        private Context context;

        public CropDrawableAsRoundedCornerRectTask(Context context,
            Bitmap bitmap, ImageView ... imageViews) {
            this.imageViews = imageViews;
            this.bitmap = bitmap;
            this.context = context;
        }

        private BitmapDrawable fetchDrawable() {
            return new BitmapDrawable(context.getResources(), cropRoundedCornerRect(bitmap));
        }

        private void onDrawableFetched(BitmapDrawable drawable) {
            ImageView[] imageViews = this.imageViews;
            for(ImageView imageView: imageViews) {
                imageView.setImageDrawable(drawable);
            }
        }

        public Subscription execute() {
            return Observable.fromCallable(this::fetchDrawable)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDrawableFetched);
        }
    }

    public static Bitmap cropSquare(Bitmap source) {
        int squareSize = Math.min(source.getWidth(), source.getHeight());
        // Wide images are trimmed equally from left and right, so 300x200 gives a 200 square
        // starting at x 50. Tall images keep their top because the y offset is always 0, so
        // 200x300 keeps rows 0 to 199.
        int xOffset = source.getWidth() > source.getHeight() ? (source.getWidth() - squareSize) / 2 : 0;
        return Bitmap.createBitmap(source, xOffset, 0, squareSize, squareSize);
    }

    public static RequestCreator getPicassoRequestCreator(final String url) {
        // Blank URLs become null first; Picasso's load rejects an empty or whitespace path but
        // treats null as no request, leaving only any placeholder.
        return Picasso.get().load(transformUrl(url));
    }

    public static class BlurImageTransformation implements Transformation {
        private Context mContext;
        private float mRadius;

        public BlurImageTransformation(final Context context, final float radius) {
            mContext = context;
            mRadius = radius;
        }

        @Override
        public String key() {
            // Picasso uses this string to tell transformations apart in its cache keys.
            return "BlurTransformation";
        }

        @Override
        public Bitmap transform(final Bitmap source) {
            final Bitmap bm = BitmapEffectUtils.INSTANCE.getBlurBitmap(mContext, source, mRadius);
            // The input is recycled after the blurred copy is made, as Picasso expects when a
            // transformation returns a different bitmap.
            source.recycle();
            return bm;
        }
    }

    private static String transformUrl(final String url) {
        return StringUtils.isBlank(url) ? null : url;
    }
}
