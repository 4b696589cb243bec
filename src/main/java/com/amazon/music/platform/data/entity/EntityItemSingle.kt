package com.amazon.music.platform.data.entity

// A single entity. Does not contain other entity items.
interface EntityItemSingle : EntityItem
