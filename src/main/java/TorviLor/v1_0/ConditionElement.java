/*
 * Abstract base for condition elements, with a Builder whose populate hook does nothing here. Its
 * identity methods read no instance state, so every non-null ConditionElement that does not
 * override them compares, equals and hashes alike.
 */
package TorviLor.v1_0;

import java.util.Arrays;

public abstract class ConditionElement implements Comparable<ConditionElement> {

    static public abstract class Builder {

        protected void populate(ConditionElement conditionElement) {
        }

    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final ConditionElement other) {
        // A null argument sorts after this one; any other ConditionElement compares as equal and
        // returns 0.
        if (other == null) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean equals(final Object other) {
        // Only the type is checked, so any two ConditionElement instances are equal unless a
        // subclass overrides this.
        if (!(other instanceof ConditionElement)) {
            return false;
        }
        return true;
    }

    private static final int classNameHashCode = internalHashCodeCompute("TorviLor.v1_0.ConditionElement");

    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    public int hashCode() {
        // Hashes only the class-name constant, giving every non-overriding instance one value,
        // which agrees with equals.
        return internalHashCodeCompute(classNameHashCode);
    }

}
