/*
 * Holds a Method subtype carrying three lists: the onViewed and onEndOfList methods and the
 * EpisodeRowItemElement items, plus a nested Builder that fills them. equals, hashCode and the
 * deprecated compareTo each combine the superclass result with these three fields, so inherited
 * state such as the queue and forced values set through the Builder also takes part. Setters and
 * build store the given list references directly. Later changes to a passed list are therefore
 * visible through this object.
 */
package Podcast.Touch.EpisodeRowTemplateInterface.v1_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class AddEpisodeRowItemsMethod
    extends Method
{

    /**
     * Hash of the fully qualified class name, mixed into hashCode so objects of different Method
     * subtypes with equal field values tend to hash apart.
     */
    private final static int classNameHashCode = internalHashCodeCompute(new Object[]{
        "Podcast.Touch.EpisodeRowTemplateInterface.v1_0.AddEpisodeRowItemsMethod"
    });
    private List<Method> onViewed;
    private List<EpisodeRowItemElement> items;
    private List<Method> onEndOfList;

    public AddEpisodeRowItemsMethod() {}

    /**
     * Null-tolerant equality: two nulls are equal, and a null and a non-null are not.
     */
    private static boolean internalEqualityCheck(Object first, Object second)
    {
        return first == second || first != null && first.equals(second);
    }

    /**
     * Wraps Arrays.hashCode, so the result depends on the order of values and a null entry counts
     * as 0.
     */
    private static int internalHashCodeCompute(Object... values)
    {
        return Arrays.hashCode(values);
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject soaobject)
    {
        // A null argument returns -1, placing this object first; an object that is not this type
        // returns 1.
        if (soaobject == null)
            return -1;
        if (soaobject == this)
            return 0;
        if (!(soaobject instanceof AddEpisodeRowItemsMethod))
            return 1;
        AddEpisodeRowItemsMethod addepisoderowitemsmethod = (AddEpisodeRowItemsMethod)soaobject;
        // Fields are compared in the order onViewed, items, onEndOfList, and the first difference
        // decides, with a null field sorting before a non-null one. Values that are neither
        // Comparable nor equal are ordered by hash code, so two unequal lists with the same hash
        // fall through to the next field.
        Object field = getOnViewed();
        Object otherField = addepisoderowitemsmethod.getOnViewed();
        int value;
        int otherValue;
        if (field != otherField)
        {
            if (field == null)
                return -1;
            if (otherField == null)
                return 1;
            if (field instanceof Comparable)
            {
                value = ((Comparable)field).compareTo(otherField);
                if (value != 0)
                    return value;
            } else
            if (!field.equals(otherField))
            {
                value = field.hashCode();
                otherValue = otherField.hashCode();
                if (value < otherValue)
                    return -1;
                if (value > otherValue)
                    return 1;
            }
        }
        field = getItems();
        otherField = addepisoderowitemsmethod.getItems();
        if (field != otherField)
        {
            if (field == null)
                return -1;
            if (otherField == null)
                return 1;
            if (field instanceof Comparable)
            {
                value = ((Comparable)field).compareTo(otherField);
                if (value != 0)
                    return value;
            } else
            if (!field.equals(otherField))
            {
                value = field.hashCode();
                otherValue = otherField.hashCode();
                if (value < otherValue)
                    return -1;
                if (value > otherValue)
                    return 1;
            }
        }
        field = getOnEndOfList();
        otherField = addepisoderowitemsmethod.getOnEndOfList();
        if (field != otherField)
        {
            if (field == null)
                return -1;
            if (otherField == null)
                return 1;
            if (field instanceof Comparable)
            {
                value = ((Comparable)field).compareTo(otherField);
                if (value != 0)
                    return value;
            } else
            if (!field.equals(otherField))
            {
                value = field.hashCode();
                otherValue = otherField.hashCode();
                if (value < otherValue)
                    return -1;
                if (value > otherValue)
                    return 1;
            }
        }
        // Only when all three fields tie does the superclass ordering decide.
        return super.compareTo(soaobject);
    }

    /**
     * True only for the same type when super.equals holds and all three lists match under
     * null-tolerant equality, which for lists compares them element by element.
     */
    public boolean equals(Object other)
    {
        boolean result;
label0:
        {
            boolean isSameType = other instanceof AddEpisodeRowItemsMethod;
            result = false;
            if (!isSameType)
                break label0;
            AddEpisodeRowItemsMethod addepisoderowitemsmethod = (AddEpisodeRowItemsMethod)other;
            if (!super.equals(other) || !internalEqualityCheck(getOnViewed(), addepisoderowitemsmethod.getOnViewed()) || !internalEqualityCheck(getItems(), addepisoderowitemsmethod.getItems()) || !internalEqualityCheck(getOnEndOfList(), addepisoderowitemsmethod.getOnEndOfList()))
                break label0;
            return true;
        }
        return result;
    }

    public List<EpisodeRowItemElement> getItems()
    {
        return items;
    }

    public List<Method> getOnEndOfList()
    {
        return onEndOfList;
    }

    public List<Method> getOnViewed()
    {
        return onViewed;
    }

    /**
     * Five values are hashed in a fixed order, so swapping the onViewed and onEndOfList contents
     * changes the result even though the set of values is unchanged.
     */
    public int hashCode()
    {
        Object values[] = new Object[5];
        values[0] = Integer.valueOf(super.hashCode());
        values[1] = Integer.valueOf(classNameHashCode);
        values[2] = getOnViewed();
        values[3] = getItems();
        values[4] = getOnEndOfList();
        return internalHashCodeCompute(values);
    }

    public void setItems(List<EpisodeRowItemElement> list)
    {
        items = list;
    }

    public void setOnEndOfList(List<Method> list)
    {
        onEndOfList = list;
    }

    public void setOnViewed(List<Method> list)
    {
        onViewed = list;
    }


    /**
     * Collects values in fields and copies them onto a new object in build; withForced and
     * withQueue override the parent's methods only to return this Builder type, which keeps
     * chained calls typed.
     */
    public static class Builder extends Method.Builder
    {

        protected List<EpisodeRowItemElement> items;
        protected List<Method> onEndOfList;
        protected List<Method> onViewed;

        public Builder()
        {
        }

        /**
         * Each call makes a new object, so one Builder can produce several instances that share
         * the same list references.
         */
        public AddEpisodeRowItemsMethod build()
        {
            AddEpisodeRowItemsMethod addepisoderowitemsmethod = new AddEpisodeRowItemsMethod();
            populate(addepisoderowitemsmethod);
            return addepisoderowitemsmethod;
        }

        protected void populate(AddEpisodeRowItemsMethod addepisoderowitemsmethod)
        {
            // Parent fields are set first, then this class's three lists; any value never given to
            // the Builder is passed on as null.
            super.populate(addepisoderowitemsmethod);
            addepisoderowitemsmethod.setOnViewed(onViewed);
            addepisoderowitemsmethod.setItems(items);
            addepisoderowitemsmethod.setOnEndOfList(onEndOfList);
        }

        /**
         * Delegates to the parent and returns this, so a chain can continue with withItems and the
         * other methods of this Builder.
         */
        public Builder withForced(Boolean forced)
        {
            super.withForced(forced);
            return this;
        }

        public Builder withItems(List<EpisodeRowItemElement> list)
        {
            items = list;
            return this;
        }

        public Builder withOnEndOfList(List<Method> list)
        {
            onEndOfList = list;
            return this;
        }

        public Builder withOnViewed(List<Method> list)
        {
            onViewed = list;
            return this;
        }

        public Builder withQueue(Queue queue)
        {
            super.withQueue(queue);
            return this;
        }
    }
}
