/*
 * Supplies the Soprano service endpoint from EndpointsProvider, wrapped as an EndPointURL.
 */
package com.amazon.mp3.environment.url

import com.amazon.mp3.util.Log

class SopranoEndPointURLFactory : BaseEndPointURLFactory() {
    companion object {
        private val TAG = SopranoEndPointURLFactory::class.java.simpleName
    }

    override fun get(): EndPointURL? {
        return try {
            EndPointURL(EndpointsProvider.get().sopranosServiceEndpoint)
        } catch (e: Exception) {
            Log.error(TAG, "Can't get Soprano endpoint $e")
            null
        }
    }
}
