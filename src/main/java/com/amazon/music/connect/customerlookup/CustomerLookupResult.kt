/*
 * Holds the result of a customer lookup that Gson fills from the JSON keys name, image_url and
 * profile_id. The setters are private, so outside code cannot change the values after parsing.
 * Full equality compares all three fields, while isSameResult compares only the profile id.
 */
package com.amazon.music.connect.customerlookup

import com.google.gson.annotations.SerializedName

class CustomerLookupResult {
    @SerializedName("name")
    var customerPublicName: String? = null
        private set
    @SerializedName("image_url")
    var avatarUrl: String? = null
        private set
    @SerializedName("profile_id")
    var profileId: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CustomerLookupResult) {
            return false
        }
        return customerPublicName == other.customerPublicName
                && avatarUrl == other.avatarUrl
                && profileId == other.profileId
    }

    override fun hashCode(): Int {
        // Null fields contribute 0 through Kotlin's nullable hashCode, which keeps this method
        // consistent with equals.
        var result = customerPublicName.hashCode()
        result = 31 * result + avatarUrl.hashCode()
        result = 31 * result + profileId.hashCode()
        return result
    }

    /**
     * Treats two results as the same profile even when their names or avatars differ. Two null
     * profile ids count as a match. Any object that is not a result falls back to identity
     * equality.
     */
    fun isSameResult(other: Any?): Boolean {
        if (other is CustomerLookupResult) {
            return profileId.equals(other.profileId)
        }
        return super.equals(other)
    }

    override fun toString(): String {
        return "CustomerLookupResult(customerPublicName=$customerPublicName, avatarUrl=$avatarUrl, profileId=$profileId)"
    }
}
