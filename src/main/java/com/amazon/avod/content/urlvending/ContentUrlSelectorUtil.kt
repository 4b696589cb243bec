package com.amazon.avod.content.urlvending

import com.google.common.base.Preconditions

/**
 * A class for util functions in url selection
 */
object ContentUrlSelectorUtil {
    /**
     * converts givenURL to start with https
     * @param contentUrl - a contentUrl instance
     */
    fun convertToHttpsContentUrl(contentUrl: ContentUrl): ContentUrl {
        val cdnUrl: String = contentUrl.getUrl()
        val contentUrlHttps: String = convertToHttpsUrl(cdnUrl)
        // Only the url changes; session id, CDN name and origin are copied into the new ContentUrl
        // unchanged.
        return ContentUrl(contentUrlHttps, contentUrl.getSessionId(), contentUrl.getCdnName(), contentUrl.getOrigin())
    }

    /**
     * converts givenURL to start with https
     * - if url does not start with http in the beginning, abort and exit.
     * - if https already exists do not add additional https
     * - replace http with https
     *
     * @param url - given cdn url
     * @return new https url
     */
    fun convertToHttpsUrl(url: String): String {
        Preconditions.checkArgument(
            !(url.length <= 7),
            "Url length should be at least 7 characters long -> http://[something]")
        val httpStr: String = url.substring(0, 4)
        Preconditions.checkArgument(httpStr.equals("http", ignoreCase = true), "url should start with http")
        // Only the fifth character is checked. The "http" prefix was already verified above, so a
        // non-'s' there means plain http, and "https" is produced by replacing the first four
        // characters.
        if (url[4] != 's' && url[4] != 'S') {
            val postpend: String = url.substring(4)
            val stringBuilder: StringBuilder = StringBuilder(5 + postpend.length)
            stringBuilder.append("https")
            stringBuilder.append(postpend)
            return stringBuilder.toString()
        }
        return url
    }
}
