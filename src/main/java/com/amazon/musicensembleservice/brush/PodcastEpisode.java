package com.amazon.musicensembleservice.brush;

import java.util.Arrays;
import java.util.List;

public class PodcastEpisode extends MusicEntity
{

    /**
     * Null-tolerant field equality: two nulls are equal, and a null never equals a non-null.
     * Identical references return true without calling equals.
     */
    static private boolean internalEqualityCheck(Object o1, Object o2){
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    /**
     * Varargs wrapper, so the call sites can pass every field in a single list. Arrays.hashCode
     * tolerates null elements and depends on their order, so reordering the arguments changes
     * every hash value.
     */
    static private int internalHashCodeCompute(Object... o1) {
        return Arrays.hashCode(o1);
    }

    /**
     * Compares this object to the specified object. The result is
     * <code>true</code> if and only if the argument is not
     * <code>null</code> and is a <Code>PodcastEpisode</code> object
     * that contains the same values as this object.
     *
     * @param obj
     *            The object to compare this <Code>PodcastEpisode</Code>
     *            against.
     * @return <code>true</code> if the objects are the same;
     *         <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        // The instanceof test also returns false for null. It accepts subclasses of PodcastEpisode
        // as well, so symmetry depends on subclasses not adding their own fields to equals.
        if (!(obj instanceof PodcastEpisode)) {
            return false;
        }
        final PodcastEpisode o = (PodcastEpisode) obj;
        // The superclass check runs first and short-circuits the rest. The field list here must
        // stay in step with hashCode, or equal objects could hash differently.
        return
            super.equals(obj) &&
            (internalEqualityCheck(this.getAudioUri(), o.getAudioUri())) &&
            (internalEqualityCheck(this.getPublishDate(), o.getPublishDate())) &&
            (internalEqualityCheck(this.getPodcastShowTitle(), o.getPodcastShowTitle())) &&
            (internalEqualityCheck(this.getPodcastShowImage(), o.getPodcastShowImage())) &&
            (internalEqualityCheck(this.getPlaybackMode(), o.getPlaybackMode())) &&
            (internalEqualityCheck(this.getCatalogId(), o.getCatalogId())) &&
            (internalEqualityCheck(this.getDurationSeconds(), o.getDurationSeconds())) &&
            (internalEqualityCheck(this.getAvailabilityDate(), o.getAvailabilityDate())) &&
            (internalEqualityCheck(this.getSubtitle(), o.getSubtitle())) &&
            (internalEqualityCheck(this.getAvailableUpsells(), o.getAvailableUpsells())) &&
            (internalEqualityCheck(this.getPodcastShowCatalogId(), o.getPodcastShowCatalogId())) &&
            (internalEqualityCheck(this.getContentTraits(), o.getContentTraits())) &&
            (internalEqualityCheck(this.getPodcastEpisodeVariantId(), o.getPodcastEpisodeVariantId())) &&
            (internalEqualityCheck(this.getImage(), o.getImage())) &&
            (internalEqualityCheck(this.getPodcastShowVariantId(), o.getPodcastShowVariantId())) &&
            (internalEqualityCheck(this.getTitle(), o.getTitle()));
    }

    /**
     * Returns a hash code value for the object.
     *
     * @return  The hash code of the instance.
     */
    @Override
    public int hashCode() {
        // Covers the same fields as equals plus the superclass hash, so equal episodes always hash
        // alike. The class-name constant mixes in the type, so a PodcastEpisode and another entity
        // with identical superclass state are likely to hash differently. Any field added to
        // equals must be added here too.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getAudioUri(), getPublishDate(), getPodcastShowTitle(), getPodcastShowImage(), getPlaybackMode(), getCatalogId(), getDurationSeconds(), getAvailabilityDate(), getSubtitle(), getAvailableUpsells(), getPodcastShowCatalogId(), getContentTraits(), getPodcastEpisodeVariantId(), getImage(), getPodcastShowVariantId(), getTitle());
    }

    /**
     * Compares this PodcastEpisode to another entity. Returns -1 if this PodcastEpisode is collated
     * prior compared argument, returns 1 if this PodcastEpisode is collated after compared argument
     * or 0 only if the two objects are equal.
     *
     * @param entity
     *            The entity to compare this PodcastEpisode to
     * @return <code>-1</code> if this PodcastEpisode is collated before the compared object;
     *         <code>1</code> if this PodcastEpisode is collated after the compared object;
     *          <code>0</code> only if the objects are the same.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Entity entity) {
        // A null argument sorts this episode first and never throws.
        if (entity == null) {
            return -1;
        }
        // Same instance short-circuits to 0 without walking the fields.
        if (entity == this) {
            return 0;
        }
        // Any entity that is not a PodcastEpisode sorts before this one, regardless of its own
        // fields.
        if (!(entity instanceof PodcastEpisode)) {
            return 1;
        }
        // Fields are compared in a fixed order, and the first difference decides the result. The
        // order is audio URI, publish date, show title, show image, playback mode, catalog id,
        // duration, availability date, subtitle, upsells, show catalog id, content traits, episode
        // variant id, image, show variant id, then title. The superclass decides only when all of
        // them tie.
        final PodcastEpisode o = (PodcastEpisode) entity;
        
        {
            final String a1 = this.getAudioUri();
            final String a2 = o.getAudioUri();
            // This is a reference comparison. It skips the block when both values are null or are
            // the same object. Equal but distinct values still enter and then compare as 0 below.
            if (a1 != a2) {
                // Within every field block a null value sorts before any non-null one.
                if (a1 == null) {
                    return -1;
                } else if (a2 == null) {
                    return 1;
                } else if (a1 instanceof Comparable) {
                    // For Strings this is lexicographic by UTF-16 code unit, so date strings order
                    // chronologically only if they share a fixed-width format. A nonzero result
                    // may be any negative or positive number, not just -1 or 1.
                    final int comparisonVal = ((Comparable) a1).compareTo(a2);
                    if (comparisonVal != 0) {
                        return comparisonVal;
                    }
                } else if (!a1.equals(a2)) {
                    // Fallback for values that are not Comparable. Unequal values are ordered by
                    // hash code, and equal hash codes fall through to the next field without
                    // deciding.
                    final int h1 = a1.hashCode();
                    final int h2 = a2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        {
            // Publish date is held as a String, so it is ordered textually, not as a date.
            final String a1 = this.getPublishDate();
            final String a2 = o.getPublishDate();
            if (a1 != a2) {
                if (a1 == null) {
                    return -1;
                } else if (a2 == null) {
                    return 1;
                } else if (a1 instanceof Comparable) {
                    final int comparisonVal = ((Comparable) a1).compareTo(a2);
                    if (comparisonVal != 0) {
                        return comparisonVal;
                    }
                } else if (!a1.equals(a2)) {
                    final int h1 = a1.hashCode();
                    final int h2 = a2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        {
            final String a1 = this.getPodcastShowTitle();
            final String a2 = o.getPodcastShowTitle();
            if (a1 != a2) {
                if (a1 == null) {
                    return -1;
                } else if (a2 == null) {
                    return 1;
                } else if (a1 instanceof Comparable) {
                    final int comparisonVal = ((Comparable) a1).compareTo(a2);
                    if (comparisonVal != 0) {
                        return comparisonVal;
                    }
                } else if (!a1.equals(a2)) {
                    final int h1 = a1.hashCode();
                    final int h2 = a2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        {
            // Image ordering uses compareTo only if the runtime Image object is Comparable.
            // Otherwise the hash-code fallback below applies.
            final Image a1 = this.getPodcastShowImage();
            final Image a2 = o.getPodcastShowImage();
            if (a1 != a2) {
                if (a1 == null) {
                    return -1;
                } else if (a2 == null) {
                    return 1;
                } else if (a1 instanceof Comparable) {
                    final int comparisonVal = ((Comparable) a1).compareTo(a2);
                    if (comparisonVal != 0) {
                        return comparisonVal;
                    }
                } else if (!a1.equals(a2)) {
                    final int h1 = a1.hashCode();
                    final int h2 = a2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        {
            final String a1 = this.getPlaybackMode();
            final String a2 = o.getPlaybackMode();
            if (a1 != a2) {
                if (a1 == null) {
                    return -1;
                } else if (a2 == null) {
                    return 1;
                } else if (a1 instanceof Comparable) {
                    final int comparisonVal = ((Comparable) a1).compareTo(a2);
                    if (comparisonVal != 0) {
                        return comparisonVal;
                    }
                } else if (!a1.equals(a2)) {
                    final int h1 = a1.hashCode();
                    final int h2 = a2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        {
            final String a1 = this.getCatalogId();
            final String a2 = o.getCatalogId();
            if (a1 != a2) {
                if (a1 == null) {
                    return -1;
                } else if (a2 == null) {
                    return 1;
                } else if (a1 instanceof Comparable) {
                    final int comparisonVal = ((Comparable) a1).compareTo(a2);
                    if (comparisonVal != 0) {
                        return comparisonVal;
                    }
                } else if (!a1.equals(a2)) {
                    final int h1 = a1.hashCode();
                    final int h2 = a2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        {
            // Long values are boxed, so the reference test above can see two equal durations as
            // different objects. Long.compareTo then returns 0 and comparison moves on.
            final Long a1 = this.getDurationSeconds();
            final Long a2 = o.getDurationSeconds();
            if (a1 != a2) {
                if (a1 == null) {
                    return -1;
                } else if (a2 == null) {
                    return 1;
                } else if (a1 instanceof Comparable) {
                    // Long.compareTo orders numerically, so 30 sorts before 120.
                    final int comparisonVal = ((Comparable) a1).compareTo(a2);
                    if (comparisonVal != 0) {
                        return comparisonVal;
                    }
                } else if (!a1.equals(a2)) {
                    final int h1 = a1.hashCode();
                    final int h2 = a2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        {
            final String a1 = this.getAvailabilityDate();
            final String a2 = o.getAvailabilityDate();
            if (a1 != a2) {
                if (a1 == null) {
                    return -1;
                } else if (a2 == null) {
                    return 1;
                } else if (a1 instanceof Comparable) {
                    final int comparisonVal = ((Comparable) a1).compareTo(a2);
                    if (comparisonVal != 0) {
                        return comparisonVal;
                    }
                } else if (!a1.equals(a2)) {
                    final int h1 = a1.hashCode();
                    final int h2 = a2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        {
            final String a1 = this.getSubtitle();
            final String a2 = o.getSubtitle();
            if (a1 != a2) {
                if (a1 == null) {
                    return -1;
                } else if (a2 == null) {
                    return 1;
                } else if (a1 instanceof Comparable) {
                    final int comparisonVal = ((Comparable) a1).compareTo(a2);
                    if (comparisonVal != 0) {
                        return comparisonVal;
                    }
                } else if (!a1.equals(a2)) {
                    final int h1 = a1.hashCode();
                    final int h2 = a2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        {
            // The list is ordered by compareTo only if the runtime list object is Comparable.
            // Otherwise unequal lists are ordered by List.hashCode, which depends on element
            // order. So ["a","b"] and ["b","a"] are unequal, and may hash alike and fall through.
            final List<String> a1 = this.getAvailableUpsells();
            final List<String> a2 = o.getAvailableUpsells();
            if (a1 != a2) {
                if (a1 == null) {
                    return -1;
                } else if (a2 == null) {
                    return 1;
                } else if (a1 instanceof Comparable) {
                    final int comparisonVal = ((Comparable) a1).compareTo(a2);
                    if (comparisonVal != 0) {
                        return comparisonVal;
                    }
                } else if (!a1.equals(a2)) {
                    final int h1 = a1.hashCode();
                    final int h2 = a2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        {
            final String a1 = this.getPodcastShowCatalogId();
            final String a2 = o.getPodcastShowCatalogId();
            if (a1 != a2) {
                if (a1 == null) {
                    return -1;
                } else if (a2 == null) {
                    return 1;
                } else if (a1 instanceof Comparable) {
                    final int comparisonVal = ((Comparable) a1).compareTo(a2);
                    if (comparisonVal != 0) {
                        return comparisonVal;
                    }
                } else if (!a1.equals(a2)) {
                    final int h1 = a1.hashCode();
                    final int h2 = a2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        {
            // Same treatment as the upsells list. Element order matters to both equals and
            // hashCode.
            final List<String> a1 = this.getContentTraits();
            final List<String> a2 = o.getContentTraits();
            if (a1 != a2) {
                if (a1 == null) {
                    return -1;
                } else if (a2 == null) {
                    return 1;
                } else if (a1 instanceof Comparable) {
                    final int comparisonVal = ((Comparable) a1).compareTo(a2);
                    if (comparisonVal != 0) {
                        return comparisonVal;
                    }
                } else if (!a1.equals(a2)) {
                    final int h1 = a1.hashCode();
                    final int h2 = a2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        {
            final String a1 = this.getPodcastEpisodeVariantId();
            final String a2 = o.getPodcastEpisodeVariantId();
            if (a1 != a2) {
                if (a1 == null) {
                    return -1;
                } else if (a2 == null) {
                    return 1;
                } else if (a1 instanceof Comparable) {
                    final int comparisonVal = ((Comparable) a1).compareTo(a2);
                    if (comparisonVal != 0) {
                        return comparisonVal;
                    }
                } else if (!a1.equals(a2)) {
                    final int h1 = a1.hashCode();
                    final int h2 = a2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        {
            // Same Image handling as the show image block.
            final Image a1 = this.getImage();
            final Image a2 = o.getImage();
            if (a1 != a2) {
                if (a1 == null) {
                    return -1;
                } else if (a2 == null) {
                    return 1;
                } else if (a1 instanceof Comparable) {
                    final int comparisonVal = ((Comparable) a1).compareTo(a2);
                    if (comparisonVal != 0) {
                        return comparisonVal;
                    }
                } else if (!a1.equals(a2)) {
                    final int h1 = a1.hashCode();
                    final int h2 = a2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        {
            final String a1 = this.getPodcastShowVariantId();
            final String a2 = o.getPodcastShowVariantId();
            if (a1 != a2) {
                if (a1 == null) {
                    return -1;
                } else if (a2 == null) {
                    return 1;
                } else if (a1 instanceof Comparable) {
                    final int comparisonVal = ((Comparable) a1).compareTo(a2);
                    if (comparisonVal != 0) {
                        return comparisonVal;
                    }
                } else if (!a1.equals(a2)) {
                    final int h1 = a1.hashCode();
                    final int h2 = a2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        {
            // Title comes last among this class's fields, so two episodes differing only in title
            // are ordered here, ahead of any superclass state.
            final String a1 = this.getTitle();
            final String a2 = o.getTitle();
            if (a1 != a2) {
                if (a1 == null) {
                    return -1;
                } else if (a2 == null) {
                    return 1;
                } else if (a1 instanceof Comparable) {
                    final int comparisonVal = ((Comparable) a1).compareTo(a2);
                    if (comparisonVal != 0) {
                        return comparisonVal;
                    }
                } else if (!a1.equals(a2)) {
                    final int h1 = a1.hashCode();
                    final int h2 = a2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }

        // Compare super class
        return super.compareTo(entity);
    }

    /**
     * Accessor for AudioUri.
     * 
     * @return the current value of the AudioUri field
     */
    public String getAudioUri()
    {
        return audioUri;
    }

    /**
     * Accessor for AvailabilityDate.
     * 
     * @return the current value of the AvailabilityDate field
     */
    public String getAvailabilityDate()
    {
        return availabilityDate;
    }

    /**
     * Accessor for AvailableUpsells.
     * 
     * @return the current value of the AvailableUpsells field
     */
    public List<String> getAvailableUpsells()
    {
        return availableUpsells;
    }

    /**
     * Accessor for CatalogId.
     * 
     * @return the current value of the CatalogId field
     */
    public String getCatalogId()
    {
        return catalogId;
    }

    /**
     * Accessor for ContentTraits.
     * 
     * @return the current value of the ContentTraits field
     */
    public List<String> getContentTraits()
    {
        return contentTraits;
    }

    /**
     * Accessor for DurationSeconds.
     * 
     * @return the current value of the DurationSeconds field
     */
    public Long getDurationSeconds()
    {
        return durationSeconds;
    }

    /**
     * Accessor for Image.
     * 
     * @return the current value of the Image field
     */
    public Image getImage()
    {
        return image;
    }

    /**
     * Accessor for PlaybackMode.
     * 
     * @return the current value of the PlaybackMode field
     */
    public String getPlaybackMode()
    {
        return playbackMode;
    }

    /**
     * Accessor for PodcastEpisodeVariantId.
     * 
     * @return the current value of the PodcastEpisodeVariantId field
     */
    public String getPodcastEpisodeVariantId()
    {
        return podcastEpisodeVariantId;
    }

    /**
     * Accessor for PodcastShowCatalogId.
     * 
     * @return the current value of the PodcastShowCatalogId field
     */
    public String getPodcastShowCatalogId()
    {
        return podcastShowCatalogId;
    }

    /**
     * Accessor for PodcastShowImage.
     * 
     * @return the current value of the PodcastShowImage field
     */
    public Image getPodcastShowImage()
    {
        return podcastShowImage;
    }

    /**
     * Accessor for PodcastShowTitle.
     * 
     * @return the current value of the PodcastShowTitle field
     */
    public String getPodcastShowTitle()
    {
        return podcastShowTitle;
    }

    /**
     * Accessor for PodcastShowVariantId.
     * 
     * @return the current value of the PodcastShowVariantId field
     */
    public String getPodcastShowVariantId()
    {
        return podcastShowVariantId;
    }

    /**
     * Accessor for PublishDate.
     * 
     * @return the current value of the PublishDate field
     */
    public String getPublishDate()
    {
        return publishDate;
    }

    /**
     * Accessor for Subtitle.
     * 
     * @return the current value of the Subtitle field
     */
    public String getSubtitle()
    {
        return subtitle;
    }

    /**
     * Accessor for Title.
     * 
     * @return the current value of the Title field
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Modifier for AudioUri.
     * 
     * @param argAudioUri the new value of the AudioUri field
     */
    public void setAudioUri(String argAudioUri)
    {
        audioUri = argAudioUri;
    }

    /**
     * Modifier for AvailabilityDate.
     * 
     * @param argAvailabilityDate the new value of the AvailabilityDate field
     */
    public void setAvailabilityDate(String argAvailabilityDate)
    {
        availabilityDate = argAvailabilityDate;
    }

    /**
     * Modifier for AvailableUpsells.
     * 
     * @param argAvailableUpsells the new value of the AvailableUpsells field
     */
    public void setAvailableUpsells(List<String> argAvailableUpsells)
    {
        // The given list is stored as is. Later changes made through the caller's reference show
        // up in equals, hashCode and compareTo, and can move the object within hashed or sorted
        // collections.
        availableUpsells = argAvailableUpsells;
    }

    /**
     * Modifier for CatalogId.
     * 
     * @param argCatalogId the new value of the CatalogId field
     */
    public void setCatalogId(String argCatalogId)
    {
        catalogId = argCatalogId;
    }

    /**
     * Modifier for ContentTraits.
     * 
     * @param argContentTraits the new value of the ContentTraits field
     */
    public void setContentTraits(List<String> argContentTraits)
    {
        // Stores the caller's list by reference, as in setAvailableUpsells.
        contentTraits = argContentTraits;
    }

    /**
     * Modifier for DurationSeconds.
     * 
     * @param argDurationSeconds the new value of the DurationSeconds field
     */
    public void setDurationSeconds(Long argDurationSeconds)
    {
        // Null is accepted and sorts before any duration in compareTo.
        durationSeconds = argDurationSeconds;
    }

    /**
     * Modifier for Image.
     * 
     * @param argImage the new value of the Image field
     */
    public void setImage(Image argImage)
    {
        image = argImage;
    }

    /**
     * Modifier for PlaybackMode.
     * 
     * @param argPlaybackMode the new value of the PlaybackMode field
     */
    public void setPlaybackMode(String argPlaybackMode)
    {
        playbackMode = argPlaybackMode;
    }

    /**
     * Modifier for PodcastEpisodeVariantId.
     * 
     * @param argPodcastEpisodeVariantId the new value of the PodcastEpisodeVariantId field
     */
    public void setPodcastEpisodeVariantId(String argPodcastEpisodeVariantId)
    {
        podcastEpisodeVariantId = argPodcastEpisodeVariantId;
    }

    /**
     * Modifier for PodcastShowCatalogId.
     * 
     * @param argPodcastShowCatalogId the new value of the PodcastShowCatalogId field
     */
    public void setPodcastShowCatalogId(String argPodcastShowCatalogId)
    {
        podcastShowCatalogId = argPodcastShowCatalogId;
    }

    /**
     * Modifier for PodcastShowImage.
     * 
     * @param argPodcastShowImage the new value of the PodcastShowImage field
     */
    public void setPodcastShowImage(Image argPodcastShowImage)
    {
        podcastShowImage = argPodcastShowImage;
    }

    /**
     * Modifier for PodcastShowTitle.
     * 
     * @param argPodcastShowTitle the new value of the PodcastShowTitle field
     */
    public void setPodcastShowTitle(String argPodcastShowTitle)
    {
        podcastShowTitle = argPodcastShowTitle;
    }

    /**
     * Modifier for PodcastShowVariantId.
     * 
     * @param argPodcastShowVariantId the new value of the PodcastShowVariantId field
     */
    public void setPodcastShowVariantId(String argPodcastShowVariantId)
    {
        podcastShowVariantId = argPodcastShowVariantId;
    }

    /**
     * Modifier for PublishDate.
     * 
     * @param argPublishDate the new value of the PublishDate field
     */
    public void setPublishDate(String argPublishDate)
    {
        publishDate = argPublishDate;
    }

    /**
     * Modifier for Subtitle.
     * 
     * @param argSubtitle the new value of the Subtitle field
     */
    public void setSubtitle(String argSubtitle)
    {
        subtitle = argSubtitle;
    }

    /**
     * Modifier for Title.
     * 
     * @param argTitle the new value of the Title field
     */
    public void setTitle(String argTitle)
    {
        title = argTitle;
    }

    /**
     * All fields start null. Null fields are handled by equals, hashCode and compareTo without
     * throwing.
     */
    public PodcastEpisode()
    {
    }

    private String audioUri;
    private String availabilityDate;
    private List<String> availableUpsells;
    private String catalogId;
    private List<String> contentTraits;
    private Long durationSeconds;
    private Image image;
    private String playbackMode;
    private String podcastEpisodeVariantId;
    private String podcastShowCatalogId;
    private Image podcastShowImage;
    private String podcastShowTitle;
    private String podcastShowVariantId;
    private String publishDate;
    private String subtitle;
    private String title;
    /**
     * Computed once per class load. Passing a single String yields Arrays.hashCode of a
     * one-element array, which is 31 plus the string's hash code. Renaming this literal changes
     * every episode hash.
     */
    static private final int classNameHashCode =
        internalHashCodeCompute("com.amazon.musicensembleservice.brush.PodcastEpisode");
}
