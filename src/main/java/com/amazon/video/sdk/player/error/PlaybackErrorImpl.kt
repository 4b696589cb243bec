/*
 * Converts a media error code from one of several enum families (download execution, download,
 * service, DRM, standard and playlist) into a playback error. The result carries a numeric code,
 * an error domain, description and message string resource IDs, and an error type. Companion
 * tables give each enum constant an ErrorType and a number, and these are merged into two combined
 * maps. A constructor call swaps a default in for null, checks the code against the type map,
 * turns it into a number, and looks that number up in a per-instance table for the domain and
 * resource IDs. isErrorCodeFatal applies the same substitution and membership test, so callers can
 * check a code before constructing.
 */
package com.amazon.video.sdk.player.error

import android.content.Context
import com.amazon.avod.media.download.error.DownloadErrorCode
import com.amazon.avod.media.download.error.DownloadExecutionErrorCode
import com.amazon.avod.media.error.DrmErrorCode
import com.amazon.avod.media.error.MediaErrorCode
import com.amazon.avod.media.error.ServiceErrorCode
import com.amazon.avod.media.error.StandardErrorCode
import com.amazon.avod.util.Preconditions2
import com.amazon.video.player.R
import com.amazon.video.sdk.player.playlist.PlaylistFeatureImpl
import com.google.common.base.Preconditions
import com.google.common.collect.ImmutableMap

