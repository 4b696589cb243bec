package com.amazon.mp3.ratingprompt.actions;

/**
 * Enum class for all possible UserRatingAction for in app rating
 * These actions represent all possible actions that the user can take in response to in app app rating prompt
 */

public enum UserRatingStatus {
    /**
     * Represents the ACCEPTED action taken in app for rating prompt
     */
    ACCEPTED,

    /**
     * Represents the REJECTED action taken in app for rating prompt
     */
    REJECTED,

    /**
     * Represents the DEFERRED action taken in app rating prompt
     */
    DEFERRED,

    /**
     * Represents not rated action taken in app for rating prompt
     */
    NOT_RATED
}
