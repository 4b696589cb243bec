/*
 * Pairs an item's asin and id with its ownership status, each of them nullable.
 */
package com.amazon.music.find.model.search

data class ContentOwnershipItem(
    val asin: String?,
    val id: Long?,
    val ownershipStatus: Int?,
)
