/*
 * Holds one decoded merch entry: nullable scalars and image list, plus image and eligibility
 * wrappers pairing a required __typename with a nested fragment value.
 */
package com.amazon.music.platform.graphql.generated.fragment

data class Merch(
    val id: String?,
    val name: String?,
    val images: List<Image?>?,
    val price: String?,
    val assetType: String?,
    val eligibility: Eligibility?
) {
    data class Image(
        val __typename: String,
        val image: com.amazon.music.platform.graphql.generated.fragment.Image
    )

    data class Eligibility(
        val __typename: String,
        val eligibility: com.amazon.music.platform.graphql.generated.fragment.Eligibility
    )
}
