/*
 * Base for RequestIdentity, Response and similar types. It supplies type-only equality, a constant
 * hash and a compareTo that ties; each subclass checks its own fields first and then calls these.
 * The Builder's empty populate is the first step of every subclass builder's populate.
 */
package ZalleDor.v1_0;

import java.util.Arrays;

public abstract class SOAObject
        implements Comparable<SOAObject>
{
    private static int internalHashCodeCompute(Object... fields)
    {
        return Arrays.hashCode(fields);
    }
    
    private static final int classNameHashCode = internalHashCodeCompute("ZalleDor.v1_0.SOAObject");
    
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject obj)
    {
        if (obj == null)
        {
            return -1;
        }
        
        if (obj == this)
        {
            return 0;
        }

        // Any distinct non-null SOAObject compares as 0, so a subclass ordering ends in a tie when
        // all of its fields match.
        return 0;
    }

    @Override
    public boolean equals(Object _that)
    {
        if (!(_that instanceof SOAObject))
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        return internalHashCodeCompute( classNameHashCode
                                 );
    }
    
    public static abstract class Builder 
    {

        protected void populate(SOAObject obj)
        {
        }

    }
}
