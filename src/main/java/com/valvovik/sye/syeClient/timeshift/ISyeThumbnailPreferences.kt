package com.valvovik.sye.syeClient.timeshift

/**
 * Preferences for the timeline thumbnails the engine caches; set and read through
 * [com.valvovik.sye.syeClient.SyeAPI.thumbnailPreferences].
 */
interface ISyeThumbnailPreferences
