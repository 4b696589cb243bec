/*
 * Holds a station's asset type, content tiers, image, seed, parental controls per content tier,
 * station key and title on top of the state inherited from MusicEntity, with plain getters and
 * setters and no validation. equals, hashCode and the deprecated compareTo each combine the
 * inherited state with these seven fields. equals and hashCode read the same fields, so equal
 * Stations hash alike as long as the field types keep that contract themselves. compareTo orders
 * field by field in a fixed sequence and consults the parent last, while equals checks the parent
 * first.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Station extends MusicEntity {
    // Field hashcode caches
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.Station");

    /**
     * Any of the seven fields may be null; nothing here sets defaults, so a Station built by
     * StationDeserializer leaves a field null whenever its key is absent from the JSON.
     */
    private String assetType;
    private List<String> contentTiers;
    private Image image;
    /**
     * Keyed by content tier string; the map is held by reference, so later edits made through the
     * object passed to the setter change equals and hashCode results.
     */
    private Map<String, ParentalControls> parentalControlsPerContentTier;
    private Seed seed;
    private String stationKey;
    private String title;

    /**
     * Internally used for comparing two nullable objects when the object content
     * fails the identity comparison.
     */
    @SuppressWarnings("unused")
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Two nulls match through ==, a null against a non-null gives false, and otherwise the
        // left value's equals decides.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Internally used for computing the hashCode of a nullable object.
     */
    private static int internalHashCodeCompute(Object... values) {
        // Arrays.hashCode counts a null element as 0 and weights by position, e.g. values (1, 2)
        // give 31*(31*1+1)+2 = 994, so the argument order in hashCode fixes the result.
        return Arrays.hashCode(values);
    }

    /**
     * Returns -1 for a null argument and 1 for any non-Station entity, then compares contentTiers,
     * stationKey, assetType, image, seed, parentalControlsPerContentTier and title in that order
     * and returns at the first difference; the inherited comparison runs only when all seven tie.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Entity rhs) {
        if (rhs == null) return -1;
        if (rhs == this) return 0;
        if (!(rhs instanceof Station)) {
            return 1;
        }

        Station rhsTyped = (Station) rhs;

        @SuppressWarnings("unused")
        int cmp;

        // Fields that are not Comparable fall back to ordering by hash code.

        // contentTiers
        {
            List<String> thisField = this.getContentTiers();
            List<String> rhsField = rhsTyped.getContentTiers();

            // The same reference, including both null, counts as a tie; otherwise a null side
            // sorts first, so a Station with no content tiers precedes one that has them.
            if (thisField != rhsField) {
                if (thisField == null) return -1;
                if (rhsField == null) return  1;

                // A list that is not Comparable is ordered by hash code instead; when two unequal
                // lists have equal hashes, the comparison moves on to the next field.
                if (thisField instanceof Comparable<?>) {
                    cmp = (((Comparable) thisField).compareTo(rhsField));
                    if (cmp != 0) return cmp;
                } else if (!(thisField.equals(rhsField))) {
                    int thisHash = thisField.hashCode();
                    int rhsHash = rhsField.hashCode();
                    if (thisHash < rhsHash)
                        return -1;
                    if (thisHash > rhsHash)
                        return 1;
                }
            }
        }
        // stationKey
        {
            String thisField = this.getStationKey();
            String rhsField = rhsTyped.getStationKey();

            if (thisField != rhsField) {
                if (thisField == null) return -1;
                if (rhsField == null) return  1;

                // String is Comparable, so string fields always take this branch and use
                // lexicographic order: stationKey "a" against "b" returns a negative value at once
                // and later fields are never read.
                if (thisField instanceof Comparable<?>) {
                    cmp = (((Comparable) thisField).compareTo(rhsField));
                    if (cmp != 0) return cmp;
                } else if (!(thisField.equals(rhsField))) {
                    int thisHash = thisField.hashCode();
                    int rhsHash = rhsField.hashCode();
                    if (thisHash < rhsHash)
                        return -1;
                    if (thisHash > rhsHash)
                        return 1;
                }
            }
        }
        // assetType
        {
            String thisField = this.getAssetType();
            String rhsField = rhsTyped.getAssetType();

            if (thisField != rhsField) {
                if (thisField == null) return -1;
                if (rhsField == null) return  1;

                if (thisField instanceof Comparable<?>) {
                    cmp = (((Comparable) thisField).compareTo(rhsField));
                    if (cmp != 0) return cmp;
                } else if (!(thisField.equals(rhsField))) {
                    int thisHash = thisField.hashCode();
                    int rhsHash = rhsField.hashCode();
                    if (thisHash < rhsHash)
                        return -1;
                    if (thisHash > rhsHash)
                        return 1;
                }
            }
        }
        // image
        {
            Image thisField = this.getImage();
            Image rhsField = rhsTyped.getImage();

            if (thisField != rhsField) {
                if (thisField == null) return -1;
                if (rhsField == null) return  1;

                if (thisField instanceof Comparable<?>) {
                    cmp = (((Comparable) thisField).compareTo(rhsField));
                    if (cmp != 0) return cmp;
                } else if (!(thisField.equals(rhsField))) {
                    int thisHash = thisField.hashCode();
                    int rhsHash = rhsField.hashCode();
                    if (thisHash < rhsHash)
                        return -1;
                    if (thisHash > rhsHash)
                        return 1;
                }
            }
        }
        // seed
        {
            Seed thisField = this.getSeed();
            Seed rhsField = rhsTyped.getSeed();

            if (thisField != rhsField) {
                if (thisField == null) return -1;
                if (rhsField == null) return  1;

                if (thisField instanceof Comparable<?>) {
                    cmp = (((Comparable) thisField).compareTo(rhsField));
                    if (cmp != 0) return cmp;
                } else if (!(thisField.equals(rhsField))) {
                    int thisHash = thisField.hashCode();
                    int rhsHash = rhsField.hashCode();
                    if (thisHash < rhsHash)
                        return -1;
                    if (thisHash > rhsHash)
                        return 1;
                }
            }
        }
        // parentalControlsPerContentTier
        {
            Map<String, ParentalControls> thisField = this.getParentalControlsPerContentTier();
            Map<String, ParentalControls> rhsField = rhsTyped.getParentalControlsPerContentTier();

            if (thisField != rhsField) {
                if (thisField == null) return -1;
                if (rhsField == null) return  1;

                if (thisField instanceof Comparable<?>) {
                    cmp = (((Comparable) thisField).compareTo(rhsField));
                    if (cmp != 0) return cmp;
                } else if (!(thisField.equals(rhsField))) {
                    int thisHash = thisField.hashCode();
                    int rhsHash = rhsField.hashCode();
                    if (thisHash < rhsHash)
                        return -1;
                    if (thisHash > rhsHash)
                        return 1;
                }
            }
        }
        // title
        {
            String thisField = this.getTitle();
            String rhsField = rhsTyped.getTitle();

            if (thisField != rhsField) {
                if (thisField == null) return -1;
                if (rhsField == null) return  1;

                if (thisField instanceof Comparable<?>) {
                    cmp = (((Comparable) thisField).compareTo(rhsField));
                    if (cmp != 0) return cmp;
                } else if (!(thisField.equals(rhsField))) {
                    int thisHash = thisField.hashCode();
                    int rhsHash = rhsField.hashCode();
                    if (thisHash < rhsHash)
                        return -1;
                    if (thisHash > rhsHash)
                        return 1;
                }
            }
        }
        // Reached only when every own field ties, so the parent's ordering acts as the final
        // tie-breaker.
        cmp = super.compareTo(rhsTyped); if (cmp != 0) return cmp;
        return 0;
    }

    @Override
    public boolean equals(Object rhs) {
        // Also covers null, since instanceof is false for null; an instance of a subclass of
        // Station still passes this check.
        if (!(rhs instanceof Station)) {
            return false;
        }

        Station rhsTyped = (Station) rhs;

        // Parent state is checked first and the && chain stops at the first mismatch; the fields
        // are the same ones hashCode uses.
        return (super.equals(rhsTyped)) &&
       (internalEqualityCheck(this.getContentTiers(), rhsTyped.getContentTiers())) &&
       (internalEqualityCheck(this.getStationKey(), rhsTyped.getStationKey())) &&
       (internalEqualityCheck(this.getAssetType(), rhsTyped.getAssetType())) &&
       (internalEqualityCheck(this.getImage(), rhsTyped.getImage())) &&
       (internalEqualityCheck(this.getSeed(), rhsTyped.getSeed())) &&
       (internalEqualityCheck(this.getParentalControlsPerContentTier(), rhsTyped.getParentalControlsPerContentTier())) &&
       (internalEqualityCheck(this.getTitle(), rhsTyped.getTitle()));
    }

    public String getAssetType() {
        return assetType;
    }
    public List<String> getContentTiers() {
        return contentTiers;
    }
    public Image getImage() {
        return image;
    }
    public Map<String, ParentalControls> getParentalControlsPerContentTier() {
        return parentalControlsPerContentTier;
    }
    public Seed getSeed() {
        return seed;
    }
    public String getStationKey() {
        return stationKey;
    }
    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Order is parent hash, class constant, then the fields in compareTo's order; reordering
        // the arguments changes the hash values but not equality.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getContentTiers(), getStationKey(), getAssetType(), getImage(), getSeed(), getParentalControlsPerContentTier(), getTitle());
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }
    /**
     * Stores the given list reference without copying it, as the map setter below does too.
     */
    public void setContentTiers(List<String> contentTiers) {
        this.contentTiers = contentTiers;
    }
    public void setImage(Image image) {
        this.image = image;
    }
    public void setParentalControlsPerContentTier(Map<String, ParentalControls> parentalControlsPerContentTier) {
        this.parentalControlsPerContentTier = parentalControlsPerContentTier;
    }
    public void setSeed(Seed seed) {
        this.seed = seed;
    }
    public void setStationKey(String stationKey) {
        this.stationKey = stationKey;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
