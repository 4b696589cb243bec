package com.amazon.mp3.fragment.model

// data class containing values for the rows in the audio Stats Dialog
data class AudioStatsRowModel(val propertyTitle: String?, val propertyValue: String?)
