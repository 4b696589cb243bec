/*
 * Carries the parameters of a GetRecentTrackActivity request on top of the fields inherited from
 * BaseRequest, and gives it value-based equality, hashing and ordering. equals, hashCode and
 * compareTo each visit the seven local fields in the same fixed order and also take the superclass
 * into account, so two requests match only if their inherited values match too. The setters store
 * references as given and do no validation, so any field may be null. A list passed to setFeatures
 * or setActivityTypeFilters stays shared with the caller, and later changes to it change this
 * request's equality and hash.
 */
package com.amazon.nimblymusicservice;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext;

import java.util.Arrays;
import java.util.List;

public class GetRecentTrackActivityRequest extends BaseRequest {
    /**
     * Mixing the class name into the hash gives this type a different hash from other request
     * types whose shared fields hold the same values. It is computed through Arrays.hashCode on a
     * one-element array, that is 31 plus the string's own hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.nimblymusicservice.GetRecentTrackActivityRequest");
    private MusicRequestIdentityContext musicRequestIdentityContext;
    private String languageLocale;
    private List<String> features;
    private String pageToken;
    private AllowedParentalControls allowedParentalControls;
    private List<String> activityTypeFilters;
    private String musicRequestIdentityContextToken;

    /**
     * Returns true for the same reference, including two nulls. Otherwise it asks
     * principal.equals, so a null principal paired with a non-null other gives false.
     */
    private static boolean internalEqualityCheck(final Object principal, final Object other)
    {
        return ((principal == other)
                || ((principal != null)
                        && principal.equals(other)));
    }

    /**
     * Arrays.hashCode starts at 1 and, for each element in turn, multiplies by 31 and adds that
     * element's hash, counting null as 0. Argument order therefore changes the result.
     */
    private static int internalHashCodeCompute(final Object... objects)
    {
        return Arrays.hashCode(objects);
    }


