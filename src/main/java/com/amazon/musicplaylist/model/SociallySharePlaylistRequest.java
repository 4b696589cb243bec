package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * A model object which represents the request for the MusicPlaylistService sociallySharePlaylist
 * operation.
 */
@SuppressWarnings ( {
    "deprecation"
})
public class SociallySharePlaylistRequest extends AuthorizationRequiredRequest {
    
    /**
     * Hash code derived from this class's fully qualified name.
     */
    private static final int classNameHashCode;

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }
    
    /**
     * Static initializer block to initialize fields that should only be initialized once.
     */
    static {
        // Computed once and mixed into hashCode, so that requests of different classes whose
        // fields are all equal still tend to hash apart.
        classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.SociallySharePlaylistRequest");
    }

    /**
     * Property: rejectForUnshareableTracks.
     */
    private boolean rejectForUnshareableTracks;
    
    /**
     * Property: collaborativeMode.
     */
    private String collaborativeMode;
    
    /**
     * Property: playlistId.
     */
    private String playlistId;
    
    /**
     * Property: playlistVersion.
     */
    private String playlistVersion;
    
    /**
     * Property: visibility.
     */
    private String visibility;

    /**
     * {@inheritDoc} 
     */
    @Override
    public boolean equals(final Object other) {
        // Also false for null. A subclass instance can compare equal to a plain instance if its
        // extra fields are ignored.
        if (!(other instanceof SociallySharePlaylistRequest)) {
            return false;
        }
        
        final SociallySharePlaylistRequest that = (SociallySharePlaylistRequest) other;
    
        
        // Each field added to the class must be added here and in hashCode, or equal objects could
        // give different hash codes.
        return super.equals(other)
            && internalEqualityCheck(Boolean.valueOf(this.isRejectForUnshareableTracks()), Boolean.valueOf(that.isRejectForUnshareableTracks()))
            && internalEqualityCheck(this.getCollaborativeMode(), that.getCollaborativeMode())
            && internalEqualityCheck(this.getPlaylistId(), that.getPlaylistId())
            && internalEqualityCheck(this.getPlaylistVersion(), that.getPlaylistVersion())
            && internalEqualityCheck(this.getVisibility(), that.getVisibility());
    
    }

    /************************************
     * Begin Getters, sorted by field name
     ************************************/

    /**
     * <p>Gets the <code>collaborativeMode</code> property.</p>
     *
     * @return The value of the <code>collaborativeMode</code> property.
     */
    public String getCollaborativeMode() {
        return this.collaborativeMode;
    }
    
    /**
     * <p>Gets the <code>playlistId</code> property.</p>
     *
     * @return The value of the <code>playlistId</code> property.
     */
    public String getPlaylistId() {
        return this.playlistId;
    }
    
    /**
     * <p>Gets the <code>playlistVersion</code> property.</p>
     *
     * @return The value of the <code>playlistVersion</code> property.
     */
    public String getPlaylistVersion() {
        return this.playlistVersion;
    }
    
    /**
     * <p>Gets the <code>visibility</code> property.</p>
     *
     * @return The value of the <code>visibility</code> property.
     */
    public String getVisibility() {
        return this.visibility;
    }
    
    /**
     * <p>Gets the <code>rejectForUnshareableTracks</code> property.</p>
     *
     * @return The value of the <code>rejectForUnshareableTracks</code> property.
     */
    public boolean isRejectForUnshareableTracks() {
        return this.rejectForUnshareableTracks;
    }

    /**********************************
     * End Getters, sorted by field name
     **********************************/

    /**
     * {@inheritDoc} 
     */
    @Override
    public int hashCode() {
        // Uses the same fields as equals, together with the superclass state and the class-name
        // hash.
        return internalHashCodeCompute(super.hashCode(), 
            classNameHashCode, 
            this.isRejectForUnshareableTracks(),
            this.getCollaborativeMode(),
            this.getPlaylistId(),
            this.getPlaylistVersion(),
            this.getVisibility());
    }

    /**
     * Comparison method used to compare this class against others of its type.
     * @param request
     *          The other class to which this instance should be compared.
     * @return
     *          A -/0/+ value which indicates the relative value of this request when compared to the other.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated AuthorizationRequiredRequest request) {
        // Null sorts after this request, so this method returns a negative value.
        if (request == null) {
            // A null request sorts after this one
            return -1;
        }

        if (request == this) {
            return 0;
        }

        // A request of any other subclass sorts before this one, whatever its fields hold.
        if (!(request instanceof SociallySharePlaylistRequest)) {
            // Requests of another type sort before this one
            return 1;
        }

        final SociallySharePlaylistRequest that = (SociallySharePlaylistRequest) request;

        // Ordering starts with rejectForUnshareableTracks, where false sorts before true; later
        // fields are only reached on a tie.
        if (this.isRejectForUnshareableTracks() == false && that.isRejectForUnshareableTracks() == true) {
            return -1;
        }
        if (this.isRejectForUnshareableTracks() == true && that.isRejectForUnshareableTracks() == false) {
            return 1;
        }

        final String this_collaborativeMode = this.getCollaborativeMode();
        final String other_collaborativeMode = that.getCollaborativeMode();
        // The reference check is only a shortcut; equal but distinct strings still go through
        // compareTo, which returns 0 and moves on to the next field.
        if(this_collaborativeMode != other_collaborativeMode) {
            // A null value sorts before any non-null value. This is the opposite of the
            // null-request rule above.
            if(this_collaborativeMode == null) {
                return -1;
            } else if (other_collaborativeMode == null) {
                return 1;
            } else if (this_collaborativeMode instanceof Comparable<?>) {
                @SuppressWarnings ( {
                    "unchecked"
                } ) final int internalCompareTo = ((Comparable) this_collaborativeMode).compareTo(other_collaborativeMode);
                if (internalCompareTo != 0) {
                    return internalCompareTo;
                }
            } else {
                // Not reachable for String fields, because String is always Comparable. Where it
                // does run, two unequal values with equal hashes tie and fall through.
                if (!this_collaborativeMode.equals(other_collaborativeMode)) {
                    final int this_collaborativeMode_hash = this_collaborativeMode.hashCode();
                    final int other_collaborativeMode_hash = other_collaborativeMode.hashCode();
                    if (this_collaborativeMode_hash < other_collaborativeMode_hash) {
                        return -1;
                    } else if (this_collaborativeMode_hash > other_collaborativeMode_hash) {
                        return 1;
                    }
                }
            }
        }

        final String this_playlistId = this.getPlaylistId();
        final String other_playlistId = that.getPlaylistId();
        if(this_playlistId != other_playlistId) {
            if(this_playlistId == null) {
                return -1;
            } else if (other_playlistId == null) {
                return 1;
            } else if (this_playlistId instanceof Comparable<?>) {
                @SuppressWarnings ( {
                    "unchecked"
                } ) final int internalCompareTo = ((Comparable) this_playlistId).compareTo(other_playlistId);
                if (internalCompareTo != 0) {
                    return internalCompareTo;
                }
            } else {
                if (!this_playlistId.equals(other_playlistId)) {
                    final int this_playlistId_hash = this_playlistId.hashCode();
                    final int other_playlistId_hash = other_playlistId.hashCode();
                    if (this_playlistId_hash < other_playlistId_hash) {
                        return -1;
                    } else if (this_playlistId_hash > other_playlistId_hash) {
                        return 1;
                    }
                }
            }
        }

        final String this_playlistVersion = this.getPlaylistVersion();
        final String other_playlistVersion = that.getPlaylistVersion();
        if(this_playlistVersion != other_playlistVersion) {
            if(this_playlistVersion == null) {
                return -1;
            } else if (other_playlistVersion == null) {
                return 1;
            } else if (this_playlistVersion instanceof Comparable<?>) {
                @SuppressWarnings ( {
                    "unchecked"
                } ) final int internalCompareTo = ((Comparable) this_playlistVersion).compareTo(other_playlistVersion);
                if (internalCompareTo != 0) {
                    return internalCompareTo;
                }
            } else {
                if (!this_playlistVersion.equals(other_playlistVersion)) {
                    final int this_playlistVersion_hash = this_playlistVersion.hashCode();
                    final int other_playlistVersion_hash = other_playlistVersion.hashCode();
                    if (this_playlistVersion_hash < other_playlistVersion_hash) {
                        return -1;
                    } else if (this_playlistVersion_hash > other_playlistVersion_hash) {
                        return 1;
                    }
                }
            }
        }

        final String this_visibility = this.getVisibility();
        final String other_visibility = that.getVisibility();
        if(this_visibility != other_visibility) {
            if(this_visibility == null) {
                return -1;
            } else if (other_visibility == null) {
                return 1;
            } else if (this_visibility instanceof Comparable<?>) {
                @SuppressWarnings ( {
                    "unchecked"
                } ) final int internalCompareTo = ((Comparable) this_visibility).compareTo(other_visibility);
                if (internalCompareTo != 0) {
                    return internalCompareTo;
                }
            } else {
                if (!this_visibility.equals(other_visibility)) {
                    final int this_visibility_hash = this_visibility.hashCode();
                    final int other_visibility_hash = other_visibility.hashCode();
                    if (this_visibility_hash < other_visibility_hash) {
                        return -1;
                    } else if (this_visibility_hash > other_visibility_hash) {
                        return 1;
                    }
                }
            }
        }

        
        // Only when all fields of this class are equal does the superclass order decide the
        // result.
        return super.compareTo(request);
    }

    /**
     * <p>Sets the <code>collaborativeMode</code> property.</p>
     * 
     * @param collaborativeMode value to set for the <code>collaborativeMode</code> property.
     */
    public void setCollaborativeMode(final String collaborativeMode) {
        this.collaborativeMode = collaborativeMode;
    }

    /**
     * <p>Sets the <code>playlistId</code> property.</p>
     * 
     * @param playlistId value to set for the <code>playlistId</code> property.
     */
    public void setPlaylistId(final String playlistId) {
        this.playlistId = playlistId;
    }

    /**
     * <p>Sets the <code>playlistVersion</code> property.</p>
     * 
     * @param playlistVersion value to set for the <code>playlistVersion</code> property.
     */
    public void setPlaylistVersion(final String playlistVersion) {
        this.playlistVersion = playlistVersion;
    }

    /**
     * <p>Sets the <code>rejectForUnshareableTracks</code> property.</p>
     * 
     * @param rejectForUnshareableTracks value to set for the <code>rejectForUnshareableTracks</code> property.
     */
    public void setRejectForUnshareableTracks(final boolean rejectForUnshareableTracks) {
        this.rejectForUnshareableTracks = rejectForUnshareableTracks;
    }

    /**
     * <p>Sets the <code>visibility</code> property.</p>
     * 
     * @param visibility value to set for the <code>visibility</code> property.
     */
    public void setVisibility(final String visibility) {
        this.visibility = visibility;
    }

}
