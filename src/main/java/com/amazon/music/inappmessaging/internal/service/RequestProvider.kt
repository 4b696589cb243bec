/*
 * Supplies an OkHttp Request on demand through a single method.
 */
package com.amazon.music.inappmessaging.internal.service

import okhttp3.Request

interface RequestProvider {
    fun getRequest(): Request
}
