/*
 * Names the flex metric events raised around skill HTTP calls and library loading, and sends each
 * one to the shared metrics manager with two free-text detail fields.
 */
package com.amazon.music.curate.skyfire.network;

import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;

public final class FlexEventMetrics {

    public static final String CURATE_FLEX_INVOKE_HTTP_SKILLS_TASK_REQUEST = "curateInvokeHttpSkillTaskRequest";
    public static final String CURATE_FLEX_INVOKE_HTTP_SKILLS_TASK_RESPONSE_SUCCESS = "curateInvokeHttpSkillTaskResponseSuccess";
    public static final String CURATE_FLEX_INVOKE_HTTP_SKILLS_TASK_RESPONSE_FAILURE = "curateInvokeHttpSkillTaskResponseFailure";

    public static final String CURATE_FLEX_LIBRARY_LOAD_DEFAULT_TEMPLATE = "curateFlexLibraryLoadDefaultTemplate";
    public static final String CURATE_FLEX_LIBRARY_LOAD_DATABASE = "curateFlexLibraryLoadDatabase";
    public static final String CURATE_FLEX_INVOKE_HTTP_SKILLS_TASK_RESPONSE_FIRST_FAILURE = "curateInvokeHttpSkillTaskResponseFirstFailure";

    /**
     * Builds a flex event with the given name, with requestDetails in the first string slot and
     * resultDetails in the second, then hands it to the manager returned by
     * MetricsHolder.getManager(), so a manager must be in place before the first call.
     */
    public static void sendEvent(String eventName,
                                 String requestDetails,
                                 String resultDetails) {
        final FlexEvent flexEvent =  FlexEvent.builder(eventName)
                .withFlexStr1(requestDetails)
                .withFlexStr2(resultDetails)
                .build();

        MetricsHolder.getManager().handleEvent(flexEvent);
    }
}
