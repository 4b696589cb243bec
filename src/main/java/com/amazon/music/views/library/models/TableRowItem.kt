/*
 * Row contract for tables: date, time, a required primary text, two optional secondary texts and
 * an optional row number.
 */
package com.amazon.music.views.library.models

interface TableRowItem {
    val date: String?
    var primaryText: String
    var rowNumber: Int?
    var secondaryText1: String?
    var secondaryText2: String?
    val time: String?
}
