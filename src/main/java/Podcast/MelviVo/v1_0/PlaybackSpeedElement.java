/*
 * Holds a list of Method values for a playback-speed element and gives it value semantics on top
 * of PlaybackElement. equals, hashCode and compareTo each consult the list and then defer to the
 * superclass. The nested Builder fills a new instance through populate, setting base state first.
 * The list reference is stored and returned as given, so callers share it with the element.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class PlaybackSpeedElement
    extends PlaybackElement
{

    private List<Method> onItemSelected;
    /**
     * This is a separate private field from the one of the same name in PlaybackElement; both
     * reach the final hash, the base one through super.hashCode().
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.PlaybackSpeedElement");

    public static PlaybackSpeedElement.Builder builder() {
        return new PlaybackSpeedElement.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-safe equality: two nulls are equal, while a null and a non-null value are not.
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof PlaybackSpeedElement)) {
            return 1;
        }
        final PlaybackSpeedElement other = ((PlaybackSpeedElement) o);
        final List<Method> thisOnItemSelected = getOnItemSelected();
        final List<Method> otherOnItemSelected = other.getOnItemSelected();
        // Order of checks: a null list sorts first. A Comparable list is compared directly. A
        // plain list is ordered by hash code only when the two lists are unequal. Equal lists, or
        // lists with tied hashes, defer to super.compareTo.
        if (thisOnItemSelected != otherOnItemSelected) {
            if (thisOnItemSelected == null) {
                return -1;
            }
            if (otherOnItemSelected == null) {
                return 1;
            }
            if (thisOnItemSelected instanceof Comparable) {
                // Raw cast, reached only when the list's own class implements Comparable, which
                // standard List implementations such as ArrayList do not.
                final int lastComparison = ((Comparable) thisOnItemSelected).compareTo(otherOnItemSelected);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            else if (!thisOnItemSelected.equals(otherOnItemSelected)) {
                // Non-comparable lists fall back to ordering by hash code
                final int thisHashCode = thisOnItemSelected.hashCode();
                final int otherHashCode = otherOnItemSelected.hashCode();
                // For hash codes 5 and 9 this returns -1. Unequal lists whose hashes collide fall
                // through to super.compareTo.
                if (thisHashCode < otherHashCode) {
                    return -1;
                }
                if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        return super.compareTo(o);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof PlaybackSpeedElement)) {
            return false;
        }
        final PlaybackSpeedElement rhs = ((PlaybackSpeedElement) o);
        // Base state is checked first, then the lists through internalEqualityCheck, which relies
        // on List.equals comparing element by element.
        return (super.equals(o)&&internalEqualityCheck(getOnItemSelected(), rhs.getOnItemSelected()));
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the three slots gives 31*(31*(31+a)+b)+c, where a is the base hash,
        // b the class-name hash and c the list hash, or 0 for a null list.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnItemSelected());
    }

    public void setOnItemSelected(final List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public static class Builder
        extends PlaybackElement.Builder
    {

        protected List<Method> onItemSelected;

        public PlaybackSpeedElement build() {
            // Each call creates a fresh element, so one builder can produce several instances;
            // they all share the same list reference.
            final PlaybackSpeedElement obj = new PlaybackSpeedElement();
            populate(obj);
            return obj;
        }

        protected void populate(final PlaybackSpeedElement obj) {
            // Base fields are populated first, and this class's field is applied on top of them.
            super.populate(obj);
            obj.setOnItemSelected(onItemSelected);
        }

        public PlaybackSpeedElement.Builder withOnItemSelected(final List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

    }

}
