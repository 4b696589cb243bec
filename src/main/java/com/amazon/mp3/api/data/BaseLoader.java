package com.amazon.mp3.api.data;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Background loader that keeps its last result: a restarted loader hands the kept result back at
 * once and loads again only when its content changed or nothing was loaded yet. Subclasses supply
 * {@link #loadInBackground()}.
 */
public abstract class BaseLoader<T> extends AsyncTaskLoader<T> {

    private T mResult;

    public BaseLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(T data) {
        // A result arriving after reset is dropped and not kept.
        if (isReset()) {
            mResult = null;
            return;
        }
        mResult = data;
        // A stopped loader keeps the result and hands it over on its next start.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        // The kept result goes out first; if a reload follows, the caller sees the old result,
        // then the new one.
        if (mResult != null) {
            deliverResult(mResult);
        }
        if (takeContentChanged() || mResult == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        mResult = null;
    }
}
