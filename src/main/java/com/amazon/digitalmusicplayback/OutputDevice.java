/*
 * Immutable pair of display name and id, with value equality and a hash code computed from both
 * fields.
 */
package com.amazon.digitalmusicplayback;

public final class OutputDevice {
    final String displayName;
    final String id;

    public OutputDevice(
            String displayName,
            String id) {
        this.displayName = displayName;
        this.id = id;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null and for other types, so equals returns false for both
        // without a cast.
        if (!(obj instanceof OutputDevice))
            return false;
        OutputDevice other = (OutputDevice) obj;
        // Both fields must be non-null, because equals and hashCode call methods on them directly.
        return this.displayName.equals(other.displayName) &&
            this.id.equals(other.id);
    }

    @Override
    public String toString() {
        return "OutputDevice{" +
            "displayName=" + this.displayName + "," +
            "id=" + this.id + "}";
    }

    @Override
    public int hashCode() {
        int __result = 17;
        // Starts from 17 and folds in each field as 31 * result + fieldHash, so equal pairs always
        // give equal hashes.
        __result = 31 * __result + this.displayName.hashCode();
        __result = 31 * __result + this.id.hashCode();
        return __result;
    }
}
