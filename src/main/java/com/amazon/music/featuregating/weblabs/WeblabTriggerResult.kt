/*
 * Outcomes passed to trigger-result callbacks once a weblab trigger is recorded.
 */
package com.amazon.music.featuregating.weblabs

/**
 * Weblab trigger result.
 */
enum class WeblabTriggerResult {
    SUCCESSFUL, REJECTED_FOR_ALLOCATION_MISMATCH, OVERRIDDEN, OVERRIDDEN_LOCALLY,
    FAILED, FILTERED
}
