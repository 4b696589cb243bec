/*
 * An immutable value object holding the ten settings passed to Player.initialize. The constructor
 * sets every field once, with no validation, and equals, hashCode and toString each cover all ten
 * fields. Only drmStoragePath is treated as nullable: equals and hashCode dereference every other
 * reference field directly, so those must be non-null for comparison and hashing to work.
 */
package com.amazon.digitalmusicplayback;

/**
 * Represents the configuration values used to initialize a Player.
 */
public final class PlayerConfig {
    /**
     * The fields are package-private as well as final, so code in the same package can read them
     * directly without the getters, but nothing can reassign them.
     */
    final String configPath;

    final DMLSConfig dmlsConfig;

    final String tempStoragePath;

    /**
     * This is the one field that equals and hashCode explicitly allow to be null.
     */
    final String drmStoragePath;

    final boolean disableStreamingConcurrencyCheck;

    final String dataStoragePath;

    final PlayerAuthStrategy authStrategy;

    final QualitySetting wifiStreamingQuality;

    final QualitySetting otaStreamingQuality;

    final boolean threeDMode;

    /**
     * Each argument is stored as given, without null or range checks, and the object keeps the
     * passed DMLSConfig and QualitySetting references rather than copies.
     */
    public PlayerConfig(
            String configPath,
            DMLSConfig dmlsConfig,
            String tempStoragePath,
            String drmStoragePath,
            boolean disableStreamingConcurrencyCheck,
            String dataStoragePath,
            PlayerAuthStrategy authStrategy,
            QualitySetting wifiStreamingQuality,
            QualitySetting otaStreamingQuality,
            boolean threeDMode) {
        this.configPath = configPath;
        this.dmlsConfig = dmlsConfig;
        this.tempStoragePath = tempStoragePath;
        this.drmStoragePath = drmStoragePath;
        this.disableStreamingConcurrencyCheck = disableStreamingConcurrencyCheck;
        this.dataStoragePath = dataStoragePath;
        this.authStrategy = authStrategy;
        this.wifiStreamingQuality = wifiStreamingQuality;
        this.otaStreamingQuality = otaStreamingQuality;
        this.threeDMode = threeDMode;
    }

    /** Get configPath. */
    public String getConfigPath() {
        return configPath;
    }

    /** Get dmlsConfig. */
    public DMLSConfig getDmlsConfig() {
        return dmlsConfig;
    }

    /** Get tempStoragePath. */
    public String getTempStoragePath() {
        return tempStoragePath;
    }

    /** Get drmStoragePath. */
    public String getDrmStoragePath() {
        return drmStoragePath;
    }

    /** Get disableStreamingConcurrencyCheck. */
    public boolean getDisableStreamingConcurrencyCheck() {
        return disableStreamingConcurrencyCheck;
    }

    /** Get dataStoragePath. */
    public String getDataStoragePath() {
        return dataStoragePath;
    }

    /** Get authStrategy. */
    public PlayerAuthStrategy getAuthStrategy() {
        return authStrategy;
    }

    /** Get wifiStreamingQuality. */
    public QualitySetting getWifiStreamingQuality() {
        return wifiStreamingQuality;
    }

    /** Get otaStreamingQuality. */
    public QualitySetting getOtaStreamingQuality() {
        return otaStreamingQuality;
    }

    /** Get threeDMode. */
    public boolean getThreeDMode() {
        return threeDMode;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check;
        // the class is final, so no subclass can make the comparison asymmetric.
        if (!(o instanceof PlayerConfig)) {
            return false;
        }
        PlayerConfig other = (PlayerConfig) o;
        // Only drmStoragePath gets a null-safe comparison, where both null counts as equal. For
        // example, null against "/x" makes both alternatives false, so the result is false. The
        // strategy and quality fields are compared with ==, by identity, which for the enum
        // PlayerAuthStrategy is the same as value equality.
        return this.configPath.equals(other.configPath)
                && this.dmlsConfig.equals(other.dmlsConfig)
                && this.tempStoragePath.equals(other.tempStoragePath)
                && (this.drmStoragePath == null && other.drmStoragePath == null
                        || this.drmStoragePath != null && this.drmStoragePath.equals(other.drmStoragePath))
                && this.disableStreamingConcurrencyCheck == other.disableStreamingConcurrencyCheck
                && this.dataStoragePath.equals(other.dataStoragePath)
                && this.authStrategy == other.authStrategy
                && this.wifiStreamingQuality == other.wifiStreamingQuality
                && this.otaStreamingQuality == other.otaStreamingQuality
                && this.threeDMode == other.threeDMode;
    }

    @Override
    public int hashCode() {
        // A 17/31 polynomial over the same fields equals uses, so equal objects give equal hashes,
        // and int overflow simply wraps. The first step, for example, is 31 × 17 = 527 plus
        // configPath's hash, and each boolean then adds 1 or 0.
        int __hash = 17;
        __hash = 31 * __hash + this.configPath.hashCode();
        __hash = 31 * __hash + this.dmlsConfig.hashCode();
        __hash = 31 * __hash + this.tempStoragePath.hashCode();
        // Using 0 for null matches the way equals treats this field, which keeps the hash
        // consistent with equality.
        __hash = 31 * __hash + (this.drmStoragePath == null ? 0 : this.drmStoragePath.hashCode());
        __hash = 31 * __hash + (this.disableStreamingConcurrencyCheck ? 1 : 0);
        __hash = 31 * __hash + this.dataStoragePath.hashCode();
        __hash = 31 * __hash + this.authStrategy.hashCode();
        __hash = 31 * __hash + this.wifiStreamingQuality.hashCode();
        __hash = 31 * __hash + this.otaStreamingQuality.hashCode();
        __hash = 31 * __hash + (this.threeDMode ? 1 : 0);
        return __hash;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as "null" instead of throwing, so toString still
        // works for objects that equals and hashCode would reject.
        return "PlayerConfig"
                + '{'
                + "configPath="
                + configPath
                + ","
                + "dmlsConfig="
                + dmlsConfig
                + ","
                + "tempStoragePath="
                + tempStoragePath
                + ","
                + "drmStoragePath="
                + drmStoragePath
                + ","
                + "disableStreamingConcurrencyCheck="
                + disableStreamingConcurrencyCheck
                + ","
                + "dataStoragePath="
                + dataStoragePath
                + ","
                + "authStrategy="
                + authStrategy
                + ","
                + "wifiStreamingQuality="
                + wifiStreamingQuality
                + ","
                + "otaStreamingQuality="
                + otaStreamingQuality
                + ","
                + "threeDMode="
                + threeDMode
                + '}';
    }
}
