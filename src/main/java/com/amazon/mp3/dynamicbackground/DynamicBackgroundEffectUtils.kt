/*
 * Produces a background bitmap by applying a blur, then a color overlay, then a gradient overlay,
 * each controlled by a nullable key in DynamicBackgroundImageCondition. A null key skips its step
 * and passes the bitmap through unchanged. The work runs on the computation scheduler, and the
 * single result is delivered on the main thread, followed by completion.
 */
package com.amazon.mp3.dynamicbackground

import android.content.Context
import android.graphics.Bitmap

import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.ui.foundations.utils.BitmapEffectUtils

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object DynamicBackgroundEffectUtils {
    @Synchronized
    fun getTransformBlurredImageSubscription(
        bitmap: Bitmap,
        context: Context,
        styleSheet: StyleSheet,
        dynamicBackgroundImageCondition: DynamicBackgroundImageCondition
    ) : Observable<Bitmap> {
        return Observable.create<Bitmap> { subscriber ->
            val blurStyleKey = dynamicBackgroundImageCondition.blurStyleKey

            // A missing style for any configured key yields no bitmap at all
            val blurredBitmap = if (blurStyleKey != null) {
                styleSheet.getBlurStyle(dynamicBackgroundImageCondition.blurStyleKey)
                ?.let { radius ->
                    BitmapEffectUtils.getBlurBitmap(context, bitmap, radius)
                } } else bitmap

            // Each later step runs only if the previous step produced a bitmap.
            val resultBitmap = blurredBitmap?.let { blurred ->
                val bitmapToSubscribe = with(dynamicBackgroundImageCondition.colorOverlayColorKey) {
                    if (this != null) {
                        // The color lookup includes an alpha when colorOverlayAlphaKey is set.
                        // Otherwise it falls back to looking up the color key alone.
                        val overlay = dynamicBackgroundImageCondition.colorOverlayAlphaKey?.let { it1 ->
                            styleSheet.getColor(
                                this,
                                it1
                            )
                        } ?: run {
                            styleSheet.getColor(this)
                        }

                        overlay?.let { it1 ->
                            BitmapEffectUtils.getColorOverlayBitmap(blurred, it1)
                        }
                    } else blurred
                }
                bitmapToSubscribe?.let { colorFilteredBitmap ->
                    val gradientStyleKey = dynamicBackgroundImageCondition.gradientStyleKey
                    if (gradientStyleKey != null) {
                        // The gradient style's positions and colors are converted to primitive
                        // arrays for BitmapEffectUtils.
                        styleSheet.getGradientStyle(gradientStyleKey)?.let {
                            BitmapEffectUtils.getGradientOverlayBitmap(
                                colorFilteredBitmap,
                                false,
                                it.positions.toFloatArray(),
                                it.colors.toIntArray()
                            )
                        }
                    } else colorFilteredBitmap
                }
            }
            // resultBitmap can be null here and is emitted as-is, so subscribers must accept a
            // null value.
            subscriber.onNext(resultBitmap)
            subscriber.onCompleted()
        }.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
    }
}
