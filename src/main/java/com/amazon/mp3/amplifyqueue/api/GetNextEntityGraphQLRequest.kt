/*
 * Builds the GraphQL request for the GetNextEntity query. The query text is prepared once, when
 * the object is first used, by stripping the margin markers and collapsing whitespace. document
 * returns that cached text. initInput pairs it with the converted input as the "input" variable, a
 * Gson variables serializer, and GetNextEntityResponseData as the type the response is read into.
 * The query asks for two candidates, naturalNext and userNext. Each has a status and an entity,
 * and the two entities have identical selection sets.
 */
package com.amazon.mp3.amplifyqueue.api

import android.content.Context

import com.amazon.digitalmusicxp.inputs.GetNextEntityInput
import com.amazon.mp3.amplifyqueue.converters.toAmplify
import com.amazon.mp3.amplifyqueue.model.GetNextEntityResponseData
import com.amplifyframework.api.aws.GsonVariablesSerializer
import com.amplifyframework.api.graphql.GraphQLRequest
import com.amplifyframework.api.graphql.SimpleGraphQLRequest

/**
 * The only state the object holds is the cached query string. It never changes after
 * initialisation, so every caller receives the same text.
 */
object GetNextEntityGraphQLRequest {
    /**
     * trimMargin drops the leading blank line and the trailing blank line, and removes everything
     * up to and including each "|". removeTwoOrMoreWhitespaces then turns each newline followed by
     * indentation into one space. For example, "{\n  getNextEntity" becomes "{ getNextEntity". A
     * newline followed directly by the final "}" is a single whitespace character, so it stays a
     * newline. ${'$'} writes a literal dollar sign, because raw strings have no backslash escapes.
     * The naturalNext and userNext entity blocks are written out separately, so a field added to
     * one is not requested for the other. Inside capabilities, six actions share the strategyType,
     * singleActionStrategy and compositeActionStrategy shape. loopOne instead selects actionType,
     * upsellAction and booleanAction directly.
     */
    private val documentTemplate =
        """
        |
        |query GetNextEntity(${'$'}input: GetNextEntityInput!) {
        |  getNextEntity(input: ${'$'}input) {
        |    naturalNext {
        |      entity {
        |        entityReferenceId
        |        identifier
        |        identifierTypeEnumValue
        |        queueEntitySubtypeEnumValue
        |        durationInMs
        |        title
        |        subTitle
        |        imageMetadata {
        |          clickUrl
        |          fixedSizeImage {
        |            fileFormat
        |            heightInPixels
        |            widthInPixels
        |            imageUrl
        |          }
        |          imageManifest {
        |            urls {
        |              imageSize
        |              url
        |            }
        |          }
        |          adChoiceClickUrl
        |        }
        |        rating
        |        album {
        |          artistName
        |          artists {
        |            asin
        |            contributorAsin
        |            name
        |            roles {
        |              type
        |              sequenceNumber
        |            }
        |          }
        |          asin
        |          name
        |        }
        |        concatenatedArtistName
        |        artists {
        |          asin
        |          contributorAsin
        |          name
        |          roles {
        |            type
        |            sequenceNumber
        |          }
        |        }
        |        hasLyrics
        |        cuePoints {
        |          startOffsetInMs
        |          endOffsetInMs
        |        }
        |        capabilities {
        |          next {
        |            strategyType
        |            singleActionStrategy {
        |              actionType
        |              upsellAction {
        |                upsellTypeEnumValue
        |              }
        |              booleanAction
        |            }
        |            compositeActionStrategy {
        |              actionType
        |              skipLimitIOTAction {
        |                noSkipsRemainingAction {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |                skipsRemainingActionStrategy {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |              }
        |            }
        |          }
        |          previous {
        |            strategyType
        |            singleActionStrategy {
        |              actionType
        |              upsellAction {
        |                upsellTypeEnumValue
        |              }
        |              booleanAction
        |            }
        |            compositeActionStrategy {
        |              actionType
        |              skipLimitIOTAction {
        |                noSkipsRemainingAction {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |                skipsRemainingActionStrategy {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |              }
        |            }
        |          }
        |          scrubForward {
        |            strategyType
        |            singleActionStrategy {
        |              actionType
        |              upsellAction {
        |                upsellTypeEnumValue
        |              }
        |              booleanAction
        |            }
        |            compositeActionStrategy {
        |              actionType
        |              skipLimitIOTAction {
        |                noSkipsRemainingAction {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |                skipsRemainingActionStrategy {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |              }
        |            }
        |          }
        |          scrubBackward {
        |            strategyType
        |            singleActionStrategy {
        |              actionType
        |              upsellAction {
        |                upsellTypeEnumValue
        |              }
        |              booleanAction
        |            }
        |            compositeActionStrategy {
        |              actionType
        |              skipLimitIOTAction {
        |                noSkipsRemainingAction {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |                skipsRemainingActionStrategy {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |              }
        |            }
        |          }
        |          rate {
        |            strategyType
        |            singleActionStrategy {
        |              actionType
        |              upsellAction {
        |                upsellTypeEnumValue
        |              }
        |              booleanAction
        |            }
        |            compositeActionStrategy {
        |              actionType
        |              skipLimitIOTAction {
        |                noSkipsRemainingAction {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |                skipsRemainingActionStrategy {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |              }
        |            }
        |          }
        |          displayable {
        |            strategyType
        |            singleActionStrategy {
        |              actionType
        |              upsellAction {
        |                upsellTypeEnumValue
        |              }
        |              booleanAction
        |            }
        |            compositeActionStrategy {
        |              actionType
        |              skipLimitIOTAction {
        |                noSkipsRemainingAction {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |                skipsRemainingActionStrategy {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |              }
        |            }
        |          }
        |          loopOne {
        |            actionType
        |            upsellAction {
        |              upsellTypeEnumValue
        |            }
        |            booleanAction
        |          }
        |        }
        |        playbackAssetSource {
        |          typeEnumValue
        |          value
        |          expiresTimeSeconds
        |        }
        |        metricsContext {
        |          key
        |          value
        |        }
        |        clientMetricsInfo {
        |          contentBlockRef
        |        }
        |        metricsSpec
        |        availableContentEncodings
        |        playableAsin
        |        libraryObjectIds
        |        isPurchased
        |        isInstantImport
        |        isUploaded
        |        parentalControls {
        |          hasExplicitLanguage
        |        }
        |        backgroundArtistImages {
        |          fileFormat
        |          heightInPixels
        |          widthInPixels
        |          imageUrl
        |        }
        |      }
        |      status
        |    }
        |    userNext {
        |      entity {
        |        entityReferenceId
        |        identifier
        |        identifierTypeEnumValue
        |        queueEntitySubtypeEnumValue
        |        durationInMs
        |        title
        |        subTitle
        |        imageMetadata {
        |          clickUrl
        |          fixedSizeImage {
        |            fileFormat
        |            heightInPixels
        |            widthInPixels
        |            imageUrl
        |          }
        |          imageManifest {
        |            urls {
        |              imageSize
        |              url
        |            }
        |          }
        |          adChoiceClickUrl
        |        }
        |        rating
        |        album {
        |          artistName
        |          artists {
        |            asin
        |            contributorAsin
        |            name
        |            roles {
        |              type
        |              sequenceNumber
        |            }
        |          }
        |          asin
        |          name
        |        }
        |        concatenatedArtistName
        |        artists {
        |          asin
        |          contributorAsin
        |          name
        |          roles {
        |            type
        |            sequenceNumber
        |          }
        |        }
        |        hasLyrics
        |        cuePoints {
        |          startOffsetInMs
        |          endOffsetInMs
        |        }
        |        capabilities {
        |          next {
        |            strategyType
        |            singleActionStrategy {
        |              actionType
        |              upsellAction {
        |                upsellTypeEnumValue
        |              }
        |              booleanAction
        |            }
        |            compositeActionStrategy {
        |              actionType
        |              skipLimitIOTAction {
        |                noSkipsRemainingAction {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |                skipsRemainingActionStrategy {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |              }
        |            }
        |          }
        |          previous {
        |            strategyType
        |            singleActionStrategy {
        |              actionType
        |              upsellAction {
        |                upsellTypeEnumValue
        |              }
        |              booleanAction
        |            }
        |            compositeActionStrategy {
        |              actionType
        |              skipLimitIOTAction {
        |                noSkipsRemainingAction {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |                skipsRemainingActionStrategy {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |              }
        |            }
        |          }
        |          scrubForward {
        |            strategyType
        |            singleActionStrategy {
        |              actionType
        |              upsellAction {
        |                upsellTypeEnumValue
        |              }
        |              booleanAction
        |            }
        |            compositeActionStrategy {
        |              actionType
        |              skipLimitIOTAction {
        |                noSkipsRemainingAction {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |                skipsRemainingActionStrategy {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |              }
        |            }
        |          }
        |          scrubBackward {
        |            strategyType
        |            singleActionStrategy {
        |              actionType
        |              upsellAction {
        |                upsellTypeEnumValue
        |              }
        |              booleanAction
        |            }
        |            compositeActionStrategy {
        |              actionType
        |              skipLimitIOTAction {
        |                noSkipsRemainingAction {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |                skipsRemainingActionStrategy {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |              }
        |            }
        |          }
        |          rate {
        |            strategyType
        |            singleActionStrategy {
        |              actionType
        |              upsellAction {
        |                upsellTypeEnumValue
        |              }
        |              booleanAction
        |            }
        |            compositeActionStrategy {
        |              actionType
        |              skipLimitIOTAction {
        |                noSkipsRemainingAction {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |                skipsRemainingActionStrategy {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |              }
        |            }
        |          }
        |          displayable {
        |            strategyType
        |            singleActionStrategy {
        |              actionType
        |              upsellAction {
        |                upsellTypeEnumValue
        |              }
        |              booleanAction
        |            }
        |            compositeActionStrategy {
        |              actionType
        |              skipLimitIOTAction {
        |                noSkipsRemainingAction {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |                skipsRemainingActionStrategy {
        |                  actionType
        |                  upsellAction {
        |                    upsellTypeEnumValue
        |                  }
        |                  booleanAction
        |                }
        |              }
        |            }
        |          }
        |          loopOne {
        |            actionType
        |            upsellAction {
        |              upsellTypeEnumValue
        |            }
        |            booleanAction
        |          }
        |        }
        |        playbackAssetSource {
        |          typeEnumValue
        |          value
        |          expiresTimeSeconds
        |        }
        |        metricsContext {
        |          key
        |          value
        |        }
        |        clientMetricsInfo {
        |          contentBlockRef
        |        }
        |        metricsSpec
        |        availableContentEncodings
        |        playableAsin
        |        libraryObjectIds
        |        isPurchased
        |        isInstantImport
        |        isUploaded
        |        parentalControls {
        |          hasExplicitLanguage
        |        }
        |        backgroundArtistImages {
        |          fileFormat
        |          heightInPixels
        |          widthInPixels
        |          imageUrl
        |        }
        |      }
        |      status
        |    }
        |  }
        |}
        |
            """.trimMargin().removeTwoOrMoreWhitespaces()

    /**
     * Returns the cached string without reading context, so every call yields the same text. The
     * document declares its variable as $input, which is why initInput must key its variables map
     * with "input". A different key would leave the required GetNextEntityInput! argument unset.
     */
    fun document(context: Context): String = documentTemplate

    /**
     * Returns null when the argument is not a GetNextEntityInput, so callers must handle a missing
     * request. context is only forwarded to document, which ignores it. The first parameter is
     * typed Any so this method keeps the same shape as ConnectGraphQLRequest.initInput, whose
     * first argument is ignored.
     */
    fun initInput(
        any: Any, context: Context
    ): GraphQLRequest<Any>? {
        // The as? cast yields null instead of throwing for any other type, including a null
        // argument. toAmplify converts the matching input before it becomes the variable value.
        return (any as? GetNextEntityInput)?.toAmplify()?.let {
            // Each call builds a new request. Its variables map holds the single "input" entry,
            // which GsonVariablesSerializer writes as JSON when the request is sent. The response
            // data is read into GetNextEntityResponseData.
            SimpleGraphQLRequest<Any>(
                document(context),
                mapOf("input" to it),
                GetNextEntityResponseData::class.java,
                GsonVariablesSerializer()
            )
        }
    }
}
