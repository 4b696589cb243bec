/*
 * Click listener whose onClick does nothing, so the click has no effect.
 */
package com.amazon.mp3.recents.click

import android.view.View

class NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        //noop
    }
}
