package com.amazon.mp3.util;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextPaint;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageBlur;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp4.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Generates dynamic composite images of 4 album arts for a given media provider Uri.
 */
public class CompositeImageGenerator {

    private float mTextAreaHeight;
    private float mTextAreaWidth;
    private float mLargeTextFontSize;
    private float mSmallTextFontSize;
    private float mCompositeFontSizeMin;
    private float mCompositeFontSizeMax;
    private int mTextOpacity;
    private int mBarLocation;
    private static CacheManager sCacheManager;

    public CompositeImageGenerator(float textAreaHeightRatio,
                                   float textAreaWidthRatio,
                                   float largeTextFontSizeRatio,
                                   float smallTextFontSizeRatio,
                                   float compositeSmallTextFontSizeRatio,
                                   float compositeLargeTextFontSizeRatio,
                                   int textOpacity,
                                   int barLocation) {
        mTextAreaHeight = textAreaHeightRatio;
        mTextAreaWidth = textAreaWidthRatio;
        mLargeTextFontSize = largeTextFontSizeRatio;
        mSmallTextFontSize = smallTextFontSizeRatio;
        mCompositeFontSizeMin = compositeSmallTextFontSizeRatio;
        mCompositeFontSizeMax = compositeLargeTextFontSizeRatio;
        mTextOpacity = textOpacity;
        mBarLocation = barLocation;
    }

    /**
     * Get square sub album arts in order to generate a square composite image.
     *
     * @param halfSize desired dimension of the sub album arts.
     * @param uri media provider uri for which sub album arts are being requested.
     *
     * @return an array of Bitmap objects. It is either empty or holds four elements;
     *         slots without an available album art are null.
     */
    private Bitmap[] getAlbumArts(int halfSize, Uri uri) {
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        fillBitmaps(halfSize, uri, bitmaps);
        // 4 bitmaps available - all good to go.
        if (bitmaps.size() == 4) {
            // We have exactly 4 bitmaps - return them.
            return bitmaps.toArray(new Bitmap[bitmaps.size()]);
        } else if (bitmaps.size() > 0) {
            // We have at least one bitmap.
            // Place the available bitmaps diagonally first; remaining slots stay null.
            int[] bitmapOrder = {0, 3, 1, 2};
            Bitmap[] finalBitmaps = new Bitmap[4];
            Iterator<Bitmap> bitmapIt = bitmaps.iterator();
            for (int i = 0; i < 4; i++) {
               if (bitmapIt.hasNext()) {
                  finalBitmaps[bitmapOrder[i]] = bitmapIt.next();
               } else {
                  // Fewer than four arts leave the rest of the slots null; the caller checks for
                  // them.
                  break;
               }
            }
            return finalBitmaps;
        } else {
            // No bitmap available - send back an empty array.
            return new Bitmap[0];
        }
    }

    /**
     * Adds at most four bitmaps, each from a different album, in cursor order. Albums that only
     * yield a default image add nothing.
     */
    private void fillBitmaps(int halfSize, Uri uri, ArrayList<Bitmap> bitmaps) {
        // Get album IDs.
        Cursor c = getAlbumIds(uri);
        try {
           // Grab art from up to 4 distinct albums.
           if ((c != null) && (c.moveToFirst())) {
              int idColIdx = c.getColumnIndex("album_id");
               HashSet<Long> albumIds = new HashSet<Long>();
              // Several tracks share an album, so ids already seen are skipped to keep the four
              // tiles distinct.
              do {
                  long albumId = c.getLong(idColIdx);
                  if (!albumIds.contains(albumId)) {
                      albumIds.add(albumId);
                      // Disk loading is always requested here, so art not yet in memory is loaded
                      // on the calling thread.
                      boolean useDisk = true;
                      DrawableResult drawResult = getAlbumArt(halfSize, albumId, useDisk);
                      if (!drawResult.isDefault()) {
                          Drawable drawable = drawResult.getDrawable();
                          Bitmap bitmap = null;
                          if (drawable instanceof FastBitmapDrawable) {
                              bitmap = ((FastBitmapDrawable) drawable).getBitmap();
                          } else if (drawable instanceof BitmapDrawable) {
                              bitmap = ((BitmapDrawable) drawable).getBitmap();
                          }
                          if (bitmap != null) {
                              bitmaps.add(bitmap);
                          }
                      }
                  }
              } while (bitmaps.size() < 4 && c.moveToNext());
           }
        } finally {
            // Runs even when the cursor is null or loading throws, so the cursor is always
            // released.
            DbUtil.closeCursor(c);
        }
    }

