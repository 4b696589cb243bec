/*
 * Mutable value type holding four account fields (music territory, marketplace id, an
 * explicit-language filter flag and a string-to-string benefits map) on top of SOAObject.
 * Instances come either from the nested Builder, which copies its staged values through the
 * setters, or from the setters directly, as AccountIdentityDeserializer does. equals, hashCode and
 * compareTo each look at the four fields in the same order and then fold in the SOAObject result.
 * A new field therefore needs adding to all three, to the Builder and to the serializer and
 * deserializer.
 */
package ZalleDor.v1_0;

import java.util.Arrays;
import java.util.Map;

public class AccountIdentity extends SOAObject {
    /**
     * Hash of the fully qualified class name, computed once and mixed into hashCode so that an
     * AccountIdentity and another SOAObject subtype with equal inherited state are likely to hash
     * differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute(new Object[]{"ZalleDor.v1_0.AccountIdentity"});

    private Map<String, String> benefits;
    private Boolean explicitLanguageFilterEnabled;
    private String marketplaceId;
    private String musicTerritory;

    /**
     * Staging area for the four fields; nothing is validated, so any field not set stays null in
     * the built object.
     */
    public static class Builder extends SOAObject.Builder {
        protected Map<String, String> benefits;
        protected Boolean explicitLanguageFilterEnabled;
        protected String marketplaceId;
        protected String musicTerritory;

        public AccountIdentity build() {
            AccountIdentity result = new AccountIdentity();
            populate(result);
            return result;
        }

        /**
         * Runs the SOAObject populate first so inherited fields are set, then copies the staged
         * values through the setters; a subclass Builder can extend this the same way.
         */
        protected void populate(AccountIdentity obj) {
            super.populate(obj);
            obj.setMusicTerritory(this.musicTerritory);
            obj.setMarketplaceId(this.marketplaceId);
            obj.setExplicitLanguageFilterEnabled(this.explicitLanguageFilterEnabled);
            obj.setBenefits(this.benefits);
        }

        /**
         * Keeps the map reference itself, so later changes to the caller's map show up in every
         * object built from this Builder.
         */
        public Builder withBenefits(Map<String, String> benefits) {
            this.benefits = benefits;
            return this;
        }

        public Builder withExplicitLanguageFilterEnabled(Boolean explicitLanguageFilterEnabled) {
            this.explicitLanguageFilterEnabled = explicitLanguageFilterEnabled;
            return this;
        }

        public Builder withMarketplaceId(String marketplaceId) {
            this.marketplaceId = marketplaceId;
            return this;
        }

