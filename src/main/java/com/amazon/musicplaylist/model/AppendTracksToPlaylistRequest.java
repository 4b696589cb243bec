package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;

public class AppendTracksToPlaylistRequest extends AuthorizationRequiredRequest {

    /**
     * This is computed once per class and mixed into hashCode, so requests of different types with
     * equal fields hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.AppendTracksToPlaylistRequest");

    private List<String> featureSet;

    private com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext musicRequestIdentityContext;

    private String playlistId;

    /**
     * This is a primitive and defaults to false when it is never set, so it cannot be
     * distinguished from an explicit false.
     */
    private boolean rejectDuplicateTracks;

    private List<TrackId> tracks;

    private String version;

    /**
     * Returns a new <code>AppendTracksToPlaylistRequest.Builder</code> instance.
     */
    public static AppendTracksToPlaylistRequest.Builder builder() {
        return new AppendTracksToPlaylistRequest.Builder();
    }

    /**
     * This is null-safe: two nulls are equal, and null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(java.lang.Object o, java.lang.Object o2) {
        return o == o2 || (o != null && o.equals(o2));
    }

    private static int internalHashCodeCompute(java.lang.Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * The comparison order is rejectDuplicateTracks, featureSet, musicRequestIdentityContext,
     * version, playlistId, tracks, then the superclass fields. Any null sorts before a non-null
     * value. A value of another subclass makes this compare as greater.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated AuthorizationRequiredRequest o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof AppendTracksToPlaylistRequest)) {
            return 1;
        }
        AppendTracksToPlaylistRequest other = (AppendTracksToPlaylistRequest) o;

        // For the flag, false sorts before true.
        if (!isRejectDuplicateTracks() && other.isRejectDuplicateTracks()) {
            return -1;
        }
        if (isRejectDuplicateTracks() && !other.isRejectDuplicateTracks()) {
            return 1;
        }

        List<String> rval1 = getFeatureSet();
        List<String> rval2 = other.getFeatureSet();
        if (rval1 != rval2) {
            if (rval1 == null) {
                return -1;
            } else if (rval2 == null) {
                return 1;
            } else if (rval1 instanceof Comparable) {
                int x = ((Comparable<List<String>>) rval1).compareTo(rval2);
                if (x != 0) {
                    return x;
                }
            } else if (!rval1.equals(rval2)) {
                // When two unequal values share a hash code, this field gives 0 and the decision
                // passes to the next field, so unequal requests can compare as 0 overall.
                int rval1H = rval1.hashCode();
                int rval2H = rval2.hashCode();
                if (rval1H < rval2H) {
                    return -1;
                }
                if (rval1H > rval2H) {
                    return 1;
                }
            }
        }

        com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext rval3 = getMusicRequestIdentityContext();
        com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext rval4 = other.getMusicRequestIdentityContext();
        if (rval3 != rval4) {
            if (rval3 == null) {
                return -1;
            } else if (rval4 == null) {
                return 1;
            } else if (rval3 instanceof Comparable) {
                int x = ((Comparable<com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext>) rval3).compareTo(rval4);
                if (x != 0) {
                    return x;
                }
            } else if (!rval3.equals(rval4)) {
                int rval3H = rval3.hashCode();
                int rval4H = rval4.hashCode();
                if (rval3H < rval4H) {
                    return -1;
                }
                if (rval3H > rval4H) {
                    return 1;
                }
            }
        }

        String rval5 = getVersion();
        String rval6 = other.getVersion();
        if (rval5 != rval6) {
            if (rval5 == null) {
                return -1;
            } else if (rval6 == null) {
                return 1;
            } else if (rval5 instanceof Comparable) {
                int x = ((Comparable<String>) rval5).compareTo(rval6);
                if (x != 0) {
                    return x;
                }
            } else if (!rval5.equals(rval6)) {
                int rval5H = rval5.hashCode();
                int rval6H = rval6.hashCode();
                if (rval5H < rval6H) {
                    return -1;
                }
                if (rval5H > rval6H) {
                    return 1;
                }
            }
        }

        String rval7 = getPlaylistId();
        String rval8 = other.getPlaylistId();
        if (rval7 != rval8) {
            if (rval7 == null) {
                return -1;
            } else if (rval8 == null) {
                return 1;
            } else if (rval7 instanceof Comparable) {
                int x = ((Comparable<String>) rval7).compareTo(rval8);
                if (x != 0) {
                    return x;
                }
            } else if (!rval7.equals(rval8)) {
                int rval7H = rval7.hashCode();
                int rval8H = rval8.hashCode();
                if (rval7H < rval8H) {
                    return -1;
                }
                if (rval7H > rval8H) {
                    return 1;
                }
            }
        }

        List<TrackId> rval9 = getTracks();
        List<TrackId> rval10 = other.getTracks();
        if (rval9 != rval10) {
            if (rval9 == null) {
                return -1;
            } else if (rval10 == null) {
                return 1;
            } else if (rval9 instanceof Comparable) {
                int x = ((Comparable<List<TrackId>>) rval9).compareTo(rval10);
                if (x != 0) {
                    return x;
                }
            } else if (!rval9.equals(rval10)) {
                int rval9H = rval9.hashCode();
                int rval10H = rval10.hashCode();
                if (rval9H < rval10H) {
                    return -1;
                }
                if (rval9H > rval10H) {
                    return 1;
                }
            }
        }
        return super.compareTo(o);
    }

    /**
     * Returns a boolean indicating whether the current object is equal to the specified object.
     * Two objects are equal if they belong to the same class, and if their member variables 
     * are equal.  
     * If the specified object is  null , or is not an instance of the same class, the 
     * method returns false.
     * 
     * @param o the object to match with this object.
     * @return True if the specified object is equal to this object; otherwise, false.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (!(o instanceof AppendTracksToPlaylistRequest)) {
            return false;
        }
        AppendTracksToPlaylistRequest other = (AppendTracksToPlaylistRequest) o;
        // Every field compared here is also fed to hashCode, which keeps equal objects hashing
        // alike; a new field must be added to both.
        if (!super.equals(o)
                || !internalEqualityCheck(isRejectDuplicateTracks(), other.isRejectDuplicateTracks())
                || !internalEqualityCheck(getFeatureSet(), other.getFeatureSet())
                || !internalEqualityCheck(getMusicRequestIdentityContext(), other.getMusicRequestIdentityContext())
                || !internalEqualityCheck(getVersion(), other.getVersion())
                || !internalEqualityCheck(getPlaylistId(), other.getPlaylistId())
                || !internalEqualityCheck(getTracks(), other.getTracks())) {
            return false;
        }
        return true;
    }

    public List<String> getFeatureSet() {
        return this.featureSet;
    }

    public com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext getMusicRequestIdentityContext() {
        return this.musicRequestIdentityContext;
    }

    public String getPlaylistId() {
        return this.playlistId;
    }

    public List<TrackId> getTracks() {
        return this.tracks;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Returns a hash code value for this <code>AppendTracksToPlaylistRequest</code> instance.
     * 
     * @return A hash code value for this object.
     */
    @Override
    public int hashCode() {
        // The flag is boxed into the varargs array, and the result depends on the order of the
        // arguments, so the order must stay fixed.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, isRejectDuplicateTracks(), getFeatureSet(), getMusicRequestIdentityContext(), getVersion(), getPlaylistId(), getTracks());
    }

