/*
 * Builds an event uploader whose config always reports a cloud player account as present. Every
 * other config answer comes from the base class, as do the factory's other methods.
 */
package com.amazon.mp3.service.metrics.mts

import android.content.Context
import com.amazon.music.metrics.mts.MTSEventUploader
import com.amazon.music.metrics.mts.android.MTSReportClientActionsV3Uploader

class AnonymousMusicUploadFactory(private val context: Context) : MusicUploadFactory(context) {

    class AnonymousMusicUploadConfig (
        private val context: Context,
    ) : MusicUploadConfig(context) {
        override fun doesCustomerHaveCloudPlayerAccount(): Boolean {
            return true
        }
    }

    override fun createUploader(): MTSEventUploader {
        return MTSReportClientActionsV3Uploader(AnonymousMusicUploadConfig(context))
    }
}
