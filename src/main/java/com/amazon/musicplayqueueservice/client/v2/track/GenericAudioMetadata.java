/*
 * Holds the descriptive data for one audio item: titles, rating, service tier, parental controls,
 * identifier, image metadata and source. These sit on top of the state inherited from
 * QueuedEntityMetadataBase. Each of the eight fields is written by a plain setter and read by a
 * getter, and compareTo, equals and hashCode read the fields only through those getters. Each of
 * the three also calls the superclass for the inherited state. compareTo walks the fields in a
 * fixed sequence and returns at the first difference, while equals and hashCode cover the same
 * eight fields.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.amazon.musicplayqueueservice.client.common.ParentalControls;
import com.amazon.musicplayqueueservice.client.v2.common.AbstractPlayableEntityIdentifier;

import java.util.Arrays;

/**
 * Holds metadata around track specific data
 */
public class GenericAudioMetadata extends QueuedEntityMetadataBase {
    /**
     * Folds the values with Arrays.hashCode: start at 1, then for each value multiply by 31 and
     * add its hash, where a null value adds 0. For a single String s the result is 31 +
     * s.hashCode().
     */
    private static int internalHashCodeCompute(Object... os) {
        return Arrays.hashCode(os);
    }

    /**
     * Null-safe equality: true for the same reference, including both null; false when only o1 is
     * null; otherwise o1.equals(o2) decides.
     */
    private static boolean internalEqualityCheck(Object o1, Object o2) {
        return (o1 == o2) || ((o1 != null) && o1.equals(o2));
    }

    /**
     * Computed once when the class loads and mixed into hashCode, so the hash depends on this
     * concrete class as well as on the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.track.GenericAudioMetadata");

    /**
     * All eight fields start null, and compareTo, equals and hashCode visit them in this same
     * declaration order, from subTitle through source.
     */
    private String subTitle;

    private ParentalControls parentalControls;

    private AbstractPlayableEntityIdentifier identifier;

    private String serviceTier;

    private ImageMetadataBase imageMetadata;

    private String rating;

    private String title;

    private AudioSourceBase source;

    /**
     * Returns the identifier for a playable entity
     * @return AbstractPlayableEntityIdentifier
     */
    public AbstractPlayableEntityIdentifier getIdentifier() {
        return this.identifier;
    }

    /**
     * Returns the image metadata
     * @return ImageMetadataBase
     */
    public ImageMetadataBase getImageMetadata() {
        return this.imageMetadata;
    }

    /**
     * Returns the parental controls
     * @return ParentalControls
     */
    public ParentalControls getParentalControls() {
        return this.parentalControls;
    }

    /**
     * Returns the rating for the track
     * @return String
     */
    public String getRating() {
        return this.rating;
    }

    /**
     * Returns the service tier
     * @return String
     */
    public String getServiceTier() {
        return this.serviceTier;
    }

    /**
     * Audio source information.
     * @return AudioSourceBase
     */
    public AudioSourceBase getSource() {
        return this.source;
    }

    /**
     * Returns the subtitle of the track
     * @return String
     */
    public String getSubTitle() {
        return this.subTitle;
    }

