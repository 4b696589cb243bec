/*
 * Holds a customer's marketplace, territory and entitlements and turns them into a JSON object.
 * Instances are normally assembled through the Builder from builder(); each setter returns the
 * same Builder for chaining, and any field left unset stays null. toJSONObject writes the three
 * keys, using a private helper to copy the entitlement list into a JSONArray.
 */
package com.amazon.mp3.net.dmls.model

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Representation of the DMLS CustomerInfo Object
 */
data class CustomerInfo(private var marketplaceId: String?,
                        private var territoryId: String?,
                        private var entitlementList: List<Entitlement>?) {
    /**
     * Builder object for constructing instances of [CustomerInfo].
     */
    class Builder {
        private var marketplaceId: String? = null
        private var territoryId: String? = null
        private var entitlementList: List<Entitlement>? = null

        fun withMarketplaceId(marketplaceId: String): Builder {
            this.marketplaceId = marketplaceId
            return this
        }

        fun withTerritoryId(territoryId: String): Builder {
            this.territoryId = territoryId
            return this
        }

        fun withEntitlementList(entitlementList: List<Entitlement>): Builder {
            this.entitlementList = entitlementList
            return this
        }

        fun build(): CustomerInfo {
            return CustomerInfo(marketplaceId, territoryId, entitlementList)
        }
    }

    companion object {
        /**
         * Builder object for constructing a new [CustomerInfo] object
         */
        @JvmStatic
        fun builder(): Builder {
            return Builder()
        }
    }

    /**
     * A null list yields an empty array, so the entitlementList key is always written.
     */
    private fun entitlementListToJSONArray(): JSONArray {
        val joEntitlements = JSONArray()

        entitlementList?.let {
            for (entitlement in it) {
                joEntitlements.put(entitlement)
            }
        }

        return joEntitlements
    }

    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject {
        // JSONObject.put with a null value removes the key, so an unset territory or marketplace
        // id is left out.
        return JSONObject()
                .put("territoryId", territoryId)
                .put("marketplaceId", marketplaceId)
                .put("entitlementList", entitlementListToJSONArray())
    }
}
