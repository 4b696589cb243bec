/*
 * Holds start and end offsets in milliseconds, with value-based equals, hashCode and toString.
 * init calls freeze() after both are set, and the constructor does not check that start precedes
 * end.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze

class CuePoints(val startOffsetInMs: Int, val endOffsetInMs: Int) {
    init {
        this.freeze()
    }

    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CuePoints) {
            return false
        }

        return this.startOffsetInMs == other.startOffsetInMs && this.endOffsetInMs == other.endOffsetInMs
    }

    @Override
    override fun hashCode(): Int {
        var result = 0
        // An Int is its own hash, so start 1000 and end 2000 give 31*(31*0+1000)+2000 = 33000.
        result = 31 * result + this.startOffsetInMs
        result = 31 * result + this.endOffsetInMs
        return result
    }

    @Override
    override fun toString(): String {
        return "CuePoints(startOffsetInMs=$startOffsetInMs, endOffsetInMs=$endOffsetInMs)"
    }
}
