package ZalleDor.v1_0;

import java.util.Arrays;

/**
 * Base type for methods, holding a queue and a forced flag.
 */
public abstract class Method
    extends SOAObject
{
    /**
     * A Base Builder for instances of Method objects
     */
    public static abstract class Builder
        extends SOAObject.Builder 
    {
        protected Boolean forced;
        protected Queue queue;
        
        /**
         * The builder is abstract, so a concrete subtype builder calls this to copy the queue and
         * forced flag.
         */
        protected void populate(Method built)
        {
            super.populate(built);
            built.setQueue(queue);
            built.setForced(forced);
        }
        
        /**
         * @param forced the forced flag
         */
        public Method.Builder withForced(Boolean forced) {
            this.forced = forced;
            return this;
        }
        
        /**
         * @param queue the queue
         */
        public Method.Builder withQueue(Queue queue) {
            this.queue = queue;
            return this;
        }
        
    }
    
    /**
     * Including the class name in hashCode keeps subtypes with the same fields from hashing alike.
     */
    private static final int classNameHashCode = internalHashCodeCompute("ZalleDor.v1_0.Method");
    private Boolean forced;
    private Queue queue;
    
    /**
     * Static utility method for generating the correct hash code.
     */
    private static int internalHashCodeCompute(Object... objects)
    {
        return Arrays.hashCode(objects);
    }
    
    /**
     * Utility method for checking the equality of two input fields.
     */
    private static boolean internalEqualityCheck(Object a, Object b)
    {
        return ( a == b || ( a!= null && a.equals(b)));
    }
    
    /**
     * Orders by queue, then the forced flag, then the base comparison. Null sorts first, and a
     * null argument sorts after this object.
     */
    @Override
    @Deprecated
    public int compareTo( @Deprecated  SOAObject that ) {
        
        // Shortcut for null
        if ( that==null) return -1;
        
        // Shortcut for pointer equivilance
        if ( that==this ) return 0;
        
        // Check for another instance type of class.
        if(!(that instanceof Method) ) return 1;
        
        // At this point, we have to do a field-by-field comparison.
        Method other = (Method)that;
        int result;
        Queue aQueue = getQueue();// Look up the value
        Queue bQueue = other.getQueue();// Look up the value to compare against
        if (aQueue != bQueue) {
            if (aQueue == null) return -1; // null is sorted first
            if (bQueue == null) return 1; // null is sorted first
            
            if (aQueue instanceof Comparable) {
                result = ((Comparable)aQueue).compareTo(bQueue);
                if (result != 0) return result;
            } else {
                if (!aQueue.equals(bQueue)) {
                    result = aQueue.hashCode();
                    int aQueueHashCode = result;
                    result = bQueue.hashCode();
                    int bQueueHashCode = result;
                    if (aQueueHashCode<bQueueHashCode) return -1; // Compare the hashcodes for sorting
                    if (aQueueHashCode>bQueueHashCode) return 1; // Compare the hashcodes for sorting
                }
            }
        }
        
        Boolean aForced = isForced();// Look up the value
        Boolean bForced = other.isForced();// Look up the value to compare against
        // Boolean values are compared by reference here; distinct but equal Boolean objects still
        // reach compareTo, which returns 0.
        if (aForced != bForced) {
            if (aForced == null) return -1; // null is sorted first
            if (bForced == null) return 1; // null is sorted first
            
            if (aForced instanceof Comparable) {
                // Boolean ordering puts false before true.
                result = aForced.compareTo(bForced);
                if (result != 0) return result;
            } else {
                if (!aForced.equals(bForced)) {
                    result = aForced.hashCode();
                    int aForcedHashCode = result;
                    result = bForced.hashCode();
                    int bForcedHashCode = result;
                    if (aForcedHashCode<bForcedHashCode) return -1; // Compare the hashcodes for sorting
                    if (aForcedHashCode>bForcedHashCode) return 1; // Compare the hashcodes for sorting
                }
            }
        }
        
        return super.compareTo(that);
    }
    
    @Override
    public boolean equals( Object obj )
    {
        if(!(obj instanceof Method) ) return false;
        Method other = (Method)obj;
        // Equality needs the base fields plus the queue and the forced flag, with null equal only
        // to null.
        return (
            super.equals(obj) &&
            internalEqualityCheck(this.getQueue(), other.getQueue()) &&
            internalEqualityCheck(this.isForced(), other.isForced())
        );
    }
    
    /**
     * @return the forced flag
     */
    public Boolean isForced()
    {
        return this.forced;
    }
    
    /**
     * @return the queue
     */
    public Queue getQueue()
    {
        return this.queue;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares.
        return internalHashCodeCompute( super.hashCode(), 
            classNameHashCode,
            getQueue(),
            isForced()
        );
    }
    
    /**
     * @param forced the forced flag
     */
    public void setForced(Boolean forced)
    {
        this.forced = forced;
    }
    
    /**
     * @param queue the queue
     */
    public void setQueue(Queue queue)
    {
        this.queue = queue;
    }
}
