/*
 * Enumerates AVC and HEVC profiles with integer codes; AVC codes start with 1 and HEVC codes with
 * 2, and variants of one base profile change only the tens digit, as High 14500 and High10 14510.
 */
package app.player.model.format;

public enum VideoCodecProfile {
    Undefined(0),
    AVCProfileConstrainedBaseline(11100),
    AVCProfileBaseline(11500),
    AVCProfileMain(12500),
    AVCProfileExtended(13500),
    AVCProfileConstrainedHigh(14100),
    AVCProfileHigh(14500),
    AVCProfileHigh10(14510),
    AVCProfileHigh422(14520),
    AVCProfileHigh444(14540),
    HEVCProfileMain(22500),
    HEVCProfileMain10(22510),
    HEVCProfileMain10HDR10(22520),
    HEVCProfileMain10HDR10Plus(22530);

    public final int value;

    VideoCodecProfile(int i) {
        this.value = i;
    }
}
