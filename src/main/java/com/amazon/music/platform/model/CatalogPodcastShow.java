/*
 * Holds the thirteen nullable properties of a podcast show as a mutable bean built on Document,
 * filled through its setters by CatalogPodcastShowDeserializer. equals and hashCode both take the
 * Document part plus the same thirteen properties, so equal shows get equal hash codes as long as
 * Document's own pair agrees. The deprecated compareTo instead ranks shows property by property in
 * a fixed sequence and asks Document only when every property ties. Getters and setters pass
 * references straight through, so lists and maps are shared with whoever supplied them.
 */
package com.amazon.music.platform.model;

import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class CatalogPodcastShow extends Document {
    /**
     * Computed once as Arrays.hashCode of a one-element array, which is 31 plus the String hash of
     * the class name. Mixing it into hashCode makes a show hash differently from another Document
     * type whose remaining hash inputs happen to match.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.CatalogPodcastShow");

    /**
     * Like every property here, it starts null and stays null unless the JSON carries the matching
     * key; CatalogPodcastShowDeserializer reads it through ContentTiersDeserializer.
     */
    private List<String> contentTier;

    private String provider;

    /**
     * Float.equals treats NaN as equal to NaN and 0.0f as different from -0.0f, and
     * Float.compareTo in compareTo puts NaN above every number and -0.0f below 0.0f.
     */
    private Float rating;

    private ParentalControls parentalControls;

    private String variantId;

    private Art artOriginal;

    private String title;

    private Integer episodeCount;

    /**
     * List.equals compares elements in order, so the same categories listed in another order make
     * two shows unequal.
     */
    private List<PodcastCategory> category;

    private Integer seasonCount;

    private String description;

    private String id;

    /**
     * Filled by PodcastTierBenefitsDeserializer; unless the Map implementation is Comparable,
     * compareTo can only rank two different maps by their hash codes.
     */
    private Map<String, List<String>> tierBenefit;

    /**
     * {@code null} safe equals
     * @param a
     *  First object for equality check
     * @param b
     *  Second object for equality check
     * @return
     *  Value indicating if these two objects are equals
     */
    private static boolean internalEqualityCheck(final Object a, final Object b) {
        // The reference test makes two nulls equal without calling equals; a null a with a
        // non-null b returns false, and b is never dereferenced.
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * {@code null} safe {@link java.util.Arrays#hashCode(Object[])}
     * @param a
     *  elements used for hash code calculation
     * @return
     *  hash code
     */
    private static int internalHashCodeCompute(final Object... a) {
        // Arrays.hashCode starts at 1 and folds each element as 31 * result + hash, using 0 for
        // null, so argument order matters. Example: (null, "a") gives 31 * (31 * 1 + 0) + 97 =
        // 1058.
        return java.util.Arrays.hashCode(a);
    }

    /**
     * Compares this object with the specified object for order.
     */
    @Deprecated
    @SuppressWarnings({ "unchecked",  "rawtypes" })
    @Override
    public int compareTo(@Deprecated final Document o) {
        // Null is less than non-null.
        if (o == null) {
            return -1;
        }
        // Same object.
        if (o == this) {
            return 0;
        }
        // Any other Document type sorts before this one.
        if (!(o instanceof CatalogPodcastShow)) {
            // Any other Document subtype is answered without reading properties, which guarantees
            // that the casts to CatalogPodcastShow below cannot fail.
            return 1;
        }
        // Assigned only on the Comparable path; each property block below either returns on a
        // difference or falls through to the next property.
        int result;

        // Properties are ranked in this order: contentTier, provider, rating, parentalControls,
        // variantId, artOriginal, title, episodeCount, category, seasonCount, description, id,
        // tierBenefit. The first one that differs decides, so reordering these blocks changes how
        // shows sort.
        final List<String> thisContentTier = this.getContentTier();
        final List<String> thatContentTier = ((CatalogPodcastShow) o).getContentTier();
        // The identity test skips the block when both sides hold the same reference, which also
        // covers both being null.
        if (thisContentTier != thatContentTier) {
            if (thisContentTier == null) {
                // A null property sorts before any non-null one, here and in every block below; a
                // show with no contentTier comes before one with an empty list.
                return -1;
            } else if (thatContentTier == null) {
                return 1;
            } else if (thisContentTier instanceof Comparable) {
                // Raw cast because the static type is a List; whether this branch runs is decided
                // at run time by the actual list class.
                result = ((Comparable) thisContentTier).compareTo(thatContentTier);
                if (result != 0) {
                    return result;
                }
            } else if (!thisContentTier.equals(thatContentTier)) {
                // When the list is not Comparable, unequal lists are ranked by hash code: ["a"]
                // hashes to 31 + 97 = 128 and sorts before ["b"] at 129. Unequal lists with the
                // same hash tie here, and the comparison moves on to provider.
                final int thisHashCode = thisContentTier.hashCode();
                final int thatHashCode = thatContentTier.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        final String thisProvider = this.getProvider();
        final String thatProvider = ((CatalogPodcastShow) o).getProvider();
        if (thisProvider != thatProvider) {
            if (thisProvider == null) {
                return -1;
            } else if (thatProvider == null) {
                return 1;
            } else if (thisProvider instanceof Comparable) {
                // String.compareTo orders by UTF-16 code units, so "Zebra" sorts before "apple"
                // because 'Z' (90) is below 'a' (97).
                result = ((Comparable) thisProvider).compareTo(thatProvider);
                if (result != 0) {
                    return result;
                }
            } else if (!thisProvider.equals(thatProvider)) {
                final int thisHashCode = thisProvider.hashCode();
                final int thatHashCode = thatProvider.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        final Float thisRating = this.getRating();
        final Float thatRating = ((CatalogPodcastShow) o).getRating();
        if (thisRating != thatRating) {
            if (thisRating == null) {
                return -1;
            } else if (thatRating == null) {
                return 1;
            } else if (thisRating instanceof Comparable) {
                // Float.compareTo is numeric: a rating of 3.5f against 4.0f returns -1 here.
                result = ((Comparable) thisRating).compareTo(thatRating);
                if (result != 0) {
                    return result;
                }
            } else if (!thisRating.equals(thatRating)) {
                final int thisHashCode = thisRating.hashCode();
                final int thatHashCode = thatRating.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        final ParentalControls thisParentalControls = this.getParentalControls();
        final ParentalControls thatParentalControls = ((CatalogPodcastShow) o).getParentalControls();
        if (thisParentalControls != thatParentalControls) {
            if (thisParentalControls == null) {
                return -1;
            } else if (thatParentalControls == null) {
                return 1;
            } else if (thisParentalControls instanceof Comparable) {
                // Whether ParentalControls takes this branch or the hash-code branch depends on
                // its class implementing Comparable at run time; the same holds for Art below.
                result = ((Comparable) thisParentalControls).compareTo(thatParentalControls);
                if (result != 0) {
                    return result;
                }
            } else if (!thisParentalControls.equals(thatParentalControls)) {
                final int thisHashCode = thisParentalControls.hashCode();
                final int thatHashCode = thatParentalControls.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        final String thisVariantId = this.getVariantId();
        final String thatVariantId = ((CatalogPodcastShow) o).getVariantId();
        if (thisVariantId != thatVariantId) {
            if (thisVariantId == null) {
                return -1;
            } else if (thatVariantId == null) {
                return 1;
            } else if (thisVariantId instanceof Comparable) {
                result = ((Comparable) thisVariantId).compareTo(thatVariantId);
                if (result != 0) {
                    return result;
                }
            } else if (!thisVariantId.equals(thatVariantId)) {
                final int thisHashCode = thisVariantId.hashCode();
                final int thatHashCode = thatVariantId.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        final Art thisArtOriginal = this.getArtOriginal();
        final Art thatArtOriginal = ((CatalogPodcastShow) o).getArtOriginal();
        if (thisArtOriginal != thatArtOriginal) {
            if (thisArtOriginal == null) {
                return -1;
            } else if (thatArtOriginal == null) {
                return 1;
            } else if (thisArtOriginal instanceof Comparable) {
                result = ((Comparable) thisArtOriginal).compareTo(thatArtOriginal);
                if (result != 0) {
                    return result;
                }
            } else if (!thisArtOriginal.equals(thatArtOriginal)) {
                final int thisHashCode = thisArtOriginal.hashCode();
                final int thatHashCode = thatArtOriginal.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        final String thisTitle = this.getTitle();
        final String thatTitle = ((CatalogPodcastShow) o).getTitle();
        if (thisTitle != thatTitle) {
            if (thisTitle == null) {
                return -1;
            } else if (thatTitle == null) {
                return 1;
            } else if (thisTitle instanceof Comparable) {
                result = ((Comparable) thisTitle).compareTo(thatTitle);
                if (result != 0) {
                    return result;
                }
            } else if (!thisTitle.equals(thatTitle)) {
                final int thisHashCode = thisTitle.hashCode();
                final int thatHashCode = thatTitle.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        final Integer thisEpisodeCount = this.getEpisodeCount();
        final Integer thatEpisodeCount = ((CatalogPodcastShow) o).getEpisodeCount();
        // Boxed Integers with the same value can be distinct objects, so passing the identity test
        // does not prove inequality; compareTo then returns 0 and the comparison goes on.
        if (thisEpisodeCount != thatEpisodeCount) {
            if (thisEpisodeCount == null) {
                return -1;
            } else if (thatEpisodeCount == null) {
                return 1;
            } else if (thisEpisodeCount instanceof Comparable) {
                result = ((Comparable) thisEpisodeCount).compareTo(thatEpisodeCount);
                if (result != 0) {
                    return result;
                }
            } else if (!thisEpisodeCount.equals(thatEpisodeCount)) {
                final int thisHashCode = thisEpisodeCount.hashCode();
                final int thatHashCode = thatEpisodeCount.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        final List<PodcastCategory> thisCategory = this.getCategory();
        final List<PodcastCategory> thatCategory = ((CatalogPodcastShow) o).getCategory();
        if (thisCategory != thatCategory) {
            if (thisCategory == null) {
                return -1;
            } else if (thatCategory == null) {
                return 1;
            } else if (thisCategory instanceof Comparable) {
                // Same List handling as contentTier: for a non-Comparable list, only the hash
                // codes can order two different category lists.
                result = ((Comparable) thisCategory).compareTo(thatCategory);
                if (result != 0) {
                    return result;
                }
            } else if (!thisCategory.equals(thatCategory)) {
                final int thisHashCode = thisCategory.hashCode();
                final int thatHashCode = thatCategory.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        final Integer thisSeasonCount = this.getSeasonCount();
        final Integer thatSeasonCount = ((CatalogPodcastShow) o).getSeasonCount();
        if (thisSeasonCount != thatSeasonCount) {
            if (thisSeasonCount == null) {
                return -1;
            } else if (thatSeasonCount == null) {
                return 1;
            } else if (thisSeasonCount instanceof Comparable) {
                result = ((Comparable) thisSeasonCount).compareTo(thatSeasonCount);
                if (result != 0) {
                    return result;
                }
            } else if (!thisSeasonCount.equals(thatSeasonCount)) {
                final int thisHashCode = thisSeasonCount.hashCode();
                final int thatHashCode = thatSeasonCount.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        final String thisDescription = this.getDescription();
        final String thatDescription = ((CatalogPodcastShow) o).getDescription();
        if (thisDescription != thatDescription) {
            if (thisDescription == null) {
                return -1;
            } else if (thatDescription == null) {
                return 1;
            } else if (thisDescription instanceof Comparable) {
                result = ((Comparable) thisDescription).compareTo(thatDescription);
                if (result != 0) {
                    return result;
                }
            } else if (!thisDescription.equals(thatDescription)) {
                final int thisHashCode = thisDescription.hashCode();
                final int thatHashCode = thatDescription.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // id is compared near the end, so two shows with different ids are still ordered first by
        // title, counts and description.
        final String thisId = this.getId();
        final String thatId = ((CatalogPodcastShow) o).getId();
        if (thisId != thatId) {
            if (thisId == null) {
                return -1;
            } else if (thatId == null) {
                return 1;
            } else if (thisId instanceof Comparable) {
                result = ((Comparable) thisId).compareTo(thatId);
                if (result != 0) {
                    return result;
                }
            } else if (!thisId.equals(thatId)) {
                final int thisHashCode = thisId.hashCode();
                final int thatHashCode = thatId.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        final Map<String, List<String>> thisTierBenefit = this.getTierBenefit();
        final Map<String, List<String>> thatTierBenefit = ((CatalogPodcastShow) o).getTierBenefit();
        if (thisTierBenefit != thatTierBenefit) {
            if (thisTierBenefit == null) {
                return -1;
            } else if (thatTierBenefit == null) {
                return 1;
            } else if (thisTierBenefit instanceof Comparable) {
                // A Map is ranked the same way as the lists above; Map.hashCode sums its entry
                // hashes, so maps holding the same entries tie here even if built in different
                // orders.
                result = ((Comparable) thisTierBenefit).compareTo(thatTierBenefit);
                if (result != 0) {
                    return result;
                }
            } else if (!thisTierBenefit.equals(thatTierBenefit)) {
                final int thisHashCode = thisTierBenefit.hashCode();
                final int thatHashCode = thatTierBenefit.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // Reached only when all thirteen properties tie or collide on hash code; Document then
        // decides.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(final Object that) {
        // instanceof rejects null and anything that is not a show, so the casts below cannot fail;
        // a subclass of CatalogPodcastShow passes this test.
        if (!(that instanceof CatalogPodcastShow)) {
            return false;
        }


        // super.equals runs first and && short-circuits, so properties are checked only once the
        // Document part matches.
        return super.equals(that)
            && internalEqualityCheck(this.getContentTier(), ((CatalogPodcastShow) that).getContentTier())
            && internalEqualityCheck(this.getProvider(), ((CatalogPodcastShow) that).getProvider())
            && internalEqualityCheck(this.getRating(), ((CatalogPodcastShow) that).getRating())
            && internalEqualityCheck(this.getParentalControls(), ((CatalogPodcastShow) that).getParentalControls())
            && internalEqualityCheck(this.getVariantId(), ((CatalogPodcastShow) that).getVariantId())
            && internalEqualityCheck(this.getArtOriginal(), ((CatalogPodcastShow) that).getArtOriginal())
            && internalEqualityCheck(this.getTitle(), ((CatalogPodcastShow) that).getTitle())
            && internalEqualityCheck(this.getEpisodeCount(), ((CatalogPodcastShow) that).getEpisodeCount())
            && internalEqualityCheck(this.getCategory(), ((CatalogPodcastShow) that).getCategory())
            && internalEqualityCheck(this.getSeasonCount(), ((CatalogPodcastShow) that).getSeasonCount())
            && internalEqualityCheck(this.getDescription(), ((CatalogPodcastShow) that).getDescription())
            && internalEqualityCheck(this.getId(), ((CatalogPodcastShow) that).getId())
            && internalEqualityCheck(this.getTierBenefit(), ((CatalogPodcastShow) that).getTierBenefit());
    }

    /*
     * @return the artOriginal
     */
    public Art getArtOriginal()
    {
        return artOriginal;
    }

    /*
     * @return the category
     */
    public List<PodcastCategory> getCategory()
    {
        // Returns the stored list itself; changing it changes this show's equals and hashCode,
        // which matters while the show is a key in a HashMap or sits in a HashSet.
        return category;
    }

    /*
     * @return the contentTier
     */
    public List<String> getContentTier()
    {
        return contentTier;
    }

    /*
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }

    /*
     * @return the episodeCount
     */
    public Integer getEpisodeCount()
    {
        return episodeCount;
    }

    /*
     * @return the id
     */
    public String getId()
    {
        return id;
    }

    /*
     * @return the parentalControls
     */
    public ParentalControls getParentalControls()
    {
        return parentalControls;
    }

    /*
     * @return the provider
     */
    public String getProvider()
    {
        return provider;
    }

    /*
     * @return the rating
     */
    public Float getRating()
    {
        return rating;
    }

    /*
     * @return the seasonCount
     */
    public Integer getSeasonCount()
    {
        return seasonCount;
    }

    /*
     * @return the tierBenefit
     */
    public Map<String, List<String>> getTierBenefit()
    {
        // The map comes back as stored, so edits to it or to its inner lists change this show's
        // hash code as well.
        return tierBenefit;
    }

    /*
     * @return the title
     */
    public String getTitle()
    {
        return title;
    }

    /*
     * @return the variantId
     */
    public String getVariantId()
    {
        return variantId;
    }

    @Override
    public int hashCode() {
        // Argument order feeds Arrays.hashCode, so reordering these arguments changes every hash
        // without changing equality; classNameHashCode is boxed to an Integer, whose hash is its
        // own value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode,
            this.getContentTier(),
            this.getProvider(),
            this.getRating(),
            this.getParentalControls(),
            this.getVariantId(),
            this.getArtOriginal(),
            this.getTitle(),
            this.getEpisodeCount(),
            this.getCategory(),
            this.getSeasonCount(),
            this.getDescription(),
            this.getId(),
            this.getTierBenefit());
    }

    /*
     * @param artOriginal the artOriginal to set
     */
    public void setArtOriginal(final Art artOriginal)
    {
        this.artOriginal = artOriginal;
    }

    /*
     * @param category the category to set
     */
    public void setCategory(final List<PodcastCategory> category)
    {
        // Stores the caller's list itself with no copy; passing null clears the property.
        this.category = category;
    }

    /*
     * @param contentTier the contentTier to set
     */
    public void setContentTier(final List<String> contentTier)
    {
        // Like setCategory, keeps the given list by reference, so the deserializer's list becomes
        // this show's list.
        this.contentTier = contentTier;
    }

    /*
     * @param description the description to set
     */
    public void setDescription(final String description)
    {
        this.description = description;
    }

    /*
     * @param episodeCount the episodeCount to set
     */
    public void setEpisodeCount(final Integer episodeCount)
    {
        this.episodeCount = episodeCount;
    }

    /*
     * @param id the id to set
     */
    public void setId(final String id)
    {
        this.id = id;
    }

    /*
     * @param parentalControls the parentalControls to set
     */
    public void setParentalControls(final ParentalControls parentalControls)
    {
        this.parentalControls = parentalControls;
    }

    /*
     * @param provider the provider to set
     */
    public void setProvider(final String provider)
    {
        this.provider = provider;
    }

    /*
     * @param rating the rating to set
     */
    public void setRating(final Float rating)
    {
        // null is accepted and makes this show sort before any rated show in compareTo.
        this.rating = rating;
    }

    /*
     * @param seasonCount the seasonCount to set
     */
    public void setSeasonCount(final Integer seasonCount)
    {
        this.seasonCount = seasonCount;
    }

    /*
     * @param tierBenefit the tierBenefit to set
     */
    public void setTierBenefit(final Map<String, List<String>> tierBenefit)
    {
        // The map and its inner lists are kept by reference; later changes through the caller's
        // reference show up here.
        this.tierBenefit = tierBenefit;
    }

    /*
     * @param title the title to set
     */
    public void setTitle(final String title)
    {
        this.title = title;
    }

    /*
     * @param variantId the variantId to set
     */
    public void setVariantId(final String variantId)
    {
        this.variantId = variantId;
    }

}
