/*
 * Holds a music territory string and a list of schedule ids as a mutable bean with value-based
 * equals, hashCode and compareTo. All three read the fields through the getters and look at the
 * territory before the schedule ids.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;
import java.util.List;

public class RetrieveSubscriptionOffersRequest implements Comparable<RetrieveSubscriptionOffersRequest> 
{

	private String musicTerritory;
	
	private List<String> scheduleIds;
	
	/**
	 * True when both are the same reference, including both null, or when lhs is non-null and
	 * equals rhs.
	 */
	private static boolean internalEqualityCheck(Object lhs, Object rhs) {
		
	    	return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
	
	}
	
	/**
	 * Arrays.hashCode starts at 1 and, for each element, multiplies the running result by 31 and
	 * adds the element's hash, counting null as 0.
	 */
	private static int internalHashCodeCompute(Object ...objects) {
	    
	    	return Arrays.hashCode(objects);
	}
	
	@Override
    @Deprecated
    public int compareTo(@Deprecated final RetrieveSubscriptionOffersRequest object) {
		if (object == null) {
		    return -1;
		}
		if (object == this) {
		    return 0;
		}
		Object lhsVal;
		Object rhsVal;
		lhsVal = this.getMusicTerritory();
		rhsVal = object.getMusicTerritory();
		if (lhsVal != rhsVal) {
			if (lhsVal == null) {
				return -1;
			} else if (rhsVal == null) {
				return 1;
			} else if (lhsVal instanceof Comparable<?>) {
				int result =((Comparable<Object>) lhsVal).compareTo(rhsVal);
				if (result != 0) {
					return result;
				}
			} else if (!lhsVal.equals(rhsVal)) {
			    	int lhshash = lhsVal.hashCode();
			        int rhshash = rhsVal.hashCode();
			        if(lhshash < rhshash) {
				        return -1;
			        } else if(lhshash > rhshash) {
				        return 1;
			        }
			}
		}

		lhsVal = this.getScheduleIds();
		rhsVal = object.getScheduleIds();
		if (lhsVal != rhsVal) {
			if (lhsVal == null) {
				return -1;
			} else if (rhsVal == null) {
				return 1;
			} else if (lhsVal instanceof Comparable<?>) {
				int result =((Comparable<Object>) lhsVal).compareTo(rhsVal);
				if (result != 0) {
					return result;
				}
			} else if (!lhsVal.equals(rhsVal)) {
			    	int lhshash = lhsVal.hashCode();
			        int rhshash = rhsVal.hashCode();
			        if(lhshash < rhshash) {
				        return -1;
			        } else if(lhshash > rhshash) {
				        return 1;
			        }
			}
		}

		return 0;
    }

    @Override
    public boolean equals(final Object obj) {
    
        // instanceof also rejects null, so equals(null) is false.
        if (obj instanceof RetrieveSubscriptionOffersRequest) {
            final RetrieveSubscriptionOffersRequest rhs = (RetrieveSubscriptionOffersRequest) obj;
            
		    return internalEqualityCheck(this.getMusicTerritory(), rhs.getMusicTerritory()) && internalEqualityCheck(this.getScheduleIds(), rhs.getScheduleIds()); 


        } else {
            return false;
        }
    }
    
    public String getMusicTerritory() {
        return this.musicTerritory;
    }
    
    public List<String> getScheduleIds() {
        return this.scheduleIds;
    }
    
       /**
        * Hashes a one-element array, so the value is 31 plus the String hash of the qualified
        * class name.
        */
       private final static int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.RetrieveSubscriptionOffersRequest");
    
    
     @Override
    public int hashCode() {
        // Works out to 31*(31*(31+classNameHashCode)+territoryHash)+listHash, with null fields
        // contributing 0.
        return internalHashCodeCompute(classNameHashCode, this.getMusicTerritory(), this.getScheduleIds());
    }
    
    public void setMusicTerritory(final String musicTerritory) {
        this.musicTerritory = musicTerritory;
    }
    
    /**
     * Stores the caller's list reference itself, so later changes to that list change the results
     * of equals, hashCode and compareTo.
     */
    public void setScheduleIds(final List<String> scheduleIds) {
        this.scheduleIds = scheduleIds;
    }
    
}
