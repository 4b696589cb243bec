package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;

/**
 * Request to remove entries from a playlist, identified by playlist ID and the playlist version
 * being edited.
 */
public class RemoveTracksFromPlaylistRequest extends AuthorizationRequiredRequest {

    /**
     * A version number identifying the version of the
     * playlist to edit.
     */
    private String version;

    /**
     * The entry IDs of the playlist entries to remove.
     */
    private List<String> entryIds;

    /**
     * playlistId
     */
    private String playlistId;


    /**
     * @return {@link RemoveTracksFromPlaylistRequest.Builder} instance.
     */
    public static RemoveTracksFromPlaylistRequest.Builder builder()
    {
        return new RemoveTracksFromPlaylistRequest.Builder();
    }

    /**
     * Builder for RemoveTracksFromPlaylistRequest. You can use this builder class to build instance of
     * {@link com.amazon.musicplaylist.model.RemoveTracksFromPlaylistRequest}
     */
    public static class Builder extends AuthorizationRequiredRequest.Builder {

        /**
         * Builder fields stay null until set; build passes nulls through unchanged.
         */
        protected String version;

        protected List<String> entryIds;

        protected String playlistId;

        /**
         * @param version
                A version number identifying the version of the
                playlist to edit.
         * @return {@link RemoveTracksFromPlaylistRequest.Builder} instance.
         */
        public RemoveTracksFromPlaylistRequest.Builder withVersion(final String version) {
            this.version = version;
            return this;
        }

        /**
         * @param entryIds
                The entry IDs of the playlist entries to remove.
         * @return {@link RemoveTracksFromPlaylistRequest.Builder} instance.
         */
        public RemoveTracksFromPlaylistRequest.Builder withEntryIds(final List<String> entryIds) {
            // Stores the caller's list reference, so later changes to that list show in the built
            // request.
            this.entryIds = entryIds;
            return this;
        }

        /**
         * @param playlistId
                playlistId
         * @return {@link RemoveTracksFromPlaylistRequest.Builder} instance.
         */
        public RemoveTracksFromPlaylistRequest.Builder withPlaylistId(final String playlistId) {
            this.playlistId = playlistId;
            return this;
        }

        @Override
        public RemoveTracksFromPlaylistRequest.Builder withApiRevision(final int apiRevision) {
            // Overridden only to narrow the return type, so chained calls keep this builder type.
            super.withApiRevision(apiRevision);
            return this;
        }

        @Override
        public RemoveTracksFromPlaylistRequest.Builder withDeviceId(final String deviceId) {
            super.withDeviceId(deviceId);
            return this;
        }

        @Override
        public RemoveTracksFromPlaylistRequest.Builder withDeviceType(final String deviceType) {
            super.withDeviceType(deviceType);
            return this;
        }

        /**
         * Populates the {@link com.amazon.musicplaylist.model.RemoveTracksFromPlaylistRequest} object with fields
         * from the builder.
         * @param object {@link com.amazon.musicplaylist.model.RemoveTracksFromPlaylistRequest} object.
         */
        protected void populate(final RemoveTracksFromPlaylistRequest object) {

            // Populates inherited fields first so the subclass setters below cannot be overwritten
            // by the superclass.
            super.populate(object);

            object.setVersion(version);

            object.setEntryIds(entryIds);

            object.setPlaylistId(playlistId);

        }

        /**
         *
         * @return {@link com.amazon.musicplaylist.model.RemoveTracksFromPlaylistRequest} object built from
         * the builder.
         */
        public RemoveTracksFromPlaylistRequest build()  {
            RemoveTracksFromPlaylistRequest object = new RemoveTracksFromPlaylistRequest();
    
            // Each build returns a new object, but any list it carries is shared with the builder.
            populate(object);
            return object;
        }
    }
    /**
     * <p>Hash of the class name, mixed into <tt>hashCode()</tt>.</p>
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.musicplaylist.model.RemoveTracksFromPlaylistRequest");

    /**
     * <p>Computes hashCode from the arguments provided using Arrays.hashCode(Object[] a).</p>
     * @param objs the objects to be used in generating the hashCode value.
     * @return the generated hashCode value.
     */
    private static int internalHashCodeCompute( final Object... objs ) {
        return Arrays.hashCode(objs);
    }

    /**
     * <p>Null-safe equality check of two objects.</p>
     * @param obj1 obj1 to check for equality.
     * @param obj2 obj2 to check for equality.
     * @return whether the obj1 and obj2 are equal or not.
     */
    private static boolean internalEqualityCheck( final Object obj1, final Object obj2 ) {
        // True when both values are null or the first equals the second.
        return obj1 == obj2 || ( obj1 != null && obj1.equals( obj2 ) );
    }

