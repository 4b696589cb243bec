package com.amazon.mp3.store.html5.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.amazon.mp3.AmazonApplication;

/**
 * Wraps the application context and, once a context is set, delegates resources, system
 * services and the theme to that context instead.
 */
public class StoreContextWrapper extends ContextWrapper {
    /**
     * Null until setContext is called; while null, every override falls back to the application
     * context.
     */
    private Context mContext;

    /**
     * Based on the application context so the wrapper can be created without an activity and never
     * holds one.
     */
    public StoreContextWrapper() {
        super(AmazonApplication.getContext());
    }

    @Override
    public Resources getResources() {
        return mContext != null ? mContext.getResources() : super.getResources();
    }

    @Override
    public Object getSystemService(final String name) {
        return mContext != null ? mContext.getSystemService(name) : super.getSystemService(name);
    }

    @Override
    public Resources.Theme getTheme() {
        return mContext != null ? mContext.getTheme() : super.getTheme();
    }

    /**
     * Passing null switches back to the application context's resources, services and theme.
     */
    public void setContext(final Context context) {
        mContext = context;
    }
}
