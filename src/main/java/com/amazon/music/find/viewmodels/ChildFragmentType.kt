package com.amazon.music.find.viewmodels

/**
 * Types of fragment that can be launched from the child fragment holder
 */
enum class ChildFragmentType {
    Skyfire,
    Native
}
