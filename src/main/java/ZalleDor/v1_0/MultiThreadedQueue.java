package ZalleDor.v1_0;

import java.util.Arrays;

/**
 * A Queue subtype for multi-threaded queues, with no fields of its own.
 */
public class MultiThreadedQueue
    extends ZalleDor.v1_0.Queue
{
    /**
     * Adds no fields; it narrows build and withId to return this subtype for chained calls.
     */
    public static class Builder
        extends ZalleDor.v1_0.Queue.Builder 
    {
        public MultiThreadedQueue build() {
            MultiThreadedQueue built = new MultiThreadedQueue();
            populate(built);
            return built;
        }

        protected void populate(MultiThreadedQueue built)
        {
            super.populate(built);
        }

        /**
         * Returns this builder's own type so the chain can still end in build().
         */
        @Override
        public  MultiThreadedQueue.Builder withId(String id) {
            super.withId(id);
            return this;
        }

    }
    
    /**
     * Gives this subtype a hash different from a plain Queue with the same id.
     */
    private static final int classNameHashCode = internalHashCodeCompute("ZalleDor.v1_0.MultiThreadedQueue");
    
    /**
     * Static constructor for builder
     */
    public static MultiThreadedQueue.Builder builder()
    {
        return new MultiThreadedQueue.Builder();
    }
    
    /**
     * Static utility method for generating the correct hash code.
     */
    private static int internalHashCodeCompute(Object... objects)
    {
        return Arrays.hashCode(objects);
    }
    
    /**
     * Any other kind of SOAObject, including a plain Queue, sorts after this one; otherwise the
     * base comparison decides.
     */
    @Override
    @Deprecated
    public int compareTo( @Deprecated  SOAObject that ) {
        
        // Shortcut for null
        if ( that==null) return -1;
        
        // Shortcut for pointer equivilance
        if ( that==this ) return 0;
        
        // Check for another instance type of class.
        if(!(that instanceof MultiThreadedQueue) ) return 1;
        
        return super.compareTo(that);
    }
    
    @Override
    public boolean equals( Object obj )
    {
        // A plain Queue with the same id is not equal to a MultiThreadedQueue.
        if(!(obj instanceof MultiThreadedQueue) ) return false;
        return (
            super.equals(obj)
        );
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute( super.hashCode(), 
            classNameHashCode
        );
    }
}
