/*
 * A Hint carrying one topic string. equals requires the parent's equals and an equal topic, and
 * hashCode mixes the parent's hash with a class-name constant and the topic. compareTo orders by
 * topic before deferring to Hint, and the setter is the only writer of the field.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

/**
 * Class that holds TopicHint data.
 */

public class TopicHint extends Hint {
    private String topic;
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.TopicHint");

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
        // Any other Hint kind yields 1 and a null argument yields -1, so neither throws.
        if (!(that instanceof TopicHint)) return 1;
        TopicHint thatHint = ((TopicHint)that);
        String lhsTopic = getTopic();
        String rhsTopic = thatHint.getTopic();
        // A null topic on this side sorts first and one on the other side sorts last. With both
        // set, String.compareTo decides, e.g. "jazz" before "rock".
        if (lhsTopic != rhsTopic) {
            if (lhsTopic == null) return -1;
            if (rhsTopic == null) return 1; 
            if (lhsTopic instanceof Comparable) { 
                int _cmp = ((Comparable)lhsTopic).compareTo(rhsTopic);
                if (_cmp != 0) return _cmp;
            } else if (!lhsTopic.equals(rhsTopic)) { 
                int _lhc = lhsTopic.hashCode();
                int _rhc = rhsTopic.hashCode();
                if (_lhc < _rhc) return -1;
                if (_lhc > _rhc) return 1;
            } 
        } 
        return super.compareTo(that);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TopicHint)) return false;
        TopicHint that = (TopicHint)obj;
        // The false || prefix changes nothing; the result is super.equals and topic equality
        // together.
        return false
            || super.equals(obj) && internalEqualityCheck(getTopic(), that.getTopic()) 
            ;
    }

    public String getTopic() {
        return topic;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTopic());
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
