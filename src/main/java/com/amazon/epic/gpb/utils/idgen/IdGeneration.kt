package com.amazon.epic.gpb.utils.idgen

/**
 * Generates an ObfuscatedAccountId for the provided purchaseHandleId. This method will throw illegal
 * argument exceptions on the following inputs:
 * Invalid purchaseHandleId formatting
 * CN Realm
 */
fun generateObfuscatedAccountId(
    purchaseHandleId: String,
    encodeByteArrayToBase64: (ByteArray) -> String,
): String {
    // Validation runs first, so the slicing below can rely on a two-letter realm, "." at index 2,
    // 64 lowercase alphanumerics, then "_v" and digits. For example, "amzn1.emp.handle.na.<64
    // hex>_v2" yields "2N" followed by the encoded 32 bytes.
    validateFormat(purchaseHandleId)

    val trimmedPurchaseHandleId = purchaseHandleId.removePrefix("amzn1.emp.handle.")

    // Derive compact realm from amzn1.emp.handle prefix
    val realm = compressRealm(trimmedPurchaseHandleId)

    // Remove realm + separator
    val purchaseHandleVersionId = trimmedPurchaseHandleId.removeRange(0..2).split("_")

    // Derive byte array from purchase handle id using hex decoding
    val byteArray = purchaseHandleVersionId[0].toByteArrayAsHex()

    // Derive encoded string from purchase handle id's byte array
    val encodedByteArray = encodeByteArrayToBase64(byteArray)

    // Derive compact version from purchase handle version
    val version = purchaseHandleVersionId[1].removePrefix("v")

    // Concatenate compact version + compact realm + encoded byte array
    return "$version$realm$encodedByteArray"
}

/**
 * Convert the receiving hex-formatting String to a ByteArray. This is used for converting the
 * hex-encoded purchase handle ID to a raw ByteArray for use in accountId generation.
 */
private fun String.toByteArrayAsHex() = chunked(2).map {
    // Each two-character pair becomes one byte, so 64 characters give 32 bytes. Pairs above 7f
    // wrap to negative bytes: "ff" is 255, stored as -1.
    it.toInt(16).toByte()
}.toByteArray()

/**
 * Compress the namespace portion of the provided purchase handle id
 */
private fun compressRealm(handleWithoutNamespace: String): Char = when (handleWithoutNamespace.substring(0, 2)) {
    "eu" -> 'E'
    "na" -> 'N'
    "fe" -> 'F'
    "cn" -> throw IllegalArgumentException("CN realm is not yet supported by EPIC services!")
    else -> throw IllegalArgumentException("Unknown realm: ${handleWithoutNamespace.substring(0, 2)}")
}

/**
 * Verify the provided purchaseHandleId matches the expected format
 */
private fun validateFormat(purchaseHandleId: String) {
    // "cn" passes here so that compressRealm can reject it with its own message. The version
    // digits may be empty, and "_v" alone then contributes nothing to the result.
    val purchaseHandleRegex = "^amzn1\\.emp\\.handle\\.(na|eu|fe|cn)\\.([a-z]|[0-9]){64}_v[0-9]*$".toRegex()
    require(purchaseHandleRegex.matches(purchaseHandleId)) { "Invalid purchaseHandleId format for provided input: $purchaseHandleId" }
}
