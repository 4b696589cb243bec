/*
 * Converts enums between the external digitalmusicxp types and the local Amplify model types by
 * looking up the constant with the same name in the other enum. toAmplify goes from external to
 * local, and toExternal goes from local to external. Every function except the ContentEncodingEnum
 * one throws IllegalArgumentException when the other enum has no constant of that name.
 */
package com.amazon.mp3.amplifyqueue.converters

import com.amazon.digitalmusicxp.enums.ActionStrategyTypeEnum
import com.amazon.digitalmusicxp.enums.CompositeActionStrategyActionTypeEnum
import com.amazon.digitalmusicxp.enums.ConnectResponseStatusEnum
import com.amazon.digitalmusicxp.enums.ContentEncodingEnum
import com.amazon.digitalmusicxp.enums.ExperienceStateEnum
import com.amazon.digitalmusicxp.enums.GetNextQueueEntityResponseStatusEnum
import com.amazon.digitalmusicxp.enums.GetQueueViewResponseStatusEnum
import com.amazon.digitalmusicxp.enums.InitiateQueueResponseContextEnum
import com.amazon.digitalmusicxp.enums.MetricsSpecEnum
import com.amazon.digitalmusicxp.enums.QueueSeedTypeEnum
import com.amazon.digitalmusicxp.enums.RatingEnum
import com.amazon.digitalmusicxp.enums.SingleActionStrategyActionTypeEnum
import com.amazon.mp3.amplifyqueue.model.DevicePlaybackStateEnum
import com.amazon.mp3.amplifyqueue.model.LoopModeEnum
import com.amazon.mp3.amplifyqueue.model.OnlinePopulationStatusEnum
import com.amazon.mp3.amplifyqueue.model.ShuffleModeEnum

/**
 * Matching is by exact constant name, so both enums must declare the same names.
 */
fun com.amazon.digitalmusicxp.enums.DevicePlaybackStateEnum.toAmplify() = DevicePlaybackStateEnum.valueOf(name)

fun com.amazon.digitalmusicxp.enums.LoopModeEnum.toAmplify() = LoopModeEnum.valueOf(name)

fun com.amazon.digitalmusicxp.enums.OnlinePopulationStatusEnum.toAmplify() = OnlinePopulationStatusEnum.valueOf(name)

fun com.amazon.digitalmusicxp.enums.ShuffleModeEnum.toAmplify() = ShuffleModeEnum.valueOf(name)

/**
 * Here the import names the external type, so it is the receiver that is written fully qualified.
 */
fun com.amazon.mp3.amplifyqueue.model.ActionStrategyTypeEnum.toExternal() = ActionStrategyTypeEnum.valueOf(name)

fun com.amazon.mp3.amplifyqueue.model.CompositeActionStrategyActionTypeEnum.toExternal() = CompositeActionStrategyActionTypeEnum.valueOf(name)

fun com.amazon.mp3.amplifyqueue.model.ConnectResponseStatusEnum.toExternal() = ConnectResponseStatusEnum.valueOf(name)

/**
 * Unlike the other functions, this one prints the stack trace and returns null instead of throwing
 * when no external constant matches.
 */
fun com.amazon.mp3.amplifyqueue.model.ContentEncodingEnum.toExternal() = this.name?.let {
    try {
        java.lang.Enum.valueOf(ContentEncodingEnum::class.java, this.name)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * The receiver is the local model type imported above, so the result type is written fully
 * qualified.
 */
fun DevicePlaybackStateEnum.toExternal() = com.amazon.digitalmusicxp.enums.DevicePlaybackStateEnum.valueOf(name)

fun com.amazon.mp3.amplifyqueue.model.ExperienceStateEnum.toExternal() = ExperienceStateEnum.valueOf(name)

fun com.amazon.mp3.amplifyqueue.model.GetNextQueueEntityResponseStatusEnum.toExternal() = GetNextQueueEntityResponseStatusEnum.valueOf(name)

fun com.amazon.mp3.amplifyqueue.model.GetQueueViewResponseStatusEnum.toExternal() = GetQueueViewResponseStatusEnum.valueOf(name)

fun com.amazon.mp3.amplifyqueue.model.InitiateQueueResponseContextEnum.toExternal() = InitiateQueueResponseContextEnum.valueOf(name)

/**
 * As with DevicePlaybackStateEnum, the simple name LoopModeEnum refers to the local enum.
 */
fun LoopModeEnum.toExternal() = com.amazon.digitalmusicxp.enums.LoopModeEnum.valueOf(name)

/**
 * MetricsSpecEnum in the result resolves to the external type from the import, while the receiver
 * is the local enum with the same simple name.
 */
fun com.amazon.mp3.amplifyqueue.model.MetricsSpecEnum.toExternal() = MetricsSpecEnum.valueOf(name)

fun OnlinePopulationStatusEnum.toExternal() = com.amazon.digitalmusicxp.enums.OnlinePopulationStatusEnum.valueOf(name)

/**
 * The unqualified QueueSeedTypeEnum is the external one, so this is local to external.
 */
fun com.amazon.mp3.amplifyqueue.model.QueueSeedTypeEnum.toExternal() = QueueSeedTypeEnum.valueOf(name)

fun com.amazon.mp3.amplifyqueue.model.RatingEnum.toExternal() = RatingEnum.valueOf(name)

/**
 * The receiver is the local ShuffleModeEnum, mirroring the ShuffleModeEnum toAmplify conversion.
 */
fun ShuffleModeEnum.toExternal() = com.amazon.digitalmusicxp.enums.ShuffleModeEnum.valueOf(name)

/**
 * Throws for any local constant that the external enum does not declare.
 */
fun com.amazon.mp3.amplifyqueue.model.SingleActionStrategyActionTypeEnum.toExternal() = SingleActionStrategyActionTypeEnum.valueOf(name)
