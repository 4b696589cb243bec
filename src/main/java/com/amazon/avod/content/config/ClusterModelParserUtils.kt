/*
 * Splits a settings id into a cluster label, and a label into a model version, returning fixed
 * defaults whenever a part is missing or blank; the default label always maps to the default
 * version.
 */
package com.amazon.avod.content.config

object ClusterModelParserUtils {

    private val DEFAULT_NETWORK_STATS = listOf(-1.0, -1.0, -1.0, -1.0)
    private const val DEFAULT_CLUSTER_LABEL = "Legacy"
    private const val DEFAULT_CLUSTER_MODEL_VERSION = "v4"

    fun parseClusterLabel(settingsId: String?): String {
        if (settingsId == null) return DEFAULT_CLUSTER_LABEL
        val splitLabels = settingsId.split("--")
        // Only the part after the first "--" is kept, so "a--c5-v3--z" yields "c5-v3".
        return if (!settingsId.isBlank() && splitLabels.size > 1 && !splitLabels[1].isBlank()) splitLabels[1] else DEFAULT_CLUSTER_LABEL
    }

    fun parseClusterModelVersion(clusterLabel: String?): String {
        if (clusterLabel == null) return DEFAULT_CLUSTER_MODEL_VERSION
        val splitLabels = clusterLabel.split("-")
        // For "c5-v3" the split gives "c5" and "v3", returning "v3"; a label without a dash also
        // gets the default.
        return if (clusterLabel != DEFAULT_CLUSTER_LABEL && !clusterLabel.isBlank() && splitLabels.size > 1) splitLabels[1] else DEFAULT_CLUSTER_MODEL_VERSION
    }

}
