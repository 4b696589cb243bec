package com.amazon.mp3.amplifyqueue.model;

/**
 * Enum to represent the various ways in which a list of account content can be bucketed
 */
public enum AccountContentTypeEnum {
    /**
     * Kinds of content listing an account seed can name; reordering changes ordinals.
     */
    PURCHASED, LIBRARY, RECENTLY_PLAYED
}