    /**
     * Get album id values, one for each track.
     *
     * @param uri media provider uri for which album IDs are being requested.
     *
     * @return a cursor with album ID columns, one row for each track, or null if the uri
     *         type is not supported.
     */
    private Cursor getAlbumIds(Uri uri) {
        // First determine what type of object we've been given.
        final int itemType = DefaultUriMatcher.match(uri);
        // These collection types have no album id of their own; their track list supplies one
        // album id per track.
        switch (itemType) {
            case 8:
            case 13:
            case 14:
            case 24:
            case 25:
                uri = uri.buildUpon().appendPath("tracks").build();
                // Fall through to get the track's album ID.
            case 1:
                return MediaProvider.getInstance().query(uri, new String[] { "album_id", "album_art_id" }, null, null, null);
            default:
                return null;
        }
    }

    /**
     * Lazily fetched once and then shared by every instance of this class.
     */
    private static CacheManager getCacheManager() {
        if (sCacheManager == null) {
            sCacheManager = CacheManager.getInstance();
        }
        return sCacheManager;
    }

    /**
     * Returns the cached drawable along with whether it is only a default image. On a memory miss
     * with useDisk false and nothing on disk, the plain get result is flagged as default;
     * otherwise the image is loaded on the current thread and flagged as default when no disk copy
     * exists.
     */
    public DrawableResult getAlbumArt(int dimension, long albumId, boolean useDisk) {
        String key = Long.toString(albumId);
        Drawable drawable;
        boolean isDefault = false;
        // A memory hit is always reported as real art.
        if (getCacheManager().contains(ImageLoaderFactory.ItemType.ALBUM, dimension, key)) {
            drawable = getCacheManager().get(ImageLoaderFactory.ItemType.ALBUM, dimension, key);
        } else if (!useDisk && !getCacheManager().hasOnDisk(ImageLoaderFactory.ItemType.ALBUM, dimension, key)) {
            drawable = getCacheManager().get(ImageLoaderFactory.ItemType.ALBUM, dimension, key);
            isDefault = true;
        } else {
            drawable = getCacheManager().getOnCurrentThread(ImageLoaderFactory.ItemType.ALBUM, dimension, key,
                                                            false);
            if (!getCacheManager().hasOnDisk(ImageLoaderFactory.ItemType.ALBUM, dimension, key)) {
                isDefault = true;
            }
        }
        return new DrawableResult(drawable, isDefault);
    }

    /**
     * Get a square composite bitmap corresponding to the media provider uri passed in.
     *
     * @param dimension the desired width/height of the resulting square image.
     * @param uri the media provider uri for which a composite image is being requested.
     *
     * @return a square composite bitmap or null upon failure.
     */
    public Bitmap getCompositeBitmap(int dimension, Uri uri) {
        // Tiles are requested at half the target size because four of them fill the square two by
        // two.
        Bitmap[] bitmaps = getAlbumArts(dimension / 2, uri);
        // An empty array means no album art was found at all, so no composite is drawn.
        if (bitmaps.length == 0) {
            return null;
        }

        boolean hasNull = false;
        for (Bitmap b : bitmaps) {
            if (b == null) {
                hasNull = true;
            }
        }
        // The array length is only ever 4 here, so this gives a 2x2 grid; each tile is
        // dimension/2, e.g. 300 gives 150-pixel tiles.
        int nbTiles = (int) Math.sqrt(bitmaps.length);
        int tileSize = dimension / nbTiles;

        Bitmap result = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(result);

        // If set, then we do not have the full set of 4 sub album arts.
        // Blur the first image in order to cover the full dimension.
        if (hasNull && bitmaps[0] != null) {
            int radius = 4;
            int iterations = 3;
            Bitmap blurredBitmap = ImageBlur.generateBoxBlurredBitmap(
                    bitmaps[0],
                    radius,
                    iterations);
            Rect destRect = new Rect(0, 0, dimension, dimension);
            resultCanvas.drawBitmap(blurredBitmap, null, destRect, null);
            resultCanvas.drawARGB(75, 0, 0, 0);
        }

        // The index runs row-major, so slots 0,1 are the top row and 2,3 the bottom; with two arts
        // placed at 0 and 3 they sit on the diagonal.
        int bitmapIndex = 0;
        for (int row = 0; row < nbTiles; row++) {
            for (int column = 0; column < nbTiles; column++, bitmapIndex++) {
                Bitmap bitmap = bitmaps[bitmapIndex];
                if (bitmap != null) {
                    Rect destRect = new Rect(column * tileSize, row * tileSize,
                            (column + 1) * tileSize, (row + 1) * tileSize);
                    resultCanvas.drawBitmap(bitmap, null, destRect, null);
                }
            }
        }
        return result;
    }

