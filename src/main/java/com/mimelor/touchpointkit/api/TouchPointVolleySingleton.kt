/*
 * Keeps one Volley request queue for the whole process. getInstance builds a single
 * TouchPointVolleySingleton using double-checked locking, and addToRequestQueue passes requests to
 * a queue created on first use from the application context.
 */
package com.mimelor.touchpointkit.api

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

class TouchPointVolleySingleton constructor(context: Context) {
    companion object {
        @Volatile
        private var INSTANCE: TouchPointVolleySingleton? = null
        /**
         * The volatile read and the second null check inside synchronized mean concurrent first
         * calls create only one instance; later calls ignore the context passed in.
         */
        fun getInstance(context: Context): TouchPointVolleySingleton =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: TouchPointVolleySingleton(context).also {
                    INSTANCE = it
                }
            }
    }

    private val requestQueue: RequestQueue by lazy {
        Volley.newRequestQueue(context.applicationContext)
    }

    fun <T> addToRequestQueue(req: Request<T>) {
        requestQueue.add(req)
    }
}
