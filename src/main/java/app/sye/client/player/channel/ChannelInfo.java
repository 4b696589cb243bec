/*
 * Adapts the app's channel data to ISyeChannel by copying its id, EPG id and type once at
 * construction, so the getters return those fixed values.
 */
package app.sye.client.player.channel;


import com.valvovik.sye.syeClient.channels.ISyeChannel;

public final class ChannelInfo implements ISyeChannel {
    public static final Companion Companion = new Companion();
    public final String channelId;
    public final String epgId;
    public final String type;

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * The parameter type is written in full because it shares this class's simple name.
     */
    public ChannelInfo(app.media.info.ChannelInfo channelData) {
        this.channelId = channelData.getChannelId();
        this.epgId = channelData.getEpgId();
        this.type = channelData.getType();
    }

    @Override
    public String getChannelId() {
        return this.channelId;
    }

    @Override
    public String getEpgId() {
        return this.epgId;
    }

    @Override
    public String getType() {
        return this.type;
    }
}