    private Bitmap paintMetadataOnBitmapInternal(Bitmap emptyBitmap,
                                                 boolean doDoubleRowText,
                                                 int dimension,
                                                 String smallText,
                                                 String largeText) {
        // Without primary text there is nothing to paint, so the given bitmap is returned
        // unchanged rather than copied.
        if (smallText == null)
        {
           return emptyBitmap;
        }

        // Paints on a mutable copy so the caller's bitmap is left untouched; a failed copy yields
        // null.
        Bitmap bitmap = emptyBitmap.copy(emptyBitmap.getConfig(), true);
        if (bitmap == null) {
            return null;
        }
        WrappedTextCanvas canvas = new WrappedTextCanvas(bitmap);
        if (AmazonApplication.getCapabilities().useOldStyleCarouselBadging()) {
            TextPaint textPaintCompact = new TextPaint();
            textPaintCompact.setARGB(230, 255, 255, 255);
            textPaintCompact.setTypeface(Typeface.create("helvetica lt 57", Typeface.BOLD));
            textPaintCompact.setFlags(TextPaint.ANTI_ALIAS_FLAG);
            if (doDoubleRowText) {
                // Sizes are scaled against a 500-pixel reference, so a 250-pixel image halves the
                // configured font range.
                float compositeDimension = dimension / (float) 500;
                float minFontSize = mCompositeFontSizeMin * compositeDimension;
                float maxFontSize = mCompositeFontSizeMax * compositeDimension;
                int startY = ((int) (mTextAreaHeight * dimension));
                int textAreaWidth = ((int) (dimension * mTextAreaWidth));
                canvas.drawWrappedText(smallText, mBarLocation, startY, textAreaWidth, minFontSize, maxFontSize, textPaintCompact, 2, mTextOpacity, 0);
            } else {
                // The single-column layout is scaled against a 400-pixel reference; at 400 the top
                // margin is 70 and the gap before the second text is 36.
                float carouselDimension = dimension / (float) 400;
                float marginToSmallText = 36 * carouselDimension;
                float margin = 70 * carouselDimension;
                int startY = (int) (margin);
                int textAreaWidth = ((int) (dimension * mTextAreaWidth));

                // The drawn text height is added to the margin, so the second text starts below
                // however many lines the first one wrapped to.
                float startY2 = margin + (canvas.drawWrappedText(smallText, startY, ((int) (dimension * mTextAreaWidth)), textAreaWidth, carouselDimension * mLargeTextFontSize, carouselDimension * mLargeTextFontSize, textPaintCompact, 2, 0, 0));
                if (largeText != null) {
                    canvas.drawWrappedText(largeText, (int) (startY2 + marginToSmallText), ((int) (dimension * mTextAreaWidth)), textAreaWidth, carouselDimension * mSmallTextFontSize, carouselDimension * mSmallTextFontSize, textPaintCompact, 2, 0, 0);
                }

            }
        } else {
            // Sizes are normalized to three times the thumbnail size, so a bitmap of that size
            // uses the dimension resources as they are.
            float normalizedIconSize = dimension / (float) (CacheManager.ALBUM_ART_THUMBNAIL_SIZE * 3);
            int borderPadding =
                    (int) (normalizedIconSize *
                            AmazonApplication.getContext().getResources().getDimensionPixelSize(R.dimen.carousel_image_padding));

            int fontSize =
                    (int) (normalizedIconSize *
                            AmazonApplication.getContext().getResources().getDimensionPixelSize(getFontSizeIdByIconSize(dimension)));

            int textPadding = borderPadding * 2;
            TextPaint textPaint = new TextPaint();
            textPaint.setARGB(230, 255, 255, 255);
            textPaint.setTextSize(fontSize);
            textPaint.setAntiAlias(true);

            canvas.setMaxLines(2);

            // Leaves padding plus two font-heights at the top for the two wrapped lines.
            int startY = textPadding + (fontSize * 2);
            int textAreaWidth = (dimension - textPadding);
            int startX = borderPadding;
            canvas.drawWrappedText(smallText, mBarLocation, startY, textAreaWidth, fontSize, fontSize, textPaint, 0, mTextOpacity, startX);

        }
        return bitmap;
    }

