/*
 * Model of a template element that holds sharing content: nine optional strings such as title, id,
 * imageUrl, deeplinkUrl and prompt, added to what TemplateElement carries. Objects are made either
 * with the no-argument constructor and setters or through Builder, whose populate fills the
 * TemplateElement part first and then these fields. equals, hashCode and compareTo each combine
 * this class's nine fields with the supertype's result. compareTo checks the fields in declaration
 * order and consults the supertype only when all nine match.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

/**
 * The model class <code>ShareElement</code> defines a template element containing content to be shared.
 */
public class ShareElement extends TemplateElement
{
    // Hash of the fully qualified class name, mixed into hashCode()
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.DetailTemplateInterface.v1_0.ShareElement");
    
    /**
     * Each field is a plain String with no validation; null means unset, and equals, hashCode and
     * compareTo all treat null explicitly.
     */
    private String title;
    private String description;
    private String metricsEntityType;
    private String id;
    private String subtitle;
    private String label;
    private String imageUrl;
    private String deeplinkUrl;
    private String prompt;

	public void setTitle( final String title )
    {
        this.title = title;
    }
	
	public String getTitle()
    {
        return this.title;
    }
	
	public void setDescription( final String description )
    {
        this.description = description;
    }
	
	public String getDescription()
    {
        return this.description;
    }
	
	public void setMetricsEntityType( final String metricsEntityType )
    {
        this.metricsEntityType = metricsEntityType;
    }
	
	public String getMetricsEntityType()
    {
        return this.metricsEntityType;
    }
	
	public void setId( final String id )
    {
        this.id = id;
    }
	
	public String getId()
    {
        return this.id;
    }
	
	public void setSubtitle( final String subtitle )
    {
        this.subtitle = subtitle;
    }
	
	public String getSubtitle()
    {
        return this.subtitle;
    }
	
	public void setLabel( final String label )
    {
        this.label = label;
    }
	
	public String getLabel()
    {
        return this.label;
    }
	
	public void setImageUrl( final String imageUrl )
    {
        this.imageUrl = imageUrl;
    }
	
	public String getImageUrl()
    {
        return this.imageUrl;
    }
	
	public void setDeeplinkUrl( final String deeplinkUrl )
    {
        this.deeplinkUrl = deeplinkUrl;
    }
	
	public String getDeeplinkUrl()
    {
        return this.deeplinkUrl;
    }
	
	public void setPrompt( final String prompt )
    {
        this.prompt = prompt;
    }
	
	public String getPrompt()
    {
        return this.prompt;
    }
	
    /**
     * True when both references are the same, which includes both null, or when obj1 is non-null
     * and equals obj2. For example (null, "a") gives false and ("a", "a") gives true.
     */
    private static boolean internalEqualityCheck( Object obj1, Object obj2 ) { return ( ( obj1 == obj2 ) || ( ( obj1 != null ) && obj1.equals( obj2 ) ) ); }

	/**
	 * Arrays.hashCode starts at 1 and, for each element, multiplies by 31 and adds that element's
	 * hash, with null counting as 0. For the single class-name string this gives 31 plus the
	 * string's hash.
	 */
	private static int internalHashCodeCompute( Object... objArray ) { return Arrays.hashCode( objArray ); }
	 
	/**
	 * Returns a fresh Builder whose fields are all null.
	 */
	public static ShareElement.Builder builder() { return new ShareElement.Builder(); }
	
