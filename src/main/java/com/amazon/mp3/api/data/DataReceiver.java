package com.amazon.mp3.api.data;

import android.content.Context;

import androidx.loader.app.LoaderManager;

/**
 * DataReceiver classes receive the data loaded by a DataProvider and supply
 * the context and LoaderManager used to load it.
 */
public interface DataReceiver
{
    /**
     * The Context that the data is loaded for.
     */
    Context getContext();

    /**
     * Must not return null when a job starts or finishes, or the provider throws.
     */
    LoaderManager getLoaderManager();
}
