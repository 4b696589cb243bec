package com.amazon.mp3.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.amazon.mp4.R
import kotlin.jvm.JvmStatic

/**
 * AnchoredPopupWindowBuilder is a popup builder class that shows a popup window anchored on any
 * view inside the window with a given message and an optional content view id.
 * This class handles the auto popup window gravity, the position of the popup window based
 * on the anchored view and which window layout type to be used.
 */
class AnchoredPopupWindowBuilder {

	/**
	 * All builder state lives in the companion object, so every caller shares one popup
	 * configuration and settings persist between popups until overwritten.
	 */
	companion object {
		@LayoutRes
		private var mContentViewId = R.layout.popup_info
		private lateinit var mContext: Context
		private lateinit var mAnchorView: View
		private lateinit var mMessage: String
		private lateinit var mPopupWindow: PopupWindow
		private lateinit var mPopupWindowLocation: IntArray
		private var mGravity = Gravity.TOP
		private var mMargin = 0

		/**
		 * Sets the context used to build the popup window.
		 * @param context the context for the application.
		 * @return an instance of AnchoredPopupWindowBuilder.
		 */
		@JvmStatic
		fun with(context: Context): Companion {
			mContext = context
			return this
		}

		/**
		 * Builds the popup window.
		 * @return an instance of AnchoredPopupWindowBuilder.
		 */
		@JvmStatic
		fun build(): Companion {
			// The anchor must be laid out and on screen before this runs, since its screen
			// location and size feed every offset.
			mPopupWindowLocation = buildPopupWindow()
			return this
		}

		/**
		 * Shows the popup and returns its content view.
		 * @return a view.
		 */
		@JvmStatic
		fun show(): View {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// The location computed in build() is in absolute screen coordinates.
				mPopupWindow.showAtLocation(
					mAnchorView,
					Gravity.NO_GRAVITY,
					mPopupWindowLocation[0],
					mPopupWindowLocation[1]
				)
			} else {
				// Below M the offsets are relative to the anchor's bottom-left corner rather than
				// absolute screen coordinates.
				mPopupWindow.showAsDropDown(mAnchorView, mPopupWindowLocation[0], mPopupWindowLocation[1])
			}
			return mPopupWindow.contentView
		}

		/**
		 * Sets the margin between the desired view and the anchor view.
		 * @param margin the distance between the desired view and the anchor view.
		 * @return an instance of AnchoredPopupWindowBuilder itself
		 */
		@JvmStatic
		fun setMargin(margin: Int): Companion {
			mMargin = margin
			return this
		}

		/**
		 * Sets the gravity for the popup window.
		 * @param gravity one of the gravity value.
		 * @return an instance of AnchoredPopupWindowBuilder itself.
		 */
		@JvmStatic
		fun setGravity(gravity: Int): Companion {
			mGravity = gravity
			return this
		}

		/**
		 * Sets the content view of the popup window.
		 * @param contentViewId the id of the layout of the popup window.
		 * @return an instance of AnchoredPopupWindowBuilder.
		 */
		@JvmStatic
		fun setContentView(@LayoutRes contentViewId: Int): Companion {
			mContentViewId = contentViewId
			return this
		}

		/**
		 * Sets the message for the popup window.
		 * @param message the message for the TextView in the content view.
		 * @return an instance of AnchoredPopupWindowBuilder.
		 */
		@JvmStatic
		fun setMessage(message: String): Companion {
			mMessage = message
			return this
		}

		/**
		 * Sets the anchor view for the popup window.
		 * @param anchorView Popup window shows on this anchored view.
		 * @return an instance of AnchoredPopupWindowBuilder.
		 */
		@JvmStatic
		fun setAnchorView(anchorView: View): Companion {
			mAnchorView = anchorView
			return this
		}

