/*
 * Defines counters for session-id events: id changed or not, webview differing or not, and
 * retrieval started, succeeded or failed. Each event name is a prefix plus one RetrieverType
 * parameter that the template formats into the metric name.
 */
package com.amazon.avod.session

import com.amazon.avod.metrics.pmet.EnumeratedCounterMetricTemplate
import com.amazon.avod.metrics.pmet.MetricParameter
import com.amazon.avod.metrics.pmet.MetricSource
import com.amazon.avod.metrics.pmet.internal.MetricNameTemplate
import com.amazon.avod.metrics.pmet.internal.ValidatedCounterMetric
import com.google.common.collect.ImmutableList

enum class SessionIdMetrics(private val nameTemplate: MetricNameTemplate): EnumeratedCounterMetricTemplate {
    /**
     * Every constant has the same shape, a colon-ended prefix and a parameter list holding only
     * RetrieverType, so all seven take one name parameter of that type.
     */
    SESSION_ID_CHANGED(MetricNameTemplate("SessionId:IdChanged:", ImmutableList.of<Class<out MetricParameter>>(RetrieverType::class.java))),
    SESSION_ID_NOT_CHANGED(MetricNameTemplate("SessionId:IdNotChanged:", ImmutableList.of<Class<out MetricParameter>>(RetrieverType::class.java))),
    SESSION_ID_DIFFERENT_WEBVIEW(MetricNameTemplate("SessionId:IdDifferentWebView:", ImmutableList.of<Class<out MetricParameter>>(RetrieverType::class.java))),
    SESSION_ID_NOT_DIFFERENT_WEBVIEW(MetricNameTemplate("SessionId:IdNotDifferentWebView:", ImmutableList.of<Class<out MetricParameter>>(RetrieverType::class.java))),
    SESSION_ID_RETRIEVAL_STARTED(MetricNameTemplate("SessionId:RetrievalStarted:", ImmutableList.of<Class<out MetricParameter>>(RetrieverType::class.java))),
    SESSION_ID_RETRIEVAL_SUCCESS(MetricNameTemplate("SessionId:RetrievalSuccess:", ImmutableList.of<Class<out MetricParameter>>(RetrieverType::class.java))),
    SESSION_ID_RETRIEVAL_FAILURE(MetricNameTemplate("SessionId:RetrievalFailure:", ImmutableList.of<Class<out MetricParameter>>(RetrieverType::class.java)));

    /**
     * Passes the name parameters straight to this constant's template and pairs the result with
     * the counter-only value setting.
     */
    override fun format(
        nameParameters: ImmutableList<MetricParameter>,
        valueParameters: ImmutableList<ImmutableList<MetricParameter>>
    ): ValidatedCounterMetric {
        return ValidatedCounterMetric(
            nameTemplate.format(nameParameters),
            EnumeratedCounterMetricTemplate.COUNTER_ONLY,
            object : MetricSource {
                // A new source object is made on each call, and it identifies itself only through
                // toString.
                override fun toString() = "SESSION_ID"
            }
        )
    }

    enum class RetrieverType: MetricParameter {
        THIRD_PARTY,
        DCM,
        QA_HOOKS,
        NO_OP;

        /**
         * Reports the constant's own name, so DCM yields "DCM".
         */
        override fun toReportableString(): String {
            return this.name
        }
    }
}
