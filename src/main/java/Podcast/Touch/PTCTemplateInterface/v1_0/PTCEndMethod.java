/*
 * Models a method object carrying two lists of follow-up Method values, one under onTrailerPlayed
 * and one under onTrailerNotPlayed, on top of the state inherited from Method. Because those lists
 * hold Method values, instances can nest inside one another. The class follows the same pattern as
 * the template classes: a fluent Builder fills a new instance, and equals, hashCode and compareTo
 * all read the same two fields plus the superclass state.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class PTCEndMethod extends Method
{
    /**
     * Computed once from the class name and included in every hashCode result.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.PTCEndMethod");

    /**
     * The setter and the Builder store the given list reference without copying, so changes made
     * through the caller's list show up in this object.
     */
    private List<Method> onTrailerNotPlayed;

    private List<Method> onTrailerPlayed;

    public static PTCEndMethod.Builder builder()
    {
        return new PTCEndMethod.Builder();
    }

    /**
     * True for the same reference or both null, false when only the first is null, otherwise
     * obj1.equals(obj2).
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2)
    {
        return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
    }

    /**
     * Arrays.hashCode folds each element as 31*result + elementHash, starting from 1, with null
     * counting as 0. For two null arguments that gives 31*31 = 961.
     */
    private static int internalHashCodeCompute(Object... objects)
    {
        return Arrays.hashCode(objects);
    }

    /**
     * @param obj the specified Object to be compared
     * @return a negative integer, zero, or a positive integer as this object
     *         is less than, equal to, or greater than the specified object
     * @see Object#equals(Object)
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject obj)
    {
        // Null ranks this object first; any SOAObject that is not a PTCEndMethod ranks before it,
        // because the method returns 1.
        if(obj == null) {
            return -1;
        }
        if(obj == this) {
            return 0;
        }
        if(!(obj instanceof PTCEndMethod)) {
            return 1;
        }
        final PTCEndMethod objTmp = (PTCEndMethod) obj;
        {
            // onTrailerNotPlayed is compared before onTrailerPlayed, and the first difference
            // decides the result. A null list sorts before a non-null one.
            final List<Method> objField1 = getOnTrailerNotPlayed();
            final List<Method> objField2 = objTmp.getOnTrailerNotPlayed();
            if(objField1 != objField2) {
                if(objField1 == null) {
                    return -1;
                }
                else if(objField2 == null) {
                    return 1;
                }
                else if(objField1 instanceof Comparable) {
                    int response = ((Comparable<List<Method>>) objField1).compareTo(objField2);
                    if(response != 0) {
                        return response;
                    }
                }
                else {
                    // Lists that are not Comparable but differ are ordered by hashCode. Equal
                    // hashes count as a tie and move on to the next field.
                    if(!objField1.equals(objField2)) {
                        final int obj1HashCode = objField1.hashCode();
                        final int obj2HashCode = objField2.hashCode();
                        if(obj1HashCode < obj2HashCode) {
                            return -1;
                        }
                        else if(obj1HashCode > obj2HashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final List<Method> objField1 = getOnTrailerPlayed();
            final List<Method> objField2 = objTmp.getOnTrailerPlayed();
            if(objField1 != objField2) {
                if(objField1 == null) {
                    return -1;
                }
                else if(objField2 == null) {
                    return 1;
                }
                else if(objField1 instanceof Comparable) {
                    int response = ((Comparable<List<Method>>) objField1).compareTo(objField2);
                    if(response != 0) {
                        return response;
                    }
                }
                else {
                    if(!objField1.equals(objField2)) {
                        final int obj1HashCode = objField1.hashCode();
                        final int obj2HashCode = objField2.hashCode();
                        if(obj1HashCode < obj2HashCode) {
                            return -1;
                        }
                        else if(obj1HashCode > obj2HashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Only reached when both lists tie; the inherited Method state then breaks the tie.
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if(!(obj instanceof PTCEndMethod)) {
            return false;
        }
        final PTCEndMethod objTmp = (PTCEndMethod) obj;
        // The inherited state must be equal before the two local lists are compared.
        return super.equals(obj)&& internalEqualityCheck(getOnTrailerNotPlayed(), objTmp.getOnTrailerNotPlayed()) && internalEqualityCheck(getOnTrailerPlayed(), objTmp.getOnTrailerPlayed());
    }

    public List<Method> getOnTrailerNotPlayed()
    {
        return onTrailerNotPlayed;
    }

    public List<Method> getOnTrailerPlayed()
    {
        return onTrailerPlayed;
    }

    @Override
    public int hashCode()
    {
        // Hashes the superclass hash, the class-name hash and both lists, matching the values
        // equals compares.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnTrailerNotPlayed(), getOnTrailerPlayed());
    }

    public void setOnTrailerNotPlayed(final List<Method> onTrailerNotPlayed)
    {
        this.onTrailerNotPlayed = onTrailerNotPlayed;
    }

    public void setOnTrailerPlayed(final List<Method> onTrailerPlayed)
    {
        this.onTrailerPlayed = onTrailerPlayed;
    }

    /**
     * Builder whose inherited setters are overridden only to return this type, so a chain like
     * withQueue(...).withOnTrailerPlayed(...) compiles.
     */
    public static class Builder extends Method.Builder
    {
        protected List<Method> onTrailerNotPlayed;

        protected List<Method> onTrailerPlayed;

        public PTCEndMethod build()
        {
            // A fresh object is made per build, but the list references are shared across builds
            // from the same builder.
            final PTCEndMethod obj = new PTCEndMethod();
            populate(obj);
            return obj;
        }

        protected void populate(final PTCEndMethod obj)
        {
            // Inherited fields are set first, then both trailer lists.
            super.populate(obj);
            obj.setOnTrailerNotPlayed(onTrailerNotPlayed);
            obj.setOnTrailerPlayed(onTrailerPlayed);
        }

        @Override
        public PTCEndMethod.Builder withForced(final Boolean forced)
        {
            // Delegates to the parent setter and narrows the return type for chaining.
            super.withForced(forced);
            return this;
        }

        public PTCEndMethod.Builder withOnTrailerNotPlayed(final List<Method> onTrailerNotPlayed)
        {
            this.onTrailerNotPlayed = onTrailerNotPlayed;
            return this;
        }

        public PTCEndMethod.Builder withOnTrailerPlayed(final List<Method> onTrailerPlayed)
        {
            this.onTrailerPlayed = onTrailerPlayed;
            return this;
        }

        @Override
        public PTCEndMethod.Builder withQueue(final Queue queue)
        {
            super.withQueue(queue);
            return this;
        }

    }

}
