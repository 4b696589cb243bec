/*
 * Holds a header string and a Shard on top of TemplateElement, with value semantics built from the
 * inherited state plus these two fields. equals and hashCode combine the superclass result with
 * both fields. compareTo orders by header, then shard, then the superclass ordering. Instances can
 * be changed through setters or made by the nested Builder, whose populate fills the inherited
 * state first and then copies its own two fields.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Shard;
import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class DetailTemplateShardElement extends TemplateElement {

    /**
     * Computed once as Arrays.hashCode of a one-element array holding the class name. It is mixed
     * into hashCode so this class's hashes are offset from those of other TemplateElement types
     * holding the same values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateShardElement");

    private String header;
    private Shard shard;

    public static Builder builder() {

        return new Builder();
    }

    /**
     * Null-safe equality: the same reference, including both null, gives true; a null first
     * argument with a non-null second gives false; everything else goes to obj1.equals.
     */
    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {

        if (obj1 == obj2) {

            return true;
        } else if (obj1 == null) {

            return false;
        }

        return obj1.equals(obj2);
    }

    /**
     * The varargs are wrapped in an array, and Arrays.hashCode folds them as 31*h + elementHash,
     * with a null element counting as 0.
     */
    private static int internalHashCodeCompute(final Object... obj) {

        return Arrays.hashCode(obj);
    }

    /**
     * A null argument returns -1, and a SOAObject of another type returns 1. Each field is then
     * compared in turn: a null field sorts first, a Comparable value uses its natural order, and
     * any other unequal value is ordered by hashCode; a tie moves on to the next field. For
     * example, headers "A" and "B" give "A".compareTo("B") = -1, so the first element sorts
     * earlier and the shard is never looked at.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject obj) {

        if (obj == null) {

            return -1;
        } else if (obj == this) {

            return 0;
        } else if (!(obj instanceof DetailTemplateShardElement)) {

            return 1;
        }

        final DetailTemplateShardElement that = (DetailTemplateShardElement) obj;

        Object thisValue = null;
        Object otherValue = null;
        int comparison;

        thisValue = this.getHeader();
        otherValue = that.getHeader();
        // The reference test skips the comparison when both values are the same object or both are
        // null.
        if (thisValue != otherValue) {

            if (thisValue == null) {

                return -1;
            } else if (otherValue == null) {

                return 1;
            } else if (thisValue instanceof Comparable) {

                // This is a raw cast, because the Comparable's type parameter is not known here; a
                // String header always takes this branch.
                comparison = ((Comparable) thisValue).compareTo(otherValue);
                if (comparison != 0) {

                    return comparison;
                }
            } else if (!thisValue.equals(otherValue)) {

                // Two values that are unequal but share a hashCode give 0 here and fall through to
                // the next field.
                comparison = Integer.compare(thisValue.hashCode(), otherValue.hashCode());
                if (comparison < 0) {

                    return -1;
                } else if (comparison > 0) {

                    return 1;
                }
            }
        }

        // Shard takes the Comparable branch or the hashCode branch depending on its runtime type.
        thisValue = this.getShard();
        otherValue = that.getShard();
        if (thisValue != otherValue) {

            if (thisValue == null) {

                return -1;
            } else if (otherValue == null) {

                return 1;
            } else if (thisValue instanceof Comparable) {

                comparison = ((Comparable) thisValue).compareTo(otherValue);
                if (comparison != 0) {

                    return comparison;
                }
            } else if (!thisValue.equals(otherValue)) {

                comparison = Integer.compare(thisValue.hashCode(), otherValue.hashCode());
                if (comparison < 0) {

                    return -1;
                } else if (comparison > 0) {

                    return 1;
                }
            }
        }

        // When both fields tie, the inherited TemplateElement ordering decides.
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(final Object obj) {

        // instanceof also rejects null, so the null checks below apply only to field values.
        if (!(obj instanceof DetailTemplateShardElement)) {

            return false;
        }

        final DetailTemplateShardElement that = (DetailTemplateShardElement) obj;

        // super.equals runs first, so the inherited state must match before the two fields are
        // compared.
        return super.equals(obj) && internalEqualityCheck(this.getHeader(), that.getHeader())
                && internalEqualityCheck(this.getShard(), that.getShard());
    }

    public String getHeader() {

        return header;
    }

    public Shard getShard() {

        return shard;
    }

    @Override
    public int hashCode() {

        // hashCode uses the same values as equals plus the class hash, so objects that are equal
        // also have equal hashes.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getHeader(), this.getShard());
    }

    public void setHeader(final String header) {

        this.header = header;
    }

    public void setShard(final Shard shard) {

        this.shard = shard;
    }

    public static class Builder extends TemplateElement.Builder {

        protected String header;
        protected Shard shard;

        /**
         * Each call makes a new instance, so one builder can produce several independent objects.
         */
        public DetailTemplateShardElement build() {

            final DetailTemplateShardElement obj = new DetailTemplateShardElement();
            populate(obj);
            return obj;
        }

        protected void populate(final DetailTemplateShardElement obj) {

            // Inherited fields are filled before this class's own two fields.
            super.populate(obj);

            obj.setHeader(this.header);
            obj.setShard(this.shard);
        }

        public Builder withHeader(final String header) {

            this.header = header;

            return this;
        }

        public Builder withShard(final Shard shard) {

            this.shard = shard;

            return this;
        }
    }
}
