/*
 * Holds a list of PlanSchedule values as a mutable bean. Its equals, hashCode and compareTo all
 * depend on that single list, read through the getter.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;
import java.util.List;

public class RetrieveSubscriptionOffersResponse implements Comparable<RetrieveSubscriptionOffersResponse> 
{

	private List<PlanSchedule> planSchedules;
	
	/**
	 * Reference equality covers two null lists; otherwise the left list's equals decides.
	 */
	private static boolean internalEqualityCheck(Object lhs, Object rhs) {
		
	    	return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
	
	}
	
	private static int internalHashCodeCompute(Object ...objects) {
	    
	    	return Arrays.hashCode(objects);
	}
	
	@Override
    @Deprecated
    public int compareTo(@Deprecated final RetrieveSubscriptionOffersResponse object) {
		if (object == null) {
		    return -1;
		}
		if (object == this) {
		    return 0;
		}
		Object lhsVal;
		Object rhsVal;
		lhsVal = this.getPlanSchedules();
		rhsVal = object.getPlanSchedules();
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
			    	// Unequal lists are ordered by hash; equal hashes fall through to 0.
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
    
        if (obj instanceof RetrieveSubscriptionOffersResponse) {
            final RetrieveSubscriptionOffersResponse rhs = (RetrieveSubscriptionOffersResponse) obj;
            
		    return internalEqualityCheck(this.getPlanSchedules(), rhs.getPlanSchedules()); 


        } else {
            return false;
        }
    }
    
    public List<PlanSchedule> getPlanSchedules() {
        return this.planSchedules;
    }
    
       /**
        * 31 plus the String hash of the qualified class name, since a one-element array is hashed.
        */
       private final static int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.RetrieveSubscriptionOffersResponse");
    
    
     @Override
    public int hashCode() {
        // Gives 31*(31+classNameHashCode)+listHash, where a null list counts as 0.
        return internalHashCodeCompute(classNameHashCode, this.getPlanSchedules());
    }
    
    /**
     * The list reference is kept as given, not copied.
     */
    public void setPlanSchedules(final List<PlanSchedule> planSchedules) {
        this.planSchedules = planSchedules;
    }
    
}
