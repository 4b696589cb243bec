/*
 * Extends QueuedEntityMetadataBase with a product name, an advertiser name and two lists of detail
 * options, AdAudioDetails and AdVisualDetails, held by reference through plain setters and
 * getters. equals checks the parent's fields first, then the four local ones; hashCode mixes the
 * parent hash, a fixed class-name hash and the same four values, so equal objects hash alike.
 * compareTo orders by productName, advertiserName, audio options, visual options, then the
 * parent's ordering. List comparisons rely on List.equals and List.hashCode, which go element by
 * element, so AdAudioDetails.equals decides whether two audio lists match.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import java.util.Arrays;
import java.util.List;

public class AdMetadata
        extends
        QueuedEntityMetadataBase {

    /**
     * Equals 31 plus the String hash of the fully qualified class name.
     */
    private final static int classNameHashCode = AdMetadata.internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.track.AdMetadata");

    /**
     * Null-safe equality; for the two lists it defers to List.equals, which needs the same size
     * and pairwise equal elements in the same order.
     */
    private static boolean internalEqualityCheck(
            final java.lang.Object lhs,
            final java.lang.Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(
            final java.lang.Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Returns -1 for null, so this sorts before null, 0 for the same instance, and 1 for any
     * parent-typed value that is not an AdMetadata, without reading fields.
     */
    @Override
    @Deprecated
    public int compareTo(
            @Deprecated
            final com.amazon.musicplayqueueservice.client.v2.track.QueuedEntityMetadataBase that) {
        if (that == null) {
            return -1;
        }

        if (that == this) {
            return 0;
        }

        if (!(that instanceof AdMetadata)) {
            return 1;
        }

        final AdMetadata thatTypedInstance =
                (AdMetadata) that;
        {
            // Names are Strings, so non-null values order lexicographically and null sorts first;
            // the hash branch is never taken for them.
            final java.lang.Object lhs_productName = this.getProductName();
            final java.lang.Object rhs_productName =
                    thatTypedInstance.getProductName();
            if (lhs_productName != rhs_productName) {
                if (lhs_productName == null) {
                    return -1;
                }
                if (rhs_productName == null) {
                    return 1;
                }
                if (lhs_productName instanceof java.lang.Comparable) {
                    final int difference =
                            ((java.lang.Comparable) lhs_productName)
                                    .compareTo(rhs_productName);
                    if (difference != 0) {
                        return difference;
                    }
                } else if (!lhs_productName.equals(rhs_productName)) {
                    final int leftHashCode =
                            lhs_productName.hashCode(),
                            rightHashCode =
                                    rhs_productName.hashCode();
                    if (leftHashCode < rightHashCode) {
                        return -1;
                    } else if (leftHashCode > rightHashCode) {
                        return 1;
                    }
                }
            }
        }

        {
            // Reached only when product names tie, including when both are null.
            final java.lang.Object lhs_advertiserName =
                    this.getAdvertiserName();
            final java.lang.Object rhs_advertiserName =
                    thatTypedInstance.getAdvertiserName();
            if (lhs_advertiserName != rhs_advertiserName) {
                if (lhs_advertiserName == null) {
                    return -1;
                }
                if (rhs_advertiserName == null) {
                    return 1;
                }
                if (lhs_advertiserName instanceof java.lang.Comparable) {
                    final int difference =
                            ((java.lang.Comparable) lhs_advertiserName)
                                    .compareTo(rhs_advertiserName);
                    if (difference != 0) {
                        return difference;
                    }
                } else if (!lhs_advertiserName.equals(rhs_advertiserName)) {
                    final int leftHashCode =
                            lhs_advertiserName.hashCode(),
                            rightHashCode =
                                    rhs_advertiserName.hashCode();
                    if (leftHashCode < rightHashCode) {
                        return -1;
                    } else if (leftHashCode > rightHashCode) {
                        return 1;
                    }
                }
            }
        }

        {
            // A list is Comparable only if its runtime class is; an ArrayList, such as the one
            // AdAudioDetailsListDeserializer builds, is not, so unequal lists order by
            // List.hashCode. Two unequal lists with equal hashes tie here and the visual options
            // decide; a null list against a non-null one returns -1 before any hashing.
            final java.lang.Object lhs_audioDetailOptions =
                    this.getAudioDetailOptions();
            final java.lang.Object rhs_audioDetailOptions =
                    thatTypedInstance.getAudioDetailOptions();
            if (lhs_audioDetailOptions != rhs_audioDetailOptions) {
                if (lhs_audioDetailOptions == null) {
                    return -1;
                }
                if (rhs_audioDetailOptions == null) {
                    return 1;
                }
                if (lhs_audioDetailOptions instanceof java.lang.Comparable) {
                    final int difference =
                            ((java.lang.Comparable) lhs_audioDetailOptions)
                                    .compareTo(rhs_audioDetailOptions);
                    if (difference != 0) {
                        return difference;
                    }
                } else if (!lhs_audioDetailOptions.equals(rhs_audioDetailOptions)) {
                    final int leftHashCode =
                            lhs_audioDetailOptions.hashCode(),
                            rightHashCode =
                                    rhs_audioDetailOptions.hashCode();
                    if (leftHashCode < rightHashCode) {
                        return -1;
                    } else if (leftHashCode > rightHashCode) {
                        return 1;
                    }
                }
            }
        }

        {
            // Same null-first, Comparable-or-hash rule as the audio options.
            final java.lang.Object lhs_visualDetailOptions =
                    this.getVisualDetailOptions();
            final java.lang.Object rhs_visualDetailOptions =
                    thatTypedInstance.getVisualDetailOptions();
            if (lhs_visualDetailOptions != rhs_visualDetailOptions) {
                if (lhs_visualDetailOptions == null) {
                    return -1;
                }
                if (rhs_visualDetailOptions == null) {
                    return 1;
                }
                if (lhs_visualDetailOptions instanceof java.lang.Comparable) {
                    final int difference =
                            ((java.lang.Comparable) lhs_visualDetailOptions)
                                    .compareTo(rhs_visualDetailOptions);
                    if (difference != 0) {
                        return difference;
                    }
                } else if (!lhs_visualDetailOptions.equals(rhs_visualDetailOptions)) {
                    final int leftHashCode =
                            lhs_visualDetailOptions.hashCode(),
                            rightHashCode =
                                    rhs_visualDetailOptions.hashCode();
                    if (leftHashCode < rightHashCode) {
                        return -1;
                    } else if (leftHashCode > rightHashCode) {
                        return 1;
                    }
                }
            }
        }

        // All four local fields tie, so QueuedEntityMetadataBase's ordering decides.
        return super.compareTo(that);
    }

    @Override
    public boolean equals(final java.lang.Object thatObject) {
        // Step 1: Do your class equality first
        if (!(thatObject instanceof AdMetadata)) {
            return false;
        }
        final AdMetadata lhs = this,
                rhs =
                        (AdMetadata) thatObject;

        // Step 2: if your direct superclass is object, then skip to Step 3

        if (!super.equals((com.amazon.musicplayqueueservice.client.v2.track.QueuedEntityMetadataBase) thatObject)) {
            return false;
        }

        {
            final java.lang.Object lhs_productName = lhs.getProductName(),
                    rhs_productName =
                            rhs.getProductName();
            if (!AdMetadata.internalEqualityCheck(
                    lhs_productName,
                    rhs_productName)) {
                return false;
            }
        }

        {
            final java.lang.Object lhs_advertiserName =
                    lhs.getAdvertiserName(),
                    rhs_advertiserName =
                            rhs.getAdvertiserName();
            if (!AdMetadata.internalEqualityCheck(
                    lhs_advertiserName,
                    rhs_advertiserName)) {
                return false;
            }
        }

        {
            // Element order matters: lists [a, b] and [b, a] are unequal even with the same
            // contents.
            final java.lang.Object lhs_audioDetailOptions =
                    lhs.getAudioDetailOptions(),
                    rhs_audioDetailOptions =
                            rhs.getAudioDetailOptions();
            if (!AdMetadata.internalEqualityCheck(
                    lhs_audioDetailOptions,
                    rhs_audioDetailOptions)) {
                return false;
            }
        }

        {
            final java.lang.Object lhs_visualDetailOptions =
                    lhs.getVisualDetailOptions(),
                    rhs_visualDetailOptions =
                            rhs.getVisualDetailOptions();
            if (!AdMetadata.internalEqualityCheck(
                    lhs_visualDetailOptions,
                    rhs_visualDetailOptions)) {
                return false;
            }
        }

        // Step 3: nothing else to check; return true.
        return true;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's equals,
     * hashCode and compareTo results.
     */
    public List<AdAudioDetails> getAudioDetailOptions() {
        return audioDetailOptions;
    }

    public String getProductName() {
        return productName;
    }

    public List<AdVisualDetails> getVisualDetailOptions() {
        return visualDetailOptions;
    }

    /**
     * Arrays.hashCode folds six values as 31 times the running hash plus each value's hash,
     * starting from 1; null fields add 0 and each list adds its element-wise List.hashCode, so
     * mutating an element inside a stored list can change this hash, which matters while the
     * object is a HashMap key or HashSet member.
     */
    @Override
    public int hashCode() {
        // Step 1: Include hash code for auto generated class name
        // Step 2: If its direct parent is Object, then skip to Step 3
        // Step 3: Include hashCode to prime
        return AdMetadata.internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                this.getProductName(),
                this.getAdvertiserName(),
                this.getAudioDetailOptions(),
                this.getVisualDetailOptions());
    }

    public void setAdvertiserName(final String advertiserName) {
        this.advertiserName = advertiserName;
    }

    /**
     * Keeps the caller's list reference as is; later changes to that list show up here, and null
     * is accepted.
     */
    public void setAudioDetailOptions(
            final java.util.List<com.amazon.musicplayqueueservice.client.v2.track.AdAudioDetails> audioDetailOptions) {
        this.audioDetailOptions = audioDetailOptions;
    }

    public void setProductName(final String productName) {
        this.productName = productName;
    }

    /**
     * Same reference-keeping behaviour as setAudioDetailOptions, null included.
     */
    public void setVisualDetailOptions(
            final java.util.List<com.amazon.musicplayqueueservice.client.v2.track.AdVisualDetails> visualDetailOptions) {
        this.visualDetailOptions = visualDetailOptions;
    }

    /**
     * Null until setProductName is called, and then the first key for compareTo.
     */
    private String productName;

    private String advertiserName;

    private java.util.List<com.amazon.musicplayqueueservice.client.v2.track.AdAudioDetails> audioDetailOptions;

    private java.util.List<com.amazon.musicplayqueueservice.client.v2.track.AdVisualDetails> visualDetailOptions;
}
