/*
 * Holds one pill item on top of the TemplateElement base: a text label and the list of Method
 * actions run when the item is selected. equals, hashCode and compareTo each check the base state
 * alongside these two fields. The Builder collects values and then copies them into a new element
 * through populate, base fields first.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class CompactPillItemElement
      extends TemplateElement
{	
	/**
	 * Mixed into hashCode so that this class hashes apart from other TemplateElement types whose
	 * base state and field values hash alike.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillItemElement");
  
	private String text;
	private java.util.List<Method> onItemSelected;
	
	/**
	 * Null-safe: two nulls count as equal, and a single null never equals a value.
	 */
	private static boolean internalEqualityCheck(Object a, Object b)
	{
		return a == b || a != null && a.equals(b);
	}
	
	private static int internalHashCodeCompute(Object... objects)
	{
		return Arrays.hashCode(objects);
	}
	
	// nulls first, then natural order if comparable, otherwise by hash code
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static int compareAndSelect(Object a, Object b)
	{
		if (a == b)
		{
			return 0;
		}
		if (a == null)
		{
			return -1;
		}
		if (b == null)
		{
			return 1;
		}
		if (a instanceof Comparable)
		{
			return ((Comparable) a).compareTo(b);
		}
		// Reached for values that are not Comparable, such as the Method list. Unequal values are
		// ordered by hash code, so two different lists with the same hash still compare as 0.
		if (!a.equals(b))
		{
			int hashA = a.hashCode();
			int hashB = b.hashCode();
			if (hashA < hashB)
			{
				return -1;
			}
			if (hashA > hashB)
			{
				return 1;
			}
		}
		return 0;
	}
	
    @Override
    public boolean equals(Object obj)
    {
    	// Also rejects null, since instanceof is false for it.
    	if (!(obj instanceof CompactPillItemElement))
    	{
    		return false;
    	}
		CompactPillItemElement andToo = (CompactPillItemElement)obj;    	
    	return super.equals(obj) &&
      		internalEqualityCheck(getText(), andToo.getText()) &&
    		internalEqualityCheck(getOnItemSelected(), andToo.getOnItemSelected());
    }
    
    @Override
    public int hashCode()
    {
    	return internalHashCodeCompute(
    		super.hashCode(),
    		classNameHashCode,
    		getText(),
    		getOnItemSelected()
    	);
    }
    
    
    @Override
	@Deprecated
    public int compareTo(@Deprecated SOAObject o)
    {
    	// A null argument gives -1, placing this element before it.
    	if (o == null)
    	{
    		return -1;
    	}
    	if (o == this)
    	{
    		return 0;
    	}
    	
    	if (!(o instanceof CompactPillItemElement))
    	{
    		return 1; // unknown / can't know total relative-order
    	}

		CompactPillItemElement andToo = (CompactPillItemElement)o;
		
		// calculate the comparison based on primary fields
		int compare;    	
		// Fields decide in order: text first, then the item list, and the base comparison only
		// breaks a full tie. For example, texts "a" and "b" return a negative result without
		// looking further.
		compare = compareAndSelect(getText(), andToo.getText());
		if (compare != 0)
		{
			return compare;
		}
		compare = compareAndSelect(getOnItemSelected(), andToo.getOnItemSelected());
		if (compare != 0)
		{
			return compare;
		}
		
		// default comparison
    	return super.compareTo(o);
    }

    public String getText()
    {
        return text;
    }
    
    public java.util.List<Method> getOnItemSelected()
    {
        return onItemSelected;
    }
    
    public void setText(String val)
    {
        text = val;
    }
    
    public void setOnItemSelected(java.util.List<Method> val)
    {
        onItemSelected = val;
    }
    
	public static Builder builder()
	{
		return new Builder();
	}
    
    public static class Builder
          extends TemplateElement.Builder
    {
    	protected String text;
    	protected java.util.List<Method> onItemSelected;
    	
		public CompactPillItemElement build()
		{
			CompactPillItemElement rval = new CompactPillItemElement();
			populate(rval);
			return rval;
		}

		/**
		 * The base populate runs first so the base fields are set before this class's own two;
		 * fields never set on the builder are copied as null.
		 */
		protected void populate(CompactPillItemElement me)
		{
			super.populate(me);
			me.setText(text);
			me.setOnItemSelected(onItemSelected);
		}
    	
    	public Builder withText(final String val)
    	{
    		text = val;
    		return this;
    	}
    	
    	public Builder withOnItemSelected(final java.util.List<Method> val)
    	{
    		onItemSelected = val;
    		return this;
    	}
    	
    }    
}
