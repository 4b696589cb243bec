/*
 * Turns a set of boolean flags about one entity into a context that holds one marker input per
 * true flag, keyed by the marker's class, with the entity identifier stored next to them.
 * ContentEligibilityFactory.createFrom reads these markers back to build a ContentEligibility. The
 * secondary constructors leave the trailing flags false. isUnavailable is never stored as an
 * input; the factory works out unavailability from which markers are missing.
 */
package com.amazon.music.platform.data.eligibility.factory

import com.amazon.music.platform.freeze
import com.amazon.music.platform.set
import com.amazon.music.platform.data.eligibility.ContentEligibilityInput
import com.amazon.music.platform.data.entity.EntityItemIdentifier

/**
 * Represents a collection of [ContentEligibilityInput] used to create a [ContentEligibility]
 */
data class ContentEligibilityContext(
    val entityItemIdentifier: EntityItemIdentifier,
    private val isUnavailable: Boolean = false,
    val isOwned: Boolean = false,
    val isFree: Boolean = false,
    val isPrime: Boolean = false,
    val isSonicRush: Boolean = false,
    val isMusicUnlimited: Boolean = false,
    val isFreeOnDemandPlayable: Boolean = false,
    val isSonicRushOnDemandPlayable: Boolean = false,
    val isDownloaded: Boolean = false,
    val isAvailable: Boolean = false,
    val canBeOnDemandByService: Boolean = false,
) : EligibilityContext(emptyList()) {

    /**
     * Creates a context leaving isDownloaded, isAvailable and canBeOnDemandByService at their defaults.
     */
    constructor(
        identifier: EntityItemIdentifier,
        unavailable: Boolean,
        owned: Boolean,
        free: Boolean,
        prime: Boolean,
        sonicRush: Boolean,
        musicUnlimited: Boolean,
        freeOnDemandPlayable: Boolean,
        sonicRushOnDemandPlayable: Boolean,
    ) : this(
        entityItemIdentifier = identifier,
        isUnavailable = unavailable,
        isOwned = owned,
        isFree = free,
        isPrime = prime,
        isSonicRush = sonicRush,
        isMusicUnlimited = musicUnlimited,
        isFreeOnDemandPlayable = freeOnDemandPlayable,
        isSonicRushOnDemandPlayable = sonicRushOnDemandPlayable,
    )

    /**
     * Creates a context leaving canBeOnDemandByService at its default.
     */
    constructor(
        identifier: EntityItemIdentifier,
        unavailable: Boolean,
        owned: Boolean,
        free: Boolean,
        prime: Boolean,
        sonicRush: Boolean,
        musicUnlimited: Boolean,
        freeOnDemandPlayable: Boolean,
        sonicRushOnDemandPlayable: Boolean,
        downloaded: Boolean,
        available: Boolean,
    ) : this(
        entityItemIdentifier = identifier,
        isUnavailable = unavailable,
        isOwned = owned,
        isFree = free,
        isPrime = prime,
        isSonicRush = sonicRush,
        isMusicUnlimited = musicUnlimited,
        isFreeOnDemandPlayable = freeOnDemandPlayable,
        isSonicRushOnDemandPlayable = sonicRushOnDemandPlayable,
        isDownloaded = downloaded,
        isAvailable = available,
    )

    /**
     * The base constructor has already created the empty inputs map, so entries can be written
     * here. Every add must run before freeze at the end of this block.
     */
    init {
        // required inputs
        inputs[entityItemIdentifier::class] = entityItemIdentifier

        // optional inputs
        if (isOwned) add(ContentEligibilityInput.IsOwned)
        // When this marker is present, the factory emits no IsUnavailable. For example, a context
        // with only isAvailable=true yields no qualifiers at all.
        if (isAvailable) add(ContentEligibilityInput.IsAvailable)
        if (isFree) add(ContentEligibilityInput.IsFree)
        // The factory only turns this marker into a qualifier when IsFree is also present.
        if (isFreeOnDemandPlayable) add(ContentEligibilityInput.IsFreeOnDemandPlayable)
        // The factory gives Prime no qualifier of its own; its presence only stops IsUnavailable
        // from being reported.
        if (isPrime) add(ContentEligibilityInput.IsPrime)
        if (isSonicRush) add(ContentEligibilityInput.IsSonicRush)
        // The factory only uses this marker when IsSonicRush is also present.
        if (isSonicRushOnDemandPlayable) add(ContentEligibilityInput.IsSonicRushOnDemandPlayable)
        if (isMusicUnlimited) add(ContentEligibilityInput.IsMusicUnlimited)
        if (isDownloaded) add(ContentEligibilityInput.IsDownloaded)
        // The flag is named canBeOnDemandByService, but the marker it adds is IsOnDemandByService.
        if (canBeOnDemandByService) add(ContentEligibilityInput.IsOnDemandByService)
        // freeze the context so it can no longer be mutated.
        this.freeze()
    }
}
