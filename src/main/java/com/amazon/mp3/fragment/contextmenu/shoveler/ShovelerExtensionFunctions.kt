package com.amazon.mp3.fragment.contextmenu.shoveler

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.amazon.mp3.activity.NavigationActivity
import com.amazon.mp3.library.activity.LibraryActivityFactory

/**
 * The adapter position of the item the helper snaps to, or RecyclerView.NO_POSITION when the list
 * has no layout manager or nothing to snap to.
 */
fun getSnapPosition(snapHelper: SnapHelper, recyclerView: RecyclerView): Int {
    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val snapView = snapHelper.findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
    return layoutManager.getPosition(snapView)
}

/**
 * Draws the view as it is now into a new bitmap of its size (used as the backdrop of menus that
 * open over it). A view that has not been laid out gives null.
 */
fun View.getScreenShot(): Bitmap? {
    if (width <= 0 || height <= 0) {
        return null
    }
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}

/**
 * Opens the detail page of the playlist the content uri names.
 */
fun NavigationActivity.navigateToPlaylist(playlistUri: Uri) {
    startActivity(LibraryActivityFactory.getIntentForContentUri(this, playlistUri))
}
