/*
 * Builds the FlexWrapper metrics events that ConfigurationMetrics sends, with one factory per
 * failure kind. Each factory sets the event name to the same text as its method name. It puts the
 * details into generic slots: text goes in Str1 and Str2, and the throttle wait goes in Num1.
 */
package com.amazon.music.featuregating.configuration

import com.amazon.music.platform.metrics.event.FlexWrapper
import com.amazon.music.platform.metrics.event.MetricsWrapper

internal object ConfigurationMetricsWrapper {
    /**
     * Str1 holds the entire configuration text exactly as it was given, so the event grows with
     * the size of that input.
     */
    fun unexpectedConfigFormat(data: String): MetricsWrapper = FlexWrapper.Builder()
        .withName("unexpectedConfigFormat")
        .withStr1(data)
        .build()


    /**
     * This is the only event with two strings: Str1 holds the key and Str2 holds the error
     * message.
     */
    fun failedToReadConfigurationItem(key: String, error: String): MetricsWrapper =
        FlexWrapper.Builder()
            .withName("failedToReadConfigurationItem")
            .withStr1(key)
            .withStr2(error)
            .build()

    fun arcusConfigIdNotAvailable(error: String): MetricsWrapper =
        FlexWrapper.Builder()
            .withName("arcusConfigIdNotAvailable")
            .withStr1(error)
            .build()

    /**
     * This is the only numeric event: the wait in seconds goes into Num1 as a Float, and no text
     * slot is set.
     */
    fun arcusConfigFetchThrottled(waitPeriodInSeconds: Float): MetricsWrapper =
        FlexWrapper.Builder()
            .withName("arcusConfigFetchThrottled")
            .withNum1(waitPeriodInSeconds)
            .build()

    fun arcusConfigFetchFailed(error: String): MetricsWrapper =
        FlexWrapper.Builder()
            .withName("arcusConfigFetchFailed")
            .withStr1(error)
            .build()

    /**
     * This and each following factory share one shape: a name, plus the error text in Str1.
     */
    fun failedToCreateOrOpenArcusAttribute(error: String): MetricsWrapper =
        FlexWrapper.Builder()
            .withName("failedToCreateOrOpenArcusAttribute")
            .withStr1(error)
            .build()

    fun decodingErrorNoValueForConfigKey(error: String): MetricsWrapper =
        FlexWrapper.Builder()
            .withName("decodingErrorNoValueForConfigKey")
            .withStr1(error)
            .build()

    fun failedToReadConfiguration(error: String): MetricsWrapper =
        FlexWrapper.Builder()
            .withName("failedToReadConfiguration")
            .withStr1(error)
            .build()

    fun remoteConfigurationCreationFailed(error: String): MetricsWrapper =
        FlexWrapper.Builder()
            .withName("remoteConfigurationCreationFailed")
            .withStr1(error)
            .build()

    fun localConfigurationCreationFailed(error: String): MetricsWrapper =
        FlexWrapper.Builder()
            .withName("localConfigurationCreationFailed")
            .withStr1(error)
            .build()

    fun failedToOpenCachedArcusConfiguration(error: String): MetricsWrapper =
        FlexWrapper.Builder()
            .withName("failedToOpenCachedArcusConfiguration")
            .withStr1(error)
            .build()
}
