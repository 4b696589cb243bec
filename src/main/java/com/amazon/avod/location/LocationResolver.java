/*
 * Single-method contract that judges whether a location fix is usable.
 */
package com.amazon.avod.location;

import android.location.Location;

interface LocationResolver {
    boolean isLocationValid(final Location location);
}
