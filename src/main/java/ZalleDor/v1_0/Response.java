/*
 * Holds a list of Method values as an SOAObject, with builder construction and value-based equals,
 * hashCode and ordering. The Builder stages a list and puts that same reference into a new
 * Response on build, while the deserializer uses the constructor and setMethods instead. The
 * comparison, equality and hash methods each read the list through getMethods and then defer to
 * SOAObject.
 */
package ZalleDor.v1_0;

import java.util.Arrays;

public class Response
        extends SOAObject
{
    private java.util.List<Method> methods;

    public static Response.Builder builder()
    {
        return new Response.Builder();
    }
    
    private static boolean internalEqualityCheck(Object left, Object right)
    {
        return left == right ||
                (left != null && left.equals(right));
    }    
    
    private static int internalHashCodeCompute(Object... fields)
    {
        return Arrays.hashCode(fields);
    }
    
    /**
     * A per-class constant, 31 plus the String hash of the class name, mixed into each instance
     * hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("ZalleDor.v1_0.Response");
    
    /**
     * Orders a null methods list first and otherwise ends with SOAObject's tie result of 0.
     * java.util.List does not extend Comparable, so ordinary lists take the equals and hashCode
     * fallback: lists with equal elements in equal order tie, and others order by List.hashCode.
     */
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

        if (!(obj instanceof Response))
        {
            return 1;
        }
        
        Response other = (Response) obj;
        
        Object field1 = getMethods();
        Object field2 = other.getMethods();
        if (field1 != field2)
        {
                if (field1 == null) 
                {
                    return -1;
                }
                else if (field2 == null) 
                {
                    return 1;
                }
                
                if (field1 instanceof Comparable) 
                {
                    int ret = ((Comparable<Object>) field1).compareTo(field2);
                    if (ret != 0)
                    {
                            return ret;
                    }
                }
                else if (!field1.equals(field2))
                {   
                    // fall back to not Comparable and just uses hashCode().
                    // may not be consistent from run to run
                    int hash1 = field1.hashCode();
                    int hash2 = field2.hashCode();
                    if (hash1 < hash2)
                        return -1; 
                    else if (hash1 > hash2)
                        return 1;
                }
            
        }
        
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(Object _that)
    {
        if (!(_that instanceof Response))
            return false;

        Response that = (Response) _that;

        // List.equals compares elements pairwise in order, so the same Methods in a different
        // order are unequal.
        return super.equals(_that) 
                && internalEqualityCheck(this.getMethods(), that.getMethods());
    }

    public java.util.List<Method> getMethods() {
        return methods;
    }

    @Override
    public int hashCode()
    {
        return internalHashCodeCompute( super.hashCode()
                                 , classNameHashCode
                                         , getMethods()
                                 );
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up in this Response
     * and in its hash.
     */
    public void setMethods(java.util.List<Method> methods) {
        this.methods = methods;
    }
    
    /**
     * Each build makes a new Response but passes the same staged list reference, so responses
     * built from one builder share their list.
     */
    public static class Builder extends SOAObject.Builder
    {
        protected java.util.List<Method> methods;

        public Response build()
        {
            Response obj = new Response();
            populate(obj);
            return obj;
        }
        
        protected void populate(Response obj)
        {
            super.populate(obj);
            obj.setMethods(methods);
        }

        public Response.Builder withMethods(java.util.List<Method> methods) {
            this.methods = methods;
            return this;
        }
    }
}
