package com.amazon.musicplayqueueservice.client.v2.track;

import java.util.Arrays;

@SuppressWarnings("all")
public abstract class ImageMetadataBase implements Comparable<com.amazon.musicplayqueueservice.client.v2.track.ImageMetadataBase>{
	
	private String clickUrl;
	
	
	/**
	 * The compare method used for sorting
	 *
	 * @param o the object to be compared with
	 * @return  a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object
	 */
	@Override
	@Deprecated
	public int compareTo(@Deprecated ImageMetadataBase o) {
		
		// A null argument sorts after this object.
		if (o == null)
			return -1;
		if (o == this) 
			return 0;
		
		{
			final String compareTmp = getClickUrl();
			final String compareTargetTmp = o.getClickUrl();
			// The same reference, including both null, counts as equal. Otherwise a null clickUrl
			// sorts first.
			if (compareTmp != compareTargetTmp) {
		    	if (compareTmp == null)
		    		return -1;    	
		    	if (compareTargetTmp == null)
		    		return 1;    	
		    	// String is always Comparable, so the hash fallback below never runs for clickUrl.
		    	if (compareTmp instanceof Comparable) {
					@SuppressWarnings("unchecked")
					final int compareVal = ((Comparable<String>)compareTmp).compareTo(compareTargetTmp);
					if (compareVal != 0)
						return compareVal;
				} else if (!compareTmp.equals(compareTargetTmp)) {
			      	final int compareTmpHashCode = compareTmp.hashCode();
			      	final int compareTargetTmpHashCode = compareTargetTmp.hashCode();
					if (compareTmpHashCode < compareTargetTmpHashCode)
						return -1;
					if (compareTmpHashCode > compareTargetTmpHashCode)
						return 1;
				}
			}
		}
		
			return 0;
		}
    	
			/**
			 * Each subclass adds its own class-name hash on top of this one.
			 */
			private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.track.ImageMetadataBase");
			
	private static boolean internalEqualityCheck(final Object firstObject, final Object secondObject) {
		return firstObject == secondObject || (firstObject != null && firstObject.equals(secondObject));
	}
	
	private static int internalHashCodeCompute(final Object... attributes) {
		return Arrays.hashCode(attributes);
	}
   
	/**
	 * The equals method
	 *
	 * @param o the object to be compared for equality with
	 * @return  true if this object is the same as the obj argument; false otherwise.
	 */
	@Override
	public boolean equals(final Object o) {
		// Accepts any subtype, so two different subclasses with the same clickUrl are equal at
		// this level.
		if (!(o instanceof ImageMetadataBase))
			return false;
		
		final ImageMetadataBase other = (ImageMetadataBase)o;
		return 
				internalEqualityCheck(getClickUrl(), other.getClickUrl());
	}
	/**
	 * The accessor for clickUrl
	 */
	public String getClickUrl() {
		return clickUrl;
	}
	
	/**
	 * The hashcode method
	 *
	 * @return  a hash code value for this object.
	 */	
	@Override
	public int hashCode() {
		return internalHashCodeCompute(classNameHashCode, 
			getClickUrl());
	}
	/**
	 * The mutator for clickUrl
	 */
	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
	
}
