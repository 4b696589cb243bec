package com.amazon.mp3.fragment

/**
 * The {@link FragmentPushTopics} uses this enum to determine the behavior of
 * different dialog.
 */
enum class PushTopicsPurpose {
    // Show Promotional Notifications (PushTopics)
    PUSH_TOPICS
}
