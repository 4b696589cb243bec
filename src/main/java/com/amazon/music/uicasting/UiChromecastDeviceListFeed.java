/*
 * Wraps a Chromecast device feed obtained from Casting so UI code can start and stop it and
 * observe each emitted device list as a UiDeviceListResult delivered on the Android main thread.
 */
package com.amazon.music.uicasting;

import com.amazon.music.casting.Casting;
import com.amazon.music.casting.providers.ChromecastDeviceListFeed;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * The UI version of Casting. All results are converted into Block format, and all callbacks and subscribe
 * methods are executed on the main thread.
 */
public class UiChromecastDeviceListFeed {

    private static final Logger LOG = LoggerFactory.getLogger(UiChromecastDeviceListFeed.class);

    private final ChromecastDeviceListFeed feed;
    private final UiConverter uiConverter;


    public UiChromecastDeviceListFeed(Casting casting) {
        this.feed = casting.getChromecastDeviceListFeed();
        uiConverter = new UiConverter();

    }



    public void start() {
        feed.start();
    }



    public void stop() {
        feed.stop();
    }


    public void subscribe(Observer<UiDeviceListResult> observer) {
        // Conversion runs on whichever thread the feed emits on. onBackpressureLatest keeps only
        // the newest result when the observer falls behind, and observeOn then moves delivery to
        // the main thread.
        feed.getFeed().map(new Func1<List<?>, UiDeviceListResult>() {
            @Override
            public UiDeviceListResult call(List<?> blocks) {
                return UiConverter.resultToUiResult(blocks);
            }
        }).onBackpressureLatest().observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


}
