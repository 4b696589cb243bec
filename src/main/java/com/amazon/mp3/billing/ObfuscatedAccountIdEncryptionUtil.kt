/*
 * Encodes the generated account id bytes from a purchase handle id as a single-line Base64 string.
 */
package com.amazon.mp3.billing

import android.util.Base64
import com.amazon.epic.gpb.utils.idgen.generateObfuscatedAccountId

open class ObfuscatedAccountIdEncryptionUtil {
    open fun generateObfuscatedAccountId(purchaseHandleId: String): String {
        // The trailing lambda makes this resolve to the imported two-argument generator rather
        // than recursing; NO_WRAP keeps the output free of line breaks.
        return generateObfuscatedAccountId(purchaseHandleId) { bytes ->
            Base64.encodeToString(
                bytes,
                Base64.NO_WRAP,
            )
        }
    }
}
