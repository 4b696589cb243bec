/*
 * Holds one show's id, title, variant id, artwork, categories and a map from tier ids to benefit
 * lists, as a mutable bean filled through setters. EpisodeShowDeserializer fills it field by
 * field. Equality, hashing and ordering all read the six fields through their getters. equals and
 * hashCode use the same fields, so equal objects hash alike. compareTo orders by id, then
 * tierBenefit, category, artOriginal, title and variantId, and stops at the first field that
 * differs.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class EpisodeShow implements Comparable<EpisodeShow> {

    /**
     * Mixed into every hash, so an object of another model class with the same field values is
     * likely to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.EpisodeShow");

    /**
     * Null-safe equality: two nulls match, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(final Object lhs,
                                                 final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode folds values in order as 31 times the running result plus each element's
     * hash, with null counting as 0. The order of arguments therefore changes the result.
     */
    private static int internalHashCodeCompute(final Object... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * A null argument returns -1, which places this object before null. Fields are compared in a
     * fixed order, and the first difference decides.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final EpisodeShow rhs) {
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        final String lhsId = getId();
        final String rhsId = rhs.getId();

        // Identical references, including two nulls, skip to the next field. Otherwise a null on
        // one side sorts first.
        if (lhsId != rhsId) {
            if (lhsId == null) {
                return -1;
            } else if (rhsId == null) {
                return 1;
            }

            // Strings compare lexicographically, so id "a10" sorts before "a9" because '1'
            // precedes '9'. Equal text falls through to the next field.
            if (lhsId instanceof Comparable) {
                final int result = ((Comparable) lhsId).compareTo(rhsId);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsId.equals(rhsId)) {
                final int lhsHashCode = lhsId.hashCode();
                final int rhsHashCode = rhsId.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // tierBenefit and category hold a Map and a List. Unless the runtime object implements
        // Comparable, which the standard HashMap and ArrayList do not, they are ordered by hash
        // code.
        final Map<String, List<String>> lhsTierBenefit = getTierBenefit();
        final Map<String, List<String>> rhsTierBenefit = rhs.getTierBenefit();

        if (lhsTierBenefit != rhsTierBenefit) {
            if (lhsTierBenefit == null) {
                return -1;
            } else if (rhsTierBenefit == null) {
                return 1;
            }

            if (lhsTierBenefit instanceof Comparable) {
                final int result = ((Comparable) lhsTierBenefit).compareTo(rhsTierBenefit);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsTierBenefit.equals(rhsTierBenefit)) {
                // Unequal values with equal hash codes return nothing here. They count as tied on
                // this field, and the next field decides.
                final int lhsHashCode = lhsTierBenefit.hashCode();
                final int rhsHashCode = rhsTierBenefit.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        final List<PodcastCategory> lhsCategory = getCategory();
        final List<PodcastCategory> rhsCategory = rhs.getCategory();

        if (lhsCategory != rhsCategory) {
            if (lhsCategory == null) {
                return -1;
            } else if (rhsCategory == null) {
                return 1;
            }

            if (lhsCategory instanceof Comparable) {
                final int result = ((Comparable) lhsCategory).compareTo(rhsCategory);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsCategory.equals(rhsCategory)) {
                final int lhsHashCode = lhsCategory.hashCode();
                final int rhsHashCode = rhsCategory.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Art uses its own compareTo if it implements Comparable. Otherwise it goes through equals
        // and then hash code, like the collections above.
        final Art lhsArtOriginal = getArtOriginal();
        final Art rhsArtOriginal = rhs.getArtOriginal();

        if (lhsArtOriginal != rhsArtOriginal) {
            if (lhsArtOriginal == null) {
                return -1;
            } else if (rhsArtOriginal == null) {
                return 1;
            }

            if (lhsArtOriginal instanceof Comparable) {
                final int result = ((Comparable) lhsArtOriginal).compareTo(rhsArtOriginal);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsArtOriginal.equals(rhsArtOriginal)) {
                final int lhsHashCode = lhsArtOriginal.hashCode();
                final int rhsHashCode = rhsArtOriginal.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // title and variantId are Strings and compare lexicographically, the same way as id.
        final String lhsTitle = getTitle();
        final String rhsTitle = rhs.getTitle();

        if (lhsTitle != rhsTitle) {
            if (lhsTitle == null) {
                return -1;
            } else if (rhsTitle == null) {
                return 1;
            }

            if (lhsTitle instanceof Comparable) {
                final int result = ((Comparable) lhsTitle).compareTo(rhsTitle);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsTitle.equals(rhsTitle)) {
                final int lhsHashCode = lhsTitle.hashCode();
                final int rhsHashCode = rhsTitle.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        final String lhsVariantId = getVariantId();
        final String rhsVariantId = rhs.getVariantId();

        if (lhsVariantId != rhsVariantId) {
            if (lhsVariantId == null) {
                return -1;
            } else if (rhsVariantId == null) {
                return 1;
            }

            if (lhsVariantId instanceof Comparable) {
                final int result = ((Comparable) lhsVariantId).compareTo(rhsVariantId);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsVariantId.equals(rhsVariantId)) {
                final int lhsHashCode = lhsVariantId.hashCode();
                final int rhsHashCode = rhsVariantId.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // Reached only when all six fields tie under the rules above.
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        // Subclass instances also pass this instanceof test. A null argument fails it and returns
        // false.
        if (!(obj instanceof EpisodeShow)) {
            return false;
        }

        final EpisodeShow rhs = ((EpisodeShow) obj);

        // Fields are checked in the same order as in compareTo, and && stops at the first
        // mismatch.
        return internalEqualityCheck(getId(), rhs.getId()) &&
               internalEqualityCheck(getTierBenefit(), rhs.getTierBenefit()) &&
               internalEqualityCheck(getCategory(), rhs.getCategory()) &&
               internalEqualityCheck(getArtOriginal(), rhs.getArtOriginal()) &&
               internalEqualityCheck(getTitle(), rhs.getTitle()) &&
               internalEqualityCheck(getVariantId(), rhs.getVariantId());
    }

    /**
     * A collection of all artworks associated with the show.
     */
    private Art artOriginal;

    /**
     * Detailed content categorizations
     */
    private List<PodcastCategory> category;

    /**
     * Id of the show.
     */
    private String id;

    /**
     * Map of tierObjectId to list of tierBenefits.
     */
    private Map<String, List<String>> tierBenefit;

    /**
     * Title of the show.
     */
    private String title;

    /**
     * The VariantId is an id that identifies a product variant.
     */
    private String variantId;

    /**
     * A collection of all artworks associated with the show.
     */
    public Art getArtOriginal() {
        return this.artOriginal;
    }

    /**
     * Detailed content categorizations
     */
    public List<PodcastCategory> getCategory() {
        // Returns the stored list itself, so changes a caller makes to it alter this object.
        return this.category;
    }

    /**
     * Id of the show.
     */
    public String getId() {
        return this.id;
    }

    /**
     * Map of tierObjectId to list of tierBenefits.
     */
    public Map<String, List<String>> getTierBenefit() {
        return this.tierBenefit;
    }

    /**
     * Title of the show.
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * The VariantId is an id that identifies a product variant.
     */
    public String getVariantId() {
        return this.variantId;
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, prefixed by the class-name hash. Changing the field
        // set means updating equals, hashCode and compareTo together.
        return internalHashCodeCompute(classNameHashCode, getId(), getTierBenefit(), getCategory(), getArtOriginal(), getTitle(), getVariantId());
    }

    /**
     * A collection of all artworks associated with the show.
     */
    public void setArtOriginal(final Art artOriginal) {
        // Setters store the given reference as is. Later changes to a passed map or list show
        // through the getters and alter equals, hashCode and ordering.
        this.artOriginal = artOriginal;
    }

    /**
     * Detailed content categorizations
     */
    public void setCategory(final List<PodcastCategory> category) {
        this.category = category;
    }

    /**
     * Id of the show.
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * Map of tierObjectId to list of tierBenefits.
     */
    public void setTierBenefit(final Map<String, List<String>> tierBenefit) {
        this.tierBenefit = tierBenefit;
    }

    /**
     * Title of the show.
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * The VariantId is an id that identifies a product variant.
     */
    public void setVariantId(final String variantId) {
        this.variantId = variantId;
    }
}
