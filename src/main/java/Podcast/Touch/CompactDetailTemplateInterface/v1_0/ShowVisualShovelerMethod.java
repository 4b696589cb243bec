package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * A method object that carries one visual shoveler on top of the queue and forced settings
 * inherited from Method. Equality, hashing and ordering all include that shoveler.
 */
public class ShowVisualShovelerMethod extends Method
{
    // Cached class name hash code.
    private static final int classNameHashCode = internalHashCodeCompute(
            "Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShowVisualShovelerMethod");

    private VisualShovelerCompactElement visualShoveler;

    /**
     * Creates a builder used to construct instances of ShowVisualShovelerMethod.
     * @return Created builder
     */
    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Compares two objects for equality where either one or both may be null.
     * @param e1 Object 1
     * @param e2 Object 2
     * @return true if object 1 is equal to object 2, or both are null; false otherwise
     */
    private static boolean internalEqualityCheck(Object e1, Object e2)
    {
        return (e1 == e2) || ((e1 != null) && e1.equals(e2));
    }

    /**
     * Helper to compute hash code for multiple objects.
     * @param objects Objects to compute a hash code over
     * @return Computed hash code
     */
    private static int internalHashCodeCompute(Object... objects)
    {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject soaObject)
    {
        // A null argument sorts after this object, and any other SOAObject type sorts before it,
        // so the comparison goes the opposite way to the null case.
        if (soaObject == null)
        {
            return -1;
        }
        if (soaObject == this)
        {
            return 0;
        }
        else if (!(soaObject instanceof ShowVisualShovelerMethod))
        {
            return 1;
        }

        ShowVisualShovelerMethod other = (ShowVisualShovelerMethod)soaObject;

        // Check if key is comparable.
        VisualShovelerCompactElement key = getVisualShoveler();
        VisualShovelerCompactElement otherKey = other.getVisualShoveler();
        // Reference-equal keys, including two nulls, skip straight to the inherited comparison.
        if (key != otherKey)
        {
            // A null shoveler sorts before a non-null one.
            if (key == null)
            {
                return -1;
            }
            if (otherKey == null)
            {
                return 1;
            }
            // The cast is unchecked. A Comparable key whose compareTo rejects the other key's type
            // throws here.
            if (key instanceof Comparable<?>)
            {
                @SuppressWarnings("unchecked")
                Comparable<Object> comparableKey = (Comparable)key;
                int retValue = comparableKey.compareTo(otherKey);
                if (retValue != 0)
                {
                    return retValue;
                }
            }
            else if (!key.equals(otherKey))
            {
                // Unequal keys that are not comparable are ordered by hash code. If the hash codes
                // collide, the inherited comparison decides, so unequal objects can compare as 0.
                int hashCode = key.hashCode();
                int otherHashCode = otherKey.hashCode();
                if (hashCode < otherHashCode)
                {
                    return -1;
                }
                if (hashCode > otherHashCode)
                {
                    return 1;
                }
            }
        }
        return super.compareTo(soaObject);
    }

    @Override
    public boolean equals(Object object)
    {
        // The instanceof test also rejects null. A subclass instance can pass this check, so
        // equality may not be symmetric across subclasses.
        if (!(object instanceof ShowVisualShovelerMethod))
        {
            return false;
        }

        ShowVisualShovelerMethod other = (ShowVisualShovelerMethod)object;
        return (super.equals(object) && internalEqualityCheck(getVisualShoveler(), other.getVisualShoveler()));
    }

    /**
     * @return Returns the visual shoveler to display
     */
    public VisualShovelerCompactElement getVisualShoveler()
    {
        return visualShoveler;
    }

    @Override
    public int hashCode()
    {
        // Covers the same fields as equals, inherited state plus the shoveler, so equal objects
        // hash equal.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getVisualShoveler());
    }

    /**
     * Sets the visual shoveler to display.
     *
     * @param visualShoveler
     *            The visual shoveler to set.
     */
    public void setVisualShoveler(VisualShovelerCompactElement visualShoveler)
    {
        this.visualShoveler = visualShoveler;
    }

    /**
     *  Builder used to construct instances of ShowVisualShovelerMethod.
     */
    public static class Builder extends Method.Builder
    {
        /**
         * Creates an instance of the target class and populates the data.
         *
         * @return Created instance of the target class.
         */
        public ShowVisualShovelerMethod build()
        {
            ShowVisualShovelerMethod targetObject = new ShowVisualShovelerMethod();

            // Inherited fields (queue, forced) are set first by the parent builder, then the
            // shoveler.
            populate(targetObject);

            return targetObject;
        }

        /**
         * Populates the target instance with the data from the builder.
         *
         * @param targetObject
         *            Target object to populate.
         */
        protected void populate(ShowVisualShovelerMethod targetObject)
        {
            super.populate(targetObject);

            targetObject.setVisualShoveler(this.visualShoveler);
        }

        @Override
        public Builder withForced(Boolean forced)
        {
            // Overridden only to narrow the return type, so chained calls keep access to
            // withVisualShoveler.
            super.withForced(forced);
            return this;
        }

        @Override
        public Builder withQueue(Queue queue)
        {
            super.withQueue(queue);
            return this;
        }

        /**
         * Sets the visual shoveler to display.
         *
         * @param visualShoveler
         *            The visual shoveler to set.
         *
         * @return This builder.
         */
        public Builder withVisualShoveler(VisualShovelerCompactElement visualShoveler)
        {
            this.visualShoveler = visualShoveler;
            return this;
        }

        /**
         * Null unless set, and a null is copied as-is into the built object.
         */
        protected VisualShovelerCompactElement visualShoveler;
    }
}
