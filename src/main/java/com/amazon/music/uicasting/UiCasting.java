/*
 * Front for Casting that hands UI code converted results: the Amazon device list is fetched and
 * turned into blocks, and each feed request wraps a fresh Chromecast feed.
 */
package com.amazon.music.uicasting;

import com.amazon.music.casting.Casting;
import com.amazon.music.casting.CastingException;

/**
 * The UI version of Casting.
 */
public class UiCasting {

    private final Casting casting;
    private final UiConverter uiConverter;


    public UiCasting(Casting casting) {
        this.casting = casting;
        uiConverter = new UiConverter();
    }


    public UiDeviceListResult getAmazonDeviceList() throws CastingException {
        return UiConverter.resultToUiResult(casting.getAmazonDeviceList());
    }




    public UiChromecastDeviceListFeed getUiChromecastDeviceListFeed() {
        return new UiChromecastDeviceListFeed(casting);
    }
}
