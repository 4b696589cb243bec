package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Adds no fields of its own to BadgeElement. It differs only in its type, which equals, hashCode
 * and compareTo all take into account.
 */
public class UnborderedBadgeElement extends BadgeElement
{
    // Cached class name hash code.
    private static final int classNameHashCode = internalHashCodeCompute(
            "Podcast.Touch.CompactDetailTemplateInterface.v1_0.UnborderedBadgeElement");

    /**
     * Creates a builder used to construct instances of UnborderedBadgeElement.
     * @return Created builder
     */
    public static Builder builder()
    {
        return new Builder();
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
        if (soaObject == null)
        {
            // Null sorts after this object, and non-UnborderedBadgeElement objects sort before it.
            // Otherwise the inherited comparison decides.
            return -1;
        }
        if (soaObject == this)
        {
            return 0;
        }
        else if (!(soaObject instanceof UnborderedBadgeElement))
        {
            return 1;
        }

        return super.compareTo(soaObject);
    }

    @Override
    public boolean equals(Object object)
    {
        // Rejects null and plain BadgeElements. The inherited check alone might accept a
        // BadgeElement.
        if (!(object instanceof UnborderedBadgeElement))
        {
            return false;
        }

        return (super.equals(object));
    }

    @Override
    public int hashCode()
    {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    /**
     *  Builder used to construct instances of UnborderedBadgeElement.
     */
    public static class Builder extends BadgeElement.Builder
    {
        /**
         * Creates an instance of the target class and populates the data.
         *
         * @return Created instance of the target class.
         */
        public UnborderedBadgeElement build()
        {
            UnborderedBadgeElement targetObject = new UnborderedBadgeElement();

            populate(targetObject);

            return targetObject;
        }

        /**
         * Populates the target instance with the data from the builder.
         *
         * @param targetObject
         *            Target object to populate.
         */
        protected void populate(UnborderedBadgeElement targetObject)
        {
            super.populate(targetObject);
        }

        @Override
        public Builder withOnItemSelected(List<Method> onItemSelected)
        {
            // Overrides exist only to return this Builder type so chaining keeps compiling against
            // build().
            super.withOnItemSelected(onItemSelected);
            return this;
        }

        @Override
        public Builder withText(String text)
        {
            super.withText(text);
            return this;
        }
    }
}
