package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * See More item for jump back.
 */
public class JumpBackInSeeMoreElement
         extends TemplateElement
{
    /**
     * Mixed into hashCode so elements of other classes with the same field values tend to hash
     * differently.
     */
    private static final int classNameHashCode =
        internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInSeeMoreElement");
    
    private List<Method> onItemSelected;
    
    private String text;
    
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
        // Two nulls count as equal; a null first value never equals a non-null second.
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
        // Arrays.hashCode treats null entries as zero, so unset fields need no special case.
        return Arrays.hashCode(values);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public int compareTo (@Deprecated SOAObject compareObject)
    {
        // Ordering: null sorts after this, other classes before it, then text, then
        // onItemSelected, then the parent's fields.
        int result = 0;
        if (compareObject == null)
        {
            result = -1;
        }
        else if (compareObject == this)
        {
            result = 0;
        }
        else if (!(compareObject instanceof JumpBackInSeeMoreElement))
        {
            result = 1;
        }
        else
        {
            final JumpBackInSeeMoreElement cast = (JumpBackInSeeMoreElement)compareObject;
            final String field0 = this.getText();
            final String cmpField0 = cast.getText();
            if (field0 != cmpField0)
            {
                // A null text sorts before any non-null text.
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
            final List<Method> field1 = this.getOnItemSelected();
            final List<Method> cmpField1 = cast.getOnItemSelected();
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
                    int cmp = ((Comparable<List<Method>>)field1).compareTo(cmpField1);
                    if (cmp != 0)
                    {
                        return cmp;
                    }
                }
                else if (!field1.equals(cmpField1))
                {
                    // Lists that differ but share a hash code compare as a tie here and go on to
                    // the parent comparison.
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
        if (otherObject instanceof JumpBackInSeeMoreElement)
        {
            final JumpBackInSeeMoreElement cast = (JumpBackInSeeMoreElement)otherObject;
            // Parent fields are checked first; list equality follows List.equals, so order and
            // elements both matter.
            result = super.equals(otherObject) &&
                     internalEqualityCheck(this.getText(), cast.getText()) &&
                     internalEqualityCheck(this.getOnItemSelected(), cast.getOnItemSelected());
        }
        return result;
    }
    
    /**
     * Gets the on item selected list attribute.
     * 
     * Action to perform when item is selected from the UI.
     * 
     * @return The value.
     */
    public List<Method> getOnItemSelected ()
    {
        return onItemSelected;
    }
    
    /**
     * Gets the text string attribute.
     * 
     * Display Text.
     * 
     * @return The value.
     */
    public String getText ()
    {
        return text;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        // Uses the same fields as equals so equal elements hash alike.
        return internalHashCodeCompute(super.hashCode(),
                                       classNameHashCode,
                                       this.getText(),
                                       this.getOnItemSelected());
    }
    
    /**
     * Sets the on item selected list attribute.
     * 
     * Action to perform when item is selected from the UI.
     * 
     * @param value - The value to set.
     */
    public void setOnItemSelected (List<Method> value)
    {
        onItemSelected = value;
    }
    
    /**
     * Sets the text string attribute.
     * 
     * Display Text.
     * 
     * @param value - The value to set.
     */
    public void setText (String value)
    {
        text = value;
    }
    
    public static class Builder
             extends TemplateElement.Builder
    {
        protected List<Method> onItemSelected;
        protected String text;
        
        public JumpBackInSeeMoreElement build()
        {
            final JumpBackInSeeMoreElement instance = new JumpBackInSeeMoreElement();
            this.populate(instance);
            return instance;
        }
        
        /**
         * Parent fields are copied first, then text and onItemSelected.
         */
        protected void populate(JumpBackInSeeMoreElement instance)
        {
            super.populate(instance);
            instance.setText(text);
            instance.setOnItemSelected(onItemSelected);
        }
        
        /**
         * The list is stored as passed in, so later changes to it show up in elements built
         * afterwards.
         */
        public JumpBackInSeeMoreElement.Builder withOnItemSelected(List<Method> value)
        {
            onItemSelected = value;
            return this;
        }
        
        public JumpBackInSeeMoreElement.Builder withText(String value)
        {
            text = value;
            return this;
        }
    }
}
