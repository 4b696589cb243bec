package unnamed

/**
 * Standard Base64 (RFC 4648, with padding); [encoder] turns bytes into their Base64 text as bytes.
 */
object Base64 {
    /**
     * getEncoder adds no line breaks, unlike the MIME encoder.
     */
    val encoder: java.util.Base64.Encoder = java.util.Base64.getEncoder()
}