    private int getFontSizeIdByIconSize(int dimension) {
        // Only an exact thumbnail-sized bitmap gets the larger font.
        if (dimension == CacheManager.ALBUM_ART_THUMBNAIL_SIZE) {
            return R.dimen.carousel_image_font_size_large;
        }
        return R.dimen.carousel_image_font_size;
    }

    /**
     * Paint metadata string onto a copy of a given empty bitmap.
     *
     * @param emptyBitmap the bitmap to paint into.
     * @param uri the uri for which metadata is being painted onto the bitmap.
     * @param dimension dimension of the bitmap.
     *
     * @return a painted copy of the bitmap, the given bitmap if no metadata was found,
     *         or null for an unsupported uri or upon failure.
     */
    public Bitmap paintMetadataOnBitmap(Bitmap emptyBitmap, Uri uri, int dimension) {
        // The uri type selects which columns are read and whether text is drawn in the double-row
        // layout; unsupported types return null without querying.
        final int match = DefaultUriMatcher.match(uri);
        String[] metadataScheme;
        boolean doDoubleRowText;
        switch (match) {
            case 2:
                metadataScheme = new String[]{
                        "artist",
                        "title",
                        "album"
                };
                doDoubleRowText = false;
                break;

            case 4:
                metadataScheme = new String[]{
                        "title",
                        "artist"
                };
                doDoubleRowText = true;
                break;

            case 8:
            case 13:
            case 14:
            case 25:
                metadataScheme = new String[]{
                        "name"
                };
                doDoubleRowText = true;
                break;

            case 28:
            case 33:
                metadataScheme = new String[]{
                        "title"
                };
                doDoubleRowText = true;
                break;

            default:
                return null;
        }
        Cursor cursor = MediaProvider.getInstance().query(uri, metadataScheme, null, null, null);
        Bitmap output = emptyBitmap;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read. The first column is the main text and the optional
                // second one the secondary text.
                String smallText = cursor.getString(cursor.getColumnIndex(metadataScheme[0]));
                String largeText =
                        (metadataScheme.length > 1) ? cursor.getString(cursor.getColumnIndex(metadataScheme[1])) : null;

                // Replace platform or cloud default names with the display default.
                switch (match) {
                    case 4:
                        if (DefaultStringType.ALBUM.isPlatformOrCirrusDefault(smallText)) {
                           smallText = DefaultStringType.ALBUM.getDefault();
                        }
                        break;

                    case 8:
                        if (DefaultStringType.ARTIST.isPlatformOrCirrusDefault(smallText)) {
                           smallText = DefaultStringType.ARTIST.getDefault();
                        }
                        break;

                    case 25:
                        if (DefaultStringType.GENRE.isPlatformOrCirrusDefault(smallText)) {
                           smallText = DefaultStringType.GENRE.getDefault();
                        }
                        break;
                }

                // Without a row the given bitmap is returned unpainted.
                output = paintMetadataOnBitmapInternal(emptyBitmap, doDoubleRowText, dimension, smallText, largeText);
            }
        }
        finally {
            DbUtil.closeCursor(cursor);
        }
        return output;
    }

    /**
     * Pairs a drawable with whether it is only a default image rather than real album art.
     */
    private static class DrawableResult {
        private Drawable mDrawable;
        private boolean mIsDefault;
        public DrawableResult(Drawable drawable, boolean isDefault) {
            mDrawable = drawable;
            mIsDefault = isDefault;
        }
        public Drawable getDrawable() {
            return mDrawable;
        }
        public boolean isDefault() {
            return mIsDefault;
        }
    }
}
