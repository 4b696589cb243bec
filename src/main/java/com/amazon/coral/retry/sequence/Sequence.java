/*
 * Maps an int index to a double; the builders here use it for retry delays.
 */
package com.amazon.coral.retry.sequence;

public interface Sequence {
    double get(final int i);
}