		private fun buildPopupWindow(): IntArray {
			val anchorViewLocation = IntArray(2)
			mAnchorView.getLocationOnScreen(anchorViewLocation)
			val inflaterService =
				mContext.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
			val popupView = inflaterService
				.inflate(mContentViewId, LinearLayout(mContext.applicationContext))
			val descriptionView = popupView.findViewById<TextView>(R.id.tv_description)
			descriptionView.text = mMessage
			// Width is capped by the space around the anchor while height is unbounded, so a long
			// message wraps onto more lines instead of widening.
			popupView.measure(
				MeasureSpec.makeMeasureSpec(
					computeAvailableWidth(
						screenWidth(),
						anchorViewLocation[0]
					), MeasureSpec.AT_MOST
				),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
			)
			val height = popupView.measuredHeight
			val width = popupView.measuredWidth
			mPopupWindow = PopupWindow(popupView, width, height, true)
			// With clipping off, the popup may extend past the screen edges when centred on an
			// anchor near a border.
			mPopupWindow.isClippingEnabled = false

			mGravity = when (mGravity) {
				// Top is kept only when there is room for twice the popup height above the anchor;
				// otherwise it flips to bottom, and the stored gravity stays flipped for later
				// builds.
				Gravity.TOP -> if (anchorViewLocation[1] >= height * 2) {
					Gravity.TOP
				} else {
					// Occurs when the window location is too close to the top.
					Gravity.BOTTOM
				}
				else -> mGravity
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				mPopupWindow.windowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
			} else {
				mPopupWindow.isOutsideTouchable = true
				// Below M a background drawable is set together with outside-touchable, so touches
				// outside can dismiss the popup.
				mPopupWindow.setBackgroundDrawable(BitmapDrawable())
			}

			return when (mGravity) {
				Gravity.TOP -> {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// Centres the popup horizontally on the anchor: anchor x 400, anchor width
						// 100, popup width 300 gives x 300.
						intArrayOf(
							anchorViewLocation[0] - width / 2 + mAnchorView.width / 2,
							anchorViewLocation[1] - (height + mAnchorView.height) - mMargin
						)
					} else {
						// Relative to the anchor's bottom, the popup's and the anchor's heights and
						// the margin are subtracted, so the popup ends above the anchor.
						intArrayOf(
							-width / 2 + mAnchorView.width / 2,
							-(height + mAnchorView.height) - mMargin
						)
					}

				}
				Gravity.BOTTOM -> {
					// The description background is flipped so its shape points the other way when
					// the popup sits below the anchor.
					val drawable = descriptionView.background
					descriptionView.background = getRotateDrawable(drawable, 180f)
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						intArrayOf(
							anchorViewLocation[0] - width / 2 + mAnchorView.width / 2,
							anchorViewLocation[1] + mMargin
						)
					} else {
						intArrayOf(
							-width / 2 + mAnchorView.width / 2,
							mMargin
						)
					}
				}
				else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					intArrayOf(
						anchorViewLocation[0] - width / 2 + mAnchorView.width / 2,
						anchorViewLocation[1] - (height + mAnchorView.height) - mMargin
					)
				} else {
					intArrayOf(
						-width / 2 + mAnchorView.width / 2,
						-(height + mAnchorView.height) - mMargin
					)
				}
			}
		}

		/**
		 * Computes the width available to the popup window according to the anchor location.
		 * @param width total width of the screen.
		 * @param anchorLeftPosition the horizontal position of the anchor.
		 * @return available width for the popup window.
		 */
		private fun computeAvailableWidth(width: Int, anchorLeftPosition: Int): Int {
			// Space is measured from the anchor's left edge: with width 1080 and anchor x 900,
			// delta is 180, below a third of the width, so 360 is allowed.
			val delta = width - anchorLeftPosition
			return when {
				delta < anchorLeftPosition -> {
					if (delta < width / 3) {
						delta * 2
					} else {
						(delta * 1.3).toInt()
					}
				}
				// With anchor x 200 on a 1080 screen, the anchor is in the left third and 400 is
				// allowed; otherwise 1.3 times the anchor's x is used.
				anchorLeftPosition < width / 3 -> {
					anchorLeftPosition * 2
				}
				else -> (anchorLeftPosition * 1.3).toInt()
			}
		}

		/**
		 * Returns a rotate drawable.
		 * @param angle rotate angle.
		 * @return a rotate drawable.
		 */
		private fun getRotateDrawable(drawable: Drawable, angle: Float): Drawable {
			val values = arrayOf(drawable)

			return object : LayerDrawable(values) {
				override fun draw(canvas: Canvas) {
					canvas.save()
					// Rotation pivots on the wrapped drawable's own bounds, and save/restore keeps
					// the rotation from leaking into later drawing on the canvas.
					canvas.rotate(angle, drawable.bounds.width() / 2f, drawable.bounds.height() / 2f)
					super.draw(canvas)
					canvas.restore()
				}
			}
		}

		/**
		 * Returns the width of the screen.
		 * @return the width of the screen.
		 */
		private fun screenWidth(): Int {
			val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
			return windowManager.defaultDisplay.width
		}
	}
}
