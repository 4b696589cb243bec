/*
 * Template element carrying an id and two lists of Method values for the played and unplayed
 * marks. It has value equality, hashing and an ordering built on those three fields plus the
 * inherited ones. Instances come from setters or from Builder, whose populate fills the parent's
 * fields and then these three. equals and hashCode combine the parent's result with all three
 * fields, while compareTo checks onMarkPlayed, onMarkUnplayed and id before deferring to the
 * parent.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class CompletedElement extends TemplateElement
{
    /**
     * Computed once at class load from the class name and mixed into hashCode, so equal field
     * values in a different class give a different hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute(CompletedElement.class.getName());
    private List<Method> onMarkPlayed;
    private List<Method> onMarkUnplayed;
    private String id;

    public static CompletedElement.Builder builder() {
        return new CompletedElement.Builder();
    }

    /**
     * Two nulls match and a null never matches a non-null; otherwise equals decides.
     */
    private static boolean internalEqualityCheck(final Object first, final Object second) {
        return first == second || (first != null && first.equals(second));
    }

    /**
     * Arrays.hashCode combines the values with the usual 31-based formula and counts null entries
     * as 0.
     */
    private static int internalHashCodeCompute(final Object... objects)
    {
        return Arrays.hashCode(objects);
    }

    /**
     * Returns at the first field that differs. A null argument gives -1 and a non-CompletedElement
     * gives 1 before any field is read. For each field, the same reference or two nulls is a tie,
     * and a null value sorts before a non-null one.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject obj)
    {
        if (obj == null)
        {
            return -1;
        }
        else if (obj == this)
        {
            return 0;
        }
        else if (!(obj instanceof CompletedElement))
        {
            return 1;
        }

        final CompletedElement other = (CompletedElement)obj;

        int result;

        {
            final List<Method> thisOnMarkPlayed = getOnMarkPlayed();
            final List<Method> otherOnMarkPlayed = other.getOnMarkPlayed();

            if (thisOnMarkPlayed != otherOnMarkPlayed) {
                if (thisOnMarkPlayed == null) {
                    return -1;
                }
                if (otherOnMarkPlayed == null) {
                    return 1;
                }

                // Comparable values are compared directly. Lists that are not Comparable fall back
                // to equals and then hash codes, so two unequal lists with the same hash tie and
                // the comparison moves on to the next field.
                if (thisOnMarkPlayed instanceof Comparable) {
                    result = ((Comparable)thisOnMarkPlayed).compareTo(otherOnMarkPlayed);
                    if (result != 0) {
                        return result;
                    }
                }
                else if (!thisOnMarkPlayed.equals(otherOnMarkPlayed)) {
                    // Example: hashes 10 and 25 give -1, so this object sorts first.
                    final int h1 = thisOnMarkPlayed.hashCode();
                    final int h2 = otherOnMarkPlayed.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        {
            final List<Method> thisOnMarkUnplayed = getOnMarkUnplayed();
            final List<Method> otherOnMarkUnplayed = other.getOnMarkUnplayed();

            if (thisOnMarkUnplayed != otherOnMarkUnplayed) {
                if (thisOnMarkUnplayed == null) {
                    return -1;
                }
                if (otherOnMarkUnplayed == null) {
                    return 1;
                }

                if (thisOnMarkUnplayed instanceof Comparable) {
                    result = ((Comparable)thisOnMarkUnplayed).compareTo(otherOnMarkUnplayed);
                    if (result != 0) {
                        return result;
                    }
                }
                else if (!thisOnMarkUnplayed.equals(otherOnMarkUnplayed)) {
                    final int h1 = thisOnMarkUnplayed.hashCode();
                    final int h2 = otherOnMarkUnplayed.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        {
            final String thisId = getId();
            final String otherId = other.getId();

            if (thisId != otherId) {
                if (thisId == null) {
                    return -1;
                }
                if (otherId == null) {
                    return 1;
                }

                // String is Comparable, so ids compare lexicographically; "a" against "b" returns
                // a negative value and ends the comparison.
                if (thisId instanceof Comparable) {
                    result = ((Comparable)thisId).compareTo(otherId);
                    if (result != 0) {
                        return result;
                    }
                }
                else if (!thisId.equals(otherId)) {
                    final int h1 = thisId.hashCode();
                    final int h2 = otherId.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        // Reached only when all three fields tie, so the inherited fields decide.
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (!(obj instanceof CompletedElement))
        {
            return false;
        }

        final CompletedElement other = (CompletedElement)obj;

        // Requires equal inherited fields and equal onMarkPlayed, onMarkUnplayed and id, each
        // compared null-safely.
        return super.equals(obj) &&
            internalEqualityCheck(getOnMarkPlayed(), other.getOnMarkPlayed()) &&
            internalEqualityCheck(getOnMarkUnplayed(), other.getOnMarkUnplayed()) &&
            internalEqualityCheck(getId(), other.getId()) &&
             true;
    }

    public String getId()
    {
        return this.id;
    }

    public List<Method> getOnMarkPlayed()
    {
        return this.onMarkPlayed;
    }

    public List<Method> getOnMarkUnplayed()
    {
        return this.onMarkUnplayed;
    }

    @Override
    public int hashCode()
    {
        // Covers the same fields equals compares, plus the class-name hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnMarkPlayed(), getOnMarkUnplayed(), getId());
    }

    public void setId(final String id)
    {
        this.id = id;
    }

    /**
     * Stores the given list reference, not a copy, so later changes to that list show up in this
     * object's equality and hash.
     */
    public void setOnMarkPlayed(final List<Method> onMarkPlayed)
    {
        this.onMarkPlayed = onMarkPlayed;
    }

    public void setOnMarkUnplayed(final List<Method> onMarkUnplayed)
    {
        this.onMarkUnplayed = onMarkUnplayed;
    }

    /**
     * Values are collected through chained with* calls. build makes a fresh CompletedElement and
     * copies them in, so one builder can produce several objects that share the same list
     * references.
     */
    public static class Builder extends TemplateElement.Builder
    {
        protected String id;
        protected List<Method> onMarkPlayed;
        protected List<Method> onMarkUnplayed;

        public CompletedElement build() {
            CompletedElement object = new CompletedElement();
            populate(object);
            return object;
        }

        protected void populate(final CompletedElement object)
        {
            super.populate(object);
            // Fields never set on the builder are passed on as null.
            object.setOnMarkPlayed(this.onMarkPlayed);
            object.setOnMarkUnplayed(this.onMarkUnplayed);
            object.setId(this.id);
        }

        public CompletedElement.Builder withId(final String id)
        {
            this.id = id;
            return this;
        }

        public CompletedElement.Builder withOnMarkPlayed(final List<Method> onMarkPlayed)
        {
            this.onMarkPlayed = onMarkPlayed;
            return this;
        }

        public CompletedElement.Builder withOnMarkUnplayed(final List<Method> onMarkUnplayed)
        {
            this.onMarkUnplayed = onMarkUnplayed;
            return this;
        }
    }
}
