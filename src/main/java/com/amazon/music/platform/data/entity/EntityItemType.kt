/*
 * Empty marker interface shared by the entity CollectionType and SingleType hierarchies.
 */
package com.amazon.music.platform.data.entity

interface EntityItemType
