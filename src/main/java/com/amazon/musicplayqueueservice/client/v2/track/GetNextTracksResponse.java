package com.amazon.musicplayqueueservice.client.v2.track;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("all")
public class GetNextTracksResponse implements Comparable<GetNextTracksResponse>{
	
	private long allowedRetryTimestampMs;
	
	private List<QueuedEntityMetadataBase> queuedEntityMetadataList;
	
	private String nextPageToken;
	
	private String responseStatus;
	
	
	/**
	 * The compare method used for sorting
	 *
	 * @param o the object to be compared with
	 * @return  a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object
	 */
	@Override
	@Deprecated
	public int compareTo(@Deprecated GetNextTracksResponse o) {
		
		// A null argument sorts after this object rather than throwing, so non-null responses come
		// first.
		if (o == null)
			return -1;
		if (o == this) 
			return 0;
		
		// The timestamp is compared first. Any difference in it decides the order before the other
		// fields are looked at.
		if(getAllowedRetryTimestampMs() < o.getAllowedRetryTimestampMs())
			return -1;
		if(getAllowedRetryTimestampMs() > o.getAllowedRetryTimestampMs())
			return 1;
		
		{
			final List<QueuedEntityMetadataBase> compareTmp = getQueuedEntityMetadataList();
			final List<QueuedEntityMetadataBase> compareTargetTmp = o.getQueuedEntityMetadataList();
			// The same reference, including both being null, counts as equal for this field.
			// Otherwise a null side sorts first.
			if (compareTmp != compareTargetTmp) {
		    	if (compareTmp == null)
		    		return -1;    	
		    	if (compareTargetTmp == null)
		    		return 1;    	
		    	// List does not implement Comparable itself, so ordinary lists take the hash-code
		    	// branch below.
		    	if (compareTmp instanceof Comparable) {
					@SuppressWarnings("unchecked")
					final int compareVal = ((Comparable<List<QueuedEntityMetadataBase>>)compareTmp).compareTo(compareTargetTmp);
					if (compareVal != 0)
						return compareVal;
				} else if (!compareTmp.equals(compareTargetTmp)) {
			      	// Fallback for unequal values with no natural order. Two unequal lists with
			      	// the same hash code compare as 0 here, and the next field decides.
			      	final int compareTmpHashCode = compareTmp.hashCode();
			      	final int compareTargetTmpHashCode = compareTargetTmp.hashCode();
					if (compareTmpHashCode < compareTargetTmpHashCode)
						return -1;
					if (compareTmpHashCode > compareTargetTmpHashCode)
						return 1;
				}
			}
		}
		
		{
			final String compareTmp = getNextPageToken();
			final String compareTargetTmp = o.getNextPageToken();
			if (compareTmp != compareTargetTmp) {
		    	if (compareTmp == null)
		    		return -1;    	
		    	if (compareTargetTmp == null)
		    		return 1;    	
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
		
		{
			final String compareTmp = getResponseStatus();
			final String compareTargetTmp = o.getResponseStatus();
			if (compareTmp != compareTargetTmp) {
		    	if (compareTmp == null)
		    		return -1;    	
		    	if (compareTargetTmp == null)
		    		return 1;    	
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
		
			// Reached only when every field compared equal or tied on hash code. A 0 here can
			// therefore coexist with equals returning false.
			return 0;
		}
    	
			/**
			 * Mixed into hashCode so that this type hashes differently from other types built with
			 * the same scheme and the same field values.
			 */
			private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.track.GetNextTracksResponse");
			
	private static boolean internalEqualityCheck(final Object firstObject, final Object secondObject) {
		// Null-safe equality: two nulls are equal, and a null never equals a non-null.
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
		if (!(o instanceof GetNextTracksResponse))
			return false;
		
		final GetNextTracksResponse other = (GetNextTracksResponse)o;
		// The long timestamp is boxed before the check, so equal values compare equal through
		// Long.equals.
		return 
				internalEqualityCheck(getAllowedRetryTimestampMs(), other.getAllowedRetryTimestampMs()) &&
				internalEqualityCheck(getQueuedEntityMetadataList(), other.getQueuedEntityMetadataList()) &&
				internalEqualityCheck(getNextPageToken(), other.getNextPageToken()) &&
				internalEqualityCheck(getResponseStatus(), other.getResponseStatus());
	}
	/**
	 * The accessor for allowedRetryTimestampMs
	 */
	public long getAllowedRetryTimestampMs() {
		return allowedRetryTimestampMs;
	}
	
	/**
	 * The accessor for nextPageToken
	 */
	public String getNextPageToken() {
		return nextPageToken;
	}
	
	/**
	 * The accessor for queuedEntityMetadataList
	 */
	public List<QueuedEntityMetadataBase> getQueuedEntityMetadataList() {
		return queuedEntityMetadataList;
	}
	
	/**
	 * The accessor for responseStatus
	 */
	public String getResponseStatus() {
		return responseStatus;
	}
	
	/**
	 * The hashcode method
	 *
	 * @return  a hash code value for this object.
	 */	
	@Override
	public int hashCode() {
		// The hash covers the same four fields that equals uses, which keeps equal objects hashing
		// alike.
		return internalHashCodeCompute(classNameHashCode, 
			getAllowedRetryTimestampMs(),
			getQueuedEntityMetadataList(),
			getNextPageToken(),
			getResponseStatus());
	}
	/**
	 * The mutator for allowedRetryTimestampMs
	 */
	public void setAllowedRetryTimestampMs(long allowedRetryTimestampMs) {
		this.allowedRetryTimestampMs = allowedRetryTimestampMs;
	}
	
	/**
	 * The mutator for nextPageToken
	 *
	 * The paging token to get next set of track objects
	 */
	public void setNextPageToken(String nextPageToken) {
		this.nextPageToken = nextPageToken;
	}
	
	/**
	 * The mutator for queuedEntityMetadataList
	 *
	 * The queued track metadata list
	 */
	public void setQueuedEntityMetadataList(java.util.List<QueuedEntityMetadataBase> queuedEntityMetadataList) {
		this.queuedEntityMetadataList = queuedEntityMetadataList;
	}
	
	/**
	 * The mutator for responseStatus
	 */
	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}
	
}
