package com.amazon.podcast.nowplaying;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.amazon.podcast.R;

/**
 * The spacer View for the transport. This has some custom measurement code
 * to enable arbitrarily sized spacers on the transport while staying inside
 * the max spacer size.
 */
final class TransportSpacerView extends LinearLayout {
    /**
     * The field is static, so the limit is shared by all instances and the last init() call sets
     * it.
     */
    private static int maxSpacerWidth;

    public TransportSpacerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.podcast_now_playing_spacer_template, this);
        maxSpacerWidth =
            getResources().getDimensionPixelSize(R.dimen.podcast_spacer_large);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED is passed through untouched. Only bounded specs larger than the limit are
        // replaced.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (width > maxSpacerWidth) {
                // Any larger width becomes AT_MOST the limit. For example, a 400 px EXACTLY spec
                // with a 96 px limit becomes AT_MOST 96.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxSpacerWidth,
                        MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
