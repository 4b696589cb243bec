/*
 * Pairs a music territory with its marketplace id, with no logic.
 */
package com.amazon.music.featuregating.configuration

class TerritoryInfo(
    val musicTerritory: String,
    val marketplaceId: String
)