        public Builder withMusicTerritory(String musicTerritory) {
            this.musicTerritory = musicTerritory;
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Arrays.hashCode treats null elements as 0, so null fields hash without error.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders by musicTerritory, marketplaceId, explicitLanguageFilterEnabled, then benefits,
     * returning at the first field that differs and otherwise deferring to SOAObject. It returns
     * -1 for a null argument and 1 for any SOAObject that is not an AccountIdentity.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof AccountIdentity)) {
            return 1;
        }
        AccountIdentity o = (AccountIdentity) other;
        int value;
		Object obj1 = getMusicTerritory();
        Object obj2 = o.getMusicTerritory();
        // Identical references, including both null, move on to the next field; a null on this
        // side sorts first. Example: "DE" against "US" gives 'D' - 'U' = -17 from
        // String.compareTo, which is returned as is.
        if (obj1 != obj2) {
            if (obj1 == null) {
                return -1;
            }
            if (obj2 == null) {
                return 1;
            }
            if (obj1 instanceof Comparable) {
                int value2 = ((Comparable) obj1).compareTo(obj2);
                if (value2 != 0) {
                    return value2;
                }
            } else if (!obj1.equals(obj2)) {
                int value3 = obj1.hashCode();
                int value4 = obj2.hashCode();
                if (value3 < value4) {
                    return -1;
                }
                if (value3 > value4) {
                    return 1;
                }
            }
        }
        Object o1 = getMarketplaceId();
        Object o2 = o.getMarketplaceId();
        if (o1 != o2) {
            if (o1 == null) {
                return -1;
            }
            if (o2 == null) {
                return 1;
            }
            if (o1 instanceof Comparable) {
                value = ((Comparable) o1).compareTo(o2);
                if (value != 0) {
                    return value;
                }
            } else if (!o1.equals(o2)) {
                value
                        = o1.hashCode();
                int value2 = o2.hashCode();
                if (value < value2) {
                    return -1;
                }
                if (value > value2) {
                    return 1;
                }
            }
        }
        Object obj3 = isExplicitLanguageFilterEnabled();
        Object obj4 = o.isExplicitLanguageFilterEnabled();
        if (obj3 != obj4) {
            if (obj3 == null) {
                return -1;
            }
            if (obj4 == null) {
                return 1;
            }
            // Boolean is Comparable, so false against true gives -1 here.
            if (obj3 instanceof Comparable) {
                value = ((Comparable) obj3).compareTo(obj4);
                if (value != 0) {
                    return value;
                }
            } else if (!obj3.equals(obj4)) {
                value = obj3.hashCode();
                int value5 = obj4.hashCode();
                if (value < value5) {
                    return -1;
                }
                if (value > value5) {
                    return 1;
                }
            }
        }
        Object obj5 = getBenefits();
        Object obj6 = o.getBenefits();
        if (obj5 != obj6) {
            if (obj5 == null) {
                return -1;
            }
            if (obj6 == null) {
                return 1;
            }
            // A HashMap, such as BenefitsDeserializer builds, is not Comparable, so benefits maps
            // are ordered by the hashCode branch below.
            if (obj5 instanceof Comparable) {
                value = ((Comparable) obj5).compareTo(obj6);
                if (value != 0) {
                    return value;
                }
            } else if (!obj5.equals(obj6)) {
                value = obj5.hashCode();
                int value6 = obj6.hashCode();
                if (value < value6) {
                    return -1;
                }
                if (value > value6) {
                    return 1;
                }
            }
        }
        return super.compareTo(other);
    }

    public boolean equals(Object other) {
        if (!(other instanceof AccountIdentity)) {
            return false;
        }
        AccountIdentity o = (AccountIdentity) other;
        // The instanceof test also rejects null; the inherited SOAObject check runs before the
        // four field checks.
        return super.equals(other) && internalEqualityCheck(getMusicTerritory(), o.getMusicTerritory()) && internalEqualityCheck(getMarketplaceId(), o.getMarketplaceId()) && internalEqualityCheck(isExplicitLanguageFilterEnabled(), o.isExplicitLanguageFilterEnabled()) && internalEqualityCheck(getBenefits(), o.getBenefits());
    }

    public Map<String, String> getBenefits() {
        return this.benefits;
    }

    public String getMarketplaceId() {
        return this.marketplaceId;
    }

    public String getMusicTerritory() {
        return this.musicTerritory;
    }

    /**
     * Combines the inherited hash, the class-name hash and the same four fields that equals
     * compares.
     */
    public int hashCode() {
        return internalHashCodeCompute(Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode), getMusicTerritory(), getMarketplaceId(), isExplicitLanguageFilterEnabled(), getBenefits());
    }

    public Boolean isExplicitLanguageFilterEnabled() {
        return this.explicitLanguageFilterEnabled;
    }

    public void setBenefits(Map<String, String> benefits) {
        this.benefits = benefits;
    }

    public void setExplicitLanguageFilterEnabled(Boolean explicitLanguageFilterEnabled) {
        this.explicitLanguageFilterEnabled = explicitLanguageFilterEnabled;
    }

    public void setMarketplaceId(String marketplaceId) {
        this.marketplaceId = marketplaceId;
    }

    public void setMusicTerritory(String musicTerritory) {
        this.musicTerritory = musicTerritory;
    }
}
