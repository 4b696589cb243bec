/*
 * Holds six values (domain, ipAddress, id, sessionId, a long timestamp and a Csrf) as a mutable
 * SOAObject with value-based equals, hashCode and an ordering. Instances come either from the
 * nested Builder, whose build copies each staged value onto a fresh object through populate, or
 * from the no-argument constructor plus setters, which the JSON deserializer uses. equals,
 * hashCode and compareTo each read the fields through the getters and then defer to SOAObject,
 * which adds a type check, a constant hash and a tie result of 0. Nothing here is synchronized, so
 * a shared instance must not be changed while another thread reads it.
 */
package ZalleDor.v1_0;

import java.util.Arrays;

public class RequestIdentity
        extends SOAObject
{
    /**
     * All six fields start as null, or 0 for timestamp, and a Builder passes unset values through
     * unchanged, so any getter other than getTimestamp may return null.
     */
    private Csrf csrf;
    private String domain;
    private String id;
    private String ipAddress;
    private String sessionId;
    private long timestamp;

    /**
     * Returns a new Builder on each call, so separate builders share no staged values.
     */
    public static RequestIdentity.Builder builder()
    {
        return new RequestIdentity.Builder();
    }
    
    /**
     * Two nulls or the same reference match; otherwise left.equals(right) decides, so a null left
     * never matches a non-null right. Every field in equals goes through here, and the long
     * timestamp is boxed to Long, whose equals compares values.
     */
    private static boolean internalEqualityCheck(Object left, Object right)
    {
        return left == right ||
                (left != null && left.equals(right));
    }    
    
    /**
     * Delegates to Arrays.hashCode, which starts at 1, multiplies by 31 before adding each
     * element's hash and counts null as 0; for example, a single element x gives 31 +
     * x.hashCode().
     */
    private static int internalHashCodeCompute(Object... fields)
    {
        return Arrays.hashCode(fields);
    }
    
    /**
     * Computed once when the class loads, as 31 plus the String hash of the class name, and mixed
     * into every instance hash so that types with matching field values still tend to hash apart.
     */
    private static final int classNameHashCode = internalHashCodeCompute("ZalleDor.v1_0.RequestIdentity");
    
    /**
     * Orders by domain, ipAddress, id, sessionId, timestamp and csrf in that order, returning at
     * the first field that differs. A null field sorts before a non-null one, Strings compare
     * lexicographically, and a non-Comparable field falls back to hashCode order, where equal
     * hashes move on to the next field. For example, domains "a" and "b" give a negative result
     * without ipAddress ever being read.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject obj)
    {
        // A null argument gives -1, placing this object before it.
        if (obj == null)
        {
            return -1;
        }
        
        if (obj == this)
        {
            return 0;
        }

        // Any other SOAObject subclass gives 1 without any field being read.
        if (!(obj instanceof RequestIdentity))
        {
            return 1;
        }
        
        RequestIdentity other = (RequestIdentity) obj;
        
        Object field1 = getDomain();
        Object field2 = other.getDomain();
        // The same reference, or both values null, skips straight to the next field.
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
                    // Only a nonzero result returns; 0 falls through to compare the next field.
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
        
        field1 = getIpAddress();
        field2 = other.getIpAddress();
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
        
        field1 = getId();
        field2 = other.getId();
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
        
        field1 = getSessionId();
        field2 = other.getSessionId();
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
        
        // The timestamp is a primitive long, so it compares by value with no null case; for
        // example, 100 against 250 returns -1.
        if (getTimestamp() < other.getTimestamp())
        {
            return -1;
        }
        else if (getTimestamp() > other.getTimestamp())
        {
            return 1;
        }
        
        field1 = getCsrf();
        field2 = other.getCsrf();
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
                
                // Whether this branch or the hashCode fallback runs depends on whether the Csrf
                // type implements Comparable.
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
        
        // Reached only when every field ties, and SOAObject.compareTo returns 0 for a distinct
        // non-null argument.
        return super.compareTo(obj);
    }

    /**
     * Requires a RequestIdentity argument, so null gives false, and then matches all six fields
     * through internalEqualityCheck; super.equals only confirms the argument is an SOAObject. The
     * fields checked are the same set that hashCode hashes, so equal objects hash alike.
     */
    @Override
    public boolean equals(Object _that)
    {
        if (!(_that instanceof RequestIdentity))
            return false;

        RequestIdentity that = (RequestIdentity) _that;

        return super.equals(_that) 
                && internalEqualityCheck(this.getDomain(), that.getDomain())
                && internalEqualityCheck(this.getIpAddress(), that.getIpAddress())
                && internalEqualityCheck(this.getId(), that.getId())
                && internalEqualityCheck(this.getSessionId(), that.getSessionId())
                && internalEqualityCheck(this.getTimestamp(), that.getTimestamp())
                && internalEqualityCheck(this.getCsrf(), that.getCsrf());
    }

    public Csrf getCsrf() {
        return csrf;
    }

    public String getDomain() {
        return domain;
    }

    public String getId() {
        return id;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Hashes super.hashCode(), the class-name constant and the six fields in one Arrays.hashCode
     * call, with timestamp boxed to Long and null fields counted as 0. Changing a field while the
     * object sits in a hash-based collection changes this value.
     */
    @Override
    public int hashCode()
    {
        return internalHashCodeCompute( super.hashCode()
                                 , classNameHashCode
                                         , getDomain()
                                 , getIpAddress()
                                 , getId()
                                 , getSessionId()
                                 , getTimestamp()
                                 , getCsrf()
                                 );
    }

    /**
     * Setters store the given value as is, with no null check or copy.
     */
    public void setCsrf(Csrf csrf) {
        this.csrf = csrf;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    /**
     * Stages field values for build. Each build makes a new RequestIdentity, so one builder can
     * produce several objects, and fields never set arrive as null or 0.
     */
    public static class Builder extends SOAObject.Builder
    {
        protected Csrf csrf;
        protected String domain;
        protected String id;
        protected String ipAddress;
        protected String sessionId;
        protected long timestamp;

        public RequestIdentity build()
        {
            RequestIdentity obj = new RequestIdentity();
            populate(obj);
            return obj;
        }
        
        /**
         * Calls super.populate first so that SOAObject's part is applied before this class's
         * fields; a subclass builder can override this method and call it to reuse the copying.
         */
        protected void populate(RequestIdentity obj)
        {
            super.populate(obj);
            obj.setDomain(domain);
            obj.setIpAddress(ipAddress);
            obj.setId(id);
            obj.setSessionId(sessionId);
            obj.setTimestamp(timestamp);
            obj.setCsrf(csrf);
        }

        /**
         * Each with method overwrites its staged value and returns this builder, so calls chain
         * and the last call for a field wins.
         */
        public RequestIdentity.Builder withCsrf(Csrf csrf) {
            this.csrf = csrf;
            return this;
        }

        public RequestIdentity.Builder withDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public RequestIdentity.Builder withId(String id) {
            this.id = id;
            return this;
        }

        public RequestIdentity.Builder withIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        public RequestIdentity.Builder withSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public RequestIdentity.Builder withTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }
    }
}
