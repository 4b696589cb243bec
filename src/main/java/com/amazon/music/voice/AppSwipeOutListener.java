/*
 * Single callback that receives a Context on app restart.
 */
package com.amazon.music.voice;

import android.content.Context;

public interface AppSwipeOutListener {
    void onAppRestart(Context context);
}
