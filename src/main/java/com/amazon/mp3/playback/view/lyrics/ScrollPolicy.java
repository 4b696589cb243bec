/*
 * Touch-listener type for lyric scroll policies, adding no methods of its own.
 */
package com.amazon.mp3.playback.view.lyrics;

import android.view.View;

public interface ScrollPolicy extends View.OnTouchListener {
}
