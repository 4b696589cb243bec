package com.amazon.mp3.api.data;

import android.os.Parcelable;

/**
 * DataProviders run loader jobs and deliver their results to a DataReceiver.
 */
public interface DataProvider extends Parcelable
{}