	/**
	 * A null argument puts this object first (-1), the same reference gives 0, and any object that
	 * is not a ShareElement puts this object after it (1). Otherwise the first differing field
	 * among the nine, in declaration order, decides the result. Only when all nine match is the
	 * TemplateElement comparison used.
	 */
	@Override
	@Deprecated
	public int compareTo( @Deprecated final SOAObject obj)
	{
		final int tRetVal;
	
		if ( obj == null )
			tRetVal = -1;
		else if ( obj == this )
			tRetVal = 0;
		else if ( !( obj instanceof ShareElement ) )
			tRetVal = 1;
		else
		{
			final ShareElement tCastedType = ( ShareElement ) obj;
	        
	        // For title (conditional)
	    	final String tTitle = getTitle(), tTitleInner = tCastedType.getTitle();
			// Each field block follows the same rule. Equal values or two nulls move on to the
			// next field, a null here sorts before a non-null there, and two differing strings use
			// String.compareTo. For example, titles "a" and "b" give 'a' minus 'b', which is -1,
			// and no later field is examined.
			if ( ( tTitle == tTitleInner ) || ( ( tTitle != null ) && tTitle.equals( tTitleInner ) ) )
			{
				// equal
			}
			else if ( tTitle == null )
			{
				// Null sorts first, so an element without a title comes before one that has a
				// title, whatever the other fields hold.
				return -1;
			}
			else if ( tTitleInner == null )
			{
				return 1;
			}
			else if ( tTitle instanceof Comparable )
			{
				{
					// String.compareTo returns the difference of the first differing characters,
					// or of the lengths when one string is a prefix of the other. So "ab" against
					// "abc" yields -1.
					final int tTemp = ( ( Comparable ) tTitle ).compareTo( tTitleInner );
					if ( tTemp != 0 )
					{
						return tTemp;
					}
				}
				// equal
			}
			else
			{
				if ( !tTitle.equals( tTitleInner ))
				{
					// Fall back to ordering by hash code
		            final int index1_hash = tTitle.hashCode();
					final int index2_hash = tTitleInner.hashCode();
	            
					if ( index1_hash < index2_hash )
					{
						return -1;
					}
					else if ( index1_hash > index2_hash )
					{
						return 1;
					}
				}
				
				// equal
			}
			
			// For description (conditional)
	    	final String tDescription = getDescription(), tDescriptionInner = tCastedType.getDescription();
			// Reached only when the titles matched. For example, two elements both titled "x" with
			// descriptions null and "d" return -1 at the null check below.
			if ( ( tDescription == tDescriptionInner ) || ( ( tDescription != null ) && tDescription.equals( tDescriptionInner ) ) )
			{
				// equal
			}
			else if ( tDescription == null )
			{
				return -1;
			}
			else if ( tDescriptionInner == null )
			{
				return 1;
			}
			else if ( tDescription instanceof Comparable )
			{
				{
					final int tTemp = ( ( Comparable ) tDescription ).compareTo( tDescriptionInner );
					if ( tTemp != 0 )
					{
						return tTemp;
					}
				}
				// equal
			}
			else
			{
				if ( !tDescription.equals( tDescriptionInner ))
				{
					// Fall back to ordering by hash code
		            final int index1_hash = tDescription.hashCode();
					final int index2_hash = tDescriptionInner.hashCode();
	            
					if ( index1_hash < index2_hash )
					{
						return -1;
					}
					else if ( index1_hash > index2_hash )
					{
						return 1;
					}
				}
				
				// equal
			}
			
			// For metricsEntityType (conditional)
	    	final String tMetricsEntityType = getMetricsEntityType(), tMetricsEntityTypeInner = tCastedType.getMetricsEntityType();
			if ( ( tMetricsEntityType == tMetricsEntityTypeInner ) || ( ( tMetricsEntityType != null ) && tMetricsEntityType.equals( tMetricsEntityTypeInner ) ) )
			{
				// equal
			}
			else if ( tMetricsEntityType == null )
			{
				return -1;
			}
			else if ( tMetricsEntityTypeInner == null )
			{
				return 1;
			}
			else if ( tMetricsEntityType instanceof Comparable )
			{
				{
					final int tTemp = ( ( Comparable ) tMetricsEntityType ).compareTo( tMetricsEntityTypeInner );
					if ( tTemp != 0 )
					{
						return tTemp;
					}
				}
				// equal
			}
			else
			{
				if ( !tMetricsEntityType.equals( tMetricsEntityTypeInner ))
				{
					// Fall back to ordering by hash code
		            final int index1_hash = tMetricsEntityType.hashCode();
					final int index2_hash = tMetricsEntityTypeInner.hashCode();
	            
					if ( index1_hash < index2_hash )
					{
						return -1;
					}
					else if ( index1_hash > index2_hash )
					{
						return 1;
					}
				}
				
				// equal
			}
			
			// For id (conditional)
	    	final String tId = getId(), tIdInner = tCastedType.getId();
			// Id is only the fourth key, so two elements with the same id but different titles are
			// still ordered by title.
			if ( ( tId == tIdInner ) || ( ( tId != null ) && tId.equals( tIdInner ) ) )
			{
				// equal
			}
			else if ( tId == null )
			{
				return -1;
			}
			else if ( tIdInner == null )
			{
				return 1;
			}
			else if ( tId instanceof Comparable )
			{
				{
					final int tTemp = ( ( Comparable ) tId ).compareTo( tIdInner );
					if ( tTemp != 0 )
					{
						return tTemp;
					}
				}
				// equal
			}
			else
			{
				if ( !tId.equals( tIdInner ))
				{
					// Fall back to ordering by hash code
		            final int index1_hash = tId.hashCode();
					final int index2_hash = tIdInner.hashCode();
	            
					if ( index1_hash < index2_hash )
					{
						return -1;
					}
					else if ( index1_hash > index2_hash )
					{
						return 1;
					}
				}
				
				// equal
			}
			
			// For subtitle (conditional)
	    	final String tSubtitle = getSubtitle(), tSubtitleInner = tCastedType.getSubtitle();
			if ( ( tSubtitle == tSubtitleInner ) || ( ( tSubtitle != null ) && tSubtitle.equals( tSubtitleInner ) ) )
			{
				// equal
			}
			else if ( tSubtitle == null )
			{
				return -1;
			}
			else if ( tSubtitleInner == null )
			{
				return 1;
			}
			else if ( tSubtitle instanceof Comparable )
			{
				{
					final int tTemp = ( ( Comparable ) tSubtitle ).compareTo( tSubtitleInner );
					if ( tTemp != 0 )
					{
						return tTemp;
					}
				}
				// equal
			}
			else
			{
				if ( !tSubtitle.equals( tSubtitleInner ))
				{
					// Fall back to ordering by hash code
		            final int index1_hash = tSubtitle.hashCode();
					final int index2_hash = tSubtitleInner.hashCode();
	            
					if ( index1_hash < index2_hash )
					{
						return -1;
					}
					else if ( index1_hash > index2_hash )
					{
						return 1;
					}
				}
				
				// equal
			}
			
			// For label (conditional)
	    	final String tLabel = getLabel(), tLabelInner = tCastedType.getLabel();
			if ( ( tLabel == tLabelInner ) || ( ( tLabel != null ) && tLabel.equals( tLabelInner ) ) )
			{
				// equal
			}
			else if ( tLabel == null )
			{
				return -1;
			}
			else if ( tLabelInner == null )
			{
				return 1;
			}
			else if ( tLabel instanceof Comparable )
			{
				{
					final int tTemp = ( ( Comparable ) tLabel ).compareTo( tLabelInner );
					if ( tTemp != 0 )
					{
						return tTemp;
					}
				}
				// equal
			}
			else
			{
				if ( !tLabel.equals( tLabelInner ))
				{
					// Fall back to ordering by hash code
		            final int index1_hash = tLabel.hashCode();
					final int index2_hash = tLabelInner.hashCode();
	            
					if ( index1_hash < index2_hash )
					{
						return -1;
					}
					else if ( index1_hash > index2_hash )
					{
						return 1;
					}
				}
				
				// equal
			}
			
			// For imageUrl (conditional)
	    	final String tImageUrl = getImageUrl(), tImageUrlInner = tCastedType.getImageUrl();
			if ( ( tImageUrl == tImageUrlInner ) || ( ( tImageUrl != null ) && tImageUrl.equals( tImageUrlInner ) ) )
			{
				// equal
			}
			else if ( tImageUrl == null )
			{
				return -1;
			}
			else if ( tImageUrlInner == null )
			{
				return 1;
			}
			else if ( tImageUrl instanceof Comparable )
			{
				{
					final int tTemp = ( ( Comparable ) tImageUrl ).compareTo( tImageUrlInner );
					if ( tTemp != 0 )
					{
						return tTemp;
					}
				}
				// equal
			}
			else
			{
				if ( !tImageUrl.equals( tImageUrlInner ))
				{
					// Fall back to ordering by hash code
		            final int index1_hash = tImageUrl.hashCode();
					final int index2_hash = tImageUrlInner.hashCode();
	            
					if ( index1_hash < index2_hash )
					{
						return -1;
					}
					else if ( index1_hash > index2_hash )
					{
						return 1;
					}
				}
				
				// equal
			}
			
			// For deeplinkUrl (conditional)
	    	final String tDeeplinkUrl = getDeeplinkUrl(), tDeeplinkUrlInner = tCastedType.getDeeplinkUrl();
			if ( ( tDeeplinkUrl == tDeeplinkUrlInner ) || ( ( tDeeplinkUrl != null ) && tDeeplinkUrl.equals( tDeeplinkUrlInner ) ) )
			{
				// equal
			}
			else if ( tDeeplinkUrl == null )
			{
				return -1;
			}
			else if ( tDeeplinkUrlInner == null )
			{
				return 1;
			}
			else if ( tDeeplinkUrl instanceof Comparable )
			{
				{
					final int tTemp = ( ( Comparable ) tDeeplinkUrl ).compareTo( tDeeplinkUrlInner );
					if ( tTemp != 0 )
					{
						return tTemp;
					}
				}
				// equal
			}
			else
			{
				if ( !tDeeplinkUrl.equals( tDeeplinkUrlInner ))
				{
					// Fall back to ordering by hash code
		            final int index1_hash = tDeeplinkUrl.hashCode();
					final int index2_hash = tDeeplinkUrlInner.hashCode();
	            
					if ( index1_hash < index2_hash )
					{
						return -1;
					}
					else if ( index1_hash > index2_hash )
					{
						return 1;
					}
				}
				
				// equal
			}
			
			// For prompt (conditional)
	    	final String tPrompt = getPrompt(), tPromptInner = tCastedType.getPrompt();
			// Prompt is the last of this class's keys; a difference here returns before the
			// supertype is consulted.
			if ( ( tPrompt == tPromptInner ) || ( ( tPrompt != null ) && tPrompt.equals( tPromptInner ) ) )
			{
				// equal
			}
			else if ( tPrompt == null )
			{
				return -1;
			}
			else if ( tPromptInner == null )
			{
				return 1;
			}
			else if ( tPrompt instanceof Comparable )
			{
				{
					final int tTemp = ( ( Comparable ) tPrompt ).compareTo( tPromptInner );
					if ( tTemp != 0 )
					{
						return tTemp;
					}
				}
				// equal
			}
			else
			{
				if ( !tPrompt.equals( tPromptInner ))
				{
					// Fall back to ordering by hash code
		            final int index1_hash = tPrompt.hashCode();
					final int index2_hash = tPromptInner.hashCode();
	            
					if ( index1_hash < index2_hash )
					{
						return -1;
					}
					else if ( index1_hash > index2_hash )
					{
						return 1;
					}
				}
				
				// equal
			}
			
			// Final call to the supertype

			tRetVal = super.compareTo( tCastedType );
		}
		
		// Holds -1, 0 or 1 from the early checks, or the TemplateElement result when all nine
		// fields matched. Field differences return directly from inside their blocks and never
		// reach this line.
		return tRetVal;
	}	
	