    /**
     * <p>Compares this object with the specified object for order.  Returns a negative integer, zero,
     * or a positive integer as this object is less than, equal to, or greater than the specified object.
     * @param obj the object to be compared.
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than
     * the specified object; -1 if the specified object is null.
     */
    @Deprecated
    @Override
    public int compareTo( @Deprecated final AuthorizationRequiredRequest obj ) {
        
        /*Handle Null*/
        if ( obj == null ) {
            // A null argument sorts after this object.
            return -1;
        }
        /*self-check*/
        if ( obj == this ) {
            return 0;
        }
        /*Class Type Check*/
        if ( !(obj instanceof RemoveTracksFromPlaylistRequest)) {
            // A different request type always compares as smaller than this one.
            return 1;
        }        
        RemoveTracksFromPlaylistRequest object = (RemoveTracksFromPlaylistRequest) obj;
        int result;


        // Fields compare in order version, entryIds, playlistId, then superclass state; the first
        // difference decides. A null field sorts first.
        final String version = getVersion();
        final String object_version = object.getVersion();
        
        /*Object Type*/
        if ( version != object_version ){
            if ( version == null ) {
                return -1;
            } else if ( object_version == null ) {
                return 1;
            } 
            // String is Comparable, so this branch always runs for version and the hash fallback
            // is not reached.
            if ( version instanceof Comparable ) {
                result = ( ( Comparable) version ).compareTo( object_version );
                if ( result != 0 ) {
                    return result;
                }
            } else if ( !version.equals( object_version ) ){
                int hashCode = version.hashCode();
                int object_hashCode = object_version.hashCode();
                if ( hashCode < object_hashCode ) {
                    return -1;
                } else if ( hashCode > object_hashCode ) {
                    return 1;
                }
            }
        }

        final List<String> entryIds = getEntryIds();
        final List<String> object_entryIds = object.getEntryIds();
        
        /*Object Type*/
        if ( entryIds != object_entryIds ){
            if ( entryIds == null ) {
                return -1;
            } else if ( object_entryIds == null ) {
                return 1;
            } 
            // Standard List types are not Comparable, so lists usually fall back to comparing hash
            // codes. Two unequal lists with equal hashes compare as 0 here, and order then depends
            // on later fields.
            if ( entryIds instanceof Comparable ) {
                result = ( ( Comparable) entryIds ).compareTo( object_entryIds );
                if ( result != 0 ) {
                    return result;
                }
            } else if ( !entryIds.equals( object_entryIds ) ){
                int hashCode = entryIds.hashCode();
                int object_hashCode = object_entryIds.hashCode();
                if ( hashCode < object_hashCode ) {
                    return -1;
                } else if ( hashCode > object_hashCode ) {
                    return 1;
                }
            }
        }

        final String playlistId = getPlaylistId();
        final String object_playlistId = object.getPlaylistId();
        
        /*Object Type*/
        if ( playlistId != object_playlistId ){
            if ( playlistId == null ) {
                return -1;
            } else if ( object_playlistId == null ) {
                return 1;
            } 
            if ( playlistId instanceof Comparable ) {
                // String ordering is lexicographic by UTF-16 code unit, for example "A" sorts
                // before "a".
                result = ( ( Comparable) playlistId ).compareTo( object_playlistId );
                if ( result != 0 ) {
                    return result;
                }
            } else if ( !playlistId.equals( object_playlistId ) ){
                int hashCode = playlistId.hashCode();
                int object_hashCode = object_playlistId.hashCode();
                if ( hashCode < object_hashCode ) {
                    return -1;
                } else if ( hashCode > object_hashCode ) {
                    return 1;
                }
            }
        }


        /*Inherited from type Superclass.*/
        result = super.compareTo( object );
        return result;
    }

    /**
     * <p>Returns a boolean telling if two objects are equal</p>
     * @param obj the obj to compare whether they are equal.
     * @return boolean value denoting if two objects are equal.
     */
    @Override
    public boolean equals( final Object obj ) {
        
        /*Class Type Check*/
        if ( !(obj instanceof RemoveTracksFromPlaylistRequest)) {
            return  false ;
        }
        final RemoveTracksFromPlaylistRequest object = (RemoveTracksFromPlaylistRequest) obj;
        // Superclass equality is checked first, and the field checks short-circuit as soon as one
        // fails.
        boolean result = super.equals( obj );

        result = result && internalEqualityCheck( 
                getVersion(), 
                object.getVersion());
        
        if(!result){
            return result;
        }

        // List equality is element-wise and order-sensitive, so the same IDs in a different order
        // are not equal.
        result = result && internalEqualityCheck( 
                getEntryIds(), 
                object.getEntryIds());
        
        if(!result){
            return result;
        }

        result = result && internalEqualityCheck( 
                getPlaylistId(), 
                object.getPlaylistId());

        return result;
    }

    public List<String> getEntryIds() {
        return this.entryIds;
    }

    public String getPlaylistId() {
        return this.playlistId;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * <p>Returns the hashCode value of the object. This also overrides the default hashCode implementation.</p>
     * <p>This class's hashCode is defined specific to the fields of this class so for all objects which are meaningfully
     * equal will have same hash code.</p>
     * @return generated hashCode value.
     */
    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal requests produce equal hash codes.
        return internalHashCodeCompute(

                        super.hashCode(),

                        classNameHashCode,                        

                        getVersion(),

                        getEntryIds(),

                        getPlaylistId()
        );
    }

    /**
     * Stores the reference without copying it.
     */
    public void setEntryIds(final List<String> entryIds) {
        this.entryIds = entryIds;
    }

    public void setPlaylistId(final String playlistId) {
        this.playlistId = playlistId;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

}
