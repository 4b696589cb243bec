/*
 * Request for personalized playlists, adding a list of playlist type strings to the fields it
 * inherits from AuthorizationRequiredRequest. Callers either use the setters directly or use a
 * Builder, whose build creates the request and copies the builder's state into it. equals,
 * hashCode and compareTo each combine the superclass result with playlistTypes, so the inherited
 * fields take part in all three.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;

public class GetPersonalizedPlaylistsRequest extends AuthorizationRequiredRequest {
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.GetPersonalizedPlaylistsRequest");

    private List<String> playlistTypes;

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final AuthorizationRequiredRequest rhs) {
        // A null argument sorts after this object, and an AuthorizationRequiredRequest of another
        // type sorts before it. For two requests of this type, playlistTypes decides first and the
        // superclass comparison breaks ties.
        if (rhs == null) return -1;
        if (rhs == this) return 0;
        if (!(rhs instanceof GetPersonalizedPlaylistsRequest)) {
            return 1;
        }
        final GetPersonalizedPlaylistsRequest other = (GetPersonalizedPlaylistsRequest) rhs;
        int result;
        final List<String> lhs$playlistTypes = this.getPlaylistTypes();
        final List<String> rhs$playlistTypes = other.getPlaylistTypes();
        if (lhs$playlistTypes != rhs$playlistTypes) {
            if (lhs$playlistTypes == null) return -1;
            if (rhs$playlistTypes == null) return 1;
            // Unequal lists that are not Comparable are ordered by hash code; lists with equal
            // hashes fall through to super.compareTo.
            if (lhs$playlistTypes instanceof Comparable) {
                result = ((Comparable) lhs$playlistTypes).compareTo(rhs$playlistTypes);
                if (result != 0) return result;
            } else if (!lhs$playlistTypes.equals(rhs$playlistTypes)) {
                final int lhs$hashCode = lhs$playlistTypes.hashCode();
                final int rhs$hashCode = rhs$playlistTypes.hashCode();
                if (lhs$hashCode < rhs$hashCode) return -1;
                else if (lhs$hashCode > rhs$hashCode) return 1;
            }
        }
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(final Object rhs) {
        if (!(rhs instanceof GetPersonalizedPlaylistsRequest)) {
            return false;
        }
        final GetPersonalizedPlaylistsRequest other = (GetPersonalizedPlaylistsRequest) rhs;
        // Checked after the type test, so the inherited fields must match before playlistTypes is
        // compared.
        if (!super.equals(rhs)) return false;
        if (!internalEqualityCheck(this.getPlaylistTypes(), other.getPlaylistTypes())) return false;
        return true;
    }

    public List<String> getPlaylistTypes() {
        return playlistTypes;
    }

    @Override
    public int hashCode() {
        // Takes Arrays.hashCode over three values, so requests with equal inherited fields and
        // equal type lists hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getPlaylistTypes());
    }

    public void setPlaylistTypes(final List<String> playlistTypes) {
        this.playlistTypes = playlistTypes;
    }

    public static class Builder extends AuthorizationRequiredRequest.Builder {
        protected List<String> playlistTypes;

        public GetPersonalizedPlaylistsRequest build() {
            final GetPersonalizedPlaylistsRequest req = new GetPersonalizedPlaylistsRequest();
            populate(req);
            return req;
        }

        /**
         * Calls super.populate first so that the inherited fields are set, then stores the
         * builder's list reference on the request as it is.
         */
        protected void populate(final GetPersonalizedPlaylistsRequest req) {
            super.populate(req);

            req.setPlaylistTypes(playlistTypes);
        }


        /**
         * Each override repeats the parent call but returns this Builder type, so a chain such as
         * withDeviceId(...).withPlaylistTypes(...) still compiles.
         */
        @Override
        public Builder withApiRevision(final int p) {
            super.withApiRevision(p);
            return this;
        }

        @Override
        public Builder withDeviceId(final String p) {
            super.withDeviceId(p);
            return this;
        }

        @Override
        public Builder withDeviceType(final String p) {
            super.withDeviceType(p);
            return this;
        }

        public Builder withPlaylistTypes(final List<String> playlistTypes) {
            this.playlistTypes = playlistTypes;
            return this;
        }
    }
}
