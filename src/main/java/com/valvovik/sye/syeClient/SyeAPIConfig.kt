package com.valvovik.sye.syeClient

import android.os.Bundle

class SyeAPIConfig {
    companion object{
        /**
         * One shared bundle for the whole process; each constructor call replaces it, so the last
         * SyeAPIConfig built wins.
         */
        private var settings: Bundle = Bundle()

        /**
         * Get the shared bundle. This is a blob for settable configuration
         * @return The preferences bundle.
         */
        @JvmStatic
        fun get(): Bundle {
            return settings
        }
    }

    /**
     * Initialize empty setting bundle.
     */
    constructor() {
        settings = Bundle();
    }

    /**
     * Initialize with an existing bundle.
     */
    constructor(additionalSettings: Bundle) {
        // The given bundle is stored as is, so later changes to it are visible through get().
        settings = additionalSettings
    }

}