    public boolean isRejectDuplicateTracks() {
        return this.rejectDuplicateTracks;
    }

    public void setFeatureSet(List<String> featureSet) {
        this.featureSet = featureSet;
    }

    public void setMusicRequestIdentityContext(com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext musicRequestIdentityContext) {
        this.musicRequestIdentityContext = musicRequestIdentityContext;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setRejectDuplicateTracks(boolean rejectDuplicateTracks) {
        this.rejectDuplicateTracks = rejectDuplicateTracks;
    }

    /**
     * The list is stored by reference, so later changes by the caller show through this request
     * and change its hashCode.
     */
    public void setTracks(List<TrackId> tracks) {
        this.tracks = tracks;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The fields default to null and false. Each build() makes a new request from the current
     * values, and lists are shared by reference with every request it has built.
     */
    public static class Builder extends AuthorizationRequiredRequest.Builder {

        protected List<String> featureSet;

        protected com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext musicRequestIdentityContext;

        protected String playlistId;

        protected boolean rejectDuplicateTracks;

        protected List<TrackId> tracks;

        protected String version;

        /**
         * Returns an instance of <code>AppendTracksToPlaylistRequest</code> with the properties 
         * set by this Builder.
         * 
         * @return An instance of <code>AppendTracksToPlaylistRequest</code> with the properties 
         *         set by this Builder.
         */
        public AppendTracksToPlaylistRequest build() {
            AppendTracksToPlaylistRequest request = new AppendTracksToPlaylistRequest();
            // Superclass fields are set first, then this class's fields.
            populate(request);
            return request;
        }

        protected void populate(AppendTracksToPlaylistRequest request) {
            super.populate(request);
            request.setRejectDuplicateTracks(this.rejectDuplicateTracks);
            request.setFeatureSet(this.featureSet);
            request.setMusicRequestIdentityContext(this.musicRequestIdentityContext);
            request.setVersion(this.version);
            request.setPlaylistId(this.playlistId);
            request.setTracks(this.tracks);
        }

        /**
         * These overrides only narrow the return type so that chained calls keep this Builder's
         * own setters.
         */
        @Override
        public AppendTracksToPlaylistRequest.Builder withApiRevision(int apiRevision) {
            super.withApiRevision(apiRevision);
            return this;
        }

        @Override
        public AppendTracksToPlaylistRequest.Builder withDeviceId(String deviceId) {
            super.withDeviceId(deviceId);
            return this;
        }

        @Override
        public AppendTracksToPlaylistRequest.Builder withDeviceType(String deviceType) {
            super.withDeviceType(deviceType);
            return this;
        }

        /**
         * <p>
         * Set the value of FeatureSet for the current request instance.
         * </p>
         * 
         * @param featureSet
         * 
         * @return Returns a reference to this object so that method calls can be chained together.
         */
        public AppendTracksToPlaylistRequest.Builder withFeatureSet(List<String> featureSet) {
            this.featureSet = featureSet;
            return this;
        }

        /**
         * <p>
         * Set the value of PlaylistId for the current request instance.
         * </p>
         * 
         * @param playlistId
         * 
         * @return Returns a reference to this object so that method calls can be chained together.
         */
        public AppendTracksToPlaylistRequest.Builder withPlaylistId(String playlistId) {
            this.playlistId = playlistId;
            return this;
        }

        /**
         * <p>
         * Set the value of RejectDuplicateTracks for the current request instance.
         * </p>
         * 
         * @param rejectDuplicateTracks
         * 
         * @return Returns a reference to this object so that method calls can be chained together.
         */
        public AppendTracksToPlaylistRequest.Builder withRejectDuplicateTracks(boolean rejectDuplicateTracks) {
            this.rejectDuplicateTracks = rejectDuplicateTracks;
            return this;
        }

        /**
         * <p>
         * Set the value of Tracks for the current request instance.
         * </p>
         * 
         * @param tracks
         * 
         * @return Returns a reference to this object so that method calls can be chained together.
         */
        public AppendTracksToPlaylistRequest.Builder withTracks(List<TrackId> tracks) {
            this.tracks = tracks;
            return this;
        }

        /**
         * <p>
         * Set the value of Version for the current request instance.
         * </p>
         * 
         * @param version
         * 
         * @return Returns a reference to this object so that method calls can be chained together.
         */
        public AppendTracksToPlaylistRequest.Builder withVersion(String version) {
            this.version = version;
            return this;
        }
    }
}
