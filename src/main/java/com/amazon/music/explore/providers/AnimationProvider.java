/*
 * Lets callers request a slide-out animation on a given activity.
 */
package com.amazon.music.explore.providers;

import android.app.Activity;

public interface AnimationProvider {
    void slideOut(Activity activity);
}