    /**
     * Compares field by field in declaration order, and the first field that differs decides the
     * result. A null argument returns -1, so it sorts after this request, and a request of another
     * type returns 1. When all seven local fields tie, the superclass comparison decides.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final CirrusBaseRequestV2 other) {
        int result = 0;
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof GetRecentTrackActivityRequest)) {
            return 1;
        }
        final GetRecentTrackActivityRequest theOther = ((GetRecentTrackActivityRequest) other);
        final MusicRequestIdentityContext thisMusicRequestIdentityContext = this.getMusicRequestIdentityContext();
        final MusicRequestIdentityContext otherMusicRequestIdentityContext = theOther.getMusicRequestIdentityContext();
        // Identical references, including both null, count as a tie and the comparison moves on to
        // the next field.
        if (thisMusicRequestIdentityContext != otherMusicRequestIdentityContext) {
            // A null value sorts before any non-null value: this side null gives -1, and the other
            // side null gives 1.
            if (thisMusicRequestIdentityContext == null) {
                return -1;
            }
            if (otherMusicRequestIdentityContext == null) {
                return 1;
            }
            // A Comparable context uses its natural order. Otherwise unequal contexts are ordered
            // by hashCode, so hashes 5 and 9 give -1, and matching hashes leave the field tied.
            if (thisMusicRequestIdentityContext instanceof Comparable) {
                result = ((Comparable<MusicRequestIdentityContext> ) thisMusicRequestIdentityContext).compareTo(otherMusicRequestIdentityContext);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisMusicRequestIdentityContext.equals(otherMusicRequestIdentityContext)) {
                    final int thisMusicRequestIdentityContextHashCode = thisMusicRequestIdentityContext.hashCode();
                    final int otherMusicRequestIdentityContextHashCode = otherMusicRequestIdentityContext.hashCode();
                    if (thisMusicRequestIdentityContextHashCode < otherMusicRequestIdentityContextHashCode) {
                        return -1;
                    } else if (thisMusicRequestIdentityContextHashCode > otherMusicRequestIdentityContextHashCode) {
                        return 1;
                    }
                }
            }
        }
        final String thisLanguageLocale = this.getLanguageLocale();
        final String otherLanguageLocale = theOther.getLanguageLocale();
        if (thisLanguageLocale != otherLanguageLocale) {
            if (thisLanguageLocale == null) {
                return -1;
            }
            if (otherLanguageLocale == null) {
                return 1;
            }
            // A non-null String is always Comparable, so locales compare lexicographically. For
            // example, "de_DE" against "en_US" is negative because 'd' precedes 'e'.
            if (thisLanguageLocale instanceof Comparable) {
                result = ((Comparable<String> ) thisLanguageLocale).compareTo(otherLanguageLocale);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisLanguageLocale.equals(otherLanguageLocale)) {
                    final int thisLanguageLocaleHashCode = thisLanguageLocale.hashCode();
                    final int otherLanguageLocaleHashCode = otherLanguageLocale.hashCode();
                    if (thisLanguageLocaleHashCode < otherLanguageLocaleHashCode) {
                        return -1;
                    } else if (thisLanguageLocaleHashCode > otherLanguageLocaleHashCode) {
                        return 1;
                    }
                }
            }
        }
        final List<String> thisFeatures = this.getFeatures();
        final List<String> otherFeatures = theOther.getFeatures();
        if (thisFeatures != otherFeatures) {
            if (thisFeatures == null) {
                return -1;
            }
            if (otherFeatures == null) {
                return 1;
            }
            // Unless the list implementation itself implements Comparable, unequal lists are
            // ordered by hashCode, which depends on element order. Lists that are equal element by
            // element tie.
            if (thisFeatures instanceof Comparable) {
                result = ((Comparable<List<String>> ) thisFeatures).compareTo(otherFeatures);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisFeatures.equals(otherFeatures)) {
                    final int thisFeaturesHashCode = thisFeatures.hashCode();
                    final int otherFeaturesHashCode = otherFeatures.hashCode();
                    if (thisFeaturesHashCode < otherFeaturesHashCode) {
                        return -1;
                    } else if (thisFeaturesHashCode > otherFeaturesHashCode) {
                        return 1;
                    }
                }
            }
        }
        final String thisPageToken = this.getPageToken();
        final String otherPageToken = theOther.getPageToken();
        if (thisPageToken != otherPageToken) {
            if (thisPageToken == null) {
                return -1;
            }
            if (otherPageToken == null) {
                return 1;
            }
            // Page tokens are Strings, so this always takes the lexicographic branch.
            if (thisPageToken instanceof Comparable) {
                result = ((Comparable<String> ) thisPageToken).compareTo(otherPageToken);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisPageToken.equals(otherPageToken)) {
                    final int thisPageTokenHashCode = thisPageToken.hashCode();
                    final int otherPageTokenHashCode = otherPageToken.hashCode();
                    if (thisPageTokenHashCode < otherPageTokenHashCode) {
                        return -1;
                    } else if (thisPageTokenHashCode > otherPageTokenHashCode) {
                        return 1;
                    }
                }
            }
        }
        final AllowedParentalControls thisAllowedParentalControls = this.getAllowedParentalControls();
        final AllowedParentalControls otherAllowedParentalControls = theOther.getAllowedParentalControls();
        if (thisAllowedParentalControls != otherAllowedParentalControls) {
            if (thisAllowedParentalControls == null) {
                return -1;
            }
            if (otherAllowedParentalControls == null) {
                return 1;
            }
            // Whether this branch or the hash-based one runs depends on whether
            // AllowedParentalControls implements Comparable.
            if (thisAllowedParentalControls instanceof Comparable) {
                result = ((Comparable<AllowedParentalControls> ) thisAllowedParentalControls).compareTo(otherAllowedParentalControls);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisAllowedParentalControls.equals(otherAllowedParentalControls)) {
                    final int thisAllowedParentalControlsHashCode = thisAllowedParentalControls.hashCode();
                    final int otherAllowedParentalControlsHashCode = otherAllowedParentalControls.hashCode();
                    if (thisAllowedParentalControlsHashCode < otherAllowedParentalControlsHashCode) {
                        return -1;
                    } else if (thisAllowedParentalControlsHashCode > otherAllowedParentalControlsHashCode) {
                        return 1;
                    }
                }
            }
        }
        final List<String> thisActivityTypeFilters = this.getActivityTypeFilters();
        final List<String> otherActivityTypeFilters = theOther.getActivityTypeFilters();
        if (thisActivityTypeFilters != otherActivityTypeFilters) {
            if (thisActivityTypeFilters == null) {
                return -1;
            }
            if (otherActivityTypeFilters == null) {
                return 1;
            }
            // Ordered the same way as the features list: natural order only if the list type is
            // Comparable, otherwise by hashCode.
            if (thisActivityTypeFilters instanceof Comparable) {
                result = ((Comparable<List<String>> ) thisActivityTypeFilters).compareTo(otherActivityTypeFilters);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisActivityTypeFilters.equals(otherActivityTypeFilters)) {
                    final int thisActivityTypeFiltersHashCode = thisActivityTypeFilters.hashCode();
                    final int otherActivityTypeFiltersHashCode = otherActivityTypeFilters.hashCode();
                    if (thisActivityTypeFiltersHashCode < otherActivityTypeFiltersHashCode) {
                        return -1;
                    } else if (thisActivityTypeFiltersHashCode > otherActivityTypeFiltersHashCode) {
                        return 1;
                    }
                }
            }
        }
        final String thisMusicRequestIdentityContextToken = this.getMusicRequestIdentityContextToken();
        final String otherMusicRequestIdentityContextToken = theOther.getMusicRequestIdentityContextToken();
        if (thisMusicRequestIdentityContextToken != otherMusicRequestIdentityContextToken) {
            if (thisMusicRequestIdentityContextToken == null) {
                return -1;
            }
            if (otherMusicRequestIdentityContextToken == null) {
                return 1;
            }
            // The identity context token is a String, so it compares lexicographically like the
            // locale and page token.
            if (thisMusicRequestIdentityContextToken instanceof Comparable) {
                result = ((Comparable<String> ) thisMusicRequestIdentityContextToken).compareTo(otherMusicRequestIdentityContextToken);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisMusicRequestIdentityContextToken.equals(otherMusicRequestIdentityContextToken)) {
                    final int thisMusicRequestIdentityContextTokenHashCode = thisMusicRequestIdentityContextToken.hashCode();
                    final int otherMusicRequestIdentityContextTokenHashCode = otherMusicRequestIdentityContextToken.hashCode();
                    if (thisMusicRequestIdentityContextTokenHashCode < otherMusicRequestIdentityContextTokenHashCode) {
                        return -1;
                    } else if (thisMusicRequestIdentityContextTokenHashCode > otherMusicRequestIdentityContextTokenHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when every local field ties; the inherited fields then decide the order.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object obj) {
        // instanceof rejects null and unrelated types but accepts subclasses of this request.
        if ((obj instanceof GetRecentTrackActivityRequest) == false) {
            return false;
        }
        final GetRecentTrackActivityRequest other = ((GetRecentTrackActivityRequest) obj);
        // The superclass check runs first, and && stops at the first field that differs. A field
        // equal on both sides, including both null, passes.
        return (((((((super.equals(obj)
                && internalEqualityCheck(this.getMusicRequestIdentityContext(), other.getMusicRequestIdentityContext()))
                && internalEqualityCheck(this.getLanguageLocale(), other.getLanguageLocale()))
                && internalEqualityCheck(this.getFeatures(), other.getFeatures()))
                && internalEqualityCheck(this.getPageToken(), other.getPageToken()))
                && internalEqualityCheck(this.getAllowedParentalControls(), other.getAllowedParentalControls()))
                && internalEqualityCheck(this.getActivityTypeFilters(), other.getActivityTypeFilters()))
                && internalEqualityCheck(this.getMusicRequestIdentityContextToken(), other.getMusicRequestIdentityContextToken()));
    }

    public List<String> getActivityTypeFilters() {
        return activityTypeFilters;
    }

    public AllowedParentalControls getAllowedParentalControls() {
        return allowedParentalControls;
    }

    public List<String> getFeatures() {
        return features;
    }

    public String getLanguageLocale() {
        return languageLocale;
    }

    public MusicRequestIdentityContext getMusicRequestIdentityContext() {
        return musicRequestIdentityContext;
    }

    public String getMusicRequestIdentityContextToken() {
        return musicRequestIdentityContextToken;
    }

    public String getPageToken() {
        return pageToken;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the values equals compares, plus the class-name hash, in the same field
        // order, so requests that are equal field by field get the same hash.
        return (internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getMusicRequestIdentityContext(), this.getLanguageLocale(), this.getFeatures(), this.getPageToken(), this.getAllowedParentalControls(), this.getActivityTypeFilters(), this.getMusicRequestIdentityContextToken()));
    }

    /**
     * Stores the caller's list reference, not a copy.
     */
    public void setActivityTypeFilters(final List<String> activityTypeFilters) {
        this.activityTypeFilters = activityTypeFilters;
    }

    public void setAllowedParentalControls(final AllowedParentalControls allowedParentalControls) {
        this.allowedParentalControls = allowedParentalControls;
    }

    /**
     * Stores the caller's list reference, not a copy.
     */
    public void setFeatures(final List<String> features) {
        this.features = features;
    }

    public void setLanguageLocale(final String languageLocale) {
        this.languageLocale = languageLocale;
    }

    public void setMusicRequestIdentityContext(final MusicRequestIdentityContext musicRequestIdentityContext) {
        this.musicRequestIdentityContext = musicRequestIdentityContext;
    }

    public void setMusicRequestIdentityContextToken(final String musicRequestIdentityContextToken) {
        this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
    }

    public void setPageToken(final String pageToken) {
        this.pageToken = pageToken;
    }
}
