/*
 * Holds a row of compact pill items as a single list on top of the TemplateElement base. equals,
 * hashCode and compareTo combine the base state with that list. The Builder copies its list
 * reference into a new navigator through populate, after the base fields.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class CompactPillNavigator
      extends TemplateElement
{	
	/**
	 * Keeps navigator hashes apart from other TemplateElement types with alike base state; the
	 * value is fixed per class.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillNavigator");
  
	private java.util.List<CompactPillItemElement> items;
	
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
		// A List is not Comparable, so item lists land here: equal lists give 0, and unequal ones
		// are ordered by their hash codes.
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
    	// instanceof also rejects null, so equals(null) is false.
    	if (!(obj instanceof CompactPillNavigator))
    	{
    		return false;
    	}
		CompactPillNavigator andToo = (CompactPillNavigator)obj;    	
    	return super.equals(obj) &&
    		internalEqualityCheck(getItems(), andToo.getItems());
    }
    
    @Override
    public int hashCode()
    {
    	// The order of the values matters to Arrays.hashCode; equal navigators give equal hashes
    	// because equals checks the same values.
    	return internalHashCodeCompute(
    		super.hashCode(),
    		classNameHashCode,
    		getItems()
    	);
    }
    
    
    @Override
	@Deprecated
    public int compareTo(@Deprecated SOAObject o)
    {
    	if (o == null)
    	{
    		return -1;
    	}
    	if (o == this)
    	{
    		return 0;
    	}
    	
    	if (!(o instanceof CompactPillNavigator))
    	{
    		return 1; // unknown / can't know total relative-order
    	}

		CompactPillNavigator andToo = (CompactPillNavigator)o;
		
		// calculate the comparison based on primary fields
		int compare;    	
		// Only the item list is compared before the base. For example, a navigator with a null
		// list sorts before one with any list, including an empty one.
		compare = compareAndSelect(getItems(), andToo.getItems());
		if (compare != 0)
		{
			return compare;
		}
		
		// default comparison
    	return super.compareTo(o);
    }

    public java.util.List<CompactPillItemElement> getItems()
    {
        return items;
    }
    
    public void setItems(java.util.List<CompactPillItemElement> val)
    {
        items = val;
    }
    
	public static Builder builder()
	{
		return new Builder();
	}
    
    public static class Builder
          extends TemplateElement.Builder
    {
    	protected java.util.List<CompactPillItemElement> items;
    	
		public CompactPillNavigator build()
		{
			CompactPillNavigator rval = new CompactPillNavigator();
			populate(rval);
			return rval;
		}

		protected void populate(CompactPillNavigator me)
		{
			super.populate(me);
			// Stores the builder's list reference itself, so later changes to that list show up in
			// every navigator built from it.
			me.setItems(items);
		}
    	
    	public Builder withItems(final java.util.List<CompactPillItemElement> val)
    	{
    		items = val;
    		return this;
    	}    	
    }    
}
