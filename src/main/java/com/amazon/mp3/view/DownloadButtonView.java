/*
 * Makes an image view act as a download button for one track. setTrack stores the track; each
 * click converts it to a PrimeTrack, starts an AddAndDownloadTrackTask and records a tap metric
 * keyed by the track's ASIN.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.amazon.mp3.library.fragment.AddAndDownloadTrackTask;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;

public class DownloadButtonView extends ImageView {

    private Context mContext;
    /**
     * Null until setTrack is called, and setTrack(null) clears it again; while it is null, clicks
     * do nothing.
     */
    private MusicTrack mTrack;

    public DownloadButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        init();
    }
    
    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mTrack != null) {
                    PrimeTrack primeTrack = PrimeTrack.fromTrack(mTrack);
                    // A new task is created on every click, so repeated taps each start their own
                    // task.
                    new AddAndDownloadTrackTask(mContext, primeTrack, true, true, null).execute();

                    // The metric is built after the task has been started, and its timestamp is
                    // read from the device clock at that moment.
                    UiClickEvent event = UiClickEvent.builder(ActionType.DOWNLOAD_TRACK_BUTTON)
                            .withInteractionType(InteractionType.TAP)
                            .withEntityId(mTrack.getAsin())
                            .withEntityIdType(EntityIdType.ASIN)
                            .withEventTime(System.currentTimeMillis())
                            .build();
                    MetricsHolder.getManager().handleEvent(event);
                }
            }
        });
    }
    
    public void setTrack(MusicTrack track) {
        mTrack = track;
    }

}
