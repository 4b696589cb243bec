/*
 * Value type pairing an identifier string with an IdentifierType. Equality and hashing cover both
 * fields, and it converts to and from JSON objects under the keys identifier and identifierType.
 */
package com.amazon.mp3.net.dmls;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentId {

    private final IdentifierType mIdentifierType;
    private final String mIdentifier;

    /**
     * The no-argument form leaves the type UNDEFINED and the identifier null. It is the only way
     * to get a null identifier, since the checked constructor rejects nulls.
     */
    @SuppressWarnings("unused")
    public ContentId() {
        mIdentifierType = IdentifierType.UNDEFINED;
        mIdentifier = null;
    }

    public ContentId(IdentifierType type, String identifier) throws DMLSExceptions.InvalidContentIdException {
        super();

        /*
            Only verify that both the type and the identifier have values.
         */
        if( type == null || identifier == null ) {
            throw new DMLSExceptions.InvalidContentIdException();
        }

        mIdentifierType = type;
        mIdentifier = identifier;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ContentId other = (ContentId) obj;
        // Null-safe comparison: two instances with null identifiers and the same type are equal.
        if (mIdentifier == null) {
            if (other.mIdentifier != null) {
                return false;
            }
        } else if (!mIdentifier.equals(other.mIdentifier)) {
            return false;
        }
        if (mIdentifierType != other.mIdentifierType) {
            return false;
        }
        return true;
    }

    /**
     * Get content id string
     */
    public String getId() {
        return this.mIdentifier;
    }

    @SuppressWarnings("unused")
    public IdentifierType getType() {
        return this.mIdentifierType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the same two fields that equals compares, so equal instances always hash alike.
        result = prime * result + ((mIdentifier == null) ? 0 : mIdentifier.hashCode());
        result = prime * result + ((mIdentifierType == null) ? 0 : mIdentifierType.hashCode());
        return result;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("identifier", mIdentifier);
        object.put("identifierType", mIdentifierType);

        return object;
    }

    @Override
    public String toString() {
        return "ID: " + getId() + ", Type: " + getType();
    }

    /**
     * A missing key throws JSONException. A type name matching no IdentifierType constant makes
     * valueOf throw IllegalArgumentException, which is not declared here and reaches the caller.
     */
    @SuppressWarnings("unused")
    public static ContentId createFromJSON(JSONObject obj)
            throws JSONException, DMLSExceptions.InvalidContentIdException {
        String identifier = obj.getString("identifier");
        String type = obj.getString("identifierType");

        return new ContentId(IdentifierType.valueOf(type), identifier);
    }
}