	/**
	 * Null or a non-ShareElement is never equal. Otherwise the TemplateElement part must be equal
	 * first, then each of the nine fields by internalEqualityCheck, where two nulls count as
	 * equal. The && chain stops at the first mismatch.
	 */
	@Override
	public boolean equals( final Object obj )
	{
		boolean tRetVal;
		if ( !( obj instanceof ShareElement ) )
		{
			tRetVal = false;
		}
		else
		{
			final ShareElement tCastedType = ( ShareElement ) obj;

	        tRetVal = super.equals( obj ) && internalEqualityCheck( getTitle(), tCastedType.getTitle() ) && internalEqualityCheck( getDescription(), tCastedType.getDescription() ) && internalEqualityCheck( getMetricsEntityType(), tCastedType.getMetricsEntityType() ) && internalEqualityCheck( getId(), tCastedType.getId() ) && internalEqualityCheck( getSubtitle(), tCastedType.getSubtitle() ) && internalEqualityCheck( getLabel(), tCastedType.getLabel() ) && internalEqualityCheck( getImageUrl(), tCastedType.getImageUrl() ) && internalEqualityCheck( getDeeplinkUrl(), tCastedType.getDeeplinkUrl() ) && internalEqualityCheck( getPrompt(), tCastedType.getPrompt() );
			
		}
		return tRetVal;
		
	}
	
