/*
 * Runs one HTTP GET or POST on an AsyncTask background thread and hands the body and a status code
 * to the subclass's onResult on the main thread. doInBackground opens the connection with the
 * stored headers and timeout, follows at most one redirect by hand and fills responseBody; codes
 * below 100 are internal failures that onPostExecute reports as -1. Each instance runs once, as
 * AsyncTask allows a single execute.
 */
package app.net.http

import android.os.AsyncTask
import app.player.events.Logger
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.Charset
import java.util.Locale

abstract class HttpTask(headers: MutableMap<String, String> = HashMap(), private val timeoutMillis: Int) : AsyncTask<String, Any, Any>() {

    private val tag = "HttpTask"

    var responseBody: String? = null
    var responseMessage: String? = null

    var requestHeaders: HashMap<String, String> = HashMap<String, String>()

    private val logger: Logger = Logger.getInstance()

    init {
        // The cast requires the caller's map to be a HashMap; it is kept by reference, so later
        // changes to it reach connections opened afterwards.
        requestHeaders = headers as HashMap<String, String>
    }

    private fun openConnection(url: URL, type: String?): HttpURLConnection {
        val con = url.openConnection() as HttpURLConnection
        con.instanceFollowRedirects = true
        // This static call sets the redirect default for every HttpURLConnection in the process,
        // not only this one.
        HttpURLConnection.setFollowRedirects(true)
        con.connectTimeout = timeoutMillis
        con.readTimeout = timeoutMillis
        con.doInput = true
        con.useCaches = false
        con.setRequestProperty("CharSet", "utf-8")
        con.requestMethod = type
        for ((key, value) in requestHeaders) {
            con.setRequestProperty(key, value)
        }

        return con
    }

    private fun isRedirect(responseCode: Int): Boolean {
        // Codes 301, 302, 303, 307 and 308 count as redirects; 200 and all other codes are handed
        // back unchanged.
        return responseCode != HttpURLConnection.HTTP_OK && (
                responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
                        responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                        responseCode == HttpURLConnection.HTTP_SEE_OTHER ||
                        responseCode == 307 ||
                        responseCode == 308)
    }

    @Throws(IOException::class)
    private fun readStream(inputStream: InputStream): String {
        val bufferedReader = BufferedReader(InputStreamReader(inputStream,"utf-8"))
        val response = StringBuilder()
        var inputStr: String?
        while (true) {
            inputStr = bufferedReader.readLine()
            if (inputStr != null) {
                response.append(inputStr)
            } else {
                break
            }
        }
        return response.toString()
    }

    private fun sendPost(con: HttpURLConnection, json: String?): Int {
        // doOutput has to be true before outputStream is requested; a null or blank body writes
        // nothing but the stream is still opened and closed.
        con.doOutput = true
        DataOutputStream(con.outputStream).use { os ->
            if (!json.isNullOrBlank()) {
                val input: ByteArray =
                    json.toByteArray(Charset.forName("utf-8"))
                os.write(input)
                os.flush()
            }
        }
        val responseCode: Int = con.responseCode
        if (isRedirect(responseCode)) {
            // -1 tells doInBackground to read the Location header and repeat the POST once on a
            // fresh connection.
            return -1
        }

        responseMessage = con.responseMessage
        if (responseCode == HttpURLConnection.HTTP_OK) {
            val inputStream = con.inputStream
            try {
                responseBody = readStream(inputStream)
                logger.debug(tag, "post response is: $responseBody")
            } catch (e: IOException) {
                // A failed body read reports 1, which onPostExecute turns into -1.
                return 1
            } finally {
                inputStream.close()
            }
        }
        logger.debug(tag, "#### response code=$responseCode")

        return responseCode
    }

    @Throws(IOException::class)
    private fun readResponse(con: HttpURLConnection): Int {
        var responseCode: Int = con.responseCode

        if (isRedirect(responseCode)) {
            return -1
        }

        if (responseCode == HttpURLConnection.HTTP_OK) {
            val inputStream = con.inputStream
            try {
                responseBody = readStream(inputStream)
            } catch (e: IOException) {
                responseCode = 1
            } finally {
                inputStream.close()
            }
        } else {
            logger.debug(tag, "#### response code=$responseCode")
        }

        return responseCode
    }

    override fun doInBackground(vararg params: String): Any {
        /**
         *  params[0] - method
         *  params[1] - url
         *  params[2] - body (in post case)
         */

        var responseCode = 3
        val method: String = params[0].uppercase(Locale.getDefault())
        val link: String = params[1]

        logger.info(tag, "serverUrl=$link")

        val url = try {
            URL(link)
        } catch (e: MalformedURLException) {
            e.message?.let { logger.error(tag, it) }
            // Code 2 marks an unparsable URL; no connection is opened.
            return 2
        }

        var con: HttpURLConnection? = null
        try {
            con = openConnection(url, method)

            // A method other than POST or GET matches no branch, so the initial code 3 is returned
            // after the connection is only opened and closed.
            when (method) {
                "POST" -> {
                    var postResult = sendPost(con, params[2])
                    if (postResult == -1) {
                        val location: String = con.getHeaderField("Location") //just one redirect
                        con.disconnect()
                        con = openConnection(URL(location), method)
                        postResult = sendPost(con, params[2])
                    }
                    // If the second response is also a redirect, -1 becomes the final code and is
                    // reported as a failure.
                    responseCode = postResult
                }
                "GET" -> {
                    var resp = readResponse(con)
                    if (resp == -1) {
                        val location: String = con.getHeaderField("Location") //just one redirect
                        con.disconnect()
                        con = openConnection(URL(location), method)
                        resp = readResponse(con)
                    }
                    responseCode = resp
                }
            }

        } catch (ex: Exception) {
            logger.error(tag, "Error connecting to backend ")
            // Any exception, such as a timeout or an absent Location header on a redirect, becomes
            // code 1.
            responseCode = 1
        } finally {
            // This disconnects whichever connection is current, the redirected one if a redirect
            // happened.
            con?.disconnect()
        }
        return responseCode
    }

    override fun onPostExecute(result: Any?) {
        val resCode: Int = result as Int
        logger.debug(tag, "response: $result msg:$responseMessage")
        responseBody?.let {
            logger.debug(tag, "content: $responseBody")
        }
        // Codes 1, 2, 3 and -1 are internal failures and reach onResult as -1; real HTTP codes
        // like 200 or 500 pass through.
        if (resCode < 100) {
            onResult(responseBody, -1)
        } else {
            onResult(responseBody, resCode)
        }
    }

    /**
     * Called on the main thread after the request ends; result is responseBody, which is null
     * unless a 200 response body was read.
     */
    abstract fun onResult(result: String?, errorCode: Int)
}
