/*
 * Break-level tracking events that a VmapTracking entry can carry.
 */
package com.amazon.avod.ads.parser.vmap;

public enum VmapTrackingEventType {
    breakStart,
    breakEnd,
    error;
}
