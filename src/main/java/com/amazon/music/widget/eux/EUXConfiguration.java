package com.amazon.music.widget.eux;

/**
 * The configuration for the early user experience view.
 */
public final class EUXConfiguration {

    /**
     * EUXConfigurationBuilder used to build EUXConfiguration.
     */
    public static final class EUXConfigurationBuilder {

        private final EUXLauncher euxLauncher;
        private boolean hasMusicInLibrary;
        private boolean hasSubscription;
        private boolean isStoreSupported;

        /**
         * All flags start false, so a configuration only claims a subscription, library music or
         * store support when the matching with method is called.
         */
        private EUXConfigurationBuilder(final EUXLauncher euxLauncher) {
            this.hasSubscription = false;
            this.hasMusicInLibrary = false;
            this.isStoreSupported = false;
            this.euxLauncher = euxLauncher;
        }

        /**
         * @return EUXConfiguration.
         */
        public EUXConfiguration build() {
            // Later changes to this builder do not affect configurations already built, since the
            // flags are copied into final fields.
            return new EUXConfiguration(this.euxLauncher, this.hasSubscription, this.hasMusicInLibrary, this.isStoreSupported);
        }

        /**
         * Marks the configuration as having music in the library.
         *
         * @return EUXConfigurationBuilder.
         */
        public EUXConfigurationBuilder withMusicInLibrary() {
            this.hasMusicInLibrary = true;
            return this;
        }

        /**
         * Marks the store as supported.
         *
         * @return EUXConfigurationBuilder.
         */
        public EUXConfigurationBuilder withStoreSupport() {
            this.isStoreSupported = true;
            return this;
        }

        /**
         * Marks the configuration as having a subscription.
         *
         * @return EUXConfigurationBuilder.
         */
        public EUXConfigurationBuilder withSubscription() {
            this.hasSubscription = true;
            return this;
        }
    }

    public final EUXLauncher euxLauncher;
    public final boolean hasMusicInLibrary;
    public final boolean hasSubscription;
    public final boolean isStoreSupported;

    /**
     * Parameter order is subscription, library, store; build passes them in this same order, which
     * differs from the field declaration order.
     */
    private EUXConfiguration(final EUXLauncher euxLauncher, final boolean hasSubscription, final boolean hasMusicInLibrary, final boolean isStoreSupported) {
        this.euxLauncher = euxLauncher;
        this.hasSubscription = hasSubscription;
        this.hasMusicInLibrary = hasMusicInLibrary;
        this.isStoreSupported = isStoreSupported;
    }

    /**
     * Returns an EUXConfigurationBuilder.
     *
     * @param euxLauncher the launcher used for navigation.
     * @return EUXConfigurationBuilder.
     */
    public static EUXConfigurationBuilder builder(final EUXLauncher euxLauncher) {
        return new EUXConfigurationBuilder(euxLauncher);
    }
}
