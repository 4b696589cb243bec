package com.amazon.mp3.net.soprano

import com.amazon.mp3.net.BaseRequestDispatcher
import com.amazon.mp3.net.service.ServiceRequest
import org.json.JSONObject

/**
 * A service request for communicating with Soprano API. The class exposes [execute]
 * to perform the synchronous network request in order to get the service response.
 */
class SopranoRequest(private val requestName: String) : ServiceRequest {
    override fun getRequestName(): String = requestName

    /**
     * Held per instance, so each SopranoRequest builds its own dispatcher on first use.
     */
    private var sDispatcher: BaseRequestDispatcher? = null

    override fun getApiVersion(): Nothing? {
        return null
    }

    /**
     * Blocks on the network until the dispatcher returns.
     */
    override fun execute(requestParams: JSONObject): JSONObject {
        return dispatcher.dispatch(this, requestParams)
    }

    val dispatcher: BaseRequestDispatcher
        get() {
            if (sDispatcher == null) {
                sDispatcher = SopranoRequestDispatcher()
            }
            return sDispatcher!!
        }

    companion object
}
