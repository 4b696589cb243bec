package com.amazon.mp3.inapplandingpage

import android.net.Uri
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.util.Log
import com.amazon.music.deeplink.DeeplinksManager
import java.net.URI
import java.net.URISyntaxException
import kotlin.collections.emptyList
import org.apache.http.NameValuePair
import org.apache.http.client.utils.URLEncodedUtils

/**
 * Utility class for handling inAppUrl landing page.
 */
object InAppLandingPageDeeplinkHandler {
    private val TAG = InAppLandingPageDeeplinkHandler::class.java.simpleName

    /**
     * Verify whether the url has openinapp=true query param to determine if inAppUrl should be opened. If
     * url query param does not have it, return false.
     */
    @JvmStatic
    fun isInAppUrl(url: String): Boolean {
        return try {
            // Query values are decoded as UTF-8. Only an openinapp parameter whose value is
            // exactly "true" (case-sensitive) counts. Any other value, or no such parameter, gives
            // false.
            val queryParams = URLEncodedUtils.parse(URI(url), "UTF-8")
            (queryParams ?: emptyList()).stream()
                .anyMatch { param: NameValuePair ->
                    if (param.name == "openinapp") {
                        return@anyMatch "true" == param.value
                    }
                    false
                }
        } catch (exception: URISyntaxException) {
            Log.error(
                TAG,
                String.format(
                    "URL : %s is invalid, cannot parse it into query params",
                    url
                )
            )
            // A malformed URL is logged and treated as not in-app rather than thrown to the
            // caller.
            false
        }
    }

    /**
     * Directly handle the inAppUrl within the app (passes the inAppUrl to the DeeplinksManager).
     * Note: inAppUrl is expected to have openinapp query param, if not we still navigate to inAppUrl (just opening the url within the app).
     */
    @JvmStatic
    @Throws(InAppLandingPageDeeplinkHandlerException::class)
    fun handleInAppUrl(url: String) {
        try {
            // Any exception from the deeplink manager is logged and rethrown wrapped, with the
            // original kept as the cause. Callers therefore only need to catch
            // InAppLandingPageDeeplinkHandlerException.
            DeeplinksManager.get(AmazonApplication.getContext())
                .handleInternal(Uri.parse(url))
        } catch (exception: Exception) {
            val message = String.format(
                "Unable to open the following in-app url : %s due to the exception : %s",
                url, exception
            )
            Log.error(TAG, message)
            throw InAppLandingPageDeeplinkHandlerException(exception)
        }
    }
}
