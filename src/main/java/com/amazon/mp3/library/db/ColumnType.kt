/*
 * Defines the fixed set of SQL column type names, each printing as its keyword via toString.
 */
package com.amazon.mp3.library.db

sealed class ColumnType(private val typeString: String) {
    override fun toString() = typeString

    object NumberType : ColumnType("NUMBER")
    object DecimalType : ColumnType("DECIMAL")
    object IntegerType : ColumnType("INTEGER")
    object TextType : ColumnType("TEXT")
}
