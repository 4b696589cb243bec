/*
 * Holds a template's list of shard elements and the position of its selected shard, on top of the
 * fields the Template base class supplies. Instances come either from the nested Builder, which
 * gathers values and copies them in through populate, or from the setters, which is how the
 * deserializer fills them. Equality, hashing and ordering each combine these two fields with the
 * superclass result. Two templates therefore match only if their base fields also agree.
 */
package Podcast.Touch.ChromeTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unchecked")
public class ChromeTemplate extends Template
{
    /**
     * Computed once per class. Arrays.hashCode over a one-element array gives 31 plus the string's
     * hashCode. Mixing it into hashCode sets this type's hashes apart from other types that hold
     * the same field values.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplate");

    private List<ChromeTemplateShardElement> items;

    /**
     * A plain int, so it reads as 0 when never set, both here and in the Builder.
     */
    private int selectedShardPosition;


    public static ChromeTemplate.Builder builder()
    {
        return new ChromeTemplate.Builder();
    }


    /**
     * Each inherited with-method is overridden only to return this narrower Builder type. A chain
     * such as builder().withCacheSeconds(60L).withItems(list) can then still reach the
     * ChromeTemplate-specific methods.
     */
    public static class Builder extends Template.Builder
    {
        protected List<ChromeTemplateShardElement> items;

        protected int selectedShardPosition;


        public ChromeTemplate build()
        {
            // Each build makes a fresh object, but the builder keeps its values. Neither populate
            // nor setItems copies the list, so repeated builds share one items list reference.
            ChromeTemplate toReturn = new ChromeTemplate();
            populate(toReturn);
            return toReturn;
        }

        protected void populate(ChromeTemplate toPopulate)
        {
            // Base fields are filled first, then the two fields this class adds.
            super.populate(toPopulate);
            toPopulate.setItems(items);
            toPopulate.setSelectedShardPosition(selectedShardPosition);
        }

        @Override
        public ChromeTemplate.Builder withCacheSeconds(Long cacheSeconds)
        {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        public ChromeTemplate.Builder withItems(List<ChromeTemplateShardElement> items)
        {
            this.items = items;
            return this;
        }

        @Override
        public ChromeTemplate.Builder withLaunchMode(String launchMode)
        {
            super.withLaunchMode(launchMode);
            return this;
        }

        @Override
        public ChromeTemplate.Builder withOnBound(List<Method> onBound)
        {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public ChromeTemplate.Builder withOnCreated(List<Method> onCreated)
        {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public ChromeTemplate.Builder withOnDismissed(List<Method> onDismissed)
        {
            super.withOnDismissed(onDismissed);
            return this;
        }

        @Override
        public ChromeTemplate.Builder withOnViewed(List<Method> onViewed)
        {
            super.withOnViewed(onViewed);
            return this;
        }

        public ChromeTemplate.Builder withSelectedShardPosition(int selectedShardPosition)
        {
            this.selectedShardPosition = selectedShardPosition;
            return this;
        }

    }


    /**
     * Null-aware equality: two nulls are equal, and a null never equals a non-null. Ints passed in
     * are boxed, so equals compares their values.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs)
    {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objects)
    {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders by items, then selected shard position, then the superclass fields.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o)
    {
        // A null argument sorts after this object. Any SOAObject that is not a ChromeTemplate
        // sorts before it, since 1 is returned.
        if (o == null) return -1;

        if (o == this) return 0;

        if (!(o instanceof ChromeTemplate)) return 1;

        ChromeTemplate cmp = (ChromeTemplate) o;
        // The same list reference, including both null, skips straight to the position check.
        // Otherwise a null list sorts first.
        if (getItems() != cmp.getItems()) {
            if (getItems() == null) return -1;

            if (cmp.getItems() == null) return 1;

            if (getItems() instanceof Comparable) {
                int __itemsCompare = ((Comparable) getItems()).compareTo(cmp.getItems());
                if (__itemsCompare != 0) return __itemsCompare;

            } else if (!getItems().equals(cmp.getItems())) {
                // Lists that differ but are not Comparable are ordered by their hash codes.
                int __itemsHashCode = getItems().hashCode();
                int __cmpHashCode = cmp.getItems().hashCode();
                if (__itemsHashCode < __cmpHashCode) return -1;

                if (__itemsHashCode > __cmpHashCode) return 1;

            }
        }

        // Positions are compared with < and > rather than subtracted, so extreme values cannot
        // overflow. For example, position 2 against 5 returns -1.
        if (getSelectedShardPosition() < cmp.getSelectedShardPosition()) return -1;

        if (getSelectedShardPosition() > cmp.getSelectedShardPosition()) return 1;

        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o)
    {
        // The instanceof test also rejects null. Base equality is checked before the two own
        // fields.
        if (!(o instanceof ChromeTemplate)) return false;

        ChromeTemplate cmp = (ChromeTemplate) o;
        return super.equals(o) &&
               internalEqualityCheck(getItems(), cmp.getItems()) &&
               internalEqualityCheck(getSelectedShardPosition(), cmp.getSelectedShardPosition());
    }

    /**
     * @return items a List of Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplateShardElement
     */
    public List<ChromeTemplateShardElement> getItems()
    {
        return items;
    }

    /**
     * @return selectedShardPosition a int
     */
    public int getSelectedShardPosition()
    {
        return selectedShardPosition;
    }

    @Override
    public int hashCode()
    {
        // Arrays.hashCode folds the four values as 31*h plus each element's hash, starting from 1.
        // A null items list contributes 0, and the boxed position contributes its own value.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getItems(),
                getSelectedShardPosition());
    }

    /**
     * @param items a List of Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplateShardElement
     */
    public void setItems(List<ChromeTemplateShardElement> items)
    {
        this.items = items;
    }

    /**
     * @param selectedShardPosition a int
     */
    public void setSelectedShardPosition(int selectedShardPosition)
    {
        this.selectedShardPosition = selectedShardPosition;
    }

}
