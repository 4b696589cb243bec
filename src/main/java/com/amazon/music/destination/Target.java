/*
 * Immutable pair of a TargetType, whose getIdKey names the kind of id, and the id value itself.
 */
package com.amazon.music.destination;

public class Target {

    private final TargetType targetType;
    private final String targetId;

    public Target(TargetType targetType, String targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }

    public TargetType getTargetType() {
        return targetType;
    }
}
