/*
 * Holds a categories-screen template: a title, a subtitle, a list of pill items and optional
 * leading and trailing buttons, on top of the fields inherited from Template. Instances are built
 * through the nested Builder or filled in by setters, such as those the JSON deserializer calls
 * field by field. equals, hashCode and compareTo all consult the same five fields plus the
 * superclass state, so adding a field means updating all three, the Builder's populate step, and
 * the serializer and deserializer together.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class PTCCategoriesTemplate extends Template
{
    /**
     * Computed once at class load as Arrays.hashCode of a one-element array holding the class
     * name. It is fed into every hashCode result alongside the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.PTCCategoriesTemplate");

    /**
     * The setter and the Builder store the list reference they are given, so later changes made
     * through that reference are visible via getItems and affect equals and hashCode.
     */
    private List<PillItemElement> items;

    private LeadingButtonElement leadingButton;

    private String subtitle;

    private String title;

    private TrailingButtonElement trailingButton;

    public static PTCCategoriesTemplate.Builder builder()
    {
        return new PTCCategoriesTemplate.Builder();
    }

    /**
     * Null-safe equality: true when both arguments are the same reference (including both null)
     * and false when only the first is null. Otherwise it defers to obj1.equals, so equals("a",
     * null) is false while equals(null, null) is true.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2)
    {
        return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
    }

    /**
     * Arrays.hashCode starts at 1 and, for each element, multiplies by 31 and adds that element's
     * hash, with null counting as 0. For example, a single null argument gives 31*1+0 = 31.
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
        // A null argument ranks this object first by returning -1; the same instance is equal. Any
        // SOAObject that is not a PTCCategoriesTemplate ranks before this one, because the method
        // returns 1.
        if(obj == null) {
            return -1;
        }
        if(obj == this) {
            return 0;
        }
        if(!(obj instanceof PTCCategoriesTemplate)) {
            return 1;
        }
        // Fields are compared in this fixed order: trailingButton, subtitle, leadingButton, items,
        // title. The first difference found decides the result.
        final PTCCategoriesTemplate objTmp = (PTCCategoriesTemplate) obj;
        {
            final TrailingButtonElement objField1 = getTrailingButton();
            final TrailingButtonElement objField2 = objTmp.getTrailingButton();
            // A shared reference, including both being null, skips the field. Otherwise a null
            // value sorts before a non-null one.
            if(objField1 != objField2) {
                if(objField1 == null) {
                    return -1;
                }
                else if(objField2 == null) {
                    return 1;
                }
                else if(objField1 instanceof Comparable) {
                    // The raw Comparable cast relies on the element type's own compareTo accepting
                    // the other value. A zero result falls through to the next field.
                    int response = ((Comparable) objField1).compareTo(objField2);
                    if(response != 0) {
                        return response;
                    }
                }
                else {
                    // For values that are not Comparable, unequal values are ordered by hashCode.
                    // If their hashes happen to match, the field counts as tied and comparison
                    // moves on.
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
            final String objField1 = getSubtitle();
            final String objField2 = objTmp.getSubtitle();
            if(objField1 != objField2) {
                if(objField1 == null) {
                    return -1;
                }
                else if(objField2 == null) {
                    return 1;
                }
                else if(objField1 instanceof Comparable) {
                    // Strings use natural lexicographic order, so a subtitle of "A" against "B"
                    // returns a negative number here.
                    int response = ((Comparable<String>) objField1).compareTo(objField2);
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
        {
            final LeadingButtonElement objField1 = getLeadingButton();
            final LeadingButtonElement objField2 = objTmp.getLeadingButton();
            if(objField1 != objField2) {
                if(objField1 == null) {
                    return -1;
                }
                else if(objField2 == null) {
                    return 1;
                }
                else if(objField1 instanceof Comparable) {
                    int response = ((Comparable) objField1).compareTo(objField2);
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
        {
            final List<PillItemElement> objField1 = getItems();
            final List<PillItemElement> objField2 = objTmp.getItems();
            if(objField1 != objField2) {
                if(objField1 == null) {
                    return -1;
                }
                else if(objField2 == null) {
                    return 1;
                }
                else if(objField1 instanceof Comparable) {
                    int response = ((Comparable<List<PillItemElement>>) objField1).compareTo(objField2);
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
        {
            final String objField1 = getTitle();
            final String objField2 = objTmp.getTitle();
            if(objField1 != objField2) {
                if(objField1 == null) {
                    return -1;
                }
                else if(objField2 == null) {
                    return 1;
                }
                else if(objField1 instanceof Comparable) {
                    int response = ((Comparable<String>) objField1).compareTo(objField2);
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
        // Only reached when all five fields tie; the inherited Template state then breaks the tie.
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if(!(obj instanceof PTCCategoriesTemplate)) {
            return false;
        }
        final PTCCategoriesTemplate objTmp = (PTCCategoriesTemplate) obj;
        // super.equals runs first and short-circuits, so the inherited fields must match before
        // any of the five local fields are checked.
        return super.equals(obj)&& internalEqualityCheck(getTrailingButton(), objTmp.getTrailingButton()) && internalEqualityCheck(getSubtitle(), objTmp.getSubtitle()) && internalEqualityCheck(getLeadingButton(), objTmp.getLeadingButton()) && internalEqualityCheck(getItems(), objTmp.getItems()) && internalEqualityCheck(getTitle(), objTmp.getTitle());
    }

    public List<PillItemElement> getItems()
    {
        return items;
    }

    public LeadingButtonElement getLeadingButton()
    {
        return leadingButton;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public String getTitle()
    {
        return title;
    }

    public TrailingButtonElement getTrailingButton()
    {
        return trailingButton;
    }

    @Override
    public int hashCode()
    {
        // Combines the superclass hash, the class-name hash and the five fields in one
        // Arrays.hashCode call. This keeps it consistent with equals, which compares the same
        // values.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTrailingButton(), getSubtitle(), getLeadingButton(), getItems(), getTitle());
    }

    public void setItems(final List<PillItemElement> items)
    {
        this.items = items;
    }

    public void setLeadingButton(final LeadingButtonElement leadingButton)
    {
        this.leadingButton = leadingButton;
    }

    public void setSubtitle(final String subtitle)
    {
        this.subtitle = subtitle;
    }

    public void setTitle(final String title)
    {
        this.title = title;
    }

    public void setTrailingButton(final TrailingButtonElement trailingButton)
    {
        this.trailingButton = trailingButton;
    }

    /**
     * Fluent builder: each with method stores a value and returns this builder, and build copies
     * the collected values into a new template.
     */
    public static class Builder extends Template.Builder
    {
        protected List<PillItemElement> items;

        protected LeadingButtonElement leadingButton;

        protected String subtitle;

        protected String title;

        protected TrailingButtonElement trailingButton;

        public PTCCategoriesTemplate build()
        {
            // Each build call makes a new object. Repeated builds from one builder share the same
            // list and element references, because populate copies references only.
            final PTCCategoriesTemplate obj = new PTCCategoriesTemplate();
            populate(obj);
            return obj;
        }

        protected void populate(final PTCCategoriesTemplate obj)
        {
            // Inherited fields are filled by the parent builder before the five local fields are
            // set on the same object.
            super.populate(obj);
            obj.setTrailingButton(trailingButton);
            obj.setSubtitle(subtitle);
            obj.setLeadingButton(leadingButton);
            obj.setItems(items);
            obj.setTitle(title);
        }

        @Override
        public PTCCategoriesTemplate.Builder withCacheSeconds(final Long cacheSeconds)
        {
            // The override delegates to the parent but returns this class's Builder type. That
            // lets a chain continue with withTitle, withItems and the other local setters after an
            // inherited setter.
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        public PTCCategoriesTemplate.Builder withItems(final List<PillItemElement> items)
        {
            // A null here leaves items null on the built template, because populate passes the
            // value through unchanged.
            this.items = items;
            return this;
        }

        @Override
        public PTCCategoriesTemplate.Builder withLaunchMode(final String launchMode)
        {
            super.withLaunchMode(launchMode);
            return this;
        }

        public PTCCategoriesTemplate.Builder withLeadingButton(final LeadingButtonElement leadingButton)
        {
            this.leadingButton = leadingButton;
            return this;
        }

        @Override
        public PTCCategoriesTemplate.Builder withOnBound(final List<Method> onBound)
        {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public PTCCategoriesTemplate.Builder withOnCreated(final List<Method> onCreated)
        {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public PTCCategoriesTemplate.Builder withOnDismissed(final List<Method> onDismissed)
        {
            super.withOnDismissed(onDismissed);
            return this;
        }

        @Override
        public PTCCategoriesTemplate.Builder withOnViewed(final List<Method> onViewed)
        {
            super.withOnViewed(onViewed);
            return this;
        }

        public PTCCategoriesTemplate.Builder withSubtitle(final String subtitle)
        {
            this.subtitle = subtitle;
            return this;
        }

        public PTCCategoriesTemplate.Builder withTitle(final String title)
        {
            this.title = title;
            return this;
        }

        public PTCCategoriesTemplate.Builder withTrailingButton(final TrailingButtonElement trailingButton)
        {
            this.trailingButton = trailingButton;
            return this;
        }

    }

}
