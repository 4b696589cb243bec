/*
 * Resolves a timecode to a trickplay image file through the index, decodes that file as a Drawable
 * in a background task, and passes a non-null result to the listener. Each loadImageAsync call
 * creates and starts its own task, and only the latest task is kept in the field.
 */
package com.amazon.video.sdk.avod.playbackclient.trickplay;

import android.graphics.drawable.Drawable;

import com.amazon.avod.content.image.TrickplayIndex;
import com.amazon.avod.threading.ATVAndroidAsyncTask;
import com.google.common.base.Preconditions;

public class TrickplayImageLoader {
    private ImageLoaderListener mTrickplayImageLoaderListener;
    private TrickplayIndex mTrickplayIndex;
    private ImageLoaderTask mImageLoaderTask;

    public TrickplayImageLoader(final TrickplayIndex trickplayIndex, final ImageLoaderListener imageLoaderListener) {
        // The index is required, but the listener may be null; that case is checked only when a
        // result is delivered.
        mTrickplayIndex = Preconditions.checkNotNull(trickplayIndex, "Must register a valid TrickplayIndex.");
        mTrickplayImageLoaderListener = imageLoaderListener;
    }

    public void loadImageAsync(final long timecode) {
        mImageLoaderTask = new ImageLoaderTask();

        //noinspection unchecked
        mImageLoaderTask.execute(timecode);
    }

    private class ImageLoaderTask extends ATVAndroidAsyncTask<Long, Void, Drawable> {
        @Override
        protected Drawable doInBackground(final Long... timecodes) {
            // Only the first timecode is read; loadImageAsync always passes exactly one.
            final String imageFile = mTrickplayIndex.getImageFileForTimecode(timecodes[0]);
            // Drawable.createFromPath returns null when the path is null or the file cannot be
            // decoded.
            return Drawable.createFromPath(imageFile);
        }

        @Override
        public void onPostExecute(final Drawable drawable) {
            // Null results are dropped, so the listener is never told that a load failed.
            if (mTrickplayImageLoaderListener != null && drawable != null) {
                mTrickplayImageLoaderListener.onImageAvailable(drawable);
            }
        }
    }

    public interface ImageLoaderListener {
        void onImageAvailable(Drawable drawable);
    }
}
