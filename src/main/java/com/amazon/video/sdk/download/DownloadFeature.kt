/*
 * Marker feature type for downloads, adding no members to Feature.
 */
package com.amazon.video.sdk.download

import com.amazon.video.sdk.Feature

interface DownloadFeature: Feature