	/**
	 * Hashes eleven values in order: the supertype's hash, the class-name hash and the nine
	 * fields, with null fields counting as 0. These are the same parts equals compares. Because
	 * the fields are mutable, changing one after the object is stored in a hash-based collection
	 * changes its hash.
	 */
	@Override
	public int hashCode()
	{
		final int tRetVal;
		
		tRetVal = internalHashCodeCompute( super.hashCode(), ShareElement.classNameHashCode, getTitle(), getDescription(), getMetricsEntityType(), getId(), getSubtitle(), getLabel(), getImageUrl(), getDeeplinkUrl(), getPrompt() );
	
		return tRetVal;
	}
	
	/**
	 * Holds values in its own fields and copies them into a new ShareElement on each build, so one
	 * Builder can produce several equal but separate objects. Values never set stay null.
	 */
	public static class Builder extends TemplateElement.Builder
	{
		
		protected String title;
		protected String description;
		protected String metricsEntityType;
		protected String id;
		protected String subtitle;
		protected String label;
		protected String imageUrl;
		protected String deeplinkUrl;
		protected String prompt;

	    /**
	     * Calls super.populate first so the TemplateElement fields are set before this class's
	     * nine. Being protected, it can be reused by a subclass builder on its own new object.
	     */
	    protected void populate( final ShareElement newObject )
        {
    		super.populate(newObject);
    		
			newObject.setTitle( title );
			newObject.setDescription( description );
			newObject.setMetricsEntityType( metricsEntityType );
			newObject.setId( id );
			newObject.setSubtitle( subtitle );
			newObject.setLabel( label );
			newObject.setImageUrl( imageUrl );
			newObject.setDeeplinkUrl( deeplinkUrl );
			newObject.setPrompt( prompt );

        }
	    
