/*
 * Implements the native HTTP bridge: each request starts a one-shot HttpTask and sends its outcome
 * back through a NativeHttpResultHandler built from the caller's handler id, with every request
 * using the timeout given at construction.
 */
package app.net.http

import com.valvovik.sye.syeClient.internal.IHTTPSessionWrapper
import com.valvovik.sye.syeClient.internal.NativeHttpResultHandler
import org.json.JSONException
import org.json.JSONObject

class HttpSessionWrapper(val timeoutMillis: Int) : IHTTPSessionWrapper {

    override fun doPOST(url: String, headersJsonMap: String, body: String, handlerId: Long) {
        val handler = NativeHttpResultHandler(handlerId)
        try {
            // headersJsonMap is a flat JSON object, e.g. {"Accept":"text/plain"} becomes one
            // header entry; malformed JSON is rethrown unchecked as RuntimeException before any
            // request starts.
            val jo = JSONObject(headersJsonMap)
            val itr: Iterator<*> = jo.keys()
            val headers = HashMap<String, String>()
            while (itr.hasNext()) {
                val key = itr.next() as String
                val value = jo.getString(key)
                headers[key] = value
            }

            object : HttpTask(headers, timeoutMillis) {
                override fun onResult(result: String?, errorCode: Int) {
                    // A null body is replaced with an empty string, so the handler gets a non-null
                    // String.
                    handler.onResult(handler.a, result ?: "", errorCode)
                }
            }.execute("POST", url, body)
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
    }

    override fun doGET(url: String, handlerId: Long) {
        val handler = NativeHttpResultHandler(handlerId)
        object : HttpTask(timeoutMillis = timeoutMillis) {
            override fun onResult(result: String?, errorCode: Int) {
                handler.onResult(handler.a, result ?: "", errorCode)
            }
        }.execute("GET", url)
    }
}
