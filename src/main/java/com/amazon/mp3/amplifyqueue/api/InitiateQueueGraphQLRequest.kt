/*
 * Turns a caller-supplied input into an Amplify GraphQL request for the initiateQueue mutation, in
 * the same shape as the GetQueueView request. It has a mutation string computed once, a document
 * accessor that returns it, and initInput. initInput type-checks an untyped argument, converts it
 * with toAmplify, and wraps it as the single "input" variable, with the response parsed into
 * InitiateQueueResponseData. Where GetQueueView returns a list of entities and a status, this
 * mutation returns queue metadata, a single entity, a playback instruction, and the top-level
 * values experienceState and responseContext.
 */
package com.amazon.mp3.amplifyqueue.api

import android.content.Context

import com.amazon.digitalmusicxp.inputs.InitiateQueueInput
import com.amazon.mp3.amplifyqueue.converters.toAmplify
import com.amazon.mp3.amplifyqueue.model.InitiateQueueResponseData
import com.amplifyframework.api.aws.GsonVariablesSerializer
import com.amplifyframework.api.graphql.GraphQLRequest
import com.amplifyframework.api.graphql.SimpleGraphQLRequest

/**
 * Builds a GraphQLRequest for the `InitiateQueue` mutation.
 */
object InitiateQueueGraphQLRequest {

    /**
     * ${'$'} keeps $input a literal GraphQL variable rather than a Kotlin template. queueSeeds
     * selects one sub-object per seed kind, from queueIdTransfer to sourceDeviceTransfer, and any
     * kind not listed here is absent from the parsed response. The queue-level capabilities
     * hideUpcomingEntities, blockQueueMutations, shuffle and loopAll each repeat the full strategy
     * block. genericQueueEntity selects the same entity fields that the GetQueueView query selects
     * for each entity. Each file keeps its own copy of that text, so a field added to one is not
     * picked up by the other.
     */
    private val documentTemplate = """
mutation InitiateQueue(${'$'}input: InitiateQueueInput!) {
  initiateQueue(input: ${'$'}input) {
    queueMetadata {
      customerId
      queueId
      createdAt
      serviceTierEnumValue
      title
      images {
        size
        url
      }
      queueSeeds {
        playModeEnumValue
        queueSeedTypeEnumValue
        queueIdTransfer {
          queueId
          sourceDevice {
            deviceId
            deviceType
          }
          shouldManagePlayback
        }
        queueIdHistoricalPlayback {
          queueId
        }
        playableEntity {
          idType
          id
        }
        trackList {
          tracks {
            id
            idType
          }
        }
        libraryAlbum {
          albumName
          artistName
          useSortFields
        }
        libraryArtist {
          artistName
        }
        opaqueTrackSearch {
          opaqueTrackSearch
        }
        station {
          seedType
          seedId
        }
        search {
          searchType
          searchTerm
          pageToken
        }
        account {
          contentType
          sortOrder
        }
        smartLibraryPlaylist {
          id
        }
        videoChannel {
          channelId
          activeShow {
            sourceType
            sourceId
            showId
          }
          shows {
            sourceType
            sourceId
            showId
          }
        }
        sourceDeviceTransfer {
          sourceDevice {
            deviceId
            deviceType
          }
        }
      }
      capabilities {
        hideUpcomingEntities {
          strategyType
          singleActionStrategy {
            actionType
            upsellAction {
              upsellTypeEnumValue
            }
            booleanAction
          }
          compositeActionStrategy {
            actionType
            skipLimitIOTAction {
              noSkipsRemainingAction {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
              skipsRemainingActionStrategy {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
            }
          }
        }
        blockQueueMutations {
          strategyType
          singleActionStrategy {
            actionType
            upsellAction {
              upsellTypeEnumValue
            }
            booleanAction
          }
          compositeActionStrategy {
            actionType
            skipLimitIOTAction {
              noSkipsRemainingAction {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
              skipsRemainingActionStrategy {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
            }
          }
        }
        shuffle {
          strategyType
          singleActionStrategy {
            actionType
            upsellAction {
              upsellTypeEnumValue
            }
            booleanAction
          }
          compositeActionStrategy {
            actionType
            skipLimitIOTAction {
              noSkipsRemainingAction {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
              skipsRemainingActionStrategy {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
            }
          }
        }
        loopAll {
          strategyType
          singleActionStrategy {
            actionType
            upsellAction {
              upsellTypeEnumValue
            }
            booleanAction
          }
          compositeActionStrategy {
            actionType
            skipLimitIOTAction {
              noSkipsRemainingAction {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
              skipsRemainingActionStrategy {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
            }
          }
        }
      }
      thingShadowName
      identityContext {
        serializedMusicRequestIdentityContext
        musicRequestIdentityContextToken
        recognizedSpeakerId
        recognizedSpeakerLinkedId
      }
    }
    genericQueueEntity {
      entityReferenceId
      identifier
      identifierTypeEnumValue
      queueEntitySubtypeEnumValue
      durationInMs
      title
      subTitle
      imageMetadata {
        clickUrl
        fixedSizeImage {
          fileFormat
          heightInPixels
          widthInPixels
          imageUrl
        }
        imageManifest {
          urls {
            imageSize
            url
          }
        }
        adChoiceClickUrl
      }
      rating
      album {
        artistName
        artists {
          asin
          contributorAsin
          name
          roles {
            type
            sequenceNumber
          }
        }
        asin
        name
      }
      concatenatedArtistName
      artists {
        asin
        contributorAsin
        name
        roles {
          type
          sequenceNumber
        }
      }
      hasLyrics
      cuePoints {
        startOffsetInMs
        endOffsetInMs
      }
      capabilities {
        next {
          strategyType
          singleActionStrategy {
            actionType
            upsellAction {
              upsellTypeEnumValue
            }
            booleanAction
          }
          compositeActionStrategy {
            actionType
            skipLimitIOTAction {
              noSkipsRemainingAction {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
              skipsRemainingActionStrategy {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
            }
          }
        }
        previous {
          strategyType
          singleActionStrategy {
            actionType
            upsellAction {
              upsellTypeEnumValue
            }
            booleanAction
          }
          compositeActionStrategy {
            actionType
            skipLimitIOTAction {
              noSkipsRemainingAction {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
              skipsRemainingActionStrategy {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
            }
          }
        }
        scrubForward {
          strategyType
          singleActionStrategy {
            actionType
            upsellAction {
              upsellTypeEnumValue
            }
            booleanAction
          }
          compositeActionStrategy {
            actionType
            skipLimitIOTAction {
              noSkipsRemainingAction {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
              skipsRemainingActionStrategy {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
            }
          }
        }
        scrubBackward {
          strategyType
          singleActionStrategy {
            actionType
            upsellAction {
              upsellTypeEnumValue
            }
            booleanAction
          }
          compositeActionStrategy {
            actionType
            skipLimitIOTAction {
              noSkipsRemainingAction {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
              skipsRemainingActionStrategy {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
            }
          }
        }
        rate {
          strategyType
          singleActionStrategy {
            actionType
            upsellAction {
              upsellTypeEnumValue
            }
            booleanAction
          }
          compositeActionStrategy {
            actionType
            skipLimitIOTAction {
              noSkipsRemainingAction {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
              skipsRemainingActionStrategy {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
            }
          }
        }
        displayable {
          strategyType
          singleActionStrategy {
            actionType
            upsellAction {
              upsellTypeEnumValue
            }
            booleanAction
          }
          compositeActionStrategy {
            actionType
            skipLimitIOTAction {
              noSkipsRemainingAction {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
              skipsRemainingActionStrategy {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
            }
          }
        }
        loopOne {
          actionType
          upsellAction {
            upsellTypeEnumValue
          }
          booleanAction
        }
      }
      playbackAssetSource {
        typeEnumValue
        value
        expiresTimeSeconds
      }
      metricsContext {
        key
        value
      }
      clientMetricsInfo {
        contentBlockRef
      }
      metricsSpec
      availableContentEncodings
      playableAsin
      libraryObjectIds
      isPurchased
      isInstantImport
      isUploaded
      parentalControls {
        hasExplicitLanguage
      }
      backgroundArtistImages {
        fileFormat
        heightInPixels
        widthInPixels
        imageUrl
      }
    }
    playbackInstruction {
      startOffsetInstruction {
        startOffsetMs
      }
    }
    experienceState
    responseContext
  }
}
""".removeTwoOrMoreWhitespaces()

