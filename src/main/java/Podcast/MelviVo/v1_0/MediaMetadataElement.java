package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class MediaMetadataElement extends PlaybackElement {
    /**
     * generated class hash code.
     */
    private static final int                classNameHashCode =
            internalHashCodeCompute("Podcast.MelviVo.v1_0.MediaMetadataElement");

   /* ************************************************************************************************************
    * STATIC methods
    * ************************************************************************************************************/
    /**
     * Creates new builder of this class
     * @return new builder
     */
    public static Builder builder()
    {
        // Each call returns a fresh builder, so settings never leak between builds made from
        // different builders.
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object o1, Object o2) {
        // Null-safe equality: two nulls are equal, and a null never equals a non-null value.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    private static int internalHashCodeCompute(Object... objs) {
        // Arrays.hashCode tolerates null elements, so unset properties still hash (a null element
        // counts as 0).
        return Arrays.hashCode(objs);
    }

    /**
     * The podcastDeeplink property of this element
     */
    private String podcastDeeplink;

    /**
     * The description property of this element
     */
    private String description;

    /**
     * The logo property of this element
     */
    private String logo;

    /**
     * The mediaId property of this element
     */
    private String mediaId;

    /**
     * The onAdditionalMetadataRequired property of this element
     */
    private java.util.List<Method> onAdditionalMetadataRequired;

    /**
     * The mediaCollectionId property of this element
     */
    private String mediaCollectionId;

    /**
     * The artwork property of this element
     */
    private String artwork;

    /**
     * The durationSeconds property of this element
     */
    private Long durationSeconds;

    /**
     * The subtitle property of this element
     */
    private String subtitle;

    /**
     * The title property of this element
     */
    private String title;

    /**
     * The onTranscriptsRequired property of this element
     */
    private java.util.List<Method> onTranscriptsRequired;

    /**
     * Configured builder for the MediaMetadataElement
     */
    public static class Builder extends PlaybackElement.Builder {
        /**
         * The podcastDeeplink property of this element
         */
        protected String                podcastDeeplink;
        /**
         * The description property of this element
         */
        protected String                description;
        /**
         * The logo property of this element
         */
        protected String                logo;
        /**
         * The mediaId property of this element
         */
        protected String                mediaId;
        /**
         * The onAdditionalMetadataRequired property of this element
         */
        protected java.util.List<Method> onAdditionalMetadataRequired;
        /**
         * The mediaCollectionId property of this element
         */
        protected String                mediaCollectionId;
        /**
         * The artwork property of this element
         */
        protected String                artwork;
        /**
         * The durationSeconds property of this element
         */
        protected Long                  durationSeconds;
        /**
         * The subtitle property of this element
         */
        protected String                subtitle;
        /**
         * The title property of this element
         */
        protected String                title;
        /**
         * The onTranscriptsRequired property of this element
         */
        protected java.util.List<Method> onTranscriptsRequired;

        /**
         * Builds new instance of MediaMetadataElement with all properties inherited from this builder
         * @return new instance
         */
        public MediaMetadataElement build()
        {
            // The element is created empty and then filled by populate, so subclasses can reuse
            // populate on their own instances.
            MediaMetadataElement result = new MediaMetadataElement();
            populate(result);
            return result;
        }

       /* *******************************************************************************************************
        * Protected methods
        * *******************************************************************************************************/
        protected void populate(MediaMetadataElement toPopulate) {
            // Parent properties are copied first, then this class's; a subclass populate should
            // follow the same order.
            super.populate(toPopulate);
            toPopulate.setPodcastDeeplink(podcastDeeplink);
            toPopulate.setDescription(description);
            toPopulate.setLogo(logo);
            toPopulate.setMediaId(mediaId);
            // The builder's list reference is handed over as is, so building twice from one
            // builder gives elements that share this list.
            toPopulate.setOnAdditionalMetadataRequired(onAdditionalMetadataRequired);
            toPopulate.setMediaCollectionId(mediaCollectionId);
            toPopulate.setArtwork(artwork);
            toPopulate.setDurationSeconds(durationSeconds);
            toPopulate.setSubtitle(subtitle);
            toPopulate.setTitle(title);
            toPopulate.setOnTranscriptsRequired(onTranscriptsRequired);
        }

       /* *******************************************************************************************************
        * Builder configuration methods
        * *******************************************************************************************************/
        /**
         * Configures podcastDeeplink property of the builder
         * @param podcastDeeplink the podcastDeeplink to construct the object with
         * @return this
         */
        public Builder withPodcastDeeplink(String podcastDeeplink) {
            this.podcastDeeplink = podcastDeeplink;
            return this;
        }
        /**
         * Configures description property of the builder
         * @param description the description to construct the object with
         * @return this
         */
        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }
        /**
         * Configures logo property of the builder
         * @param logo the logo to construct the object with
         * @return this
         */
        public Builder withLogo(String logo) {
            this.logo = logo;
            return this;
        }
        /**
         * Configures mediaId property of the builder
         * @param mediaId the mediaId to construct the object with
         * @return this
         */
        public Builder withMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }
        /**
         * Configures onAdditionalMetadataRequired property of the builder
         * @param onAdditionalMetadataRequired the onAdditionalMetadataRequired to construct the object with
         * @return this
         */
        public Builder withOnAdditionalMetadataRequired(java.util.List<Method> onAdditionalMetadataRequired) {
            this.onAdditionalMetadataRequired = onAdditionalMetadataRequired;
            return this;
        }
        /**
         * Configures mediaCollectionId property of the builder
         * @param mediaCollectionId the mediaCollectionId to construct the object with
         * @return this
         */
        public Builder withMediaCollectionId(String mediaCollectionId) {
            this.mediaCollectionId = mediaCollectionId;
            return this;
        }
        /**
         * Configures artwork property of the builder
         * @param artwork the artwork to construct the object with
         * @return this
         */
        public Builder withArtwork(String artwork) {
            this.artwork = artwork;
            return this;
        }
        /**
         * Configures durationSeconds property of the builder
         * @param durationSeconds the durationSeconds to construct the object with
         * @return this
         */
        public Builder withDurationSeconds(Long durationSeconds) {
            this.durationSeconds = durationSeconds;
            return this;
        }
        /**
         * Configures subtitle property of the builder
         * @param subtitle the subtitle to construct the object with
         * @return this
         */
        public Builder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }
        /**
         * Configures title property of the builder
         * @param title the title to construct the object with
         * @return this
         */
        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }
        /**
         * Configures onTranscriptsRequired property of the builder
         * @param onTranscriptsRequired the onTranscriptsRequired to construct the object with
         * @return this
         */
        public Builder withOnTranscriptsRequired(java.util.List<Method> onTranscriptsRequired) {
            this.onTranscriptsRequired = onTranscriptsRequired;
            return this;
        }
    }

    /**
    * {@inheritDoc}
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject toCompare) {
        // A null argument orders after this object (the result is negative), rather than throwing.
        if (null == toCompare) {
            return -1;
        }
        // The same instance is equal to itself, so no properties need to be compared.
        if (toCompare == this) {
            return 0;
        }
        // Any object of another type orders before this one, whatever its contents are.
        if (!(toCompare instanceof MediaMetadataElement))
        {
            return 1;
        }

        // if we reached this point then we're comparing in the same "branch"
        MediaMetadataElement castedObject = (MediaMetadataElement) toCompare;
        // Properties are compared in a fixed order, and the first difference decides the result.
        // Reordering these blocks changes how sorted collections are ordered.
        Object oThis;
        Object oOther;
        int compareResult;

        oThis = this.getPodcastDeeplink();
        oOther = (castedObject).getPodcastDeeplink();
        // This reference check also covers both values being null, which then counts as a tie.
        if (oThis != oOther) {
            if (oThis == null) {
                // A null property orders before a non-null one.
                return -1;
            } else if (oOther == null) {
                return 1;
            } else {
                if (oThis instanceof Comparable) {
                    // Raw Comparable call: it relies on both values coming from the same getter
                    // and so having the same type.
                    if ((compareResult = ((Comparable) oThis).compareTo(oOther)) != 0) {
                        return compareResult;
                    }
                } else {
                    // For values that are not Comparable, unequal values are ordered by their hash
                    // codes. Unequal values with equal hashes fall through as a tie.
                    if (!oThis.equals(oOther)) {
                        int hashThis = oThis.hashCode();
                        int hashOther = oOther.hashCode();
                        if (hashThis < hashOther) {
                            return -1;
                        } else if (hashThis > hashOther) {
                            return 1;
                        }
                    }
                }
            }
        }

        oThis = this.getDescription();
        oOther = (castedObject).getDescription();
        if (oThis != oOther) {
            if (oThis == null) {
                return -1;
            } else if (oOther == null) {
                return 1;
            } else {
                if (oThis instanceof Comparable) {
                    if ((compareResult = ((Comparable) oThis).compareTo(oOther)) != 0) {
                        return compareResult;
                    }
                } else {
                    if (!oThis.equals(oOther)) {
                        int hashThis = oThis.hashCode();
                        int hashOther = oOther.hashCode();
                        if (hashThis < hashOther) {
                            return -1;
                        } else if (hashThis > hashOther) {
                            return 1;
                        }
                    }
                }
            }
        }

        oThis = this.getLogo();
        oOther = (castedObject).getLogo();
        if (oThis != oOther) {
            if (oThis == null) {
                return -1;
            } else if (oOther == null) {
                return 1;
            } else {
                if (oThis instanceof Comparable) {
                    if ((compareResult = ((Comparable) oThis).compareTo(oOther)) != 0) {
                        return compareResult;
                    }
                } else {
                    if (!oThis.equals(oOther)) {
                        int hashThis = oThis.hashCode();
                        int hashOther = oOther.hashCode();
                        if (hashThis < hashOther) {
                            return -1;
                        } else if (hashThis > hashOther) {
                            return 1;
                        }
                    }
                }
            }
        }

        oThis = this.getMediaId();
        oOther = (castedObject).getMediaId();
        if (oThis != oOther) {
            if (oThis == null) {
                return -1;
            } else if (oOther == null) {
                return 1;
            } else {
                if (oThis instanceof Comparable) {
                    if ((compareResult = ((Comparable) oThis).compareTo(oOther)) != 0) {
                        return compareResult;
                    }
                } else {
                    if (!oThis.equals(oOther)) {
                        int hashThis = oThis.hashCode();
                        int hashOther = oOther.hashCode();
                        if (hashThis < hashOther) {
                            return -1;
                        } else if (hashThis > hashOther) {
                            return 1;
                        }
                    }
                }
            }
        }

        // List is not Comparable, so this property always takes the hash-code branch below.
        oThis = this.getOnAdditionalMetadataRequired();
        oOther = (castedObject).getOnAdditionalMetadataRequired();
        if (oThis != oOther) {
            if (oThis == null) {
                return -1;
            } else if (oOther == null) {
                return 1;
            } else {
                if (oThis instanceof Comparable) {
                    if ((compareResult = ((Comparable) oThis).compareTo(oOther)) != 0) {
                        return compareResult;
                    }
                } else {
                    if (!oThis.equals(oOther)) {
                        int hashThis = oThis.hashCode();
                        int hashOther = oOther.hashCode();
                        if (hashThis < hashOther) {
                            return -1;
                        } else if (hashThis > hashOther) {
                            return 1;
                        }
                    }
                }
            }
        }

        oThis = this.getMediaCollectionId();
        oOther = (castedObject).getMediaCollectionId();
        if (oThis != oOther) {
            if (oThis == null) {
                return -1;
            } else if (oOther == null) {
                return 1;
            } else {
                if (oThis instanceof Comparable) {
                    if ((compareResult = ((Comparable) oThis).compareTo(oOther)) != 0) {
                        return compareResult;
                    }
                } else {
                    if (!oThis.equals(oOther)) {
                        int hashThis = oThis.hashCode();
                        int hashOther = oOther.hashCode();
                        if (hashThis < hashOther) {
                            return -1;
                        } else if (hashThis > hashOther) {
                            return 1;
                        }
                    }
                }
            }
        }

        oThis = this.getArtwork();
        oOther = (castedObject).getArtwork();
        if (oThis != oOther) {
            if (oThis == null) {
                return -1;
            } else if (oOther == null) {
                return 1;
            } else {
                if (oThis instanceof Comparable) {
                    if ((compareResult = ((Comparable) oThis).compareTo(oOther)) != 0) {
                        return compareResult;
                    }
                } else {
                    if (!oThis.equals(oOther)) {
                        int hashThis = oThis.hashCode();
                        int hashOther = oOther.hashCode();
                        if (hashThis < hashOther) {
                            return -1;
                        } else if (hashThis > hashOther) {
                            return 1;
                        }
                    }
                }
            }
        }

        // Long is Comparable, so durations compare numerically. For example, 30 orders before 120.
        oThis = this.getDurationSeconds();
        oOther = (castedObject).getDurationSeconds();
        if (oThis != oOther) {
            if (oThis == null) {
                return -1;
            } else if (oOther == null) {
                return 1;
            } else {
                if (oThis instanceof Comparable) {
                    if ((compareResult = ((Comparable) oThis).compareTo(oOther)) != 0) {
                        return compareResult;
                    }
                } else {
                    if (!oThis.equals(oOther)) {
                        int hashThis = oThis.hashCode();
                        int hashOther = oOther.hashCode();
                        if (hashThis < hashOther) {
                            return -1;
                        } else if (hashThis > hashOther) {
                            return 1;
                        }
                    }
                }
            }
        }

        oThis = this.getSubtitle();
        oOther = (castedObject).getSubtitle();
        if (oThis != oOther) {
            if (oThis == null) {
                return -1;
            } else if (oOther == null) {
                return 1;
            } else {
                if (oThis instanceof Comparable) {
                    if ((compareResult = ((Comparable) oThis).compareTo(oOther)) != 0) {
                        return compareResult;
                    }
                } else {
                    if (!oThis.equals(oOther)) {
                        int hashThis = oThis.hashCode();
                        int hashOther = oOther.hashCode();
                        if (hashThis < hashOther) {
                            return -1;
                        } else if (hashThis > hashOther) {
                            return 1;
                        }
                    }
                }
            }
        }

        oThis = this.getTitle();
        oOther = (castedObject).getTitle();
        if (oThis != oOther) {
            if (oThis == null) {
                return -1;
            } else if (oOther == null) {
                return 1;
            } else {
                if (oThis instanceof Comparable) {
                    if ((compareResult = ((Comparable) oThis).compareTo(oOther)) != 0) {
                        return compareResult;
                    }
                } else {
                    if (!oThis.equals(oOther)) {
                        int hashThis = oThis.hashCode();
                        int hashOther = oOther.hashCode();
                        if (hashThis < hashOther) {
                            return -1;
                        } else if (hashThis > hashOther) {
                            return 1;
                        }
                    }
                }
            }
        }

        // Compared the same way as onAdditionalMetadataRequired: by hash code only when the lists
        // are unequal.
        oThis = this.getOnTranscriptsRequired();
        oOther = (castedObject).getOnTranscriptsRequired();
        if (oThis != oOther) {
            if (oThis == null) {
                return -1;
            } else if (oOther == null) {
                return 1;
            } else {
                if (oThis instanceof Comparable) {
                    if ((compareResult = ((Comparable) oThis).compareTo(oOther)) != 0) {
                        return compareResult;
                    }
                } else {
                    if (!oThis.equals(oOther)) {
                        int hashThis = oThis.hashCode();
                        int hashOther = oOther.hashCode();
                        if (hashThis < hashOther) {
                            return -1;
                        } else if (hashThis > hashOther) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Parent properties only break ties after every property of this class has compared equal.
        return super.compareTo(toCompare);
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test also rejects null, and it accepts subclasses of this class.
        if (!(o instanceof MediaMetadataElement)) {
            return false;
        }
        MediaMetadataElement that = (MediaMetadataElement) o;
        // The parent's properties are checked first. The property checks here must match the set
        // used in hashCode to keep the equals/hashCode contract.
        return (super.equals(o)
                 && internalEqualityCheck(this.getPodcastDeeplink(), that.getPodcastDeeplink())
                 && internalEqualityCheck(this.getDescription(), that.getDescription())
                 && internalEqualityCheck(this.getLogo(), that.getLogo())
                 && internalEqualityCheck(this.getMediaId(), that.getMediaId())
                 && internalEqualityCheck(this.getOnAdditionalMetadataRequired(), that.getOnAdditionalMetadataRequired())
                 && internalEqualityCheck(this.getMediaCollectionId(), that.getMediaCollectionId())
                 && internalEqualityCheck(this.getArtwork(), that.getArtwork())
                 && internalEqualityCheck(this.getDurationSeconds(), that.getDurationSeconds())
                 && internalEqualityCheck(this.getSubtitle(), that.getSubtitle())
                 && internalEqualityCheck(this.getTitle(), that.getTitle())
                 && internalEqualityCheck(this.getOnTranscriptsRequired(), that.getOnTranscriptsRequired())
              );
    }

    /**
     * Get artwork property.
     * @return current value of artwork property
     */
    public String getArtwork() {
        return this.artwork;
    }

    /**
     * Get description property.
     * @return current value of description property
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Get durationSeconds property.
     * @return current value of durationSeconds property
     */
    public Long getDurationSeconds() {
        return this.durationSeconds;
    }

    /**
     * Get logo property.
     * @return current value of logo property
     */
    public String getLogo() {
        return this.logo;
    }

    /**
     * Get mediaCollectionId property.
     * @return current value of mediaCollectionId property
     */
    public String getMediaCollectionId() {
        return this.mediaCollectionId;
    }

    /**
     * Get mediaId property.
     * @return current value of mediaId property
     */
    public String getMediaId() {
        return this.mediaId;
    }

    /**
     * Get onAdditionalMetadataRequired property.
     * @return current value of onAdditionalMetadataRequired property
     */
    public java.util.List<Method> getOnAdditionalMetadataRequired() {
        return this.onAdditionalMetadataRequired;
    }

    /**
     * Get onTranscriptsRequired property.
     * @return current value of onTranscriptsRequired property
     */
    public java.util.List<Method> getOnTranscriptsRequired() {
        return this.onTranscriptsRequired;
    }

    /**
     * Get podcastDeeplink property.
     * @return current value of podcastDeeplink property
     */
    public String getPodcastDeeplink() {
        return this.podcastDeeplink;
    }

    /**
     * Get subtitle property.
     * @return current value of subtitle property
     */
    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Get title property.
     * @return current value of title property
     */
    public String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // Argument order changes the resulting hash, so keep it stable wherever hashes are stored
        // or compared.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, 
                this.getPodcastDeeplink(), this.getDescription(), this.getLogo(), this.getMediaId(), this.getOnAdditionalMetadataRequired(), this.getMediaCollectionId(), this.getArtwork(), this.getDurationSeconds(), this.getSubtitle(), this.getTitle(), this.getOnTranscriptsRequired());
    }

    /**
     * Set artwork property.
     * @param artwork new value of artwork property
     */
    public void setArtwork(String artwork) {
        this.artwork =  artwork;
    }

    /**
     * Set description property.
     * @param description new value of description property
     */
    public void setDescription(String description) {
        this.description =  description;
    }

    /**
     * Set durationSeconds property.
     * @param durationSeconds new value of durationSeconds property
     */
    public void setDurationSeconds(Long durationSeconds) {
        this.durationSeconds =  durationSeconds;
    }

    /**
     * Set logo property.
     * @param logo new value of logo property
     */
    public void setLogo(String logo) {
        this.logo =  logo;
    }

    /**
     * Set mediaCollectionId property.
     * @param mediaCollectionId new value of mediaCollectionId property
     */
    public void setMediaCollectionId(String mediaCollectionId) {
        this.mediaCollectionId =  mediaCollectionId;
    }

    /**
     * Set mediaId property.
     * @param mediaId new value of mediaId property
     */
    public void setMediaId(String mediaId) {
        this.mediaId =  mediaId;
    }

    /**
     * Set onAdditionalMetadataRequired property.
     * @param onAdditionalMetadataRequired new value of onAdditionalMetadataRequired property
     */
    public void setOnAdditionalMetadataRequired(java.util.List<Method> onAdditionalMetadataRequired) {
        // The list is stored by reference, so later changes made by the caller show through this
        // element.
        this.onAdditionalMetadataRequired =  onAdditionalMetadataRequired;
    }

    /**
     * Set onTranscriptsRequired property.
     * @param onTranscriptsRequired new value of onTranscriptsRequired property
     */
    public void setOnTranscriptsRequired(java.util.List<Method> onTranscriptsRequired) {
        this.onTranscriptsRequired =  onTranscriptsRequired;
    }

    /**
     * Set podcastDeeplink property.
     * @param podcastDeeplink new value of podcastDeeplink property
     */
    public void setPodcastDeeplink(String podcastDeeplink) {
        this.podcastDeeplink =  podcastDeeplink;
    }

    /**
     * Set subtitle property.
     * @param subtitle new value of subtitle property
     */
    public void setSubtitle(String subtitle) {
        this.subtitle =  subtitle;
    }

    /**
     * Set title property.
     * @param title new value of title property
     */
    public void setTitle(String title) {
        this.title =  title;
    }

}
