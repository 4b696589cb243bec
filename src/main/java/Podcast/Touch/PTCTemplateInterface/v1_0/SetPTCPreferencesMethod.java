/*
 * Holds one optional Boolean preference on top of the fields inherited from Method, with
 * value-style equality, hashing and ordering. equals, hashCode and compareTo each look at this
 * class's flag and combine it with the superclass result. Two instances therefore match only when
 * both the flag and the inherited state match. Builder collects the flag with the inherited queue
 * and forced settings and copies them into a fresh instance on build.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class SetPTCPreferencesMethod extends Method {
    /**
     * Hash code of the fully qualified class name.
     */
    private static final int classNameHashCode = Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod.internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod");
    /**
     * Set to True if PTC Ingress is desired, False otherwise
     */
    private Boolean showPTCIngress;

    public SetPTCPreferencesMethod() {}

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        // Null-tolerant equality: two nulls are equal, and a null never equals a non-null.
        return (lhs == rhs)||((lhs!= null)&&lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... values) {
        // Null elements count as 0 in Arrays.hashCode, so an unset flag still yields a stable
        // hash.
        return Arrays.hashCode(values);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject other) {
        // A null argument puts this first, and a non-SetPTCPreferencesMethod puts this after it.
        // Otherwise an unset flag sorts before a set one and false before true, with ties decided
        // by Method's compareTo. Example: flags false and true give a negative result without
        // consulting the superclass.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod)) {
            return 1;
        }
        final Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod co = (Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod) other;
        int rc = 0;
        {
            final Boolean lhs = this.isShowPTCIngress();
            final Boolean rhs = co.isShowPTCIngress();
            // A reference check, so two null flags, or the same cached Boolean, skip straight to
            // the superclass comparison.
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof java.lang.Comparable) {
                    rc = ((java.lang.Comparable<Boolean>) lhs).compareTo(rhs);
                    if (rc != 0) {
                        return rc;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int left = lhs.hashCode();
                    final int right = rhs.hashCode();
                    if (left < right) {
                        return -1;
                    } else if (left > right) {
                        return 1;
                    }
                }
            }
        }
        return super.compareTo(co);
    }

    @Override
    public boolean equals(final Object other) {
        // The instanceof test also turns a null argument into false before the cast.
        if (!(other instanceof Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod)) {
            return false;
        }
        final Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod that = (Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod) other;
        return (super.equals(other)&&internalEqualityCheck(this.isShowPTCIngress(), that.isShowPTCIngress()));
    }

    @Override
    public int hashCode() {
        // Folds the superclass hash, the class-name hash and the flag into one value, covering the
        // same fields that equals compares.
        return internalHashCodeCompute(super.hashCode(), Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod.classNameHashCode, this.isShowPTCIngress());
    }

    /**
     * Set to True if PTC Ingress is desired, False otherwise
     */
    public Boolean isShowPTCIngress() {
        return this.showPTCIngress;
    }

    /**
     * Set to True if PTC Ingress is desired, False otherwise
     */
    public void setShowPTCIngress(final Boolean showPTCIngress) {
        this.showPTCIngress = showPTCIngress;
    }

    public static class Builder
        extends Method.Builder
    {
        protected Boolean showPTCIngress;

        /**
         * Runs Method.Builder's populate first, so the inherited queue and forced values are set
         * before the flag.
         */
        protected void populate(final Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod parent) {
            super.populate(parent);
            parent.setShowPTCIngress(this.showPTCIngress);
        }

        /**
         * Each call builds a new instance from the builder's current values, so one builder can
         * produce several objects.
         */
        public SetPTCPreferencesMethod build() {
            final Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod result = new Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod();
            this.populate(result);
            return result;
        }

        /**
         * Overrides only to narrow the return type, so withShowPTCIngress can be chained after the
         * inherited setters.
         */
        public Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod.Builder withForced(final Boolean force) {
            super.withForced(force);
            return this;
        }

        public Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod.Builder withQueue(final ZalleDor.v1_0.Queue queue) {
            super.withQueue(queue);
            return this;
        }

        public Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod.Builder withShowPTCIngress(final Boolean showPTCIngress) {
            this.showPTCIngress = showPTCIngress;
            return this;
        }

    }

}
