/*
 * Holds fifteen optional properties of an entity, from parental controls and content tiers to
 * artist, album, duration, asset qualities and flags, and turns them to and from JSON. Setters are
 * private, so values come only from the constructors or from Jackson while reading. equals and
 * hashCode walk all fifteen properties in the same order, so equal instances hash alike, and
 * toString prints them in that order. The companion's two converters share one ObjectMapper and,
 * when Jackson throws one of the caught exceptions, log a warning and return null instead of
 * throwing.
 */
package com.amazon.music.find.model

import com.amazon.music.find.model.tier.ContentTier
import com.amazon.music.find.model.tier.ParentalControls
import com.amazon.music.find.model.tier.ParentalControlsPerContentTier
import com.amazon.music.models.AssetQuality
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.core.JsonGenerationException
import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import org.slf4j.LoggerFactory

/**
 * Unknown JSON keys are skipped instead of making readValue fail, so a string with extra fields
 * still converts rather than coming back null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class EntityProperties {

    var parentalControlsPerTier: ParentalControlsPerContentTier? = null
        private set

    var contentTier: List<ContentTier>? = null
        private set

    var parentControls: ParentalControls? = null
        private set

    var artistAsin: String? = null
        private set

    var artistName: String? = null
        private set

    var albumAsin: String? = null
        private set

    var albumName: String? = null
        private set

    var subTitle: String? = null
        private set

    /**
     * An Int holds at most 2,147,483,647 ms, about 24.8 days.
     */
    var durationInMilliseconds: Int? = null
        private set

    /**
     * The copy constructor assigns this list by reference, so a copy and its source share the same
     * list object.
     */
    var assetQualities: List<AssetQuality>? = null
        private set

    var podcastEntityVariantId: String? = null
        private set

    /**
     * For onDemand, sfa and purchased, null, false and true are three distinct states in equals,
     * so null never equals false.
     */
    var onDemand: Boolean? = null
        private set

    var sfa: Boolean? = null
        private set

    var curator: String? = null
        private set

    var purchased: Boolean? = null
        private set

    /**
     * Leaves every property null; Jackson needs this no-argument constructor to create the
     * instance that readValue then fills.
     */
    constructor() {}

    /**
     * Copies another instance: the two parental-control values are rebuilt as new objects and
     * every other property is assigned directly. A null nested value stays null because each
     * rebuild runs only inside let.
     */
    constructor(entityProperties: EntityProperties) {
        entityProperties.parentalControlsPerTier?.let {
            this.parentalControlsPerTier = ParentalControlsPerContentTier(it)
        }
        entityProperties.contentTier?.let {
            // toList gives a separate list whose elements are shared, so the copy does not hold
            // the source's list object; a null source list stays null rather than becoming empty.
            this.contentTier = entityProperties.contentTier?.toList()
        }
        entityProperties.parentControls?.let {
            // Only hasExplicitLanguage is carried into the new ParentalControls.
            this.parentControls = ParentalControls(it.hasExplicitLanguage)
        }
        this.artistAsin = entityProperties.artistAsin
        this.artistName = entityProperties.artistName
        this.albumAsin = entityProperties.albumAsin
        this.albumName = entityProperties.albumName
        this.subTitle = entityProperties.subTitle
        this.durationInMilliseconds = entityProperties.durationInMilliseconds
        this.assetQualities = entityProperties.assetQualities
        this.podcastEntityVariantId = entityProperties.podcastEntityVariantId
        this.onDemand = entityProperties.onDemand
        this.sfa = entityProperties.sfa
        this.curator = entityProperties.curator
        this.purchased = entityProperties.purchased
    }

    /**
     * Sets the first five properties and nulls album and duration; the rest keep their null
     * defaults. A call with exactly these five arguments resolves here rather than to the longer
     * constructor, since Kotlin prefers the overload that needs no defaults; either way every
     * other property ends up null.
     */
    constructor(
        parentalControlsPerTier: ParentalControlsPerContentTier?,
        contentTier: List<ContentTier>?,
        parentControls: ParentalControls?,
        artistAsin: String?,
        artistName: String?
    ) {
        this.parentalControlsPerTier = parentalControlsPerTier
        this.contentTier = contentTier
        this.parentControls = parentControls
        this.artistAsin = artistAsin
        this.artistName = artistName
        this.albumAsin = null
        this.albumName = null
        this.durationInMilliseconds = null
    }

    /**
     * Every parameter after the first three defaults to null, so named arguments can set any
     * subset of them.
     */
    constructor(
        parentalControlsPerTier: ParentalControlsPerContentTier?,
        contentTier: List<ContentTier>?,
        parentControls: ParentalControls?,
        artistAsin: String? = null,
        artistName: String? = null,
        albumAsin: String? = null,
        albumName: String? = null,
        subTitle: String? = null,
        durationInMilliseconds: Int? = null,
        assetQualities: List<AssetQuality>? = null,
        podcastEntityVariantId: String? = null,
        onDemand: Boolean? = null,
        sfa: Boolean? = null,
        curator: String? = null,
        purchased: Boolean? = null
    ) {
        this.parentalControlsPerTier = parentalControlsPerTier
        this.contentTier = contentTier
        this.parentControls = parentControls
        this.artistAsin = artistAsin
        this.artistName = artistName
        this.albumAsin = albumAsin
        this.albumName = albumName
        this.subTitle = subTitle
        this.durationInMilliseconds = durationInMilliseconds
        this.assetQualities = assetQualities
        this.podcastEntityVariantId = podcastEntityVariantId
        this.onDemand = onDemand
        this.sfa = sfa
        this.curator = curator
        this.purchased = purchased
    }

    /**
     * Returns false at the first of the fifteen properties that differ. Each check reports a
     * mismatch when this side is non-null and differs by its own equals, or when this side is null
     * and the other is not: artistAsin null on both sides passes, while "A" against null fails.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        // Any other type, null included, is unequal; the smart cast lets the checks below read o's
        // properties.
        if (o !is EntityProperties) {
            return false
        }

        if (if (parentalControlsPerTier != null) {
                parentalControlsPerTier != o.parentalControlsPerTier
            } else {
                o.parentalControlsPerTier != null
            }
        ) {
            return false
        }
        // Lists compare element by element in order, so [A, B] and [B, A] are unequal.
        if (if (contentTier != null) {
                contentTier != o.contentTier
            } else {
                o.contentTier != null
            }
        ) {
            return false
        }
        if (if (parentControls != null) {
                parentControls != o.parentControls
            } else {
                o.parentControls != null
            }
        ) {
            return false
        }
        if (if (artistAsin != null) {
                artistAsin != o.artistAsin
            } else {
                o.artistAsin != null
            }
        ) {
            return false
        }
        if (if (artistName != null) {
                artistName != o.artistName
            } else {
                o.artistName != null
            }
        ) {
            return false
        }
        if (if (albumAsin != null) {
                albumAsin != o.albumAsin
            } else {
                o.albumAsin != null
            }
        ) {
            return false
        }
        if (if (albumName != null) {
                albumName != o.albumName
            } else {
                o.albumName != null
            }
        ) {
            return false
        }
        if (if (subTitle != null) {
                subTitle != o.subTitle
            } else {
                o.subTitle != null
            }
        ) {
            return false
        }
        // Int? values compare by value through equals, so two separately boxed 1000s are equal.
        if (if (durationInMilliseconds != null) {
                durationInMilliseconds != o.durationInMilliseconds
            } else {
                o.durationInMilliseconds != null
            }
        ) {
            return false
        }
        if (if (assetQualities != null) {
                assetQualities != o.assetQualities
            } else {
                o.assetQualities != null
            }
        ) {
            return false
        }
        if (if (podcastEntityVariantId != null) {
                podcastEntityVariantId != o.podcastEntityVariantId
            } else {
                o.podcastEntityVariantId != null
            }
        ) {
            return false
        }
        if (if (onDemand != null) {
                onDemand != o.onDemand
            } else {
                o.onDemand != null
            }
        ) {
            return false
        }
        if (if (sfa != null) {
                sfa != o.sfa
            } else {
                o.sfa != null
            }
        ) {
            return false
        }
        if (if (curator != null) {
                curator != o.curator
            } else {
                o.curator != null
            }
        ) {
            return false
        }
        // The last property returns its own result instead of false, so reaching here means all
        // fourteen earlier properties matched.
        return if (purchased != null) {
            purchased == o.purchased
        } else {
            o.purchased == null
        }
    }

    /**
     * Starts from the first property's hash (0 for null), then sets result = 31 * result + next
     * hash for each of the other fourteen in equals order, wrapping on Int overflow. With only
     * purchased = true, every step stays 0 and the last gives 31 * 0 + 1231 = 1231.
     */
    override fun hashCode(): Int {
        var result = if (parentalControlsPerTier != null) parentalControlsPerTier.hashCode() else 0
        result = 31 * result + (if (contentTier != null) contentTier.hashCode() else 0)
        // Without parentheses the if still forms the whole right operand of +, so this line has
        // the same shape as the one above.
        result = 31 * result + if (parentControls != null) parentControls.hashCode() else 0
        result = 31 * result + if (artistAsin != null) artistAsin.hashCode() else 0
        result = 31 * result + if (artistName != null) artistName.hashCode() else 0
        result = 31 * result + if (albumAsin != null) albumAsin.hashCode() else 0
        result = 31 * result + if (albumName != null) albumName.hashCode() else 0
        result = 31 * result + if (subTitle != null) subTitle.hashCode() else 0
        result = 31 * result + if (durationInMilliseconds != null) durationInMilliseconds.hashCode() else 0
        result = 31 * result + if (assetQualities != null) assetQualities.hashCode() else 0
        result = 31 * result + if (podcastEntityVariantId != null) podcastEntityVariantId.hashCode() else 0
        result = 31 * result + if (onDemand != null) onDemand.hashCode() else 0
        result = 31 * result + if (sfa != null) sfa.hashCode() else 0
        result = 31 * result + if (curator != null) curator.hashCode() else 0
        result = 31 * result + if (purchased != null) purchased.hashCode() else 0
        return result
    }

    /**
     * Prints all fifteen properties in declaration order; null properties appear as the text null.
     */
    override fun toString(): String {
        return "EntityProperties(" +
                "parentalControlsPerTier=" + parentalControlsPerTier +
                ", contentTier=" + contentTier +
                ", parentControls=" + parentControls +
                ", artistAsin=" + artistAsin +
                ", artistName=" + artistName +
                ", albumAsin=" + albumAsin +
                ", albumName=" + albumName +
                ", subTitle=" + subTitle +
                ", durationInMilliseconds=" + durationInMilliseconds +
                ", assetQualities=" + assetQualities +
                ", podcastEntityVariantId=" + podcastEntityVariantId +
                ", onDemand=" + onDemand +
                ", sfa=" + sfa +
                ", curator=" + curator +
                ", purchased=" + purchased +
                ')'.toString()
    }

    companion object {

        /**
         * Receives the warnings from both converters, which log only the exception message, not
         * the stack trace.
         */
        private val logger = LoggerFactory.getLogger(EntityProperties::class.java.name)

        /**
         * One default-configured mapper serves both directions; JSON keys follow the property
         * names, such as artistAsin.
         */
        private val objectMapper = ObjectMapper()

        /**
         * Returns the JSON text, or null after logging a warning if Jackson throws. A null
         * argument is written as the JSON text null, not returned as a Kotlin null.
         */
        fun convertEntityPropertyToString(entityProperties: EntityProperties?): String? {
            var entityPropertyAsString: String? = null
            try {
                entityPropertyAsString = objectMapper.writeValueAsString(entityProperties)
            } catch (e: JsonMappingException) {
                logger.warn(
                    "json mapping error occurred when converting EntityProperty to a json string: " + e.message
                )
            } catch (e: JsonGenerationException) {
                logger.warn(
                    "json generation error occurred when converting EntityProperty to a json string: " + e
                        .message
                )
            } catch (e: IOException) {
                logger.warn("IO error occurred when converting EntityProperty to a json string: " + e.message)
            }

            return entityPropertyAsString
        }

        /**
         * Returns a new instance built through the no-argument constructor, or null after a
         * warning when parsing or mapping fails; malformed text raises a parse exception that the
         * IOException branch catches.
         */
        fun convertStringToPropertyEntity(entityPropertyAsString: String?): EntityProperties? {
            var entityProperties: EntityProperties? = null
            try {
                // Keys with no matching property are ignored per the class annotation; properties
                // absent from the JSON stay null.
                entityProperties = objectMapper.readValue(entityPropertyAsString, EntityProperties::class.java)
            } catch (e: JsonMappingException) {
                logger.warn(
                    "json mapping error occurred when converting a json string to EntityProperty: " + e.message
                )
            } catch (e: JsonGenerationException) {
                logger.warn(
                    "json generation error occurred when converting a json string to EntityProperty: " + e
                        .message
                )
            } catch (e: IOException) {
                logger.warn("IO error occurred when converting a json string to EntityProperty: " + e.message)
            }

            return entityProperties
        }
    }
}
