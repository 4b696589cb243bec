package com.amazon.musicplayqueueservice.client.v2.track;

import java.util.Arrays;

@SuppressWarnings("all")
public class ImageManifest extends ImageMetadataBase{
	
	private java.util.Map<String, String> urls;
	
	
	/**
	 * The compare method used for sorting
	 *
	 * @param o the object to be compared with
	 * @return  a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object
	 */
	@Override
	@Deprecated
	public int compareTo(@Deprecated final com.amazon.musicplayqueueservice.client.v2.track.ImageMetadataBase o) {
		if (o == null)
			return -1;
		if (o == this) 
			return 0;
		
		// Any other ImageMetadataBase subtype sorts before an ImageManifest.
		if (!(o instanceof ImageManifest))
			return 1;
		
		final ImageManifest me = (ImageManifest) o;
	
		
		{
			final java.util.Map<String, String> compareTmp = getUrls();
			final java.util.Map<String, String> compareTargetTmp = me.getUrls();
			if (compareTmp != compareTargetTmp) {
		    	if (compareTmp == null)
		    		return -1;    	
		    	if (compareTargetTmp == null)
		    		return 1;    	
		    	// Map does not implement Comparable itself, so ordinary maps take the hash-code
		    	// branch below.
		    	if (compareTmp instanceof Comparable) {
					@SuppressWarnings("unchecked")
					final int compareVal = ((Comparable<java.util.Map<String, String>>)compareTmp).compareTo(compareTargetTmp);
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
		
		// When the urls tie, clickUrl from the base class decides the order.
		return super.compareTo(o);
	}
    	
			private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.track.ImageManifest");
			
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
		// The subtype check runs on the argument only. A base-typed equals called the other way
		// round checks clickUrl alone, so equality can differ depending on which side it is called
		// from.
		if (!(o instanceof ImageManifest))
			return false;
		
		final ImageManifest other = (ImageManifest)o;
		return 
				super.equals(other) &&
				internalEqualityCheck(getUrls(), other.getUrls());
	}
	/**
	 * The accessor for urls
	 */
	public java.util.Map<String, String> getUrls() {
		return urls;
	}
	
	/**
	 * The hashcode method
	 *
	 * @return  a hash code value for this object.
	 */	
	@Override
	public int hashCode() {
		// Folds in the base hash, which covers clickUrl, so the hash stays in step with equals.
		return internalHashCodeCompute(super.hashCode(), classNameHashCode, 
			getUrls());
	}
	/**
	 * The mutator for urls
	 *
	 * Map of the urls that point to the image.
	 */
	public void setUrls(java.util.Map<String, String> urls) {
		this.urls = urls;
	}
	
}