    /**
     * The context argument is ignored, and the method returns the string computed when the object
     * was initialized, so repeated calls always give identical text.
     */
    fun document(context: Context): String = documentTemplate

    /**
     * Returns null for any argument other than an InitiateQueueInput. Passing a GetQueueViewInput
     * here, for instance, yields null rather than a request for the other operation, so the caller
     * must pick the builder that matches its input type. A non-null result always carries this
     * file's mutation text and response class.
     */
    fun initInput(any: Any, context: Context): GraphQLRequest<Any>? {
        // For a mismatched type, as? gives null and ?. skips toAmplify entirely, so the conversion
        // runs only when the argument really is an InitiateQueueInput.
        val mutationInput = (any as? InitiateQueueInput)?.toAmplify()
        // The block runs only with a non-null converted input, which the InitiateQueueInput!
        // declaration in the mutation requires. A null conversion result therefore ends in a null
        // return instead of a request with an empty variable.
        return mutationInput?.let {
            // The argument order follows the SimpleGraphQLRequest constructor: text, variables,
            // response class, serializer. The map key "input" has to equal the $input name in the
            // mutation text, or the non-null variable goes unset. InitiateQueueResponseData is the
            // type the response data is parsed into, so the selection above determines what it can
            // be filled with. GsonVariablesSerializer encodes the map, including the converted
            // input object, to JSON through Gson.
            SimpleGraphQLRequest<Any>(
                document(context),
                mapOf("input" to it),
                InitiateQueueResponseData::class.java,
                GsonVariablesSerializer()
            )
        }
    }
}
