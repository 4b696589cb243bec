/*
 * Models a RewindElement, a PlaybackElement that also carries an onItemSelected list of Method
 * objects. equals, hashCode and the deprecated compareTo each combine that list with the
 * PlaybackElement result. The Builder collects the list and sets it on the new object after the
 * parent builder has filled the inherited fields.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class RewindElement
    extends PlaybackElement
{

    private static final int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.RewindElement");
    /**
     * Stored by reference: the setter and the Builder assign the caller's list without copying, so
     * later changes to that list show through.
     */
    private List<Method> onItemSelected;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-tolerant equality: two nulls or the same reference count as equal, and a null lhs
     * against a non-null rhs does not.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        if (lhs == rhs) {
            return true;
        }
        if (lhs!= null) {
            return lhs.equals(rhs);
        }
        return false;
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof RewindElement)) {
            return  1;
        }
        RewindElement other = ((RewindElement) o);
        List<Method> a = this.getOnItemSelected();
        List<Method> b = other.getOnItemSelected();
        // The lists are compared first, with a null list sorting before a non-null one.
        // PlaybackElement's comparison only decides when the lists tie.
        if (a!= b) {
            if (a == null) {
                return -1;
            }
            if (b == null) {
                return  1;
            }
            if (a instanceof Comparable) {
                int cmp = ((Comparable<List<Method> >) a).compareTo(b);
                if (cmp!= 0) {
                    return cmp;
                }
            } else {
                // Lists that differ and are not Comparable are ordered by hash code, e.g. hashes 5
                // and 9 give -1. Equal hashes fall through to the parent comparison.
                if (!a.equals(b)) {
                    int aha = a.hashCode();
                    int bhb = b.hashCode();
                    if (aha < bhb) {
                        return -1;
                    }
                    if (aha > bhb) {
                        return  1;
                    }
                }
            }
        }
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RewindElement)) {
            return false;
        }
        RewindElement other = ((RewindElement) o);
        return ((super.equals(o)&&internalEqualityCheck(this.getOnItemSelected(), other.getOnItemSelected())));
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode turns a null list into 0 for that slot, so an element without a list
        // still hashes.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnItemSelected());
    }

    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public static class Builder
        extends PlaybackElement.Builder
    {

        protected List<Method> onItemSelected;

        public RewindElement build() {
            RewindElement output = new RewindElement();
            populate(output);
            return output;
        }

        protected void populate(RewindElement target) {
            super.populate(target);
            // Runs after super.populate, so the inherited fields are set before the list is
            // attached.
            target.setOnItemSelected(onItemSelected);
        }

        public Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

    }

}
