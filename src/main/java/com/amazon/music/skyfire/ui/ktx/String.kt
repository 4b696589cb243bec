package com.amazon.music.skyfire.ui.ktx

import android.net.Uri

/** Parses the string as a uri. */
fun String.toUri(): Uri = Uri.parse(this)
