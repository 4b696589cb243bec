/*
 * Abstract base for car preset template elements that adds no fields of its own, so equality,
 * ordering and hashing defer to the parent class apart from the type check.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public abstract class CarPresetElement extends TemplateElement
{
    /**
     * Hash of the class name, computed once and mixed into hashCode, so this type's hashes differ
     * from the parent's for equal inherited fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute(CarPresetElement.class.getName());

    private static int internalHashCodeCompute(final Object... objects)
    {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject obj)
    {
        // A null argument gives -1, so null orders after this object; any non-CarPresetElement
        // gives 1, so it orders before.
        if (obj == null)
        {
            return -1;
        }
        else if (obj == this)
        {
            return 0;
        }
        else if (!(obj instanceof CarPresetElement))
        {
            return 1;
        }

        return super.compareTo(obj);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (!(obj instanceof CarPresetElement))
        {
            return false;
        }

        return super.equals(obj) &&
             true;
    }

    @Override
    public int hashCode()
    {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    public static abstract class Builder extends TemplateElement.Builder
    {
        protected void populate(final CarPresetElement object)
        {
            super.populate(object);
        }
    }
}
