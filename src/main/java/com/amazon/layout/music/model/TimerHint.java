/*
 * A Hint carrying one timer string, with equals, hashCode and compareTo each combining the
 * parent's result with that field. compareTo ranks any non-TimerHint hint before this one, then
 * orders by timer, then defers to Hint.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

/**
 * Class that holds TimerHint data.
 */

public class TimerHint extends Hint {
    private String timer;
    /**
     * Arrays.hashCode of a one-element array is 31 plus that element's hash, so this is a fixed
     * per-class constant mixed into hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.TimerHint");

    private static boolean internalEqualityCheck(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }

    private static int internalHashCodeCompute(Object ... args) {
        return Arrays.hashCode(args);
    }

    @Deprecated
    public int compareTo(@Deprecated Hint that) {
        if (that == null) return -1; 
        if (that == this) return 0; 
        if (!(that instanceof TimerHint)) return 1;
        TimerHint thatHint = ((TimerHint)that);
        String lhsTimer = getTimer();
        String rhsTimer = thatHint.getTimer();
        // When the timers are the same reference or both null, ordering falls to the parent.
        // Strings compare by character, not by number, so "10" against "9" returns a negative
        // value.
        if (lhsTimer != rhsTimer) {
            if (lhsTimer == null) return -1;
            if (rhsTimer == null) return 1; 
            if (lhsTimer instanceof Comparable) { 
                int _cmp = ((Comparable)lhsTimer).compareTo(rhsTimer);
                if (_cmp != 0) return _cmp;
            } else if (!lhsTimer.equals(rhsTimer)) { 
                int _lhc = lhsTimer.hashCode();
                int _rhc = rhsTimer.hashCode();
                if (_lhc < _rhc) return -1;
                if (_lhc > _rhc) return 1;
            } 
        } 
        return super.compareTo(that);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TimerHint)) return false;
        TimerHint that = (TimerHint)obj;
        return false
            || super.equals(obj) && internalEqualityCheck(getTimer(), that.getTimer()) 
            ;
    }

    public String getTimer() {
        return timer;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTimer());
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }
}
