/*
 * Lets Room store EntityType and EntityIdType as their enum constant names, and EntityProperties
 * through its own string helpers, converting back when rows are read.
 */
package com.amazon.music.find.data.database

import androidx.room.TypeConverter
import com.amazon.music.find.model.EntityIdType
import com.amazon.music.find.model.EntityProperties
import com.amazon.music.find.model.EntityType

/**
 * Type converters used internally in the [AppDatabase].
 */
internal class SearchTypeConverters {
    @TypeConverter
    fun toEntityProperTies(entityPropertyAsString: String?): EntityProperties? {
        return EntityProperties.convertStringToPropertyEntity(entityPropertyAsString)
    }

    @TypeConverter
    fun toEntityType(entityType: String): EntityType {
        // valueOf throws IllegalArgumentException for a string that is not a constant name.
        // Renaming a constant therefore breaks reading rows already stored under the old name, and
        // the same holds for toEntityIdType.
        return EntityType.valueOf(entityType)
    }

    @TypeConverter
    fun toString(entityProperties: EntityProperties?): String? {
        return EntityProperties.convertEntityPropertyToString(entityProperties)
    }

    @TypeConverter
    fun toString(entityType: EntityType): String {
        return entityType.name
    }

    @TypeConverter
    fun toString(entityIdType: EntityIdType): String {
        return entityIdType.name
    }

    @TypeConverter
    fun toEntityIdType(entityIdType: String): EntityIdType {
        return EntityIdType.valueOf(entityIdType)
    }
}
