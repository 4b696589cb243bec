/*
 * Finds the audio stats signal-flow views under a given root view once, at construction, and holds
 * them grouped as header, track node, device node and output node.
 */
package com.amazon.mp3.audioquality.nerdstats

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.mp4.R

/**
 * Build it only after the layout is inflated into rootView. A missing id for a non-null property
 * throws at construction, while headerImage and signalFlowLayoutBorder may simply be null.
 */
internal class FragmentAudioStatsV2Binding (rootView: View) {

    // Header
    val headerImage: ImageView? = rootView.findViewById(R.id.nerd_stats_signal_flow_image)
    val headerQuality: TextView = rootView.findViewById(R.id.nerd_stats_signal_flow_quality_text)
    val headerQualityMessage: TextView = rootView.findViewById(R.id.nerd_stats_signal_flow_info_text)

    // Track node
    val trackNodeQuality: TextView = rootView.findViewById(R.id.nerd_stats_signal_flow_node1_primary)
    val trackNodeSubtext: TextView = rootView.findViewById(R.id.nerd_stats_signal_flow_node1_secondary)
    /**
     * Alert text between the track and device nodes; deviceToOutputAlert plays the same role
     * between the device and output nodes.
     */
    val trackToDeviceAlert: TextView = rootView.findViewById(R.id.nerd_stats_signal_flow_signal_message1)

    // Device node
    val deviceNodeName: TextView = rootView.findViewById(R.id.nerd_stats_signal_flow_node2_primary)
    val deviceNodeSubtext: TextView = rootView.findViewById(R.id.nerd_stats_signal_flow_node2_secondary)
    val deviceToOutputAlert: TextView = rootView.findViewById(R.id.nerd_stats_signal_flow_signal_message2)

    // Output node
    val outputNodeImage: ImageView = rootView.findViewById(R.id.nerd_stats_signal_flow_node3_image)
    val outputNodeName: TextView = rootView.findViewById(R.id.nerd_stats_signal_flow_node3_primary)
    val outputNodeSubtext: TextView = rootView.findViewById(R.id.nerd_stats_signal_flow_node3_secondary)

    // Signal Flow layout
    val signalFlowLayoutBorder: ConstraintLayout? = rootView.findViewById(R.id.nerd_stats_signal_flow_layout)
}
