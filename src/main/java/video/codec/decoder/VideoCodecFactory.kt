/*
 * Creates a MediaCodec decoder for a VideoCodecConfig. It lists the device's codecs, keeps those
 * that VideoDecoderUtil reports as supporting the format, and tries them in list order until one
 * can be created. A failure for one name is logged and the next candidate is tried. Having no
 * candidate raises IllegalArgumentException, and having every candidate fail raises
 * PlayerException.
 */
package video.codec.decoder

import android.media.MediaCodec
import android.media.MediaCodecInfo
import app.player.events.Logger
import app.player.error.PlayerException
import app.video.codec.decoder.VideoDecoderUtil
import app.video.codec2.VideoCodecConfig
import app.video.mapping.MediaType
import java.io.IOException

class VideoCodecFactory {
    companion object {
        private const val TAG = "VideoCodecFactory"
        val logger = Logger.create(TAG, MediaType.Video)

        @JvmStatic
        fun createDecoder(format: VideoCodecConfig): MediaCodec {
            logger.info(TAG, "createDecoder: Attempting to create decoder for format:\n" + format)

            // The filter keeps the codec list's order, which decides which decoder is tried first.
            val infos =
                VideoDecoderUtil.createCodecList(false, false).codecInfos.filter {
                    VideoDecoderUtil.isFormatSupported(it, format)
                }

            val supportedCodecs: MutableList<String> = ArrayList(infos.size)

            infos.forEach { info ->
                supportedCodecs.add(info.name)
            }

            logger.info(
                TAG,
                "Found " + supportedCodecs.size + " eligible decoders: '" + supportedCodecs.joinToString() + "'",
            )

            // An empty candidate list is reported as an unsupported format rather than as a
            // creation failure, so callers see a different exception type.
            if (supportedCodecs.isEmpty()) {
                throw IllegalArgumentException("No decoder on device supports format: $format")
            }

            for (decoderName in supportedCodecs) {
                // IOException, IllegalArgumentException and NullPointerException thrown by
                // creation or the capability lookup are caught per candidate. Any other exception
                // leaves the method.
                try {
                    logger.info(TAG, "createDecoder: Attempting to create decoder $decoderName")
                    // Returning inside the loop means only the first candidate that is created
                    // without exception is used, and later candidates are never opened.
                    val mediaCodec = MediaCodec.createByCodecName(decoderName)
                    // Capabilities may be null, so each summary value uses safe calls and reads as
                    // null when missing.
                    val codecCapabilities =
                        VideoDecoderUtil.getCodecCapabilities(
                            mediaCodec.codecInfo,
                            format.mimeType,
                        )

                    val ccLog = StringBuilder()
                    ccLog.append("createDecoder: Successfully created decoder:\n")
                        .append(" name: '")
                        .append(decoderName)
                        .append("'\n")
                        .append(" secure: '")
                        .append(mediaCodec.codecInfo.name.endsWith(".secure", true))
                        .append("'\n")
                        .append(" supports adaptive playback: '")
                        .append(codecCapabilities?.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_AdaptivePlayback))
                        .append("'\n")
                        .append(" max w: '")
                        .append(codecCapabilities?.videoCapabilities?.supportedWidths?.upper)
                        .append("'\n")
                        .append(" max h: '")
                        .append(codecCapabilities?.videoCapabilities?.supportedHeights?.upper)
                        .append("'\n")
                        .append(" max bitrate: '")
                        .append(codecCapabilities?.videoCapabilities?.bitrateRange?.upper)
                        .append("'\n")

                    ccLog.toString()
                    return mediaCodec
                } catch (error: IOException) {
                    logger.error(
                        TAG,
                        "createNewDecoder: codec cannot be created: " + error.message,
                    )
                } catch (error: IllegalArgumentException) {
                    logger.error(
                        TAG,
                        "createNewDecoder: invalid codec name:" + error.message,
                    )
                } catch (error: NullPointerException) {
                    logger.error(
                        TAG,
                        "createNewDecoder: null codec name: " + error.message,
                    )
                }
            }

            // Reached only when every candidate threw one of the three caught exception types.
            throw PlayerException("Unable to create decoder")
        }
    }
}
