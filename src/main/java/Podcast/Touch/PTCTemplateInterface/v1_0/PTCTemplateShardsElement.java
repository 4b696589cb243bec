/*
 * Holds a list of Shard on top of TemplateElement, with a Builder for construction. Its equals,
 * hashCode and compareTo look at its own items first and then defer to the superclass. The Builder
 * extends the TemplateElement builder, and its populate fills the inherited state before setting
 * items. The items list is stored by reference in both the builder and the setter, so later
 * changes to the caller's list show through the object.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Shard;
import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class PTCTemplateShardsElement extends TemplateElement {
    /**
     * Hash of a one-element array holding the fully qualified class name, mixed into hashCode so
     * the class identity feeds into every hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplateShardsElement");
    private List<Shard> items;

    public PTCTemplateShardsElement() {}

    public static class Builder extends TemplateElement.Builder {
        protected List<Shard> items;

        public PTCTemplateShardsElement build() {
            PTCTemplateShardsElement ret = new PTCTemplateShardsElement();
            populate(ret);
            return ret;
        }

        /**
         * Calls the superclass populate first so inherited fields are set before items; build runs
         * this on a fresh instance each time.
         */
        protected void populate(PTCTemplateShardsElement _target) {
            super.populate(_target);
            _target.setItems(items);
        }

        public Builder withItems(List<Shard> _value) {
            this.items = _value;
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object o1, Object o2) {
        return o1 == o2 || o1 != null && o1.equals(o2);
    }

    private static int internalHashCodeCompute(Object... _vals) {
        return Arrays.hashCode(_vals);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof PTCTemplateShardsElement)) {
            return 1;
        }

        PTCTemplateShardsElement obj = (PTCTemplateShardsElement)other;

        List<Shard> items1 = getItems();
        List<Shard> items2 = obj.getItems();
        {
            int _c = 0;
            if (items1 != items2) {
                // A null items list orders before a non-null one. Two null lists count as equal
                // here because the identity check above catches them.
                if (items1 == null) {
                    return -1;
                }
                if (items2 == null) {
                    return 1;
                }
                // The standard List implementations are not Comparable, so usually the else branch
                // runs. Unequal lists are then ordered by hashCode, and unequal lists with the
                // same hash fall through to the superclass comparison.
                if (items1 instanceof Comparable) {
                    _c = ((Comparable)items1).compareTo(items2);
                    if (_c != 0) {
                        return _c;
                    }
                } else {
                    if (!items1.equals(items2)) {
                        int x = items1.hashCode();
                        int y = items2.hashCode();
                        if (x < y) {
                            return -1;
                        }
                        if (x > y) {
                            return 1;
                        }
                    }
                }
            }
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PTCTemplateShardsElement)) {
            return false;
        }
        PTCTemplateShardsElement obj = (PTCTemplateShardsElement)other;
        // instanceof also rules out null. The superclass check covers inherited state, and
        // internalEqualityCheck treats two null lists as equal.
        return super.equals(other)
            && internalEqualityCheck(getItems(), obj.getItems());
    }

    public List<Shard> getItems() {
        return items;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getItems());
    }

    public void setItems(List<Shard> _value) {
        this.items = _value;
    }
}
