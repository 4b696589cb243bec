package com.amazon.digitalmusicxp.inputs

/** A list of Stratus/progressive benefits for the user. */
data class StratusBenefitsInput (
    val primeMusicBrowse: Boolean,
    val primeMusicContentAccess: Boolean,
    val hawkfirePlaybackAccess: Boolean,
    val hawkfireBrowseAndAdd: Boolean,
    val hawkfireKatanaAccess: Boolean,
    val nightwing: Boolean,
    val sonicRush: Boolean?,
)