// Required fields for each error: ERROR_CODE, ERROR_DOMAIN, ERROR_DESCRIPTION, ERROR_MESSAGE
class PlaybackErrorImpl(
        mediaErrorCode: MediaErrorCode?,
        context: Context
    ) : PlaybackError {

    /**
     * Table from public number to a Triple of domain, description resource ID and message resource
     * ID. The domain comes only from this table and never from the enum family, so
     * DrmErrorCode.SYSTEM_CLOCK_ERROR, which maps to 4001, reports System. Many rows reuse another
     * number's strings: 1003 and 1004 use 1002's, 3004 to 3049 use 3001's, 3050 to 3053 use
     * 3002's, 4009 to 4014 use 4008's, 4015 to 4017 use 4001's, 5007 to 5032 use 5001's, and 5033
     * to 5049 use 5002's. Numbers 4004 and 4005 have no row.
     */
    private val errorCodeToErrorCodeInfoMap = hashMapOf(
        // Network Errors
        1001 to Triple(
                ErrorDomain.Network,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_1001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_1001
        ),
        1002 to Triple(
                ErrorDomain.Network,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_1002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_1002
        ),
        1003 to Triple(
                ErrorDomain.Network,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_1002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_1002
        ),
        1004 to Triple(
                ErrorDomain.Network,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_1002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_1002
        ),
        // Content Protection Errors
        3001 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3002 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3002
        ),
        3003 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3003,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3003
        ),
        3004 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3005 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3006 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3007 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3008 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3009 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3010 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3011 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3012 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3013 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3014 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3015 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3016 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3017 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3018 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3019 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3020 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3021 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3022 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3023 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3024 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3025 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3026 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3027 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3028 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3029 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3030 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3031 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3032 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3033 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3034 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3035 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3036 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3037 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3038 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3039 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3040 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3041 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3042 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3043 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3044 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3045 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3046 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3047 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3048 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3049 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3001
        ),
        3050 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3002
        ),
        3051 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3002
        ),
        3052 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3002
        ),
        3053 to Triple(
                ErrorDomain.ContentProtection,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_3002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_3002
        ),

        // System Errors
        4001 to Triple(
                ErrorDomain.System,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4001
        ),
        4002 to Triple(
                ErrorDomain.System,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4002
        ),
        4003 to Triple(
                ErrorDomain.System,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4003,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4003
        ),
        4006 to Triple(
                ErrorDomain.System,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4006,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4006
        ),
        4007 to Triple(
                ErrorDomain.System,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4007,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4007
        ),
        4008 to Triple(
                ErrorDomain.System,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4008,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4008
        ),
        4009 to Triple(
                ErrorDomain.System,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4008,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4008
        ),
        4010 to Triple(
                ErrorDomain.System,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4008,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4008
        ),
        4011 to Triple(
                ErrorDomain.System,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4008,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4008
        ),
        4012 to Triple(
                ErrorDomain.System,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4008,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4008
        ),
        4013 to Triple(
                ErrorDomain.System,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4008,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4008
        ),
        4014 to Triple(
                ErrorDomain.System,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4008,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4008
        ),
        4015 to Triple(
                ErrorDomain.System,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4001
        ),
        4016 to Triple(
                ErrorDomain.System,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4001
        ),
        4017 to Triple(
                ErrorDomain.System,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_4001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_4001
        ),

        // Generic Errors
        5001 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5002 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002
        ),
        5003 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5003,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5003
        ),
        5004 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5004,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5004
        ),
        5005 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5005,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5005
        ),
        5006 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5006,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5006
        ),
        5007 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5008 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5009 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5010 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5011 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5012 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5013 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5014 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5015 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5016 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5017 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5018 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5019 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5020 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5021 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5022 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5023 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5024 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5025 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5026 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5027 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5028 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5029 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5030 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5031 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5032 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5001,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5001
        ),
        5033 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002
        ),
        5034 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002
        ),
        5035 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002
        ),
        5036 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002
        ),
        5037 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002
        ),
        5038 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002
        ),
        5039 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002
        ),
        5040 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002
        ),
        5041 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002
        ),
        5042 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002
        ),
        5043 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002
        ),
        5044 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002
        ),
        5045 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002
        ),
        5046 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002
        ),
        5047 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002
        ),
        5048 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002
        ),
        5049 to Triple(
                ErrorDomain.Generic,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_5002,
                R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_5002
        ),

        // Playlist Errors
        6001 to Triple(
            ErrorDomain.Playlist,
            R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_6001,
            R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_6001
        ),
        6002 to Triple(
            ErrorDomain.Playlist,
            R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_6002,
            R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_6002
        ),
        6003 to Triple(
            ErrorDomain.Playlist,
            R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_6003,
            R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_6003
        ),
        6004 to Triple(
            ErrorDomain.Playlist,
            R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_DESCRIPTION_6004,
            R.string.AV_MOBILE_ANDROID_PLAYER_ERROR_MESSAGE_6004
        ),
    )

    /**
     * Null is replaced by StandardErrorCode.PLAYBACK_RENDERER_ERROR, so every later initializer
     * works on a non-null key. Trace for a null argument: the type is PlayerError and the number
     * is 5027. Row 5027 is Generic and uses 5001's description and message. Both lookups below
     * read this property, so it must stay declared above them and above
     * errorCodeToErrorCodeInfoMap's first use.
     */
    private val code = getMediaErrorCode(mediaErrorCode)

    /**
     * Property initializers and init blocks run in the order they appear. This check therefore
     * runs after code is set and before errorCodeValue and errorCodeInfo are computed, so no
     * lookup below ever sees a code outside the merged families.
     */
    init {
        // Throws IllegalArgumentException when the code belongs to none of the families merged
        // into errorToErrorTypeMap, for example a MediaErrorCode implementation that is not one of
        // those enums. isErrorCodeFatal runs the same membership test on the same substituted key.
        // It returns false for exactly the codes rejected here, so callers can test first instead
        // of catching.
        Preconditions.checkArgument(errorToErrorTypeMap.containsKey(code))
    }

    /**
     * First lookup step: the enum constant becomes its public number through the merged companion
     * map, and a code with no numeric entry becomes 5001. Distinct constants may share a number.
     * DownloadErrorCode.DISK_FULL and StandardErrorCode.DISK_FULL both give 4008, so errorCode
     * alone cannot tell which family raised the error.
     */
    private val errorCodeValue = mediaErrorCodeToErrorCodeMap[code] ?: 5001
    /**
     * Second lookup step: the number becomes its domain and resource IDs. This needs
     * errorCodeValue from the line above and errorCodeToErrorCodeInfoMap, which is declared
     * earlier in the class. Any number placed in a companion table therefore needs a matching row
     * here, or every construction for that constant throws. Example:
     * StandardErrorCode.NETWORK_ERROR gives 1004, whose row is Network with 1002's strings.
     */
    private val errorCodeInfo = getErrorCodeInfo(errorCodeValue)
    /**
     * The public code is the number, not the enum constant. Constants that share a number, such as
     * the two DISK_FULL constants at 4008, report the same value here.
     */
    override val errorCode: Int = errorCodeValue
    /**
     * Taken only from the number's row. ServiceErrorCode.HTTP_PROXY_ERROR maps to 4006 and so
     * reports System, even though its ErrorType is ContentError. Domain and type are decided by
     * separate tables and need not agree.
     */
    override val errorDomain: ErrorDomain = errorCodeInfo.first
    /**
     * This is a string resource ID, not text, and callers must resolve it with a Context. Because
     * rows share resources, several numbers return the same ID: 3010 and 3025 both return 3001's
     * description.
     */
    override val errorDescription = errorCodeInfo.second
    /**
     * Also a string resource ID, taken from the same Triple as the description, so the message and
     * description of one error always come from one row.
     */
    override val errorMessage = errorCodeInfo.third
    /**
     * Comes from the enum constant rather than the number, so it is independent of the domain.
     * DrmErrorCode.MISSING_OFFLINE_KEY_ID is ContentError while its number 5049 sits in the
     * Generic domain, and every playlist constant is PlaylistError. This property has no override
     * modifier, so it is not one of the PlaybackError members implemented here, and toString
     * leaves it out.
     */
    val errorType: ErrorType = errorToErrorTypeMap[code] ?: ErrorType.PlayerError

    /**
     * Resolved once during construction with the Context passed in, so a later configuration or
     * locale change does not alter the stored text. context is a plain constructor parameter used
     * only in these initializers, so the instance keeps the two strings but not the Context.
     */
    private val errorDescriptionText = context.getString(errorDescription)
    /**
     * Resolved the same way as the description text from the message resource ID. The two resolved
     * texts are read only by toString.
     */
    private val errorMessageText = context.getString(errorMessage)

    /**
     * Static lookup tables shared by every instance and built once, in the order written, when the
     * companion is first initialized. The per-family maps must stay above the two merged maps that
     * read them; otherwise the merge would read fields that are not yet initialized. Any exception
     * thrown while building these tables aborts initialization of the class, after which it cannot
     * be used.
     */
    companion object {
        // ErrorType for each DownloadExecutionErrorCode, and every constant listed here is
        // ContentError. Each per-family table is passed together with its enum class to
        // Preconditions2.checkFullKeyMapping, and the map that call returns is what gets stored.
        private val downloadExecutionErrorCodeToErrorTypeMap: HashMap<DownloadExecutionErrorCode, ErrorType> =
            Preconditions2.checkFullKeyMapping(
                DownloadExecutionErrorCode::class.java,
                hashMapOf(
                    DownloadExecutionErrorCode.BAD_DRM_RECORD to ErrorType.ContentError,
                    DownloadExecutionErrorCode.MISSING_ASSET_ID to ErrorType.ContentError,
                    DownloadExecutionErrorCode.MISSING_DASH_METADATA to ErrorType.ContentError,
                    DownloadExecutionErrorCode.MISSING_DRM_RECORD to ErrorType.ContentError,
                    DownloadExecutionErrorCode.NOT_READY_TO_WATCH to ErrorType.ContentError,
                )
            )

        // Numbers for the same constants, 5007 to 5011 in listed order. All of them fall on
        // Generic rows that use 5001's strings. This table and the type table above need the same
        // constants: the type table decides whether a code is accepted, and this one supplies its
        // number.
        private val downloadExecutionErrorCodeToErrorCodeMap: HashMap<DownloadExecutionErrorCode, Int> =
            Preconditions2.checkFullKeyMapping(
                DownloadExecutionErrorCode::class.java,
                hashMapOf(
                    DownloadExecutionErrorCode.BAD_DRM_RECORD to 5007,
                    DownloadExecutionErrorCode.MISSING_ASSET_ID to 5008,
                    DownloadExecutionErrorCode.MISSING_DASH_METADATA to 5009,
                    DownloadExecutionErrorCode.MISSING_DRM_RECORD to 5010,
                    DownloadExecutionErrorCode.NOT_READY_TO_WATCH to 5011,
                )
            )

        // Every DownloadErrorCode listed here is PlayerError. That includes AV_MARKETPLACE_CHANGE
        // and NO_SERVER_ENTITLEMENTS, even though their numbers place them in the Generic domain
        // rather than System.
        private val downloadErrorCodeToErrorTypeMap: HashMap<DownloadErrorCode, ErrorType> =
            Preconditions2.checkFullKeyMapping(
                DownloadErrorCode::class.java,
                hashMapOf(
                    DownloadErrorCode.AV_MARKETPLACE_CHANGE to ErrorType.PlayerError,
                    DownloadErrorCode.DISK_FULL to ErrorType.PlayerError,
                    DownloadErrorCode.EXTERNAL_DISK_FULL to ErrorType.PlayerError,
                    DownloadErrorCode.EXTERNAL_STORAGE_NOT_WRITABLE to ErrorType.PlayerError,
                    DownloadErrorCode.INTERNAL_DISK_FULL to ErrorType.PlayerError,
                    DownloadErrorCode.INTERNAL_STORAGE_NOT_WRITABLE to ErrorType.PlayerError,
                    DownloadErrorCode.NO_SERVER_ENTITLEMENTS to ErrorType.PlayerError,
                )
            )

        // DISK_FULL, EXTERNAL_DISK_FULL, EXTERNAL_STORAGE_NOT_WRITABLE, INTERNAL_DISK_FULL and
        // INTERNAL_STORAGE_NOT_WRITABLE map to 4008 to 4012, all System rows using 4008's strings.
        // AV_MARKETPLACE_CHANGE and NO_SERVER_ENTITLEMENTS map to 5033 and 5034, Generic rows
        // using 5002's strings. DISK_FULL's 4008 is also StandardErrorCode.DISK_FULL's number.
        private val downloadErrorCodeToErrorCodeMap: HashMap<DownloadErrorCode, Int> =
            Preconditions2.checkFullKeyMapping(
                DownloadErrorCode::class.java,
                hashMapOf(
                    DownloadErrorCode.AV_MARKETPLACE_CHANGE to 5033,
                    DownloadErrorCode.DISK_FULL to 4008,
                    DownloadErrorCode.EXTERNAL_DISK_FULL to 4009,
                    DownloadErrorCode.EXTERNAL_STORAGE_NOT_WRITABLE to 4010,
                    DownloadErrorCode.INTERNAL_DISK_FULL to 4011,
                    DownloadErrorCode.INTERNAL_STORAGE_NOT_WRITABLE to 4012,
                    DownloadErrorCode.NO_SERVER_ENTITLEMENTS to 5034,
                )
            )

        // Most ServiceErrorCode constants are ContentError; only INVALID_GEO_IP and the two
        // LOWER_TIER constants are PlayerError. As with every family, a constant missing from this
        // table is rejected by the constructor's precondition and makes isErrorCodeFatal return
        // false.
        private val serviceErrorCodeToErrorTypeMap: HashMap<ServiceErrorCode, ErrorType> =
            Preconditions2.checkFullKeyMapping(
                ServiceErrorCode::class.java,
                hashMapOf(
                    ServiceErrorCode.CONCURRENCY_OFFLINE_ERROR to ErrorType.ContentError,
                    ServiceErrorCode.DOWNLOAD_NOT_OWNED to ErrorType.ContentError,
                    ServiceErrorCode.DOWNLOAD_NOT_OWNED_NON_TVOD to ErrorType.ContentError,
                    ServiceErrorCode.DOWNLOAD_NOT_OWNED_PURCHASE to ErrorType.ContentError,
                    ServiceErrorCode.DOWNLOAD_NOT_OWNED_RENTAL to ErrorType.ContentError,
                    ServiceErrorCode.GAME_BLACKOUT to ErrorType.ContentError,
                    ServiceErrorCode.HTTP_PROXY_ERROR to ErrorType.ContentError,
                    ServiceErrorCode.INVALID_GEO_IP to ErrorType.PlayerError,
                    ServiceErrorCode.LOWER_TIER_CONCURRENCY_LIMIT to ErrorType.PlayerError,
                    ServiceErrorCode.LOWER_TIER_PRIME_DEVICE_NOT_AUTHORIZED to ErrorType.PlayerError,
                    ServiceErrorCode.NO_AVAILABLE_DOWNLOAD_RIGHTS to ErrorType.ContentError,
                    ServiceErrorCode.NO_AVAILABLE_DOWNLOAD_RIGHTS_PRIME to ErrorType.ContentError,
                    ServiceErrorCode.NO_AVAILABLE_DOWNLOAD_RIGHTS_PURCHASE to ErrorType.ContentError,
                    ServiceErrorCode.NO_AVAILABLE_DOWNLOAD_RIGHTS_RENTAL to ErrorType.ContentError,
                    ServiceErrorCode.NO_AVAILABLE_DOWNLOAD_RIGHTS_SUBSCRIPTION to ErrorType.ContentError,
                    ServiceErrorCode.NO_AVAILABLE_ONLINE_STREAMS to ErrorType.ContentError,
                    ServiceErrorCode.SERVICE_ERROR to ErrorType.ContentError,
                    ServiceErrorCode.TEMPORARILY_UNAVAILABLE to ErrorType.ContentError,
                    ServiceErrorCode.URL_ERROR to ErrorType.ContentError,
                    ServiceErrorCode.MISSING_PLAYBACK_ENVELOPE to ErrorType.ContentError,
                    ServiceErrorCode.EXPIRED_PLAYBACK_ENVELOPE to ErrorType.ContentError,
                    ServiceErrorCode.INVALID_PLAYBACK_ENVELOPE to ErrorType.ContentError,
                )
            )

        // INVALID_GEO_IP gets 5006 with its own strings. CONCURRENCY_OFFLINE_ERROR, URL_ERROR,
        // SERVICE_ERROR and the three playback envelope constants get 5012 to 5017, which use
        // 5001's strings. The remaining constants get 5035 to 5048, which use 5002's strings.
        // HTTP_PROXY_ERROR is the only service constant outside Generic, at 4006 in System.
        private val serviceErrorCodeToErrorCodeMap: HashMap<ServiceErrorCode, Int> =
            Preconditions2.checkFullKeyMapping(
                ServiceErrorCode::class.java,
                hashMapOf(
                    ServiceErrorCode.CONCURRENCY_OFFLINE_ERROR to 5012,
                    ServiceErrorCode.DOWNLOAD_NOT_OWNED to 5035,
                    ServiceErrorCode.DOWNLOAD_NOT_OWNED_NON_TVOD to 5036,
                    ServiceErrorCode.DOWNLOAD_NOT_OWNED_PURCHASE to 5037,
                    ServiceErrorCode.DOWNLOAD_NOT_OWNED_RENTAL to 5038,
                    ServiceErrorCode.GAME_BLACKOUT to 5039,
                    ServiceErrorCode.HTTP_PROXY_ERROR to 4006,
                    ServiceErrorCode.INVALID_GEO_IP to 5006,
                    ServiceErrorCode.LOWER_TIER_CONCURRENCY_LIMIT to 5040,
                    ServiceErrorCode.LOWER_TIER_PRIME_DEVICE_NOT_AUTHORIZED to 5041,
                    ServiceErrorCode.NO_AVAILABLE_DOWNLOAD_RIGHTS to 5042,
                    ServiceErrorCode.NO_AVAILABLE_DOWNLOAD_RIGHTS_PRIME to 5043,
                    ServiceErrorCode.NO_AVAILABLE_DOWNLOAD_RIGHTS_PURCHASE to 5044,
                    ServiceErrorCode.NO_AVAILABLE_DOWNLOAD_RIGHTS_RENTAL to 5045,
                    ServiceErrorCode.NO_AVAILABLE_DOWNLOAD_RIGHTS_SUBSCRIPTION to 5046,
                    ServiceErrorCode.NO_AVAILABLE_ONLINE_STREAMS to 5047,
                    ServiceErrorCode.SERVICE_ERROR to 5014,
                    ServiceErrorCode.TEMPORARILY_UNAVAILABLE to 5048,
                    ServiceErrorCode.URL_ERROR to 5013,
                    ServiceErrorCode.MISSING_PLAYBACK_ENVELOPE to 5015,
                    ServiceErrorCode.EXPIRED_PLAYBACK_ENVELOPE to 5016,
                    ServiceErrorCode.INVALID_PLAYBACK_ENVELOPE to 5017,
                )
            )

        // Type is chosen per constant and does not follow the number.
        // LICENSE_MISMATCH_IN_SERVER_RESPONSE is ContentError at 3002, while PLAYREADY_HDCPFAIL is
        // PlayerError at 3003. LICENSE_EXPIRED and its clock and rental variants are all
        // ContentError, and all six LICENSE_SERVICE_CALL constants are PlayerError.
        // SYSTEM_CLOCK_ERROR is PlayerError with a System number.
        private val drmErrorCodeToErrorTypeMap: HashMap<DrmErrorCode, ErrorType> =
            Preconditions2.checkFullKeyMapping(
                DrmErrorCode::class.java,
                hashMapOf(
                    DrmErrorCode.DRM_AUTO_RESET to ErrorType.PlayerError,
                    DrmErrorCode.DRM_FIELD_PROVISIONING_FAILURE to ErrorType.PlayerError,
                    DrmErrorCode.DRM_FRAMEWORK_BUSY to ErrorType.PlayerError,
                    DrmErrorCode.DRM_SCHEME_NOT_SUPPORTED to ErrorType.ContentError,
                    DrmErrorCode.DRM_SYSTEM_NEEDS_RESET to ErrorType.PlayerError,
                    DrmErrorCode.LICENSE_DELETE_FAILURE to ErrorType.PlayerError,
                    DrmErrorCode.LICENSE_ERROR to ErrorType.ContentError,
                    DrmErrorCode.LICENSE_EXPIRED to ErrorType.ContentError,
                    DrmErrorCode.LICENSE_EXPIRED_LICENSE_CLOCK to ErrorType.ContentError,
                    DrmErrorCode.LICENSE_EXPIRED_PLAYBACK_CLOCK to ErrorType.ContentError,
                    DrmErrorCode.LICENSE_EXPIRED_RENTAL to ErrorType.ContentError,
                    DrmErrorCode.LICENSE_EXPIRED_RENTAL_LICENSE_CLOCK to ErrorType.ContentError,
                    DrmErrorCode.LICENSE_EXPIRED_RENTAL_PLAYBACK_CLOCK to ErrorType.ContentError,
                    DrmErrorCode.LICENSE_GENERATE_CHALLENGE_FAILURE to ErrorType.PlayerError,
                    DrmErrorCode.LICENSE_GET_RIGHTS_NULL to ErrorType.ContentError,
                    DrmErrorCode.LICENSE_INVALID_HEADER to ErrorType.ContentError,
                    DrmErrorCode.LICENSE_INVALID_KEY_COUNT to ErrorType.ContentError,
                    DrmErrorCode.LICENSE_INVALID_TYPE to ErrorType.ContentError,
                    DrmErrorCode.LICENSE_MALFORMED_RIGHTS_MAP to ErrorType.ContentError,
                    DrmErrorCode.LICENSE_MISMATCH_IN_SERVER_RESPONSE to ErrorType.ContentError,
                    DrmErrorCode.LICENSE_MISSING_USER_ID to ErrorType.ContentError,
                    DrmErrorCode.LICENSE_OFFER_UNAVAILABLE to ErrorType.ContentError,
                    DrmErrorCode.LICENSE_OPEN_SESSION_FAILURE to ErrorType.PlayerError,
                    DrmErrorCode.LICENSE_PARSING_FAILURE to ErrorType.ContentError,
                    DrmErrorCode.LICENSE_PLAYBACK_NOT_ALLOWED to ErrorType.ContentError,
                    DrmErrorCode.LICENSE_PROCESS_RESPONSE_FAILURE to ErrorType.PlayerError,
                    DrmErrorCode.LICENSE_PROCESS_RESPONSE_TIMEOUT to ErrorType.PlayerError,
                    DrmErrorCode.LICENSE_QUERY_RIGHTS_FAILURE to ErrorType.PlayerError,
                    DrmErrorCode.LICENSE_SERVICE_CALL_DEGRADED to ErrorType.PlayerError,
                    DrmErrorCode.LICENSE_SERVICE_CALL_DENIED to ErrorType.PlayerError,
                    DrmErrorCode.LICENSE_SERVICE_CALL_ERROR to ErrorType.PlayerError,
                    DrmErrorCode.LICENSE_SERVICE_CALL_FAILURE to ErrorType.PlayerError,
                    DrmErrorCode.LICENSE_SERVICE_CALL_MALFORMED_RESPONSE to ErrorType.PlayerError,
                    DrmErrorCode.LICENSE_SERVICE_CALL_STREAMING_NOT_OWNED to ErrorType.PlayerError,
                    DrmErrorCode.MISSING_OFFLINE_KEY_ID to ErrorType.ContentError,
                    DrmErrorCode.NO_LICENSE_AVAILABLE to ErrorType.ContentError,
                    DrmErrorCode.OFFLINE_LICENSE_MISSING to ErrorType.ContentError,
                    DrmErrorCode.ONLINE_LICENSE_MISSING to ErrorType.ContentError,
                    DrmErrorCode.PLAYREADY_CIPHERNOTINITIALIZED to ErrorType.PlayerError,
                    DrmErrorCode.PLAYREADY_DRMNOTINIT to ErrorType.ContentError,
                    DrmErrorCode.PLAYREADY_HDCPFAIL to ErrorType.PlayerError,
                    DrmErrorCode.PLAYREADY_INVALIDARG to ErrorType.PlayerError,
                    DrmErrorCode.PLAYREADY_LICENSENOTFOUND to ErrorType.ContentError,
                    DrmErrorCode.SOFTWARE_PLAYREADY_INIT_FAILURE to ErrorType.PlayerError,
                    DrmErrorCode.SOFTWARE_PLAYREADY_NATIVE_BUFFER_ALLOCATION_FAILURE to ErrorType.PlayerError,
                    DrmErrorCode.SOFTWARE_PLAYREADY_NATIVE_BUFFER_OVERFLOW to ErrorType.PlayerError,
                    DrmErrorCode.SOFTWARE_PLAYREADY_NATIVE_LIB_TIMEOUT to ErrorType.PlayerError,
                    DrmErrorCode.SOFTWARE_PLAYREADY_SESSION_CREATE_FAILURE to ErrorType.PlayerError,
                    DrmErrorCode.SYSTEM_CLOCK_ERROR to ErrorType.PlayerError,
                    DrmErrorCode.UNKNOWN_PLAYREADY_ERROR to ErrorType.PlayerError,
                )
            )

        // DRM_AUTO_RESET gets 3001 with its own strings, and most other constants get 3004 to 3046
        // in roughly the listed order, sharing 3001's strings. Exceptions:
        // LICENSE_MISMATCH_IN_SERVER_RESPONSE gets 3002 and PLAYREADY_HDCPFAIL gets 3003, each
        // with its own strings. PLAYREADY_DRMNOTINIT and SOFTWARE_PLAYREADY_INIT_FAILURE get 3050
        // and 3051, which use 3002's strings. MISSING_OFFLINE_KEY_ID gets 5049 in Generic and
        // SYSTEM_CLOCK_ERROR gets 4001 in System.
        private val drmErrorCodeToErrorCodeMap: HashMap<DrmErrorCode, Int> =
            Preconditions2.checkFullKeyMapping(
                DrmErrorCode::class.java,
                hashMapOf(
                    DrmErrorCode.DRM_AUTO_RESET to 3001,
                    DrmErrorCode.DRM_FIELD_PROVISIONING_FAILURE to 3004,
                    DrmErrorCode.DRM_FRAMEWORK_BUSY to 3005,
                    DrmErrorCode.DRM_SCHEME_NOT_SUPPORTED to 3006,
                    DrmErrorCode.DRM_SYSTEM_NEEDS_RESET to 3007,
                    DrmErrorCode.LICENSE_DELETE_FAILURE to 3008,
                    DrmErrorCode.LICENSE_ERROR to 3009,
                    DrmErrorCode.LICENSE_EXPIRED to 3010,
                    DrmErrorCode.LICENSE_EXPIRED_LICENSE_CLOCK to 3011,
                    DrmErrorCode.LICENSE_EXPIRED_PLAYBACK_CLOCK to 3012,
                    DrmErrorCode.LICENSE_EXPIRED_RENTAL to 3013,
                    DrmErrorCode.LICENSE_EXPIRED_RENTAL_LICENSE_CLOCK to 3014,
                    DrmErrorCode.LICENSE_EXPIRED_RENTAL_PLAYBACK_CLOCK to 3015,
                    DrmErrorCode.LICENSE_GENERATE_CHALLENGE_FAILURE to 3016,
                    DrmErrorCode.LICENSE_GET_RIGHTS_NULL to 3017,
                    DrmErrorCode.LICENSE_INVALID_HEADER to 3018,
                    DrmErrorCode.LICENSE_INVALID_KEY_COUNT to 3019,
                    DrmErrorCode.LICENSE_INVALID_TYPE to 3020,
                    DrmErrorCode.LICENSE_MALFORMED_RIGHTS_MAP to 3021,
                    DrmErrorCode.LICENSE_MISMATCH_IN_SERVER_RESPONSE to 3002,
                    DrmErrorCode.LICENSE_MISSING_USER_ID to 3022,
                    DrmErrorCode.LICENSE_OFFER_UNAVAILABLE to 3023,
                    DrmErrorCode.LICENSE_OPEN_SESSION_FAILURE to 3024,
                    DrmErrorCode.LICENSE_PARSING_FAILURE to 3025,
                    DrmErrorCode.LICENSE_PLAYBACK_NOT_ALLOWED to 3026,
                    DrmErrorCode.LICENSE_PROCESS_RESPONSE_FAILURE to 3027,
                    DrmErrorCode.LICENSE_PROCESS_RESPONSE_TIMEOUT to 3028,
                    DrmErrorCode.LICENSE_QUERY_RIGHTS_FAILURE to 3029,
                    DrmErrorCode.LICENSE_SERVICE_CALL_DEGRADED to 3030,
                    DrmErrorCode.LICENSE_SERVICE_CALL_DENIED to 3031,
                    DrmErrorCode.LICENSE_SERVICE_CALL_ERROR to 3032,
                    DrmErrorCode.LICENSE_SERVICE_CALL_FAILURE to 3033,
                    DrmErrorCode.LICENSE_SERVICE_CALL_MALFORMED_RESPONSE to 3034,
                    DrmErrorCode.LICENSE_SERVICE_CALL_STREAMING_NOT_OWNED to 3035,
                    DrmErrorCode.MISSING_OFFLINE_KEY_ID to 5049,
                    DrmErrorCode.NO_LICENSE_AVAILABLE to 3036,
                    DrmErrorCode.OFFLINE_LICENSE_MISSING to 3037,
                    DrmErrorCode.ONLINE_LICENSE_MISSING to 3038,
                    DrmErrorCode.PLAYREADY_CIPHERNOTINITIALIZED to 3039,
                    DrmErrorCode.PLAYREADY_DRMNOTINIT to 3050,
                    DrmErrorCode.PLAYREADY_HDCPFAIL to 3003,
                    DrmErrorCode.PLAYREADY_INVALIDARG to 3040,
                    DrmErrorCode.PLAYREADY_LICENSENOTFOUND to 3041,
                    DrmErrorCode.SOFTWARE_PLAYREADY_INIT_FAILURE to 3051,
                    DrmErrorCode.SOFTWARE_PLAYREADY_NATIVE_BUFFER_ALLOCATION_FAILURE to 3042,
                    DrmErrorCode.SOFTWARE_PLAYREADY_NATIVE_BUFFER_OVERFLOW to 3043,
                    DrmErrorCode.SOFTWARE_PLAYREADY_NATIVE_LIB_TIMEOUT to 3044,
                    DrmErrorCode.SOFTWARE_PLAYREADY_SESSION_CREATE_FAILURE to 3045,
                    DrmErrorCode.SYSTEM_CLOCK_ERROR to 4001,
                    DrmErrorCode.UNKNOWN_PLAYREADY_ERROR to 3046,
                )
            )

        // ContentError here covers CDN_ERROR, CONTENT_ERROR, the three DECRYPTION_FAILURE
        // constants, FILE_MISSING, MANIFEST_ERROR, NETWORK_ERROR, NOT_ENTITLED,
        // OVERLAPPING_FRAGMENT and SAMPLE_ERROR. Every other listed constant is PlayerError,
        // including PLAYBACK_RENDERER_ERROR, the null default. DATA_CONNECTION_UNAVAILABLE is
        // PlayerError and NETWORK_ERROR is ContentError, although both get Network numbers.
        private val standardErrorCodeToErrorTypeMap: HashMap<StandardErrorCode, ErrorType> =
            Preconditions2.checkFullKeyMapping(
                StandardErrorCode::class.java,
                hashMapOf(
                    StandardErrorCode.AD_ERROR to ErrorType.PlayerError,
                    StandardErrorCode.ANDROID_MEDIAPLAYER_ERROR to ErrorType.PlayerError,
                    StandardErrorCode.AUTO_EVAL_CANARY_FAILURE to ErrorType.PlayerError,
                    StandardErrorCode.AUTO_EVAL_POOR_PLAYER_PERFORMANCE to ErrorType.PlayerError,
                    StandardErrorCode.CDN_ERROR to ErrorType.ContentError,
                    StandardErrorCode.CONTENT_ERROR to ErrorType.ContentError,
                    StandardErrorCode.DATA_CONNECTION_UNAVAILABLE to ErrorType.PlayerError,
                    StandardErrorCode.DECRYPTION_FAILURE to ErrorType.ContentError,
                    StandardErrorCode.DECRYPTION_FAILURE_EXPIRED_KEY to ErrorType.ContentError,
                    StandardErrorCode.DECRYPTION_FAILURE_MISSING_KEY to ErrorType.ContentError,
                    StandardErrorCode.DEVICE_REBOOT_REQUIRED to ErrorType.PlayerError,
                    StandardErrorCode.DISK_FULL to ErrorType.PlayerError,
                    StandardErrorCode.DISK_IO_ERROR to ErrorType.PlayerError,
                    StandardErrorCode.DOWNLOAD_PLAYBACK_RESTRICTED_TO_BUFFERED_CONTENT to ErrorType.PlayerError,
                    StandardErrorCode.DOWNLOAD_UNKNOWN_ERROR to ErrorType.PlayerError,
                    StandardErrorCode.FILE_MISSING to ErrorType.ContentError,
                    StandardErrorCode.IMAGE_VIDEO_PLAYER_ERROR to ErrorType.PlayerError,
                    StandardErrorCode.INSUFFICIENT_DISK_SPACE to ErrorType.PlayerError,
                    StandardErrorCode.LOW_MEMORY_ERROR to ErrorType.PlayerError,
                    StandardErrorCode.MANIFEST_ERROR to ErrorType.ContentError,
                    StandardErrorCode.MEDIA_EJECTED to ErrorType.PlayerError,
                    StandardErrorCode.MEDIA_EXCEPTION to ErrorType.PlayerError,
                    StandardErrorCode.MEMORY_ACCESS_ERROR to ErrorType.PlayerError,
                    StandardErrorCode.NATIVE_PLAYBACK_ERROR to ErrorType.PlayerError,
                    StandardErrorCode.NETWORK_ERROR to ErrorType.ContentError,
                    StandardErrorCode.NOT_ENTITLED to ErrorType.ContentError,
                    StandardErrorCode.OVERLAPPING_FRAGMENT to ErrorType.ContentError,
                    StandardErrorCode.PLAYBACK_RENDERER_ERROR to ErrorType.PlayerError,
                    StandardErrorCode.PREPARE_FAILED_CACHE_FULL to ErrorType.PlayerError,
                    StandardErrorCode.PREPARE_FAILED_LOCK_NOT_HELD to ErrorType.PlayerError,
                    StandardErrorCode.SAMPLE_ERROR to ErrorType.ContentError,
                    StandardErrorCode.STREAMING_PLAYBACK_RESTRICTED_TO_BUFFERED_CONTENT to ErrorType.PlayerError,
                    StandardErrorCode.UNKNOWN_ERROR to ErrorType.PlayerError,
                )
            )

        // CDN_ERROR, DATA_CONNECTION_UNAVAILABLE and NETWORK_ERROR get 1002 to 1004, which are
        // Network and all show 1002's strings. The decryption constants get 3047 to 3049, and
        // DEVICE_REBOOT_REQUIRED and LOW_MEMORY_ERROR get 3052 and 3053, all ContentProtection.
        // Seven constants, among them DISK_FULL and MEDIA_EJECTED, get 4007, 4008 or 4013 to 4017
        // in System. The rest are Generic: NOT_ENTITLED, ANDROID_MEDIAPLAYER_ERROR and
        // FILE_MISSING get 5002 to 5004 with their own strings, and the others get 5018 to 5032
        // with 5001's.
        private val standardErrorCodeToErrorCodeMap: HashMap<StandardErrorCode, Int> =
            Preconditions2.checkFullKeyMapping(
                StandardErrorCode::class.java,
                hashMapOf(
                    StandardErrorCode.AD_ERROR to 5018,
                    StandardErrorCode.ANDROID_MEDIAPLAYER_ERROR to 5003,
                    StandardErrorCode.AUTO_EVAL_CANARY_FAILURE to 4015,
                    StandardErrorCode.AUTO_EVAL_POOR_PLAYER_PERFORMANCE to 4016,
                    StandardErrorCode.CDN_ERROR to 1002,
                    StandardErrorCode.CONTENT_ERROR to 5019,
                    StandardErrorCode.DATA_CONNECTION_UNAVAILABLE to 1003,
                    StandardErrorCode.DECRYPTION_FAILURE to 3047,
                    StandardErrorCode.DECRYPTION_FAILURE_EXPIRED_KEY to 3048,
                    StandardErrorCode.DECRYPTION_FAILURE_MISSING_KEY to 3049,
                    StandardErrorCode.DEVICE_REBOOT_REQUIRED to 3052,
                    StandardErrorCode.DISK_FULL to 4008,
                    StandardErrorCode.DISK_IO_ERROR to 4017,
                    StandardErrorCode.DOWNLOAD_PLAYBACK_RESTRICTED_TO_BUFFERED_CONTENT to 5020,
                    StandardErrorCode.DOWNLOAD_UNKNOWN_ERROR to 4013,
                    StandardErrorCode.FILE_MISSING to 5004,
                    StandardErrorCode.IMAGE_VIDEO_PLAYER_ERROR to 5021,
                    StandardErrorCode.INSUFFICIENT_DISK_SPACE to 4014,
                    StandardErrorCode.LOW_MEMORY_ERROR to 3053,
                    StandardErrorCode.MANIFEST_ERROR to 5022,
                    StandardErrorCode.MEDIA_EJECTED to 4007,
                    StandardErrorCode.MEDIA_EXCEPTION to 5023,
                    StandardErrorCode.MEMORY_ACCESS_ERROR to 5024,
                    StandardErrorCode.NATIVE_PLAYBACK_ERROR to 5025,
                    StandardErrorCode.NETWORK_ERROR to 1004,
                    StandardErrorCode.NOT_ENTITLED to 5002,
                    StandardErrorCode.OVERLAPPING_FRAGMENT to 5026,
                    StandardErrorCode.PLAYBACK_RENDERER_ERROR to 5027,
                    StandardErrorCode.PREPARE_FAILED_CACHE_FULL to 5028,
                    StandardErrorCode.PREPARE_FAILED_LOCK_NOT_HELD to 5029,
                    StandardErrorCode.SAMPLE_ERROR to 5030,
                    StandardErrorCode.STREAMING_PLAYBACK_RESTRICTED_TO_BUFFERED_CONTENT to 5031,
                    StandardErrorCode.UNKNOWN_ERROR to 5032,
                )
            )

        // Every PlaylistErrorCode constant is PlaylistError. The table is built from values(), so
        // constants added to that enum are covered without editing here. Unlike the other
        // families, it is not passed through Preconditions2.checkFullKeyMapping.
        private val playlistErrorToErrorTypeMap: Map<PlaylistFeatureImpl.PlaylistErrorCode, ErrorType> =
            PlaylistFeatureImpl.PlaylistErrorCode.values().associateWith { ErrorType.PlaylistError }

        // Uses each constant's own number property as the public code instead of a literal. That
        // value must match a row in errorCodeToErrorCodeInfoMap, whose Playlist rows are 6001 to
        // 6004; otherwise constructing an error for that constant throws in getErrorCodeInfo.
        private val playlistErrorToErrorCodeMap: Map<PlaylistFeatureImpl.PlaylistErrorCode, Int> =
            PlaylistFeatureImpl.PlaylistErrorCode.values().associateWith { it.number }

        // Merges every family's ErrorType table into one immutable map keyed by MediaErrorCode.
        // Its key set is the single definition of which codes the constructor accepts and which
        // ones isErrorCodeFatal reports as true. Guava's builder throws on duplicate keys at build
        // time, so a constant may appear in only one family table, or initialization of the
        // companion fails.
        private val errorToErrorTypeMap: ImmutableMap<MediaErrorCode, ErrorType> =
            ImmutableMap.builder<MediaErrorCode, ErrorType>()
                .putAll(downloadExecutionErrorCodeToErrorTypeMap)
                .putAll(downloadErrorCodeToErrorTypeMap)
                .putAll(serviceErrorCodeToErrorTypeMap)
                .putAll(drmErrorCodeToErrorTypeMap)
                .putAll(standardErrorCodeToErrorTypeMap)
                .putAll(playlistErrorToErrorTypeMap)
                .build()

        // Same merge for numbers, with the families added in the same order. This map holds only
        // the enum-to-number step; the number-to-domain-and-strings step lives in the per-instance
        // table. Values may repeat across keys, as the two DISK_FULL constants both map to 4008,
        // and the builder accepts that.
        private val mediaErrorCodeToErrorCodeMap: ImmutableMap<MediaErrorCode, Int> =
            ImmutableMap.builder<MediaErrorCode, Int>()
                .putAll(downloadExecutionErrorCodeToErrorCodeMap)
                .putAll(downloadErrorCodeToErrorCodeMap)
                .putAll(serviceErrorCodeToErrorCodeMap)
                .putAll(drmErrorCodeToErrorCodeMap)
                .putAll(standardErrorCodeToErrorCodeMap)
                .putAll(playlistErrorToErrorCodeMap)
                .build()

        // The single null default shared by the constructor and isErrorCodeFatal, so both always
        // agree on which key a null argument stands for. A non-null argument is returned
        // unchanged.
        private fun getMediaErrorCode(mediaErrorCode: MediaErrorCode?): MediaErrorCode =
                // PLAYBACK_RENDERER_ERROR is used when no error code is given
                mediaErrorCode ?: StandardErrorCode.PLAYBACK_RENDERER_ERROR

        // Returns true exactly when the constructor's first precondition would pass for the same
        // argument, null included. Callers can therefore test a code first rather than catch
        // IllegalArgumentException from construction. A MediaErrorCode outside the merged families
        // returns false.
        fun isErrorCodeFatal(mediaErrorCode: MediaErrorCode?): Boolean {
            // Same substitution as the constructor's code property, so a null argument is tested
            // as PLAYBACK_RENDERER_ERROR, which is in the standard table, and yields true.
            val code = getMediaErrorCode(mediaErrorCode)
            // Only membership counts here. The ErrorType stored for the code, whether PlayerError,
            // ContentError or PlaylistError, has no effect on the result.
            return errorToErrorTypeMap.keys.contains(code)
        }
    }

    /**
     * Returns the row of domain, description ID and message ID for a number. It is called from a
     * property initializer rather than after construction, so it relies on the table property
     * being initialized before the errorCodeInfo initializer runs.
     */
    private fun getErrorCodeInfo(errorCode: Int): Triple<ErrorDomain, Int, Int> {
        // Throws IllegalArgumentException for a number without a row, such as 4004 or 4005. This
        // turns a bad mapping into an argument error at construction time instead of a lookup
        // failure on the next line.
        Preconditions.checkArgument(errorCodeToErrorCodeInfoMap.containsKey(errorCode))
        // Reached only for a key that is present, so getValue finds a row. Numbers that share
        // resources still have separate rows with equal contents, for example 5007 and 5032.
        return errorCodeToErrorCodeInfoMap.getValue(errorCode)
    }

    /**
     * Debug text built from the resolved strings rather than the resource IDs, and it leaves out
     * errorType. For a null code it shows errorCode=5027, the Generic domain, and the texts of
     * 5001's description and message resources.
     */
    override fun toString(): String {
        // The single quotes around each text are literal characters in the output, and the
        // resolved texts are inserted as they are, without escaping.
        return "PlaybackError(errorCode=$errorCode, errorDomain=$errorDomain, " +
            "errorDescriptionText='$errorDescriptionText', errorMessageText='$errorMessageText')"
    }
}
