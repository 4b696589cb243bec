/*
 * Holds a jump-back-in widget element: a header string and a nested see-more element, layered on
 * WidgetElement state, such as the onViewed method list. Values come in through the nested
 * Builder, whose build makes a fresh instance and fills it via populate, or through the setters,
 * which the JSON deserializer in this package calls field by field. equals, hashCode and the
 * deprecated compareTo each look at header and seeMore and then defer to the WidgetElement
 * versions, so two elements match only when both layers match.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Jump Back element data.
 */
public class JumpBackInElement
         extends WidgetElement
{
    /**
     * Fixed per-class seed mixed into hashCode; Arrays.hashCode over the one-element array gives
     * 31 plus the String hash of the class name.
     */
    private static final int classNameHashCode =
        internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInElement");
    
    private String header;
    
    private JumpBackInSeeMoreElement seeMore;
    
    /**
     * Initialize the builder.
     * 
     * @return A new builder instance.
     */
    public static Builder builder ()
    {
        return new Builder();
    }
    
    /**
     * Test two values for equality. The values will be tested as null-safe.
     * 
     * @param value1 - The first value.
     * @param value2 - The second value.
     * @return True if the values are equal; otherwise false.
     */
    private static boolean internalEqualityCheck(Object value1, Object value2)
    {
        // Same reference, including two nulls, counts as equal; a null first value against a
        // non-null second is unequal, and otherwise the first value's equals decides.
        return (value1 == value2) || ((value1 != null) && value1.equals(value2));
    }
    
    /**
     * Compute the hash code of the provided values. The values will be tested as null-safe.
     * 
     * @param values - The values to hash.
     * @return The generated hash code.
     */
    private static int internalHashCodeCompute(Object... values)
    {
        return Arrays.hashCode(values);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public int compareTo (@Deprecated SOAObject compareObject)
    {
        int result = 0;
        // Returns -1 for a null argument and 1 for any object that is not a JumpBackInElement,
        // before any field is read.
        if (compareObject == null)
        {
            result = -1;
        }
        else if (compareObject == this)
        {
            result = 0;
        }
        else if (!(compareObject instanceof JumpBackInElement))
        {
            result = 1;
        }
        else
        {
            final JumpBackInElement cast = (JumpBackInElement)compareObject;
            final String field0 = this.getHeader();
            final String cmpField0 = cast.getHeader();
            // Fields are compared in order, header then seeMore, and the first that differs
            // decides; a null field orders before a non-null one, so a null header against "A"
            // returns -1.
            if (field0 != cmpField0)
            {
                if (field0 == null)
                {
                    return -1;
                }
                else if (cmpField0 == null)
                {
                    return 1;
                }
                else if (field0 instanceof Comparable<?>)
                {
                    // A String is always Comparable, so headers order by String.compareTo; "Apple"
                    // against "Banana" gives a negative result and seeMore is never looked at.
                    int cmp = ((Comparable<String>)field0).compareTo(cmpField0);
                    if (cmp != 0)
                    {
                        return cmp;
                    }
                }
                else if (!field0.equals(cmpField0))
                {
                    final int hashCode = field0.hashCode();
                    final int cmpCode = cmpField0.hashCode();
                    if (hashCode < cmpCode)
                    {
                        return -1;
                    }
                    else if (hashCode > cmpCode)
                    {
                        return 1;
                    }
                }
            }
            final JumpBackInSeeMoreElement field1 = this.getSeeMore();
            final JumpBackInSeeMoreElement cmpField1 = cast.getSeeMore();
            if (field1 != cmpField1)
            {
                if (field1 == null)
                {
                    return -1;
                }
                else if (cmpField1 == null)
                {
                    return 1;
                }
                else if (field1 instanceof Comparable<?>)
                {
                    // If seeMore is Comparable its compareTo decides; otherwise unequal values are
                    // ranked by hash code, and equal hash codes fall through to the next step.
                    int cmp = ((Comparable)field1).compareTo(cmpField1);
                    if (cmp != 0)
                    {
                        return cmp;
                    }
                }
                else if (!field1.equals(cmpField1))
                {
                    final int hashCode = field1.hashCode();
                    final int cmpCode = cmpField1.hashCode();
                    if (hashCode < cmpCode)
                    {
                        return -1;
                    }
                    else if (hashCode > cmpCode)
                    {
                        return 1;
                    }
                }
            }
            // Reached only when header and seeMore tie, by reference or by comparison; the
            // superclass order is the final tiebreak.
            result = super.compareTo(compareObject);
        }
        return result;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object otherObject)
    {
        boolean result = false;
        if (otherObject instanceof JumpBackInElement)
        {
            final JumpBackInElement cast = (JumpBackInElement)otherObject;
            // The superclass check runs first and short-circuits, so the own fields are compared
            // only when inherited state matches; a null or foreign argument leaves result false.
            result = super.equals(otherObject) &&
                     internalEqualityCheck(this.getHeader(), cast.getHeader()) &&
                     internalEqualityCheck(this.getSeeMore(), cast.getSeeMore());
        }
        return result;
    }
    
    /**
     * Gets the header string attribute.
     * 
     * Header of the jump back template.
     * 
     * @return The value.
     */
    public String getHeader ()
    {
        return header;
    }
    
    /**
     * Gets the see more attribute.
     * 
     * @return The value.
     */
    public JumpBackInSeeMoreElement getSeeMore ()
    {
        return seeMore;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        // Arrays.hashCode folds the four values as (((31 + super) * 31 + seed) * 31 + header) * 31
        // + seeMore, with 0 for a null and int overflow wrapping; it covers the same fields as
        // equals, so equal elements hash alike.
        return internalHashCodeCompute(super.hashCode(),
                                       classNameHashCode,
                                       this.getHeader(),
                                       this.getSeeMore());
    }
    
    /**
     * Sets the header string attribute.
     * 
     * Header of the jump back template.
     * 
     * @param value - The value to set.
     */
    public void setHeader (String value)
    {
        header = value;
    }
    
    /**
     * Sets the see more attribute.
     * 
     * @param value - The value to set.
     */
    public void setSeeMore(JumpBackInSeeMoreElement value)
    {
        // Stores the reference itself, so a later change to the passed element shows through here
        // and shifts this element's hashCode and equality.
        seeMore = value;
    }
    
    /**
     * Mutable builder: the with methods record values and return this for chaining, and build may
     * be called again, each call producing a new element from the current builder fields.
     */
    public static class Builder
             extends WidgetElement.Builder
    {
        protected String header;
        protected JumpBackInSeeMoreElement seeMore;
        
        public JumpBackInElement build()
        {
            final JumpBackInElement instance = new JumpBackInElement();
            this.populate(instance);
            return instance;
        }
        
        protected void populate(JumpBackInElement instance)
        {
            // Inherited fields are filled first, then header and seeMore; null builder values are
            // copied as null.
            super.populate(instance);
            instance.setHeader(header);
            instance.setSeeMore(seeMore);
        }
        
        public JumpBackInElement.Builder withHeader(String value)
        {
            header = value;
            return this;
        }
        
        /**
         * Narrows the return type so a chain such as withOnViewed(list).withHeader("h") still
         * reaches this class's methods.
         */
        @Override
        public JumpBackInElement.Builder withOnViewed(List<Method> value)
        {
            super.withOnViewed(value);
            return this;
        }
        
        public JumpBackInElement.Builder withSeeMore(JumpBackInSeeMoreElement value)
        {
            seeMore = value;
            return this;
        }
    }
}
