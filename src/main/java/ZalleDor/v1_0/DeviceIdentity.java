/*
 * Holds nine text attributes, from language to height, on top of whatever SOAObject carries.
 * equals and hashCode combine the superclass result with each of the nine fields. The deprecated
 * compareTo orders by the same fields one after another and then defers to the superclass.
 * Instances are filled either through the plain setters, which the deserializer uses, or through
 * the nested Builder, whose populate lets the superclass builder fill inherited state first.
 */
package ZalleDor.v1_0;

import java.util.Arrays;

/**
 * ZalleDor.v1_0#DeviceIdentity
 */
public class DeviceIdentity
    extends SOAObject
{

    /**
     * Arrays.hashCode over a one-element array holding the class name, which is 31 plus the name's
     * String hash. It is computed once and folded into every hashCode, so the class name
     * contributes to each instance's hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("ZalleDor.v1_0.DeviceIdentity");
    /**
     * Every attribute, width and height included, is stored as a String with no parsing or range
     * check, and any of them may be null.
     */
    private String language;
    private String id;
    private String timeZone;
    private String typeId;
    private String manufacturer;
    private String width;
    private String model;
    private String osVersion;
    private String height;

    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Null-safe equality: two nulls, or the same reference, count as equal; a null against a
     * non-null is unequal; otherwise lhs.equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs)
    {
        return (lhs == rhs) || ((lhs != null) && (lhs.equals(rhs)));
    }

    /**
     * Varargs wrapper over Arrays.hashCode, which is order-sensitive and counts null elements as
     * 0, so swapping two field values changes the result.
     */
    private static int internalHashCodeCompute(Object... objs)
    {
        return Arrays.hashCode(objs);
    }

    /**
     * Compares language, id, timeZone, typeId, manufacturer, width, model, osVersion and height in
     * that order, stops at the first field that differs, and falls back to SOAObject's compareTo
     * when all nine tie. Within each field a null sorts before any non-null value.
     */
    @Deprecated
    public int compareTo(@Deprecated
    SOAObject o)
    {
        // A null argument makes this object compare as smaller (-1). Any SOAObject that is not a
        // DeviceIdentity compares as larger (1), whatever its fields hold.
        if (o == null)
            return -1;
        if (o == this)
            return 0;
        if (!(o instanceof DeviceIdentity))
            return 1;
        DeviceIdentity other = (DeviceIdentity)o;
        String lhsLanguage = getLanguage();
        String rhsLanguage = other.getLanguage();
        // The reference check comes first: when both values are null or are the same String, the
        // field counts as tied and the next field is tried.
        if (lhsLanguage != rhsLanguage)
        {
            if (lhsLanguage == null)
                return -1;
            if (rhsLanguage == null)
                return 1;
            if (lhsLanguage instanceof Comparable)
            {
                // String's natural order compares UTF-16 units, so language "de" against "en"
                // returns 'd' - 'e' = -1, and "EN" sorts before "en". A zero result falls through
                // to the next field.
                int result = ((Comparable)lhsLanguage).compareTo(rhsLanguage);
                if (result != 0)
                    return result;
            } else
            if (!lhsLanguage.equals(rhsLanguage))
            {
                int lhsHash = lhsLanguage.hashCode();
                int rhsHash = rhsLanguage.hashCode();
                if (lhsHash < rhsHash)
                    return -1;
                if (lhsHash > rhsHash)
                    return 1;
            }
        }
        // The same null-first, natural-order step repeats for each remaining field. For example,
        // two identities with equal language and ids "a1" and "b2" are ordered by id alone and
        // return a negative value.
        String lhsId = getId();
        String rhsId = other.getId();
        if (lhsId != rhsId)
        {
            if (lhsId == null)
                return -1;
            if (rhsId == null)
                return 1;
            if (lhsId instanceof Comparable)
            {
                int result = ((Comparable)lhsId).compareTo(rhsId);
                if (result != 0)
                    return result;
            } else
            if (!lhsId.equals(rhsId))
            {
                int lhsHash = lhsId.hashCode();
                int rhsHash = rhsId.hashCode();
                if (lhsHash < rhsHash)
                    return -1;
                if (lhsHash > rhsHash)
                    return 1;
            }
        }
        String lhsTimeZone = getTimeZone();
        String rhsTimeZone = other.getTimeZone();
        if (lhsTimeZone != rhsTimeZone)
        {
            if (lhsTimeZone == null)
                return -1;
            if (rhsTimeZone == null)
                return 1;
            if (lhsTimeZone instanceof Comparable)
            {
                int result = ((Comparable)lhsTimeZone).compareTo(rhsTimeZone);
                if (result != 0)
                    return result;
            } else
            if (!lhsTimeZone.equals(rhsTimeZone))
            {
                int lhsHash = lhsTimeZone.hashCode();
                int rhsHash = rhsTimeZone.hashCode();
                if (lhsHash < rhsHash)
                    return -1;
                if (lhsHash > rhsHash)
                    return 1;
            }
        }
        String lhsTypeId = getTypeId();
        String rhsTypeId = other.getTypeId();
        if (lhsTypeId != rhsTypeId)
        {
            if (lhsTypeId == null)
                return -1;
            if (rhsTypeId == null)
                return 1;
            if (lhsTypeId instanceof Comparable)
            {
                int result = ((Comparable)lhsTypeId).compareTo(rhsTypeId);
                if (result != 0)
                    return result;
            } else
            if (!lhsTypeId.equals(rhsTypeId))
            {
                int lhsHash = lhsTypeId.hashCode();
                int rhsHash = rhsTypeId.hashCode();
                if (lhsHash < rhsHash)
                    return -1;
                if (lhsHash > rhsHash)
                    return 1;
            }
        }
        String lhsManufacturer = getManufacturer();
        String rhsManufacturer = other.getManufacturer();
        if (lhsManufacturer != rhsManufacturer)
        {
            if (lhsManufacturer == null)
                return -1;
            if (rhsManufacturer == null)
                return 1;
            if (lhsManufacturer instanceof Comparable)
            {
                int result = ((Comparable)lhsManufacturer).compareTo(rhsManufacturer);
                if (result != 0)
                    return result;
            } else
            if (!lhsManufacturer.equals(rhsManufacturer))
            {
                int lhsHash = lhsManufacturer.hashCode();
                int rhsHash = rhsManufacturer.hashCode();
                if (lhsHash < rhsHash)
                    return -1;
                if (lhsHash > rhsHash)
                    return 1;
            }
        }
        String lhsWidth = getWidth();
        String rhsWidth = other.getWidth();
        if (lhsWidth != rhsWidth)
        {
            if (lhsWidth == null)
                return -1;
            if (rhsWidth == null)
                return 1;
            if (lhsWidth instanceof Comparable)
            {
                int result = ((Comparable)lhsWidth).compareTo(rhsWidth);
                if (result != 0)
                    return result;
            } else
            if (!lhsWidth.equals(rhsWidth))
            {
                int lhsHash = lhsWidth.hashCode();
                int rhsHash = rhsWidth.hashCode();
                if (lhsHash < rhsHash)
                    return -1;
                if (lhsHash > rhsHash)
                    return 1;
            }
        }
        String lhsModel = getModel();
        String rhsModel = other.getModel();
        if (lhsModel != rhsModel)
        {
            if (lhsModel == null)
                return -1;
            if (rhsModel == null)
                return 1;
            if (lhsModel instanceof Comparable)
            {
                int result = ((Comparable)lhsModel).compareTo(rhsModel);
                if (result != 0)
                    return result;
            } else
            if (!lhsModel.equals(rhsModel))
            {
                int lhsHash = lhsModel.hashCode();
                int rhsHash = rhsModel.hashCode();
                if (lhsHash < rhsHash)
                    return -1;
                if (lhsHash > rhsHash)
                    return 1;
            }
        }
        String lhsOsVersion = getOsVersion();
        String rhsOsVersion = other.getOsVersion();
        if (lhsOsVersion != rhsOsVersion)
        {
            if (lhsOsVersion == null)
                return -1;
            if (rhsOsVersion == null)
                return 1;
            if (lhsOsVersion instanceof Comparable)
            {
                int result = ((Comparable)lhsOsVersion).compareTo(rhsOsVersion);
                if (result != 0)
                    return result;
            } else
            if (!lhsOsVersion.equals(rhsOsVersion))
            {
                int lhsHash = lhsOsVersion.hashCode();
                int rhsHash = rhsOsVersion.hashCode();
                if (lhsHash < rhsHash)
                    return -1;
                if (lhsHash > rhsHash)
                    return 1;
            }
        }
        String lhsHeight = getHeight();
        String rhsHeight = other.getHeight();
        if (lhsHeight != rhsHeight)
        {
            if (lhsHeight == null)
                return -1;
            if (rhsHeight == null)
                return 1;
            if (lhsHeight instanceof Comparable)
            {
                int result = ((Comparable)lhsHeight).compareTo(rhsHeight);
                if (result != 0)
                    return result;
            } else
            if (!lhsHeight.equals(rhsHeight))
            {
                int lhsHash = lhsHeight.hashCode();
                int rhsHash = rhsHeight.hashCode();
                if (lhsHash < rhsHash)
                    return -1;
                if (lhsHash > rhsHash)
                    return 1;
            }
        }
        // All nine fields tie here, so the result is whatever the superclass comparison gives for
        // the inherited state.
        return super.compareTo(o);
    }

    /**
     * The instanceof test also rejects null, so equals(null) returns false.
     */
    public boolean equals(Object other)
    {
        if (!(other instanceof DeviceIdentity))
            return false;
        DeviceIdentity rhs = (DeviceIdentity)other;
        // The superclass check runs first, and the field checks stop at the first mismatch.
        // Because values are compared as text, width "1080" and "1080.0" count as different.
        return (super.equals(other) && internalEqualityCheck(getLanguage(), rhs.getLanguage())) && internalEqualityCheck(getId(), rhs.getId()) && internalEqualityCheck(getTimeZone(), rhs.getTimeZone()) && internalEqualityCheck(getTypeId(), rhs.getTypeId()) && internalEqualityCheck(getManufacturer(), rhs.getManufacturer()) && internalEqualityCheck(getWidth(), rhs.getWidth()) && internalEqualityCheck(getModel(), rhs.getModel()) && internalEqualityCheck(getOsVersion(), rhs.getOsVersion()) && internalEqualityCheck(getHeight(), rhs.getHeight());
    }

    public String getHeight()
    {
        return height;
    }

    public String getId()
    {
        return id;
    }

    public String getLanguage()
    {
        return language;
    }

    public String getManufacturer()
    {
        return manufacturer;
    }

    public String getModel()
    {
        return model;
    }

    public String getOsVersion()
    {
        return osVersion;
    }

    public String getTimeZone()
    {
        return timeZone;
    }

    public String getTypeId()
    {
        return typeId;
    }

    public String getWidth()
    {
        return width;
    }

    /**
     * Every field that equals compares also feeds this hash, together with super.hashCode() and
     * the class-name constant. Because the setters change these fields, changing an instance held
     * in a hash-based collection changes its hash, and a lookup may no longer find it.
     */
    public int hashCode()
    {
        return internalHashCodeCompute(new Object[] {
            Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode), getLanguage(), getId(), getTimeZone(), getTypeId(), getManufacturer(), getWidth(), getModel(), getOsVersion(), 
            getHeight()
        });
    }

    /**
     * Setters accept null and do no validation; the deserializer and Builder.populate fill
     * instances through them.
     */
    public void setHeight(String height)
    {
        this.height = height;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void setManufacturer(String manufacturer)
    {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public void setOsVersion(String osVersion)
    {
        this.osVersion = osVersion;
    }

    public void setTimeZone(String timeZone)
    {
        this.timeZone = timeZone;
    }

    public void setTypeId(String typeId)
    {
        this.typeId = typeId;
    }

    public void setWidth(String width)
    {
        this.width = width;
    }

    /**
     * Collects values in its own fields and copies them into a new DeviceIdentity only when build
     * is called. Later with... calls therefore do not affect objects already built, and one
     * builder can produce several instances.
     */
    public static class Builder
        extends SOAObject.Builder
    {

        protected String language;
        protected String id;
        protected String timeZone;
        protected String typeId;
        protected String manufacturer;
        protected String width;
        protected String model;
        protected String osVersion;
        protected String height;

        /**
         * Each call creates a fresh instance, and any field never set on the builder is passed on
         * as null.
         */
        public DeviceIdentity build()
        {
            DeviceIdentity value = new DeviceIdentity();
            populate(value);
            return value;
        }

        /**
         * Calls super.populate first so inherited state is set before the nine local fields. A
         * subclass builder can call this to fill the DeviceIdentity part of its own instance.
         */
        protected void populate(DeviceIdentity value)
        {
            super.populate(value);
            value.setLanguage(language);
            value.setId(id);
            value.setTimeZone(timeZone);
            value.setTypeId(typeId);
            value.setManufacturer(manufacturer);
            value.setWidth(width);
            value.setModel(model);
            value.setOsVersion(osVersion);
            value.setHeight(height);
        }

        /**
         * Each with... method stores one value and returns this builder for chaining; calling the
         * same method twice keeps the last value.
         */
        public Builder withHeight(String height)
        {
            this.height = height;
            return this;
        }

        public Builder withId(String id)
        {
            this.id = id;
            return this;
        }

        public Builder withLanguage(String language)
        {
            this.language = language;
            return this;
        }

        public Builder withManufacturer(String manufacturer)
        {
            this.manufacturer = manufacturer;
            return this;
        }

        public Builder withModel(String model)
        {
            this.model = model;
            return this;
        }

        public Builder withOsVersion(String osVersion)
        {
            this.osVersion = osVersion;
            return this;
        }

        public Builder withTimeZone(String timeZone)
        {
            this.timeZone = timeZone;
            return this;
        }

        public Builder withTypeId(String typeId)
        {
            this.typeId = typeId;
            return this;
        }

        public Builder withWidth(String width)
        {
            this.width = width;
            return this;
        }

    }

}