    /**
     * May return null, since no default is ever assigned to title.
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Orders two instances by their first differing field, then falls back to the superclass when
     * all eight fields match or stay undecided. Within a field, a null value sorts before a
     * non-null one. Example: subTitles "A" and "B" give String compareTo 65 - 66 = -1, so the
     * method returns -1 without looking at parentalControls or any later field.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final QueuedEntityMetadataBase other) {
        // A null reference sorts after any instance.
        if (other == null) {
            return -1;
        }

        // Two references to the same object are considered to be equal.
        if (other == this) {
            return 0;
        }

        // Holds the latest Comparable result; only a nonzero value ends the method early.
        int value;

        // Any other subclass of the base type makes this method return 1, placing that object
        // before this one.
        if (!(other instanceof GenericAudioMetadata)) {
            return 1;
        }

        final GenericAudioMetadata rhsObject = (GenericAudioMetadata)other;

        // Compare values of the data member subTitle.
        {
            final Object lhsValue = this.getSubTitle();
            final Object rhsValue = rhsObject.getSubTitle();

            // The same reference, including both null, skips to the next field. A null on only one
            // side settles the order at once.
            if (lhsValue != rhsValue) {
                // Handle null references.
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }

                // Compare the non-null objects.
                if (lhsValue instanceof Comparable) {
                    // Raw Comparable call against the other object's same field; a result of 0
                    // lets the comparison continue to the next field.
                    value = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (value != 0) {
                        return value;
                    }
                } else {
                    // Values that are not Comparable are ordered by hash code once equals reports
                    // them different. Equal hash codes leave this field undecided, and the next
                    // field is examined.
                    if (!(lhsValue.equals(rhsValue))) {
                        final int lhsHashCode = lhsValue.hashCode();
                        final int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        // Compare values of the data member parentalControls.
        {
            final Object lhsValue = this.getParentalControls();
            final Object rhsValue = rhsObject.getParentalControls();

            if (lhsValue != rhsValue) {
                // Handle null references.
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }

                // Compare the non-null objects.
                if (lhsValue instanceof Comparable) {
                    // The same null, Comparable and hash-code rules used for subTitle apply to
                    // this and every remaining field.
                    value = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (value != 0) {
                        return value;
                    }
                } else {
                    if (!(lhsValue.equals(rhsValue))) {
                        final int lhsHashCode = lhsValue.hashCode();
                        final int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        // Compare values of the data member identifier.
        {
            final Object lhsValue = this.getIdentifier();
            final Object rhsValue = rhsObject.getIdentifier();

            if (lhsValue != rhsValue) {
                // Handle null references.
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }

                // Compare the non-null objects.
                if (lhsValue instanceof Comparable) {
                    value = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (value != 0) {
                        return value;
                    }
                } else {
                    if (!(lhsValue.equals(rhsValue))) {
                        final int lhsHashCode = lhsValue.hashCode();
                        final int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        // Compare values of the data member serviceTier.
        {
            final Object lhsValue = this.getServiceTier();
            final Object rhsValue = rhsObject.getServiceTier();

            if (lhsValue != rhsValue) {
                // Handle null references.
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }

                // Compare the non-null objects.
                if (lhsValue instanceof Comparable) {
                    value = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (value != 0) {
                        return value;
                    }
                } else {
                    if (!(lhsValue.equals(rhsValue))) {
                        final int lhsHashCode = lhsValue.hashCode();
                        final int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        // Compare values of the data member imageMetadata.
        {
            // imageMetadata holds an ImageMetadataBase, so which branch runs depends on whether
            // its runtime class implements Comparable.
            final Object lhsValue = this.getImageMetadata();
            final Object rhsValue = rhsObject.getImageMetadata();

            if (lhsValue != rhsValue) {
                // Handle null references.
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }

                // Compare the non-null objects.
                if (lhsValue instanceof Comparable) {
                    value = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (value != 0) {
                        return value;
                    }
                } else {
                    if (!(lhsValue.equals(rhsValue))) {
                        final int lhsHashCode = lhsValue.hashCode();
                        final int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        // Compare values of the data member rating.
        {
            final Object lhsValue = this.getRating();
            final Object rhsValue = rhsObject.getRating();

            if (lhsValue != rhsValue) {
                // Handle null references.
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }

                // Compare the non-null objects.
                if (lhsValue instanceof Comparable) {
                    value = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (value != 0) {
                        return value;
                    }
                } else {
                    if (!(lhsValue.equals(rhsValue))) {
                        final int lhsHashCode = lhsValue.hashCode();
                        final int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        // Compare values of the data member title.
        {
            final Object lhsValue = this.getTitle();
            final Object rhsValue = rhsObject.getTitle();

            if (lhsValue != rhsValue) {
                // Handle null references.
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }

                // Compare the non-null objects.
                if (lhsValue instanceof Comparable) {
                    value = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (value != 0) {
                        return value;
                    }
                } else {
                    if (!(lhsValue.equals(rhsValue))) {
                        final int lhsHashCode = lhsValue.hashCode();
                        final int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        // Compare values of the data member source.
        {
            // source is the last own field checked; a difference here still outranks any
            // difference in the inherited state.
            final Object lhsValue = this.getSource();
            final Object rhsValue = rhsObject.getSource();

            if (lhsValue != rhsValue) {
                // Handle null references.
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }

                // Compare the non-null objects.
                if (lhsValue instanceof Comparable) {
                    value = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (value != 0) {
                        return value;
                    }
                } else {
                    if (!(lhsValue.equals(rhsValue))) {
                        final int lhsHashCode = lhsValue.hashCode();
                        final int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        // Reached only when all eight fields compare equal or undecided, so the inherited state
        // has the final say.
        return super.compareTo(other);
    }

    /**
     * A null argument fails instanceof and gives false. Otherwise the superclass must agree, then
     * each field must match by internalEqualityCheck, and the && chain stops at the first
     * mismatch.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof GenericAudioMetadata)) {
            return false;
        }

        final GenericAudioMetadata rhs = (GenericAudioMetadata)other;

        return true
                && super.equals(other)
                && internalEqualityCheck(this.getSubTitle(), rhs.getSubTitle())
                && internalEqualityCheck(this.getParentalControls(), rhs.getParentalControls())
                && internalEqualityCheck(this.getIdentifier(), rhs.getIdentifier())
                && internalEqualityCheck(this.getServiceTier(), rhs.getServiceTier())
                && internalEqualityCheck(this.getImageMetadata(), rhs.getImageMetadata())
                && internalEqualityCheck(this.getRating(), rhs.getRating())
                && internalEqualityCheck(this.getTitle(), rhs.getTitle())
                && internalEqualityCheck(this.getSource(), rhs.getSource())
        ;
    }

    /**
     * Mixes the superclass hash, the class-name hash and the same eight fields that equals
     * compares. super.hashCode() is boxed to an Integer, whose hash is that same int.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                this.getSubTitle(),
                this.getParentalControls(),
                this.getIdentifier(),
                this.getServiceTier(),
                this.getImageMetadata(),
                this.getRating(),
                this.getTitle(),
                this.getSource());
    }

    /**
     * Set the identifier of a playable entity
     * @param identifier
     */
    public void setIdentifier(final AbstractPlayableEntityIdentifier identifier) {
        // Plain assignment with no check: null clears the field and a later call replaces it.
        // Changing any of the eight fields also changes hashCode, which matters for an instance
        // already stored in a hash-based collection.
        this.identifier = identifier;
    }

    /**
     * Set image metadata
     * @param imageMetadata
     */
    public void setImageMetadata(final ImageMetadataBase imageMetadata) {
        // No copy is made, so later changes to the passed object show through this instance.
        this.imageMetadata = imageMetadata;
    }

    /**
     * Set parental controls
     * @param parentalControls
     */
    public void setParentalControls(final ParentalControls parentalControls) {
        this.parentalControls = parentalControls;
    }

    /**
     * Set rating
     * @param rating
     */
    public void setRating(final String rating) {
        this.rating = rating;
    }

    /**
     * Set service tier
     * @param serviceTier
     */
    public void setServiceTier(final String serviceTier) {
        this.serviceTier = serviceTier;
    }

    /**
     * Set source
     * @param source
     */
    public void setSource(final AudioSourceBase source) {
        this.source = source;
    }

    /**
     * Set subtitle
     * @param subTitle
     */
    public void setSubTitle(final String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Set title
     * @param title
     */
    public void setTitle(final String title) {
        // Same plain-assignment rule as the other setters; a repeated call keeps only the last
        // value.
        this.title = title;
    }
}
