/*
 * Turns the running totals reported by the Sye player into per-interval media events.
 * Factory.fromMetrics subtracts the totals it saw last time from the new ones and stores the new
 * totals. It then resolves the stream host to an address and packs everything into an immutable
 * Asset (what is played) and Update (network, packet and frame figures) inside a BitstreamEvent of
 * type Bitstream. The previous totals live in the Factory, so one Factory must be reused across
 * calls; a fresh one reports the full totals as its first delta.
 */
package com.amazon.avod.playback.sye.events;

import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.events.model.MediaEvent;
import com.amazon.avod.playback.sye.SyeDomainHolder;
import com.google.common.base.Preconditions;
import com.valvovik.sye.syeClient.ISyeMetrics;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Represents the SyePlayer metrics as a BitstreamEvent.
 * */
public class BitstreamEvent implements MediaEvent {

    /**
     * Both parts are null-checked at construction and never reassigned.
     */
    private final Asset mAsset;
    private final Update mUpdate;

    /**
     * Create a BitstreamEvent from fields in the parameter list
     * */
    BitstreamEvent(@Nonnull final BitstreamEvent.Asset asset,
                   @Nonnull final Update update) {

        mAsset = Preconditions.checkNotNull(asset, "asset");
        mUpdate = Preconditions.checkNotNull(update, "update");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MediaEventType getMediaEventType() {
        return MediaEventType.Bitstream;
    }

    /**
     * Asset is the part of the object describing the content.
     * */
    static class Asset {
        /**
         * Media kinds an asset can cover; the factory always lists Audio and Video.
         */
        enum Type {
            Video,
            Audio,
            TimedText,
            DRMLicense,
        }

        /**
         * Kinds of media the asset covers, and the consumption id taken from the domain holder.
         */
        private final List<Type> mTypes;
        private final String mConsumptionId;

        Asset(
            @Nonnull final List<Type> types,
            @Nonnull final String consumptionId) {

            mTypes = Preconditions.checkNotNull(types, "types");
            mConsumptionId = Preconditions.checkNotNull(consumptionId, "consumptionId");
        }
    }

    /**
     * Update is the part of the object that changes as playback progresses.
     * */
    static class Update {

        /**
         * Address of the host serving the stream; hostname and IPv4 text are required, and IPv6 is
         * optional.
         */
        static class Server {
            private final String mHostname;
            private final String mIpv4;
            private final String mIpv6;

            Server(
                @Nonnull final String hostname,
                @Nonnull final String ipv4,
                final String ipv6) {

                mHostname = Preconditions.checkNotNull(hostname, "hostname");
                mIpv4 = Preconditions.checkNotNull(ipv4, "ipv4");
                mIpv6 = ipv6; // may be null
            }
        }

        static class Bytes {
            private final Long mReceived;

            Bytes(@Nonnull final Long received) {
                mReceived = Preconditions.checkNotNull(received, "received");
            }
        }

        /**
         * Packet counts for one interval, as deltas rather than running totals.
         */
        static class Packets {
            private final Integer mReceived;
            private final Integer mLost;
            private final Integer mRetransmitted;

            Packets(
                @Nonnull final Integer received,
                @Nonnull final Integer lost,
                @Nonnull final Integer retransmitted) {

                mReceived = Preconditions.checkNotNull(received, "received");
                mLost = Preconditions.checkNotNull(lost, "lost");
                mRetransmitted = Preconditions.checkNotNull(retransmitted, "retransmitted");
            }
        }

        /**
         * Frame counts and divergence times for one interval; every field is required, so callers
         * pass 0 for figures they do not have.
         */
        static class Frames {
            private final Integer mReceived;

            private final Integer mDamagedVideo;
            private final Integer mDamagedAudio;

            private final Integer mDecrypted;

            private final Integer mDivergentVideoTime;

            private final Integer mDivergentAudioTime;

            Frames(
                @Nonnull final Integer received,
                @Nonnull final Integer damagedVideo,
                @Nonnull final Integer damagedAudio,
                @Nonnull final Integer decrypted,
                @Nonnull final Integer divergentVideoTime,
                @Nonnull final Integer divergentAudioTime) {

                mReceived = Preconditions.checkNotNull(received, "received");
                mDamagedVideo = Preconditions.checkNotNull(damagedVideo, "damagedVideo");
                mDamagedAudio = Preconditions.checkNotNull(damagedAudio, "damagedAudio");
                mDecrypted = Preconditions.checkNotNull(decrypted, "decrypted");
                mDivergentVideoTime = Preconditions.checkNotNull(divergentVideoTime, "divergentVideoTime");
                mDivergentAudioTime = Preconditions.checkNotNull(divergentAudioTime, "divergentAudioTime");
            }
        }

        /**
         * Video size in pixels, stored as given without range checks.
         */
        static class Resolution {
            private final int mWidth;
            private final int mHeight;

            Resolution(final int width, final int height) {
                mWidth = width;
                mHeight = height;
            }
        }

        private final String mUrl;
        private final Server mServer;
        private final Integer mBitrate;
        private final Integer mRoundtrip;
        private final Bytes mBytes;
        private final Packets mPackets;
        private final Frames mFrames;
        private final Integer mDuration;
        private final Resolution mResolution;

        Update(
            @Nonnull final String url,
            @Nonnull final Server server,
            @Nonnull final Integer bitrate,
            @Nonnull final Integer roundtrip,
            @Nonnull final Bytes bytes,
            @Nonnull final Packets packets,
            @Nonnull final Frames frames,
            final int duration,
            final Resolution resolution) {

            mUrl = Preconditions.checkNotNull(url, "url");
            mServer = Preconditions.checkNotNull(server, "server");
            mBitrate = Preconditions.checkNotNull(bitrate, "bitrate");
            mRoundtrip = Preconditions.checkNotNull(roundtrip, "roundtrip");
            mBytes = Preconditions.checkNotNull(bytes, "bytes");
            mPackets = Preconditions.checkNotNull(packets, "packets");
            mFrames = Preconditions.checkNotNull(frames, "frames");
            // Duration arrives as a primitive and so can never be null, while resolution is stored
            // unchecked and is null whenever the caller had no video resolution.
            mDuration = duration;
            mResolution = resolution;
        }
    }

    /**
     * Creates BitstreamEvents from SyePlayer metrics, keeping track of the cumulative counters
     * */
    public static class Factory {
        /**
         * Totals already accounted for in earlier events; each is advanced by exactly the delta
         * reported, so it tracks the highest total seen for its counter.
         */
        private long mBytesReceived = 0L;      // cumulative
        private int mPktReceived = 0;          // cumulative
        private int mPktLost = 0;              // cumulative
        private int mPktRetransmitted = 0;     // cumulative
        private int mFramesReceived = 0;       // cumulative
        private int mDamagedVideo = 0;         // cumulative
        private int mDivergentVideoTime = 0;   // cumulative
        private int mDivergentAudioTime = 0;   // cumulative

        public BitstreamEvent fromMetrics(@Nonnull final ISyeMetrics syeMetrics,
                                          @Nonnull final SyeDomainHolder syeDomainHolder,
                                          final int bitrate,
                                          final int duration,
                                          final VideoResolution videoResolution) throws IOException {

            // A negative round-trip time from the player is reported as 0.
            final int roundtripLatency = Math.max(syeMetrics.getRoundtripMillis(), 0);

            // SyePlayer metrics are cumulative; report the delta since the previous call
            final long bytesReceived = Math.max(syeMetrics.getBytesReceived() - mBytesReceived, 0L);                 // delta
            // The difference is narrowed to int before clamping. Example: stored 1000, player now
            // reports 1250, so the delta is 250 and stored becomes 1250; if the player then
            // reports 900, the delta is 0 and stored stays 1250, so packets count again only once
            // the total passes 1250.
            final int pktReceived = Math.max((int) (syeMetrics.getPacketsReceived() - mPktReceived), 0);             // delta
            final int pktLost = Math.max((int) (syeMetrics.getPacketsLost() - mPktLost), 0);                         // delta
            final int pktRetransmitted = Math.max((int) (syeMetrics.getPacketsRetransmitReceived() - mPktRetransmitted), 0); // delta
            final int videoFramesReceived = Math.max((int) (syeMetrics.getVideoFramesReceived() - mFramesReceived), 0);      // delta
            // These three are subtracted without a cast, and audio divergence is taken from the
            // audio dropout time.
            final int damagedVideo = Math.max(syeMetrics.getVideoFramesDamaged() - mDamagedVideo, 0);                        // delta
            final int divergentVideoTime = Math.max(syeMetrics.getVideoDivergenceMillis() - mDivergentVideoTime, 0);         // delta
            final int divergentAudioTime = Math.max(syeMetrics.getAudioDropoutMillis() - mDivergentAudioTime, 0);            // delta

            // Adding each clamped delta leaves every stored total equal to the larger of its old
            // value and the newly reported total.
            mBytesReceived += bytesReceived;
            mPktReceived += pktReceived;
            mPktLost += pktLost;
            mPktRetransmitted += pktRetransmitted;
            mFramesReceived += videoFramesReceived;
            mDamagedVideo += damagedVideo;
            mDivergentVideoTime += divergentVideoTime;
            mDivergentAudioTime += divergentAudioTime;

            // The asset always names Audio and Video, together with the consumption id of the
            // domain in use.
            final BitstreamEvent.Asset asset = new BitstreamEvent.Asset(
                Arrays.asList(BitstreamEvent.Asset.Type.Audio, BitstreamEvent.Asset.Type.Video), syeDomainHolder.getConsumptionId());
            
            // A malformed base URL throws MalformedURLException here, before any event is built;
            // the stored totals have already been advanced by then.
            final URL contentUrl = new URL(syeDomainHolder.getSyeDomain().getBaseUrl());
            // Resolving the host name may block on a DNS lookup and throws UnknownHostException
            // when it fails; both exceptions leave fromMetrics as IOException.
            final InetAddress inetAddress = InetAddress.getByName(contentUrl.getHost());
            // The resolved address text goes into the IPv4 slot whatever its family, and IPv6 is
            // left null.
            final BitstreamEvent.Update.Server server = new BitstreamEvent.Update.Server(contentUrl.getHost(), inetAddress.getHostAddress(), null);
            
            final BitstreamEvent.Update.Bytes bytes = new BitstreamEvent.Update.Bytes(bytesReceived);
            final BitstreamEvent.Update.Packets packets = new BitstreamEvent.Update.Packets(
                pktReceived, pktLost, pktRetransmitted);
            
            // Damaged audio frames and decrypted frames are always reported as 0.
            final BitstreamEvent.Update.Frames frames = new BitstreamEvent.Update.Frames(
                videoFramesReceived, damagedVideo, 0, 0, divergentVideoTime, divergentAudioTime);

            final BitstreamEvent.Update.Resolution resolution = videoResolution != null ?
                new BitstreamEvent.Update.Resolution(videoResolution.getWidth(), videoResolution.getHeight()) : null;

            // The update URL is the domain's base URL; bitrate and duration are passed through
            // unchanged from the caller.
            final BitstreamEvent.Update update = new BitstreamEvent.Update(
                syeDomainHolder.getSyeDomain().getBaseUrl(), server, bitrate, roundtripLatency, bytes, packets, frames, duration, resolution);

            return new BitstreamEvent(asset, update);
        }
    }
}
