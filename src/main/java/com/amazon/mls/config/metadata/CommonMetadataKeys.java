package com.amazon.mls.config.metadata;

/**
 * The metadata keys every MLS event shares, with the names they carry in the event json.
 */
public enum CommonMetadataKeys {
    ApplicationName("applicationName"),
    ApplicationVersion("applicationVersion"),
    MessageId("messageId"),
    ObfuscatedMarketplaceId("obfuscatedMarketplaceId"),
    OperatingSystemName("operatingSystemName"),
    ProducerId("producerId"),
    SchemaId("schemaId"),
    Timestamp("timestamp");

    private final String keyValue;

    /**
     * Each json name is the constant's name with a lower-case first letter.
     */
    CommonMetadataKeys(final String keyValue) {
        this.keyValue = keyValue;
    }

    /**
     * Use this, not name(), when reading or writing event json.
     */
    public String getKeyValue() {
        return keyValue;
    }
}
