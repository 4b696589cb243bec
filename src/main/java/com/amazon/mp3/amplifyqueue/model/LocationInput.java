/*
 * Queue position given as a LocationTypeEnum plus a RelativeLocationInput, compared and hashed by
 * both.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class LocationInput {
    private LocationTypeEnum locationType;
    private RelativeLocationInput relativeLocation;
    public LocationTypeEnum getLocationType() {
        return locationType;
    }
    public RelativeLocationInput getRelativeLocation() {
        return relativeLocation;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            LocationInput other = (LocationInput) obj;
            // Both the location kind and the relative location must match; the enum compares by
            // identity through equals.
            return ObjectsCompat.equals(this.getLocationType(),other.getLocationType()) &&
                    ObjectsCompat.equals(this.getRelativeLocation(),other.getRelativeLocation());
        }
    }
    @Override
    public int hashCode() {
        // With END_OF_QUEUE and no relative location the hashed text is "END_OF_QUEUEnull",
        // because LocationTypeEnum adds its constant name.
        return new StringBuilder()
                .append(getLocationType())
                .append(getRelativeLocation())
                .toString()
                .hashCode();
    }

    public interface LocationTypeStep {
    }
    public interface BuildStep {
    }

    public static class Builder implements LocationTypeStep, BuildStep {
    }
    public final class CopyOfBuilder extends Builder {
    }
}
