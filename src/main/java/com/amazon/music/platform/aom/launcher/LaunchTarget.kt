/*
 * One target to launch: its catalog, identifier with scheme, name and token; catalogId and
 * launchConfig may be null.
 */
package com.amazon.music.platform.aom.launcher

data class LaunchTarget(
    val catalogType: CatalogType,
    val identifier: String,
    val identifierType: IdentifierType,
    val catalogId: String?,
    val targetName: String,
    val token: String,
    val launchConfig: LaunchConfig?
)
