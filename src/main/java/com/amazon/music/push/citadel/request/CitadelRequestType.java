/*
 * Kind of Citadel update; each request subclass's getType returns one of these.
 */
package com.amazon.music.push.citadel.request;

public enum CitadelRequestType {
    STATE,
    ACTION
}
