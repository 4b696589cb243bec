package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import LanleRix.v1_0.InvalidateCacheMethod;

import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * This is a unit of work for any request to invalidate the cache results for the Get Section to Featured Items method. (Popular Shows) 
*           &lt;p&gt; 
*           InvalidateFeaturedItemMethod class.   
*           
 */
public class InvalidateFeaturedItemMethod extends InvalidateCacheMethod {

	/**
	 * ID of the podcast show for which you want to invalidate the cache results for the Get Section to Featured Items method.
	 */
	private String id;

	
	/**
	 * Computed once per class and mixed into hashCode, so instances of different classes with
	 * equal field values tend to hash differently.
	 */
	private static final int classNameHashCode = (internalHashCodeCompute( "Podcast.Touch.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod")); // (based the value on the package name + the class name so it will be easy to identify objects typed vs other types. 

	/**
	* <p>
	*            Create a InvalidateFeaturedItemMethod builder.
	*         </p>
	* <p>
	*            This maintains the declared order of properties and facilitates Object building
	*         </p>
	*/
	public static InvalidateFeaturedItemMethod.Builder builder() {
		return new InvalidateFeaturedItemMethod.Builder();
	} 

	/**
	 * Compares two objects for equality or null value.
	 *
	 * @param lhand
	 *            left hand object to compare
	 * @param rhand
	 *            right hand object to compare
	 *
	 * @return returns true is both are equal or both are null, return false
	 *         otherwise
	 */
	private static boolean internalEqualityCheck(final Object lhand, final Object rhand) {

		return (lhand == rhand) || ((lhand != null) && lhand.equals(rhand));
	} 

	/**
	 * Hash code for fields.
	 *
	 * @param fields
	 *            array of fields
	 *
	 * @return hash code for array
	 */
	private static int internalHashCodeCompute(final Object... fields) {
		return Arrays.hashCode(fields);
	} 

	/**
	 * Ordering: null sorts after this, other classes sort before this, then by id, and ties defer
	 * to the superclass ordering.
	 */
	@Override
	@Deprecated
	public int compareTo(@Deprecated final SOAObject argOther) {

		if ((null == argOther)) {

			return -1;
		}

		if (argOther == this) {

			return 0;
		}

		// Validate class type to have same object.
		if ((argOther instanceof InvalidateFeaturedItemMethod)) {
			// Good to go
		}
		else {

			// This class may never compare the same as other classes.
			return 1;
		}

		final InvalidateFeaturedItemMethod obj = (InvalidateFeaturedItemMethod)argOther;

		final Object prop_id = this.getId();
		final Object otherProp_id = obj.getId();
		if (prop_id != otherProp_id) {
			if (null == prop_id) {
				return -1;
			}
			else if (null == otherProp_id) {
				return 1;
			}
			else {
				// Unchecked cast; with a String id this is lexicographic String ordering.
				if (prop_id instanceof Comparable<?>) {
					int status = ((Comparable<Object>)prop_id).compareTo(otherProp_id);
					if (0 != status) {
						return status;
					}
				} else {
					// Ids that are unequal but share a hash code fall through to super.compareTo,
					// so they can compare as 0 while equals is false.
					if (!prop_id.equals(otherProp_id)) {
						// Fall back to ordering by hash code.
						int hash1 = prop_id.hashCode();
						int hash2 = otherProp_id.hashCode();
						if (hash1 < hash2) {
							return -1;
						} else if (hash1 > hash2) {
							return 1;
						}
					}
				}
			}
		}

		return super.compareTo(argOther);
	} 

	@Override
	public boolean equals(final Object argObj) {
		// instanceof is false for null, so equals(null) is false without further checks.
		boolean isEqual = (argObj instanceof InvalidateFeaturedItemMethod); 
		
		if (isEqual) { 
			final InvalidateFeaturedItemMethod obj = (InvalidateFeaturedItemMethod)argObj; 
			isEqual = isEqual && 
			
			
			super.equals(argObj) && 
			    
			internalEqualityCheck(this.getId(), obj.getId()) 
			
			
			; 
		}
        
		return isEqual; 
	} 

	/**
	 * ID of the podcast show for which you want to invalidate the cache results for the Get Section to Featured Items method.
	*           &lt;p&gt; 
	*           Gets the value of the id property.
	*           
	 * 
	 * @return possible object is 
	 *         {@link String }
	 *         
	 */
	public String getId() {
		return id;
	} 

	@Override
	public int hashCode() { 
		// Combines the superclass hash, the class tag and the id, consistent with equals, which
		// checks both super.equals and id.
		return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getId()); 
	} 

	/**
	 * ID of the podcast show for which you want to invalidate the cache results for the Get Section to Featured Items method.
	*           &lt;p&gt; 
	*           Sets the value of the id property.
	*           
	 * 
	 * @param theId
	 *     allowed object is 
	 *         {@link String }
	 *          
	 */
	public void setId(String theId) {
		this.id = theId;
	} 

	/**
	* InvalidateFeaturedItemMethod Template Builder
	* 
	 */
	public static class Builder extends InvalidateCacheMethod.Builder
	{
		/**
		 * ID of the podcast show for which you want to invalidate the cache results for the Get Section to Featured Items method.
		 */
		protected String id;

		/**
		*  Build with set parameters
		* 
		 */
		public InvalidateFeaturedItemMethod build() {
			final InvalidateFeaturedItemMethod result = new InvalidateFeaturedItemMethod();
			this.populate(result); 
			return result;
		} 

		/**
		*  Define how to populate
		* 
		*   @param result
		*            the class to set values to
		* 
		 */
		protected void populate(InvalidateFeaturedItemMethod result) {
			// Superclass fields are populated first, then id; an id that was never set is copied
			// as null.
			super.populate(result);
			result.setId(this.id);
		} 

		/**
		 *  Set the value of forced to be build with.
		 * 
		 */
		@Override
		public InvalidateFeaturedItemMethod.Builder withForced(Boolean forced) {
			// Overridden only to narrow the return type so chained calls keep this Builder.
			super.withForced(forced);
			return this;
		} 

		/**
		 *  Set the value of id to be build with.
		 * 
		 * 
		 * @param argId
		 *     allowed object is 
		 *            {@link String }
		 *             
		 */
		public InvalidateFeaturedItemMethod.Builder withId(String argId) {
			this.id = argId;
			return this;
		} 

		/**
		 *  Set the value of queue to be build with.
		 * 
		 */
		@Override
		public InvalidateFeaturedItemMethod.Builder withQueue(Queue queue) {
			super.withQueue(queue);
			return this;
		} 
	}

}
