/*
 * Holds playlist metadata on top of Hint as nullable wrapper, String and List fields, with
 * getters, setters and value-based equals, hashCode and compareTo. All three comparison methods
 * read the fields through the getters in one shared order and combine the result with Hint's own
 * through super.equals, super.hashCode and super.compareTo. Setters keep the references they are
 * given, so changing a stored list later changes this object's equality and hash. Two static
 * helpers provide null-safe equality and Arrays-based hashing. A constant computed once from the
 * class name is mixed into every hash.
 */
package com.amazon.layout.music.model;

import com.amazon.musicensembleservice.PlaymodeEligibility;

import java.util.Arrays;
import java.util.List;

public class PlaylistHint
    extends Hint
{

    private String albumArtImageUrl;
    private String asin;
    /**
     * Stored by reference exactly as passed to setContentTypes. When the runtime list type does
     * not implement Comparable, compareTo orders lists by their hash codes.
     */
    private List<String> contentTypes;
    private String curatedBy;
    private String description;
    private Boolean isMusicSubscription;
    private Boolean isPrime;
    private Boolean isRecommended;
    private Boolean isSonicRush;
    private Boolean isSonicRushOnDemandPlayable;
    private String languagesOfPerformance;
    /**
     * Its type is used only through equals, hashCode and, when the runtime value implements
     * Comparable, compareTo.
     */
    private PlaymodeEligibility playmodeEligibility;
    private String recentlyPlayedEntityType;
    /**
     * Wrapper type, so it may be null. compareTo orders it numerically with null first.
     */
    private Long timeStamp;
    private String title;
    /**
     * Equals Arrays.hashCode of a one-element array, which is 31 plus the hashCode of the
     * class-name string. It is computed once at class initialisation and mixed into every hashCode
     * result.
     */
    private final static int classNameHashCode = internalHashCodeCompute(new Object[] {
        "com.amazon.layout.music.model.PlaylistHint"
    });

    /**
     * True when both arguments refer to the same object, which includes both being null. Otherwise
     * a non-null lhs decides through equals; a null lhs against a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Arrays.hashCode starts at 1, and for each element multiplies by 31 and adds that element's
     * hashCode, counting null as 0. For example, two nulls give 31*(31*1+0)+0 = 961. Changing the
     * order of the arguments changes the result.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Fields are compared one at a time in a fixed order that matches equals and hashCode. A null
     * field sorts before a non-null one, and the first field that differs decides the result. Only
     * when every field ties does Hint's compareTo decide.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Hint o) {
        // A null argument returns -1, so this object ranks before null.
        if (o == null) {
            return (-1);
        }
        if (o == this) {
            return 0;
        }
        // Any Hint that is not a PlaylistHint returns 1, so PlaylistHints rank before other Hint
        // types whatever their field values.
        if (!(o instanceof PlaylistHint)) {
            return 1;
        }
        PlaylistHint other = ((PlaylistHint) o);
        {
            // Reference inequality only opens the comparison. Two distinct Boolean objects holding
            // the same value still reach compareTo, which returns 0, and the next field decides.
            // Boolean orders false before true.
            final Boolean lhsIsSonicRush = this.isIsSonicRush();
            final Boolean rhsIsSonicRush = other.isIsSonicRush();
            if (lhsIsSonicRush != rhsIsSonicRush) {
                if (lhsIsSonicRush == null) {
                    return (-1);
                }
                if (rhsIsSonicRush == null) {
                    return 1;
                }
                if (lhsIsSonicRush instanceof Comparable) {
                    int result = ((Comparable<Boolean> ) lhsIsSonicRush).compareTo(rhsIsSonicRush);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (!lhsIsSonicRush.equals(rhsIsSonicRush)) {
                        int lhsHash = lhsIsSonicRush.hashCode();
                        int rhsHash = rhsIsSonicRush.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // contentTypes is checked second, so two hints that differ in both flags and lists are
            // ordered by the flag first.
            final List<String> lhsContentTypes = this.getContentTypes();
            final List<String> rhsContentTypes = other.getContentTypes();
            if (lhsContentTypes != rhsContentTypes) {
                if (lhsContentTypes == null) {
                    return (-1);
                }
                if (rhsContentTypes == null) {
                    return 1;
                }
                if (lhsContentTypes instanceof Comparable) {
                    int result = ((Comparable<List<String>> ) lhsContentTypes).compareTo(rhsContentTypes);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    // For lists that are not Comparable, unequal lists are ordered by hashCode.
                    // ["a"] hashes to 31*1+97 = 128 and ["b"] to 129, so ["a"] sorts first.
                    // Unequal lists with equal hashes fall through to the next field instead of
                    // returning.
                    if (!lhsContentTypes.equals(rhsContentTypes)) {
                        int lhsHash = lhsContentTypes.hashCode();
                        int rhsHash = rhsContentTypes.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // String compareTo works lexicographically on UTF-16 code units and is case-sensitive.
            // "B" (66) sorts before "a" (97).
            final String lhsLanguagesOfPerformance = this.getLanguagesOfPerformance();
            final String rhsLanguagesOfPerformance = other.getLanguagesOfPerformance();
            if (lhsLanguagesOfPerformance != rhsLanguagesOfPerformance) {
                if (lhsLanguagesOfPerformance == null) {
                    return (-1);
                }
                if (rhsLanguagesOfPerformance == null) {
                    return 1;
                }
                if (lhsLanguagesOfPerformance instanceof Comparable) {
                    int result = ((Comparable<String> ) lhsLanguagesOfPerformance).compareTo(rhsLanguagesOfPerformance);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (!lhsLanguagesOfPerformance.equals(rhsLanguagesOfPerformance)) {
                        int lhsHash = lhsLanguagesOfPerformance.hashCode();
                        int rhsHash = rhsLanguagesOfPerformance.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // A hint with no curatedBy ranks before one with a value, provided every earlier field
            // ties.
            final String lhsCuratedBy = this.getCuratedBy();
            final String rhsCuratedBy = other.getCuratedBy();
            if (lhsCuratedBy != rhsCuratedBy) {
                if (lhsCuratedBy == null) {
                    return (-1);
                }
                if (rhsCuratedBy == null) {
                    return 1;
                }
                if (lhsCuratedBy instanceof Comparable) {
                    int result = ((Comparable<String> ) lhsCuratedBy).compareTo(rhsCuratedBy);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (!lhsCuratedBy.equals(rhsCuratedBy)) {
                        int lhsHash = lhsCuratedBy.hashCode();
                        int rhsHash = rhsCuratedBy.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Compared only after isSonicRush, contentTypes, languagesOfPerformance and curatedBy
            // all tie. false ranks before true, and null before both.
            final Boolean lhsIsMusicSubscription = this.isIsMusicSubscription();
            final Boolean rhsIsMusicSubscription = other.isIsMusicSubscription();
            if (lhsIsMusicSubscription != rhsIsMusicSubscription) {
                if (lhsIsMusicSubscription == null) {
                    return (-1);
                }
                if (rhsIsMusicSubscription == null) {
                    return 1;
                }
                if (lhsIsMusicSubscription instanceof Comparable) {
                    int result = ((Comparable<Boolean> ) lhsIsMusicSubscription).compareTo(rhsIsMusicSubscription);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (!lhsIsMusicSubscription.equals(rhsIsMusicSubscription)) {
                        int lhsHash = lhsIsMusicSubscription.hashCode();
                        int rhsHash = rhsIsMusicSubscription.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Long compareTo is numeric, so 5 ranks before 10 and -1 before 0.
            final Long lhsTimeStamp = this.getTimeStamp();
            final Long rhsTimeStamp = other.getTimeStamp();
            if (lhsTimeStamp != rhsTimeStamp) {
                if (lhsTimeStamp == null) {
                    return (-1);
                }
                if (rhsTimeStamp == null) {
                    return 1;
                }
                if (lhsTimeStamp instanceof Comparable) {
                    int result = ((Comparable<Long> ) lhsTimeStamp).compareTo(rhsTimeStamp);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (!lhsTimeStamp.equals(rhsTimeStamp)) {
                        int lhsHash = lhsTimeStamp.hashCode();
                        int rhsHash = rhsTimeStamp.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Like the other Boolean fields, isRecommended leaves ties to the next field and
            // returns only on a real difference.
            final Boolean lhsIsRecommended = this.isIsRecommended();
            final Boolean rhsIsRecommended = other.isIsRecommended();
            if (lhsIsRecommended != rhsIsRecommended) {
                if (lhsIsRecommended == null) {
                    return (-1);
                }
                if (rhsIsRecommended == null) {
                    return 1;
                }
                if (lhsIsRecommended instanceof Comparable) {
                    int result = ((Comparable<Boolean> ) lhsIsRecommended).compareTo(rhsIsRecommended);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (!lhsIsRecommended.equals(rhsIsRecommended)) {
                        int lhsHash = lhsIsRecommended.hashCode();
                        int rhsHash = rhsIsRecommended.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final Boolean lhsIsPrime = this.isIsPrime();
            final Boolean rhsIsPrime = other.isIsPrime();
            if (lhsIsPrime != rhsIsPrime) {
                if (lhsIsPrime == null) {
                    return (-1);
                }
                if (rhsIsPrime == null) {
                    return 1;
                }
                if (lhsIsPrime instanceof Comparable) {
                    int result = ((Comparable<Boolean> ) lhsIsPrime).compareTo(rhsIsPrime);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (!lhsIsPrime.equals(rhsIsPrime)) {
                        int lhsHash = lhsIsPrime.hashCode();
                        int rhsHash = rhsIsPrime.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Last of the Boolean fields in the order. Once it ties, the String and eligibility
            // fields decide.
            final Boolean lhsIsSonicRushOnDemandPlayable = this.isIsSonicRushOnDemandPlayable();
            final Boolean rhsIsSonicRushOnDemandPlayable = other.isIsSonicRushOnDemandPlayable();
            if (lhsIsSonicRushOnDemandPlayable != rhsIsSonicRushOnDemandPlayable) {
                if (lhsIsSonicRushOnDemandPlayable == null) {
                    return (-1);
                }
                if (rhsIsSonicRushOnDemandPlayable == null) {
                    return 1;
                }
                if (lhsIsSonicRushOnDemandPlayable instanceof Comparable) {
                    int result = ((Comparable<Boolean> ) lhsIsSonicRushOnDemandPlayable).compareTo(rhsIsSonicRushOnDemandPlayable);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (!lhsIsSonicRushOnDemandPlayable.equals(rhsIsSonicRushOnDemandPlayable)) {
                        int lhsHash = lhsIsSonicRushOnDemandPlayable.hashCode();
                        int rhsHash = rhsIsSonicRushOnDemandPlayable.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // On a shared prefix, the shorter string ranks first: "ab" before "abc". Otherwise the
            // first differing character decides.
            final String lhsDescription = this.getDescription();
            final String rhsDescription = other.getDescription();
            if (lhsDescription != rhsDescription) {
                if (lhsDescription == null) {
                    return (-1);
                }
                if (rhsDescription == null) {
                    return 1;
                }
                if (lhsDescription instanceof Comparable) {
                    int result = ((Comparable<String> ) lhsDescription).compareTo(rhsDescription);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (!lhsDescription.equals(rhsDescription)) {
                        int lhsHash = lhsDescription.hashCode();
                        int rhsHash = rhsDescription.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // The branch taken depends on the runtime value. compareTo is used if the value
            // implements Comparable; otherwise equal values continue and unequal ones are ordered
            // by hashCode.
            final PlaymodeEligibility lhsPlaymodeEligibility = this.getPlaymodeEligibility();
            final PlaymodeEligibility rhsPlaymodeEligibility = other.getPlaymodeEligibility();
            if (lhsPlaymodeEligibility != rhsPlaymodeEligibility) {
                if (lhsPlaymodeEligibility == null) {
                    return (-1);
                }
                if (rhsPlaymodeEligibility == null) {
                    return 1;
                }
                if (lhsPlaymodeEligibility instanceof Comparable) {
                    int result = ((Comparable<PlaymodeEligibility> ) lhsPlaymodeEligibility).compareTo(rhsPlaymodeEligibility);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (!lhsPlaymodeEligibility.equals(rhsPlaymodeEligibility)) {
                        int lhsHash = lhsPlaymodeEligibility.hashCode();
                        int rhsHash = rhsPlaymodeEligibility.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Compared as plain text, character by character, with no other processing.
            final String lhsAlbumArtImageUrl = this.getAlbumArtImageUrl();
            final String rhsAlbumArtImageUrl = other.getAlbumArtImageUrl();
            if (lhsAlbumArtImageUrl != rhsAlbumArtImageUrl) {
                if (lhsAlbumArtImageUrl == null) {
                    return (-1);
                }
                if (rhsAlbumArtImageUrl == null) {
                    return 1;
                }
                if (lhsAlbumArtImageUrl instanceof Comparable) {
                    int result = ((Comparable<String> ) lhsAlbumArtImageUrl).compareTo(rhsAlbumArtImageUrl);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (!lhsAlbumArtImageUrl.equals(rhsAlbumArtImageUrl)) {
                        int lhsHash = lhsAlbumArtImageUrl.hashCode();
                        int rhsHash = rhsAlbumArtImageUrl.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Reached only when every field before it ties, so title settles order between hints
            // that match on all earlier fields.
            final String lhsTitle = this.getTitle();
            final String rhsTitle = other.getTitle();
            if (lhsTitle != rhsTitle) {
                if (lhsTitle == null) {
                    return (-1);
                }
                if (rhsTitle == null) {
                    return 1;
                }
                if (lhsTitle instanceof Comparable) {
                    int result = ((Comparable<String> ) lhsTitle).compareTo(rhsTitle);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (!lhsTitle.equals(rhsTitle)) {
                        int lhsHash = lhsTitle.hashCode();
                        int rhsHash = rhsTitle.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // asin sits late in the order, so two hints with different asins can still be ordered
            // by an earlier field such as title.
            final String lhsAsin = this.getAsin();
            final String rhsAsin = other.getAsin();
            if (lhsAsin != rhsAsin) {
                if (lhsAsin == null) {
                    return (-1);
                }
                if (rhsAsin == null) {
                    return 1;
                }
                if (lhsAsin instanceof Comparable) {
                    int result = ((Comparable<String> ) lhsAsin).compareTo(rhsAsin);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (!lhsAsin.equals(rhsAsin)) {
                        int lhsHash = lhsAsin.hashCode();
                        int rhsHash = rhsAsin.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Last field specific to this class; a tie here passes the decision to Hint.
            final String lhsRecentlyPlayedEntityType = this.getRecentlyPlayedEntityType();
            final String rhsRecentlyPlayedEntityType = other.getRecentlyPlayedEntityType();
            if (lhsRecentlyPlayedEntityType != rhsRecentlyPlayedEntityType) {
                if (lhsRecentlyPlayedEntityType == null) {
                    return (-1);
                }
                if (rhsRecentlyPlayedEntityType == null) {
                    return 1;
                }
                if (lhsRecentlyPlayedEntityType instanceof Comparable) {
                    int result = ((Comparable<String> ) lhsRecentlyPlayedEntityType).compareTo(rhsRecentlyPlayedEntityType);
                    if (result!= 0) {
                        return result;
                    }
                } else {
                    if (!lhsRecentlyPlayedEntityType.equals(rhsRecentlyPlayedEntityType)) {
                        int lhsHash = lhsRecentlyPlayedEntityType.hashCode();
                        int rhsHash = rhsRecentlyPlayedEntityType.hashCode();
                        if (lhsHash < rhsHash) {
                            return (-1);
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when all fifteen fields tie, so Hint's own ordering makes the final call.
        return super.compareTo(((Hint) o));
    }

    /**
     * Returns false for null and for any object that is not a PlaylistHint. super.equals must hold
     * first, then each field is checked null-safely in the same order as compareTo, and && stops
     * at the first mismatch. hashCode reads the same fields, so a field added to one method must
     * be added to the other, or equal objects could hash differently.
     */
    @Override
    public boolean equals(Object rhs) {
         boolean rval = ((rhs instanceof PlaylistHint)?true:false);
        if (rval) {
             PlaylistHint other = ((PlaylistHint) rhs);
            rval = super.equals(rhs)&& PlaylistHint.internalEqualityCheck(this.isIsSonicRush(), other.isIsSonicRush())
                    && PlaylistHint.internalEqualityCheck(this.getContentTypes(), other.getContentTypes())
                    && PlaylistHint.internalEqualityCheck(this.getLanguagesOfPerformance(), other.getLanguagesOfPerformance())
                    && PlaylistHint.internalEqualityCheck(this.getCuratedBy(), other.getCuratedBy())
                    && PlaylistHint.internalEqualityCheck(this.isIsMusicSubscription(), other.isIsMusicSubscription())
                    && PlaylistHint.internalEqualityCheck(this.getTimeStamp(), other.getTimeStamp())
                    && PlaylistHint.internalEqualityCheck(this.isIsRecommended(), other.isIsRecommended())
                    && PlaylistHint.internalEqualityCheck(this.isIsPrime(), other.isIsPrime())
                    && PlaylistHint.internalEqualityCheck(this.isIsSonicRushOnDemandPlayable(), other.isIsSonicRushOnDemandPlayable())
                    && PlaylistHint.internalEqualityCheck(this.getDescription(), other.getDescription())
                    && PlaylistHint.internalEqualityCheck(this.getPlaymodeEligibility(), other.getPlaymodeEligibility())
                    && PlaylistHint.internalEqualityCheck(this.getAlbumArtImageUrl(), other.getAlbumArtImageUrl())
                    && PlaylistHint.internalEqualityCheck(this.getTitle(), other.getTitle())
                    && PlaylistHint.internalEqualityCheck(this.getAsin(), other.getAsin())
                    && PlaylistHint.internalEqualityCheck(this.getRecentlyPlayedEntityType(), other.getRecentlyPlayedEntityType());
        }
        return rval;
    }

    public String getAlbumArtImageUrl() {
        return this.albumArtImageUrl;
    }

    public String getAsin() {
        return this.asin;
    }

    /**
     * Returns the stored list itself. Changes made through it alter this object's equals, hashCode
     * and compareTo results.
     */
    public List<String> getContentTypes() {
        return this.contentTypes;
    }

    public String getCuratedBy() {
        return this.curatedBy;
    }

    public String getDescription() {
        return this.description;
    }

    public String getLanguagesOfPerformance() {
        return this.languagesOfPerformance;
    }

    public PlaymodeEligibility getPlaymodeEligibility() {
        return this.playmodeEligibility;
    }

    public String getRecentlyPlayedEntityType() {
        return this.recentlyPlayedEntityType;
    }

    public Long getTimeStamp() {
        return this.timeStamp;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Combines super.hashCode, the class-name constant and every field in equals order into one
     * array for internalHashCodeCompute. Null fields count as 0, and reordering the array changes
     * every hash.
     */
    @Override
    public int hashCode() {
         int rval = PlaylistHint.internalHashCodeCompute(new Object[] {
            super.hashCode() , PlaylistHint.classNameHashCode , this.isIsSonicRush() , this.getContentTypes() , this.getLanguagesOfPerformance() , this.getCuratedBy() , this.isIsMusicSubscription() , this.getTimeStamp() , this.isIsRecommended() , this.isIsPrime() , this.isIsSonicRushOnDemandPlayable() , this.getDescription() , this.getPlaymodeEligibility() , this.getAlbumArtImageUrl() , this.getTitle() , this.getAsin() , this.getRecentlyPlayedEntityType()
        }
        );
        return rval;
    }

    /**
     * Returns the stored wrapper, which may be null. Unboxing it into a boolean throws
     * NullPointerException when nothing was set.
     */
    public Boolean isIsMusicSubscription() {
        return this.isMusicSubscription;
    }

    public Boolean isIsPrime() {
        return this.isPrime;
    }

    public Boolean isIsRecommended() {
        return this.isRecommended;
    }

    public Boolean isIsSonicRush() {
        return this.isSonicRush;
    }

    public Boolean isIsSonicRushOnDemandPlayable() {
        return this.isSonicRushOnDemandPlayable;
    }

    public void setAlbumArtImageUrl(String value) {
        this.albumArtImageUrl = value;
    }

    public void setAsin(String value) {
        this.asin = value;
    }

    /**
     * Keeps the caller's list reference as given, with no copy, and accepts null.
     */
    public void setContentTypes(List<String> value) {
        this.contentTypes = value;
    }

    public void setCuratedBy(String value) {
        this.curatedBy = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Accepts null, which compareTo then ranks before both true and false.
     */
    public void setIsMusicSubscription(Boolean value) {
        this.isMusicSubscription = value;
    }

    public void setIsPrime(Boolean value) {
        this.isPrime = value;
    }

    public void setIsRecommended(Boolean value) {
        this.isRecommended = value;
    }

    public void setIsSonicRush(Boolean value) {
        this.isSonicRush = value;
    }

    public void setIsSonicRushOnDemandPlayable(Boolean value) {
        this.isSonicRushOnDemandPlayable = value;
    }

    public void setLanguagesOfPerformance(String value) {
        this.languagesOfPerformance = value;
    }

    public void setPlaymodeEligibility(PlaymodeEligibility value) {
        this.playmodeEligibility = value;
    }

    public void setRecentlyPlayedEntityType(String value) {
        this.recentlyPlayedEntityType = value;
    }

    /**
     * Accepts null, which compareTo ranks before any number.
     */
    public void setTimeStamp(Long value) {
        this.timeStamp = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

}
