package com.amazon.music.casting.util;

import java.util.UUID;

public class VolumeUtil {

    /**
     * Generate a random UUID for the volume direction request
     *
     * @return A random id for the volume control request
     */
    public static String generateDirectionRequestId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Utility method to map a volume level from one range to the other.
     *
     * @param level the volume level value to convert to the new range
     * @param fromMin the starting min range
     * @param fromMax the starting max range
     * @param toMin min value of the new range
     * @param toMax the max value of the new range
     * @param roundingPrecision the value to which the new value should be rounded
     *
     * @return the converted volume level
     */
    public static float mapVolumeLevel(
            float level,
            float fromMin,
            float fromMax,
            float toMin,
            float toMax,
            float roundingPrecision) {

        // This is a linear map from one range to the other. For example, level 5 in 0..10 mapped
        // to 0..1 gives 0.5. If fromMin equals fromMax the division is by zero and the result is
        // NaN or infinite.
        float mappedValues = (level - fromMin) * (toMax - toMin) / (fromMax - fromMin) + toMin;

        // The result is rounded to the nearest multiple of roundingPrecision. For example, 0.437
        // with precision 0.05 gives round(8.74) = 9, and 9 × 0.05 = 0.45. A precision of 0 divides
        // by zero.
        return (float) (Math.round(mappedValues / roundingPrecision)) * roundingPrecision;
    }
}
