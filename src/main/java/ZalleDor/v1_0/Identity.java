package ZalleDor.v1_0;

import java.util.Arrays;

/**
 * A group of identity details: device, account, request, application and user.
 */
public class Identity
    extends SOAObject
{
    /**
     * A Builder for instances of Identity objects
     */
    public static class Builder
        extends SOAObject.Builder 
    {
        protected AccountIdentity account;
        protected ApplicationIdentity application;
        protected DeviceIdentity device;
        protected RequestIdentity request;
        protected UserIdentity user;
        
        /**
         * Each call makes a new Identity, so one builder can produce several independent objects.
         */
        public Identity build() {
            Identity built = new Identity();
            populate(built);
            return built;
        }
        
        protected void populate(Identity built)
        {
            // Base fields are set first, then this type's five fields; unset fields stay null.
            super.populate(built);
            built.setDevice(device);
            built.setAccount(account);
            built.setRequest(request);
            built.setApplication(application);
            built.setUser(user);
        }
        
        /**
         * @param account A body element that encapsulates information about a service account.
         */
        public Identity.Builder withAccount(AccountIdentity account) {
            this.account = account;
            return this;
        }
        
        /**
         * @param application A body element that encapsulates information about an application.
         */
        public Identity.Builder withApplication(ApplicationIdentity application) {
            this.application = application;
            return this;
        }
        
        /**
         * @param device A body element that encapsulates information about a hardware device.
         */
        public Identity.Builder withDevice(DeviceIdentity device) {
            this.device = device;
            return this;
        }
        
        /**
         * @param request A body element that encapsulates information about a request.
         */
        public Identity.Builder withRequest(RequestIdentity request) {
            this.request = request;
            return this;
        }
        
        /**
         * @param user A body element that encapsulates information about a user.
         */
        public Identity.Builder withUser(UserIdentity user) {
            this.user = user;
            return this;
        }
        
    }
    
    /**
     * Folding the class name into hashCode makes subtypes with equal fields hash differently from
     * this type.
     */
    private static final int classNameHashCode = internalHashCodeCompute("ZalleDor.v1_0.Identity");
    private AccountIdentity account;
    private ApplicationIdentity application;
    private DeviceIdentity device;
    private RequestIdentity request;
    private UserIdentity user;
    
    /**
     * Static constructor for builder
     */
    public static Identity.Builder builder()
    {
        return new Identity.Builder();
    }
    
    /**
     * Static utility method for generating the correct hash code.
     */
    private static int internalHashCodeCompute(Object... objects)
    {
        // Arrays.hashCode tolerates null elements, so absent fields hash without error.
        return Arrays.hashCode(objects);
    }
    
    /**
     * Utility method for checking the equality of two input fields.
     */
    private static boolean internalEqualityCheck(Object a, Object b)
    {
        // Two nulls count as equal; a null never equals a non-null value.
        return ( a == b || ( a!= null && a.equals(b)));
    }
    
    /**
     * Ordering is by device, account, request, application, then user, with the base type's
     * comparison last. Null sorts before any value, and a null argument sorts after this object.
     */
    @Override
    @Deprecated
    public int compareTo( @Deprecated  SOAObject that ) {
        
        // Shortcut for null
        if ( that==null) return -1;
        
        // Shortcut for pointer equivilance
        if ( that==this ) return 0;
        
        // Check for another instance type of class.
        if(!(that instanceof Identity) ) return 1;
        
        // At this point, we have to do a field-by-field comparison.
        Identity other = (Identity)that;
        int result;
        DeviceIdentity aDevice = getDevice();// Look up the value
        DeviceIdentity bDevice = other.getDevice();// Look up the value to compare against
        // Identical references, including both null, skip to the next field.
        if (aDevice != bDevice) {
            if (aDevice == null) return -1; // null is sorted first
            if (bDevice == null) return 1; // null is sorted first
            
            if (aDevice instanceof Comparable) {
                result = ((Comparable)aDevice).compareTo(bDevice);
                if (result != 0) return result;
            } else {
                // Non-comparable values that differ are ordered by hash code; equal hash codes
                // fall through to the next field, so such values can compare as 0 without being
                // equal.
                if (!aDevice.equals(bDevice)) {
                    result = aDevice.hashCode();
                    int aDeviceHashCode = result;
                    result = bDevice.hashCode();
                    int bDeviceHashCode = result;
                    if (aDeviceHashCode<bDeviceHashCode) return -1; // Compare the hashcodes for sorting
                    if (aDeviceHashCode>bDeviceHashCode) return 1; // Compare the hashcodes for sorting
                }
            }
        }
        
        AccountIdentity aAccount = getAccount();// Look up the value
        AccountIdentity bAccount = other.getAccount();// Look up the value to compare against
        if (aAccount != bAccount) {
            if (aAccount == null) return -1; // null is sorted first
            if (bAccount == null) return 1; // null is sorted first
            
            if (aAccount instanceof Comparable) {
                result = ((Comparable)aAccount).compareTo(bAccount);
                if (result != 0) return result;
            } else {
                if (!aAccount.equals(bAccount)) {
                    result = aAccount.hashCode();
                    int aAccountHashCode = result;
                    result = bAccount.hashCode();
                    int bAccountHashCode = result;
                    if (aAccountHashCode<bAccountHashCode) return -1; // Compare the hashcodes for sorting
                    if (aAccountHashCode>bAccountHashCode) return 1; // Compare the hashcodes for sorting
                }
            }
        }
        
        RequestIdentity aRequest = getRequest();// Look up the value
        RequestIdentity bRequest = other.getRequest();// Look up the value to compare against
        if (aRequest != bRequest) {
            if (aRequest == null) return -1; // null is sorted first
            if (bRequest == null) return 1; // null is sorted first
            
            if (aRequest instanceof Comparable) {
                result = ((Comparable)aRequest).compareTo(bRequest);
                if (result != 0) return result;
            } else {
                if (!aRequest.equals(bRequest)) {
                    result = aRequest.hashCode();
                    int aRequestHashCode = result;
                    result = bRequest.hashCode();
                    int bRequestHashCode = result;
                    if (aRequestHashCode<bRequestHashCode) return -1; // Compare the hashcodes for sorting
                    if (aRequestHashCode>bRequestHashCode) return 1; // Compare the hashcodes for sorting
                }
            }
        }
        
        ApplicationIdentity aApplication = getApplication();// Look up the value
        ApplicationIdentity bApplication = other.getApplication();// Look up the value to compare against
        if (aApplication != bApplication) {
            if (aApplication == null) return -1; // null is sorted first
            if (bApplication == null) return 1; // null is sorted first
            
            if (aApplication instanceof Comparable) {
                result = ((Comparable)aApplication).compareTo(bApplication);
                if (result != 0) return result;
            } else {
                if (!aApplication.equals(bApplication)) {
                    result = aApplication.hashCode();
                    int aApplicationHashCode = result;
                    result = bApplication.hashCode();
                    int bApplicationHashCode = result;
                    if (aApplicationHashCode<bApplicationHashCode) return -1; // Compare the hashcodes for sorting
                    if (aApplicationHashCode>bApplicationHashCode) return 1; // Compare the hashcodes for sorting
                }
            }
        }
        
        UserIdentity aUser = getUser();// Look up the value
        UserIdentity bUser = other.getUser();// Look up the value to compare against
        if (aUser != bUser) {
            if (aUser == null) return -1; // null is sorted first
            if (bUser == null) return 1; // null is sorted first
            
            if (aUser instanceof Comparable) {
                result = ((Comparable)aUser).compareTo(bUser);
                if (result != 0) return result;
            } else {
                if (!aUser.equals(bUser)) {
                    result = aUser.hashCode();
                    int aUserHashCode = result;
                    result = bUser.hashCode();
                    int bUserHashCode = result;
                    if (aUserHashCode<bUserHashCode) return -1; // Compare the hashcodes for sorting
                    if (aUserHashCode>bUserHashCode) return 1; // Compare the hashcodes for sorting
                }
            }
        }
        
        // Reached only when every field compared equal or tied by hash code.
        return super.compareTo(that);
    }
    
    @Override
    public boolean equals( Object obj )
    {
        // instanceof also rejects null; a subtype instance can still pass this check.
        if(!(obj instanceof Identity) ) return false;
        Identity other = (Identity)obj;
        return (
            super.equals(obj) &&
            internalEqualityCheck(this.getDevice(), other.getDevice()) &&
            internalEqualityCheck(this.getAccount(), other.getAccount()) &&
            internalEqualityCheck(this.getRequest(), other.getRequest()) &&
            internalEqualityCheck(this.getApplication(), other.getApplication()) &&
            internalEqualityCheck(this.getUser(), other.getUser())
        );
    }
    
    /**
     * @return A body element that encapsulates information about a service account.
     */
    public AccountIdentity getAccount()
    {
        return this.account;
    }
    
    /**
     * @return A body element that encapsulates information about an application.
     */
    public ApplicationIdentity getApplication()
    {
        return this.application;
    }
    
    /**
     * @return A body element that encapsulates information about a hardware device.
     */
    public DeviceIdentity getDevice()
    {
        return this.device;
    }
    
    /**
     * @return A body element that encapsulates information about a request.
     */
    public RequestIdentity getRequest()
    {
        return this.request;
    }
    
    /**
     * @return A body element that encapsulates information about a user.
     */
    public UserIdentity getUser()
    {
        return this.user;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects give equal hash codes.
        return internalHashCodeCompute( super.hashCode(), 
            classNameHashCode,
            getDevice(),
            getAccount(),
            getRequest(),
            getApplication(),
            getUser()
        );
    }
    
    /**
     * @param account A body element that encapsulates information about a service account.
     */
    public void setAccount(AccountIdentity account)
    {
        this.account = account;
    }
    
    /**
     * @param application A body element that encapsulates information about an application.
     */
    public void setApplication(ApplicationIdentity application)
    {
        this.application = application;
    }
    
    /**
     * @param device A body element that encapsulates information about a hardware device.
     */
    public void setDevice(DeviceIdentity device)
    {
        this.device = device;
    }
    
    /**
     * @param request A body element that encapsulates information about a request.
     */
    public void setRequest(RequestIdentity request)
    {
        this.request = request;
    }
    
    /**
     * @param user A body element that encapsulates information about a user.
     */
    public void setUser(UserIdentity user)
    {
        this.user = user;
    }
}