	    /**
	     * Each call creates a new object, so later with-calls on this Builder do not change
	     * objects already built.
	     */
	    public ShareElement build()
	    {
			final ShareElement newObject = new ShareElement();
		
	        populate( newObject );
	        
	        return newObject;
	    }
	    
	    /**
	     * Returns this Builder so calls can be chained, as in
	     * builder().withTitle("t").withId("1").build(). A repeated call replaces the earlier
	     * value.
	     */
	    public ShareElement.Builder withTitle(final String title)
		{
	    	this.title = title;
	    	return this;
		}
		
	    public ShareElement.Builder withDescription(final String description)
		{
	    	this.description = description;
	    	return this;
		}
		
	    public ShareElement.Builder withMetricsEntityType(final String metricsEntityType)
		{
	    	this.metricsEntityType = metricsEntityType;
	    	return this;
		}
		
	    public ShareElement.Builder withId(final String id)
		{
	    	this.id = id;
	    	return this;
		}
		
	    public ShareElement.Builder withSubtitle(final String subtitle)
		{
	    	this.subtitle = subtitle;
	    	return this;
		}
		
	    public ShareElement.Builder withLabel(final String label)
		{
	    	this.label = label;
	    	return this;
		}
		
	    public ShareElement.Builder withImageUrl(final String imageUrl)
		{
	    	this.imageUrl = imageUrl;
	    	return this;
		}
		
	    public ShareElement.Builder withDeeplinkUrl(final String deeplinkUrl)
		{
	    	this.deeplinkUrl = deeplinkUrl;
	    	return this;
		}
		
	    public ShareElement.Builder withPrompt(final String prompt)
		{
	    	this.prompt = prompt;
	    	return this;
		}
		

	}
}
