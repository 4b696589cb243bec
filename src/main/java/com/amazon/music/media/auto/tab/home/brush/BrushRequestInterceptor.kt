/*
 * Adds request-signing and client-identification headers to outgoing Hermes requests. The
 * one-argument intercept takes Hermes's shared object mapper and passes it to the two-argument
 * form. That form reads the account's ADP token and serializes the request body to JSON. It then
 * hands method, URL, body, private key and token to RequestSigner and adds the returned headers,
 * followed by user-agent and app-version headers. When the request or the mapper is null, no
 * headers are added.
 */
package com.amazon.music.media.auto.tab.home.brush

import android.content.Context
import com.amazon.hermes.Hermes
import com.amazon.hermes.RequestFacade
import com.amazon.hermes.RequestInterceptor
import com.amazon.hermes.security.RequestSigner
import com.amazon.music.authentication.AdpInfo
import com.amazon.music.media.auto.util.AutoLog
import com.amazon.music.media.auto.util.InterceptorHeaderUtil
import com.amazon.music.signin.MAPAccount
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import java.net.URL

class BrushRequestInterceptor(private val context: Context) : RequestInterceptor {

    companion object {
        private val TAG = BrushRequestInterceptor::class.java.simpleName
    }

    /**
     * Returns an empty string instead of throwing when Jackson fails, so signing still goes ahead.
     */
    private fun getSerializedBody(body: Any, mapper: ObjectMapper): String =
        try {
            mapper.writeValueAsString(body)
        } catch (e: IOException) {
            AutoLog.error(TAG, "Fail to serialize", e)
            ""
        }

    override fun intercept(requestFacade: RequestFacade<*>?) {
        intercept(requestFacade, Hermes.get().objectMapper)
    }

    override fun intercept(requestFacade: RequestFacade<*>?, objectMapper: ObjectMapper?) {
        // The token is read before the null check, so it is fetched even when nothing gets signed.
        val adpToken: AdpInfo = MAPAccount(context).adpToken
        if (objectMapper != null && requestFacade != null) {
            val requestUrl: URL = requestFacade.url
            val requestBody: Any = requestFacade.body
            // The signature is computed with the method fixed as POST, whatever the request's own
            // method is.
            requestFacade.addHeaders(
                RequestSigner.signRequest(
                    "POST",
                    requestUrl,
                    getSerializedBody(requestBody, objectMapper),
                    adpToken.privateKeyString,
                    adpToken.adpToken
                )
            )
            requestFacade.addHeaders(
                "User-Agent",
                InterceptorHeaderUtil.getUserAgent(context)
            )

            requestFacade.addHeaders(
                "Android-App-Version",
                InterceptorHeaderUtil.getApplicationVersion(context)
            )
        }
    }
}
