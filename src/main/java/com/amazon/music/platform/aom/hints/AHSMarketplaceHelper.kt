package com.amazon.music.platform.aom.hints

/**
 * Maps the current RowMarketplace values to marketplaces that share an Alexa hints service with
 * Amazon Home Service (AHS).
 *
 * Note: The provided marketplace is returned unchanged when the Row Marketplace does not have a
 * shareable alexa hints service.
 */
class AHSMarketplaceHelper {
    enum class ROWMarketplace {
        CO, CL, AR, PE, NZ
    }

    enum class AHSMarketplace {
        US, UK, DE, FR, ES, IN, IT, JP, CA, CN, BR, AU, MX, NL
    }

    /**
     * Keys and values are enum names, so lookups must use the exact upper-case marketplace code;
     * "co" would not match CO and passes through unchanged.
     */
    private val rowMarketplaceMap: MutableMap<String, String> = mutableMapOf(
        ROWMarketplace.CO.name to AHSMarketplace.MX.name,
        ROWMarketplace.CL.name to AHSMarketplace.MX.name,
        ROWMarketplace.AR.name to AHSMarketplace.MX.name,
        ROWMarketplace.PE.name to AHSMarketplace.MX.name,
        ROWMarketplace.NZ.name to AHSMarketplace.AU.name
    )

    /**
     * Returns the supported marketplace using the [originalMarketplace].
     *
     * [originalMarketplace] Marketplace to map to another marketplace that supports alexa hints
     * @return the mapped marketplace to use a shared alexa hints service.
     */
    fun getMarketplace(originalMarketplace: String): String {
        // Unknown marketplaces, including every AHSMarketplace, fall back to the input itself, so
        // this never returns an empty or null value.
        return rowMarketplaceMap[originalMarketplace] ?: originalMarketplace
    }
}
