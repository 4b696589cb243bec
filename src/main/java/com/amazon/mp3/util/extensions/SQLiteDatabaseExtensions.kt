@file:JvmName("SQLiteDatabaseExtensions")

package com.amazon.mp3.util.extensions

import android.database.sqlite.SQLiteDatabase
import com.amazon.mp3.library.db.ColumnType

@JvmOverloads
internal fun SQLiteDatabase.addColumn(tableName: String, columnName: String, columnType: ColumnType, defaultValue: Any? = null): Boolean {
    if (columnExists(tableName, columnName)) {
        return false
    }

    // With defaultValue 0 the statement ends in "DEFAULT 0"; with null the suffix is empty and the
    // column gets no default.
    val suffix = defaultValue?.run { "DEFAULT $defaultValue" } ?: ""
    this.execSQL("ALTER TABLE $tableName ADD COLUMN $columnName $columnType $suffix")
    return true
}

fun SQLiteDatabase.columnExists(tableName: String, columnName: String): Boolean {
    rawQuery("PRAGMA table_info($tableName)", null).use { dbCursor ->
        val columnIndex = dbCursor.getColumnIndex("name")
        while (dbCursor.moveToNext()) {
            if (columnName == dbCursor.getString(columnIndex)) {
                return true
            }
        }
    }
    return false
}
