package com.amazon.mp3.inapplandingpage

/**
 * Thrown when failed to handle inAppUrl, it wraps the actual exception that
 * occurred. In this case, Deeplink handling logic failed.
 */
class InAppLandingPageDeeplinkHandlerException(exception: Exception?) : Exception(exception)
