/*
 * Enumerates AVC and HEVC codec levels with integer codes whose digits follow the names: the first
 * digit is 1 for AVC and 2 for HEVC, the second is the major level and the hundreds digit the
 * minor level, so AVCLevel41 is 14100.
 */
package app.player.model.format;

public enum CodecLevel {
    Undefined(0),
    AVCLevel1(11000),
    /**
     * Level 1b sits between 1 and 1.1: 11000 plus 50 gives 11050, below 11100.
     */
    AVCLevel1b(11050),
    AVCLevel11(11100),
    AVCLevel12(11200),
    AVCLevel13(11300),
    AVCLevel2(12000),
    AVCLevel21(12100),
    AVCLevel22(12200),
    AVCLevel3(13000),
    AVCLevel31(13100),
    AVCLevel32(13200),
    AVCLevel4(14000),
    AVCLevel41(14100),
    AVCLevel42(14200),
    AVCLevel5(15000),
    AVCLevel51(15100),
    AVCLevel52(15200),
    AVCLevel6(16000),
    AVCLevel61(16100),
    AVCLevel62(16200),
    HEVCMainTierLevel1(21000),
    /**
     * Each High tier code is the Main tier code of the same level plus 50, for example 21000
     * becomes 21050.
     */
    HEVCHighTierLevel1(21050),
    HEVCMainTierLevel2(22000),
    HEVCHighTierLevel2(22050),
    HEVCMainTierLevel21(22100),
    HEVCHighTierLevel21(22150),
    HEVCMainTierLevel3(23000),
    HEVCHighTierLevel3(23050),
    HEVCMainTierLevel31(23100),
    HEVCHighTierLevel31(23150),
    HEVCMainTierLevel4(24000),
    HEVCHighTierLevel4(24050),
    HEVCMainTierLevel41(24100),
    HEVCHighTierLevel41(24150),
    HEVCMainTierLevel5(25000),
    HEVCHighTierLevel5(25050),
    HEVCMainTierLevel51(25100),
    HEVCHighTierLevel51(25150),
    HEVCMainTierLevel52(25200),
    HEVCHighTierLevel52(25250),
    HEVCMainTierLevel6(26000),
    HEVCHighTierLevel6(26050),
    HEVCMainTierLevel61(26100),
    HEVCHighTierLevel61(26150),
    HEVCMainTierLevel62(26200),
    HEVCHighTierLevel62(26250);

    public final int value;

    CodecLevel(int i) {
        this.value = i;
    }
}
