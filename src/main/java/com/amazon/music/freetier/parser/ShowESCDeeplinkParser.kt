/*
 * Maps links that match "/custom-mix" to a ShowESCDestination. The ref and tag query parameters
 * are copied from the URI, and no other part of the link is read.
 */
package com.amazon.music.freetier.parser

import android.net.Uri

import com.amazon.music.destination.core.DeeplinkParser
import com.amazon.music.destination.parser.ParserUtil
import com.amazon.music.freetier.destination.ShowESCDestination

class ShowESCDeeplinkParser: DeeplinkParser<ShowESCDestination> {
    override fun parse(uri: Uri): ShowESCDestination {
        return ShowESCDestination(ParserUtil.getRefQueryParam(uri), ParserUtil.getTagQueryParam(uri))
    }

    override fun getUrlRegex(): String {
        return "/custom-mix"
    }
}
