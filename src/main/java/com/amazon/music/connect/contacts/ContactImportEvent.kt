package com.amazon.music.connect.contacts

/**
 * What happened in the contact import web page, reported to the activity that hosts it: the
 * [type] (one of the ContactImportWebViewActivity event names) and, for a completed import, the
 * [url] the page finished on.
 */
data class ContactImportEvent(val type: String, val url: String? = null)
