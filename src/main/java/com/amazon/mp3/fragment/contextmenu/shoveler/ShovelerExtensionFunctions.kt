package com.amazon.mp3.fragment.contextmenu.shoveler

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.amazon.mp3.activity.NavigationActivity
import com.amazon.mp3.fragment.contextmenu.BottomSheetDialogFragmentContextMenu
import com.amazon.mp3.fragment.contextmenu.DialogFragmentPopOutContextMenu
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.playback.PlayerContextMenu
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ScreenSizeKey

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
fun getScreenShot(view: View): Bitmap? {
    // Bitmap.createBitmap throws for a width or height of 0, so a view that has not been laid out
    // returns null.
    if (view.width <= 0 || view.height <= 0) {
        return null
    }
    // ARGB_8888 uses 4 bytes per pixel, so a 1080×1920 view takes 8,294,400 bytes.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return bitmap
}

/**
 * Opens the detail page of the playlist the content uri names.
 */
fun NavigationActivity.navigateToPlaylist(playlistUri: Uri) {
    startActivity(LibraryActivityFactory.getIntentForContentUri(this, playlistUri))
}

/**
 * The activity a view belongs to, found by unwrapping its context; null for a view outside any
 * activity.
 */
fun getActivity(view: View): Activity? {
    // A context can be wrapped several times. The loop follows baseContext until it reaches an
    // Activity or a context that is not a wrapper.
    var context: Context? = view.context
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * The part of a screen-sized bitmap that lies under the view. A view that is not on the bitmap
 * gets the whole bitmap back.
 */
fun cropBitmap(bitmap: Bitmap, view: View): Bitmap {
    val location = IntArray(2)
    // These are screen coordinates, so the bitmap has to cover the screen from its top left corner
    // for the crop to line up.
    view.getLocationOnScreen(location)
    // Example: a 1080 px wide bitmap and a view at x 900 that is 300 px wide give a crop from 900
    // that is 180 px wide.
    val left = location[0].coerceIn(0, bitmap.width)
    val top = location[1].coerceIn(0, bitmap.height)
    val width = minOf(view.width, bitmap.width - left)
    val height = minOf(view.height, bitmap.height - top)
    // A view past the right or bottom edge leaves no width or height, which createBitmap would
    // reject.
    if (width <= 0 || height <= 0) {
        return bitmap
    }
    return Bitmap.createBitmap(bitmap, left, top, width, height)
}

/**
 * Whether the overflow menu shows as a full-width bottom sheet (narrow screens, with a loaded
 * style sheet) rather than as the pop-out card.
 */
fun shouldDisplayOverflowMenu(context: Context, styleSheet: StyleSheet?): Boolean {
    // A null style sheet always gives the pop-out card.
    return styleSheet != null && styleSheet.getWidthScreenSizeKey(context) <= ScreenSizeKey.SMALL
}

/**
 * Shows the player's overflow menu over the fragment: as a bottom sheet or a pop-out card, as
 * [shouldDisplayOverflowMenu] decides, with the bundle as its arguments. A fragment that is not
 * resumed shows it on its next resume; one that is destroyed first never shows it.
 */
fun Fragment.showOverflowWhenResumed(
    bundle: Bundle,
    menu: Menu,
    playerContextMenu: PlayerContextMenu,
    styleSheet: StyleSheet?
) {
    // The dialog is built only when this runs, so a deferred show uses the context as it is at
    // resume; a fragment removed by then shows nothing.
    val show = {
        if (isAdded) {
            val dialog = if (shouldDisplayOverflowMenu(requireContext(), styleSheet)) {
                BottomSheetDialogFragmentContextMenu.newInstance(menu, playerContextMenu.clickAction)
            } else {
                DialogFragmentPopOutContextMenu.newInstance(menu, playerContextMenu.clickAction)
            }
            dialog.arguments = bundle
            dialog.show(parentFragmentManager, dialog.javaClass.simpleName)
        }
    }
    // Showing a dialog after state is saved makes the fragment commit throw, so the menu is shown
    // only while the fragment is resumed.
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
        show()
    } else {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // The observer removes itself before showing, so the menu appears once and not
                // again on every later resume.
                owner.lifecycle.removeObserver(this)
                show()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // Removing the observer on destroy drops the pending show together with the
                // fragment.
                owner.lifecycle.removeObserver(this)
            }
        })
    }
}
