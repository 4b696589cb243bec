/*
 * Holds an optional content type and sort order and compares, hashes and prints seeds by those two
 * values. No code in the class assigns either field after its null default.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.enums.AccountContentSortOrderEnum
import com.amazon.digitalmusicxp.enums.AccountContentTypeEnum

class AccountSeed {
    private var contentType: AccountContentTypeEnum? = null
    private var sortOrder: AccountContentSortOrderEnum? = null

    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AccountSeed) {
            return false
        }

        return this.contentType == other.contentType && this.sortOrder == other.sortOrder
    }

    @Override
    override fun hashCode(): Int {
        var result = 0
        val resultContentType = this.contentType
        // A null field adds 0, so a seed with both fields null hashes to 31*(31*0+0)+0 = 0; each
        // non-null field adds its enum hash after the running result is multiplied by 31.
        result = 31 * result + (resultContentType?.hashCode() ?: 0)
        val resultSortOrder = this.sortOrder
        result = 31 * result + (resultSortOrder?.hashCode() ?: 0)
        return result
    }

    @Override
    override fun toString(): String {
        return "AccountSeed(contentType=$contentType, sortOrder=$sortOrder)"
    }
}
