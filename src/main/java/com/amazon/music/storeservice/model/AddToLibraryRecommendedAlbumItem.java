/*
 * Holds one recommended album as a mutable bean of twelve nullable fields, which the JSON reader
 * fills through the setters. It gives the item value semantics. equals and hashCode read the same
 * twelve fields through the getters, so items with equal field values are equal and hash alike.
 * compareTo orders items field by field in declaration order, with a null field placed before a
 * non-null one. Every field can be changed after construction, so an item's hash and sort position
 * move whenever a setter runs.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;
import java.util.List;

public class AddToLibraryRecommendedAlbumItem implements Comparable<AddToLibraryRecommendedAlbumItem> {
    /**
     * True when both arguments are the same reference or both are null; otherwise lhs.equals
     * decides. A null lhs with a non-null rhs gives false without any method call on null.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Wraps Arrays.hashCode, which starts at 1 and, for each element, computes 31 * result plus
     * the element's hash (0 for null). Field order therefore changes the result, and a null field
     * still takes up a position.
     */
    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * Every field is a reference type with no initializer, so a newly constructed item has all
     * twelve null until the setters or the deserializer fill them.
     */
    private String asin;
    private String artistName;
    private Boolean isMusicSubscription;
    private String artistAsin;
    private Boolean isPrime;
    /**
     * Boxed Double, so compareTo uses Double.compareTo: 0.99 sorts before 1.29, and two separately
     * boxed equal prices still compare as 0.
     */
    private Double price;
    private Boolean isFreeOnDemandPlayable;
    private String albumArtImageUrl;
    /**
     * equals compares this with List.equals, that is element by element in order, so ["a","b"] and
     * ["b","a"] are not equal.
     */
    private List<String> contentEncoding;
    private Boolean isFree;
    private String albumName;
    private String currency;

    /**
     * Walks the twelve fields in declaration order and returns the first nonzero result. Each
     * field's block is skipped when both sides hold the same reference, including both null. It
     * returns -1 when only this side is null, 1 when only the other side is null, and otherwise
     * the value's own compareTo. Example: asin "A1" against "A2" returns -1 at once, and no later
     * field is read.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final AddToLibraryRecommendedAlbumItem otherObject) {
        // A null argument returns -1, which places this item before it.
        if (otherObject == null) {
            return -1;
        }
        // Same instance, so every field matches and the field walk is skipped.
        if (otherObject == this) {
            return 0;
        }
        // Holds each field's compareTo result; only a nonzero value ends the method early.
        int result;
        final String lhsAsin = getAsin();
        final String rhsAsin = otherObject.getAsin();
        // This is a reference test, not equals. It skips the block for the same object or two
        // nulls, and sends distinct but equal strings to compareTo, which returns 0 and lets the
        // walk continue.
        if (lhsAsin != rhsAsin) {
            if (lhsAsin == null) {
                return -1;
            } else if (rhsAsin == null) {
                return 1;
            } else {
                // String is Comparable, so this branch is always taken for asin and the hash-code
                // fallback below cannot run for it.
                if (lhsAsin instanceof Comparable) {
                    result = (((Comparable)lhsAsin).compareTo(rhsAsin));
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhsAsin.equals(rhsAsin)) {
                        final int lhsHashCode = lhsAsin.hashCode();
                        final int rhsHashCode = rhsAsin.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when asin tied, meaning same reference, both null, or equal text.
        final String lhsArtistName = getArtistName();
        final String rhsArtistName = otherObject.getArtistName();
        if (lhsArtistName != rhsArtistName) {
            if (lhsArtistName == null) {
                return -1;
            } else if (rhsArtistName == null) {
                return 1;
            } else {
                if (lhsArtistName instanceof Comparable) {
                    result = (((Comparable)lhsArtistName).compareTo(rhsArtistName));
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhsArtistName.equals(rhsArtistName)) {
                        final int lhsHashCode = lhsArtistName.hashCode();
                        final int rhsHashCode = rhsArtistName.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final Boolean lhsIsMusicSubscription = isIsMusicSubscription();
        final Boolean rhsIsMusicSubscription = otherObject.isIsMusicSubscription();
        // Boolean.compareTo orders false before true, so with earlier fields tied, an item whose
        // isMusicSubscription is false sorts ahead of one with true.
        if (lhsIsMusicSubscription != rhsIsMusicSubscription) {
            if (lhsIsMusicSubscription == null) {
                return -1;
            } else if (rhsIsMusicSubscription == null) {
                return 1;
            } else {
                if (lhsIsMusicSubscription instanceof Comparable) {
                    result = (((Comparable)lhsIsMusicSubscription).compareTo(rhsIsMusicSubscription));
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhsIsMusicSubscription.equals(rhsIsMusicSubscription)) {
                        final int lhsHashCode = lhsIsMusicSubscription.hashCode();
                        final int rhsHashCode = rhsIsMusicSubscription.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Two items can share artistName but differ here; "B07" against "B08" returns -1 from
        // String.compareTo.
        final String lhsArtistAsin = getArtistAsin();
        final String rhsArtistAsin = otherObject.getArtistAsin();
        if (lhsArtistAsin != rhsArtistAsin) {
            if (lhsArtistAsin == null) {
                return -1;
            } else if (rhsArtistAsin == null) {
                return 1;
            } else {
                if (lhsArtistAsin instanceof Comparable) {
                    result = (((Comparable)lhsArtistAsin).compareTo(rhsArtistAsin));
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhsArtistAsin.equals(rhsArtistAsin)) {
                        final int lhsHashCode = lhsArtistAsin.hashCode();
                        final int rhsHashCode = rhsArtistAsin.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final Boolean lhsIsPrime = isIsPrime();
        final Boolean rhsIsPrime = otherObject.isIsPrime();
        // Same false-before-true rule as isMusicSubscription; a null isPrime sorts ahead of both
        // false and true.
        if (lhsIsPrime != rhsIsPrime) {
            if (lhsIsPrime == null) {
                return -1;
            } else if (rhsIsPrime == null) {
                return 1;
            } else {
                if (lhsIsPrime instanceof Comparable) {
                    result = (((Comparable)lhsIsPrime).compareTo(rhsIsPrime));
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhsIsPrime.equals(rhsIsPrime)) {
                        final int lhsHashCode = lhsIsPrime.hashCode();
                        final int rhsHashCode = rhsIsPrime.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final Double lhsPrice = getPrice();
        final Double rhsPrice = otherObject.getPrice();
        // Example: prices 1.29 and 0.99 give 1 at this step, so the cheaper item sorts first once
        // the earlier fields tie. Under Double.compareTo a NaN price sorts after every number.
        if (lhsPrice != rhsPrice) {
            if (lhsPrice == null) {
                return -1;
            } else if (rhsPrice == null) {
                return 1;
            } else {
                if (lhsPrice instanceof Comparable) {
                    result = (((Comparable)lhsPrice).compareTo(rhsPrice));
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhsPrice.equals(rhsPrice)) {
                        final int lhsHashCode = lhsPrice.hashCode();
                        final int rhsHashCode = rhsPrice.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final Boolean lhsIsFreeOnDemandPlayable = isIsFreeOnDemandPlayable();
        final Boolean rhsIsFreeOnDemandPlayable = otherObject.isIsFreeOnDemandPlayable();
        // Same Boolean rule again: null, then false, then true.
        if (lhsIsFreeOnDemandPlayable != rhsIsFreeOnDemandPlayable) {
            if (lhsIsFreeOnDemandPlayable == null) {
                return -1;
            } else if (rhsIsFreeOnDemandPlayable == null) {
                return 1;
            } else {
                if (lhsIsFreeOnDemandPlayable instanceof Comparable) {
                    result = (((Comparable)lhsIsFreeOnDemandPlayable).compareTo(rhsIsFreeOnDemandPlayable));
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhsIsFreeOnDemandPlayable.equals(rhsIsFreeOnDemandPlayable)) {
                        final int lhsHashCode = lhsIsFreeOnDemandPlayable.hashCode();
                        final int rhsHashCode = rhsIsFreeOnDemandPlayable.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final String lhsAlbumArtImageUrl = getAlbumArtImageUrl();
        final String rhsAlbumArtImageUrl = otherObject.getAlbumArtImageUrl();
        // Compared as plain text, so letter case and every character of the URL affect the order.
        if (lhsAlbumArtImageUrl != rhsAlbumArtImageUrl) {
            if (lhsAlbumArtImageUrl == null) {
                return -1;
            } else if (rhsAlbumArtImageUrl == null) {
                return 1;
            } else {
                if (lhsAlbumArtImageUrl instanceof Comparable) {
                    result = (((Comparable)lhsAlbumArtImageUrl).compareTo(rhsAlbumArtImageUrl));
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhsAlbumArtImageUrl.equals(rhsAlbumArtImageUrl)) {
                        final int lhsHashCode = lhsAlbumArtImageUrl.hashCode();
                        final int rhsHashCode = rhsAlbumArtImageUrl.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final List<String> lhsContentEncoding = getContentEncoding();
        final List<String> rhsContentEncoding = otherObject.getContentEncoding();
        // A list reaches compareTo only if its runtime class implements Comparable; otherwise the
        // hash-code branch below runs.
        if (lhsContentEncoding != rhsContentEncoding) {
            if (lhsContentEncoding == null) {
                return -1;
            } else if (rhsContentEncoding == null) {
                return 1;
            } else {
                if (lhsContentEncoding instanceof Comparable) {
                    result = (((Comparable)lhsContentEncoding).compareTo(rhsContentEncoding));
                    if (result != 0) {
                        return result;
                    }
                } else {
                    // Unequal lists are ordered by their hash codes. Lists that differ but share a
                    // hash code fall through to isFree as if tied. Example: ["a"] hashes to 31 +
                    // 97 = 128 and ["b"] to 129, so the first returns -1.
                    if (!lhsContentEncoding.equals(rhsContentEncoding)) {
                        final int lhsHashCode = lhsContentEncoding.hashCode();
                        final int rhsHashCode = rhsContentEncoding.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final Boolean lhsIsFree = isIsFree();
        final Boolean rhsIsFree = otherObject.isIsFree();
        // Boolean rule once more, applied only after the content encodings tie.
        if (lhsIsFree != rhsIsFree) {
            if (lhsIsFree == null) {
                return -1;
            } else if (rhsIsFree == null) {
                return 1;
            } else {
                if (lhsIsFree instanceof Comparable) {
                    result = (((Comparable)lhsIsFree).compareTo(rhsIsFree));
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhsIsFree.equals(rhsIsFree)) {
                        final int lhsHashCode = lhsIsFree.hashCode();
                        final int rhsHashCode = rhsIsFree.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final String lhsAlbumName = getAlbumName();
        final String rhsAlbumName = otherObject.getAlbumName();
        // albumName comes near the end of the walk, so two items with the same name can still be
        // ordered by any earlier field.
        if (lhsAlbumName != rhsAlbumName) {
            if (lhsAlbumName == null) {
                return -1;
            } else if (rhsAlbumName == null) {
                return 1;
            } else {
                if (lhsAlbumName instanceof Comparable) {
                    result = (((Comparable)lhsAlbumName).compareTo(rhsAlbumName));
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhsAlbumName.equals(rhsAlbumName)) {
                        final int lhsHashCode = lhsAlbumName.hashCode();
                        final int rhsHashCode = rhsAlbumName.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final String lhsCurrency = getCurrency();
        final String rhsCurrency = otherObject.getCurrency();
        // Last tie-breaker; two currency strings compare by String.compareTo, so "EUR" sorts
        // before "USD".
        if (lhsCurrency != rhsCurrency) {
            if (lhsCurrency == null) {
                return -1;
            } else if (rhsCurrency == null) {
                return 1;
            } else {
                if (lhsCurrency instanceof Comparable) {
                    result = (((Comparable)lhsCurrency).compareTo(rhsCurrency));
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhsCurrency.equals(rhsCurrency)) {
                        final int lhsHashCode = lhsCurrency.hashCode();
                        final int rhsHashCode = rhsCurrency.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // All twelve fields tied; for a non-Comparable list, this includes lists that only shared
        // a hash code.
        return 0;
    }

    /**
     * Uses instanceof, so a null argument gives false and a subclass instance can compare equal.
     * The && chain stops at the first unequal field and checks the same twelve fields that
     * hashCode mixes, so equal items get equal hashes.
     */
    @Override
    public boolean equals(Object rhs) {
        if ( !( rhs instanceof AddToLibraryRecommendedAlbumItem ) ) {
            return false;
        }

        AddToLibraryRecommendedAlbumItem other = (AddToLibraryRecommendedAlbumItem)rhs;

        return (
                internalEqualityCheck(getAsin(), other.getAsin()) &&
                internalEqualityCheck(getArtistName(), other.getArtistName()) &&
                internalEqualityCheck(isIsMusicSubscription(), other.isIsMusicSubscription()) &&
                internalEqualityCheck(getArtistAsin(), other.getArtistAsin()) &&
                internalEqualityCheck(isIsPrime(), other.isIsPrime()) &&
                internalEqualityCheck(getPrice(), other.getPrice()) &&
                internalEqualityCheck(isIsFreeOnDemandPlayable(), other.isIsFreeOnDemandPlayable()) &&
                internalEqualityCheck(getAlbumArtImageUrl(), other.getAlbumArtImageUrl()) &&
                internalEqualityCheck(getContentEncoding(), other.getContentEncoding()) &&
                internalEqualityCheck(isIsFree(), other.isIsFree()) &&
                internalEqualityCheck(getAlbumName(), other.getAlbumName()) &&
                internalEqualityCheck(getCurrency(), other.getCurrency())
        );
    }

    /**
     * Getters return the stored reference with no copying; equals, hashCode and compareTo read the
     * fields only through them.
     */
    public String getAlbumArtImageUrl() {
        return albumArtImageUrl;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistAsin() {
        return artistAsin;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getAsin() {
        return asin;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this item's equality,
     * hash and order.
     */
    public List<String> getContentEncoding() {
        return contentEncoding;
    }

    public String getCurrency() {
        return currency;
    }

    public Double getPrice() {
        return price;
    }

    /**
     * Computed once as Arrays.hashCode of a one-element array, which is 31 plus the hash of the
     * qualified class-name string. hashCode mixes it in first, so items of different model classes
     * with equal field values tend to hash apart.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.AddToLibraryRecommendedAlbumItem");

    /**
     * Hashes thirteen elements: the class seed, then the fields in the same order as equals. With
     * all fields null the result is (31 + seed) * 31^12 in wrapping int arithmetic. An item used
     * as a key in a hash-based map or set must not be changed through a setter while stored there,
     * or its hash moves.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
                AddToLibraryRecommendedAlbumItem.classNameHashCode,
                getAsin(),
                getArtistName(),
                isIsMusicSubscription(),
                getArtistAsin(),
                isIsPrime(),
                getPrice(),
                isIsFreeOnDemandPlayable(),
                getAlbumArtImageUrl(),
                getContentEncoding(),
                isIsFree(),
                getAlbumName(),
                getCurrency()
        );
    }

    /**
     * Boolean getters return the wrapper, so a caller that unboxes an unset flag gets a
     * NullPointerException.
     */
    public Boolean isIsFree() {
        return isFree;
    }

    public Boolean isIsFreeOnDemandPlayable() {
        return isFreeOnDemandPlayable;
    }

    public Boolean isIsMusicSubscription() {
        return isMusicSubscription;
    }

    public Boolean isIsPrime() {
        return isPrime;
    }

    /**
     * Setters store the argument as given, with no null check or validation; passing null clears
     * the field.
     */
    public void setAlbumArtImageUrl(String albumArtImageUrl) {
        this.albumArtImageUrl = albumArtImageUrl;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistAsin(String artistAsin) {
        this.artistAsin = artistAsin;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    /**
     * Stores the caller's list by reference, so later edits to that list show up in this item.
     */
    public void setContentEncoding(List<String> contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setIsFree(Boolean isFree) {
        this.isFree = isFree;
    }

    public void setIsFreeOnDemandPlayable(Boolean isFreeOnDemandPlayable) {
        this.isFreeOnDemandPlayable = isFreeOnDemandPlayable;
    }

    public void setIsMusicSubscription(Boolean isMusicSubscription) {
        this.isMusicSubscription = isMusicSubscription;
    }

    public void setIsPrime(Boolean isPrime) {
        this.isPrime = isPrime;
    }

    /**
     * Accepts any Double, including null, negative values or NaN, with no range check.
     */
    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * All fields start null; the deserializer creates items through this constructor and then
     * fills them with the setters.
     */
    public AddToLibraryRecommendedAlbumItem() {
    }

}
