/*
 * Static helpers for the widget. They load album artwork as bitmaps at the standard artwork size,
 * crop a bitmap to a circle, and tell whether the Alexa widget host or the account check screen is
 * involved. Library, prime playlist and ASIN artwork come from AlbumArtworkUtil as drawables
 * converted to bitmaps. Prime browse artwork is fetched by image URL through one lazily created
 * ImageCache shared by all callers. Each artwork loader returns null when no drawable is found.
 */
package com.amazon.mp3.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.AccountStateCheckActivity;
import com.amazon.mp3.store.util.ImageCache;
import com.amazon.mp3.util.AlbumArtworkUtil;
import com.amazon.mp3.util.BitmapUtil;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.voice.VoiceManagerSingleton;

/**
 * Widget Util class has static methods for checking if the app running is the
 * AlexaWidgetContainerActivity
 *
 */
public class WidgetUtil {
    private static final String TAG = WidgetUtil.class.getSimpleName();

    private static ImageCache sPrimeImageCache = null;

    /**
     * Reads the album_art_width dimension resource in pixels from the application context, so the
     * size follows the device density.
     */
    public static int getPixelSizeArtwork() {
        return AmazonApplication.getContext().getResources().getDimensionPixelSize(R.dimen.album_art_width);
    }

    private static ImageCache getPrimeImageCache(int maxImageSize) {
        // Created on first use and kept in the static field afterwards. maxImageSize only matters
        // on that first call; later calls return the existing cache whatever size they pass.
        if (sPrimeImageCache == null) {
            sPrimeImageCache = new ImageCache(AmazonApplication.getContext(),
                    maxImageSize, getPixelSizeArtwork(),
                    Bitmap.Config.RGB_565);
        }
        return sPrimeImageCache;
    }

    public static Bitmap getArtworkForLibraryMediaItem(Context context, MediaItem mMediaItem) {
        AlbumArtworkUtil art = new AlbumArtworkUtil(context);
        Drawable drawable = art.getAlbumArtworkForLibraryMediaItem(mMediaItem, getPixelSizeArtwork());
        return drawable == null ? null : BitmapUtil.convertDrawableToBitmap(drawable);
    }

    public static Bitmap getArtworkForPrimePlaylistMediaItem(Context context, MediaItem mMediaItem) {
        AlbumArtworkUtil art = new AlbumArtworkUtil(context);
        Drawable drawable = art.getAlbumArtworkForPrimePlaylistMediaItem(mMediaItem, getPixelSizeArtwork());
        return drawable == null ? null : BitmapUtil.convertDrawableToBitmap(drawable);
    }

    public static Bitmap getAlbumArtByAsin(Context context, MediaItem mMediaItem) {
        AlbumArtworkUtil art = new AlbumArtworkUtil(context);
        Drawable drawable = art.getAlbumArtworkByAsin(mMediaItem, getPixelSizeArtwork());
        return drawable == null ? null : BitmapUtil.convertDrawableToBitmap(drawable);
    }

    /**
     * The circle is centred on the bitmap with a radius of half the width. For example, a 100x60
     * bitmap gets a circle of radius 50 centred at (50,30), so the bitmap edges cut its top and
     * bottom. The output uses ARGB_8888 so the area outside the circle can stay transparent.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        Bitmap circleBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
        // With SRC_IN, the artwork drawn next keeps only the pixels where the circle was painted,
        // which gives the round crop.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return circleBitmap;
    }

    public static Bitmap getArtworkForPrimeBrowseMediaItem(MediaItem mediaItem) {
        // A null item means no artwork, and no cache lookup is made.
        if (mediaItem == null) {
            return null;
        }
        String url = "";
        Bitmap bitmap = null;
        // Asks for a square image at the artwork size, the same size the shared cache is built
        // with.
        Uri uri = mediaItem.createImageUri(getPixelSizeArtwork(), getPixelSizeArtwork());
        if (uri != null) {
            url = uri.toString();
        }
        if (url != null) {
            bitmap = WidgetUtil.getAlbumArtFromCacheWithAlbumUrl(url);
        }
        return bitmap;
    }

    public static Bitmap getAlbumArtFromCacheWithAlbumUrl(String imageUrl) {
        Drawable drawable = null;
        if (imageUrl != null) {
            int maxImageSize = getPixelSizeArtwork();
            // The artwork size doubles as the cache's maximum image size, and only takes effect if
            // this call creates the cache.
            drawable = getPrimeImageCache(maxImageSize).cacheOnCurrentThread(imageUrl);
        }
        return drawable == null ? null : BitmapUtil.convertDrawableToBitmap(drawable);
    }

    public static boolean isAlexaWidgetActivity() {
        // The initialized check comes first, so getInstance is only reached when a voice manager
        // exists. The result is true only while the manager's current activity is the Alexa widget
        // host.
        return VoiceManagerSingleton.isInitialized() &&
                VoiceManagerSingleton.getInstance().getActivity() instanceof AlexaWidgetContainerActivity;
    }

    /**
     * A null activity fails both instanceof tests and gives false.
     */
    public static boolean isAlexaWidgetOrAccountStateCheckActivity(Activity activity) {
        return activity instanceof AlexaWidgetContainerActivity || activity instanceof AccountStateCheckActivity;
    }
}
