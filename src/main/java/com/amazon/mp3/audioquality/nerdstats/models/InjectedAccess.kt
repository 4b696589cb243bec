package com.amazon.mp3.audioquality.nerdstats.models

/**
 * Injection Access Interface
 * Combines all injected access interfaces; it declares no methods of its own.
 */
interface InjectedAccess:
        InjectedCastingSessionManager,
        InjectedCastingUtil,
        InjectedChromecastController,
        InjectedChromecastFeatureGate,
        InjectedConnectivityUtil,
        InjectedContentEncodingDecoder,
        InjectedContext,
        InjectedKatanaNPSBadgeProvider,
        InjectedPlaybackController,
        InjectedSettingsUtil,
        InjectedUserPreferenceProvider
