/*
 * Shows one entry of a video queue as a full-screen page: a texture view for video, a preview
 * image, three text lines and a row of action buttons. The item, its queue position and the window
 * insets come from the arguments bundle. The methods dispatcher, owner id and playback object come
 * from the host VideoQueueActivity, read in onViewCreated, which then binds all views. While
 * resumed, the fragment is registered as a position callback on that playback object. A vertical
 * swipe on the video either runs the middle action button's methods (upward) or finishes the
 * activity (downward). setPlayWhenReady must be called before the view is created for this page to
 * start playing its queue position.
 */
package com.amazon.music.explore.views.videoqueue;

import DrateNo.v1_0.VideoStoryContent;

import Touch.PlaybackTemplateInterface.v1_0.PlaybackTemplate;
import Touch.WidgetsInterface.v1_0.ButtonElement;
import Touch.WidgetsInterface.v1_0.LabeledIconButtonElement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amazon.music.explore.Mappers;
import com.amazon.music.explore.R;
import com.amazon.music.explore.activity.VideoQueueActivity;
import com.amazon.music.explore.videoqueueplayback.VideoQueuePlayback;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.ui.widgets.views.IconButtonView;
import com.google.android.gms.common.util.CollectionUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoQueueItemFragment extends Fragment implements VideoQueuePlayback.PositionCallback {

    /**
     * Argument keys written by the adapter and read back in onViewCreated.
     */
    public static String INSET_LEFT = "INSET_LEFT";
    public static String INSET_TOP = "INSET_TOP";
    public static String INSET_RIGHT = "INSET_RIGHT";
    public static String INSET_BOTTOM = "INSET_BOTTOM";

    public static String VIDEO_QUEUE_ITEM_ELEMENT = "VIDEO_QUEUE_ITEM_ELEMENT";
    public static String VIDEO_QUEUE_ITEM_POSITION = "VIDEO_QUEUE_ITEM_POSITION";

    private static final int MIN_DISTANCE = 200; // swipe distance in pixels
    /**
     * Y of the last ACTION_DOWN on the texture view, compared with the ACTION_UP Y to detect a
     * vertical swipe.
     */
    private float onTouchStartY;
    private float onTouchEndY;

    private final Logger logger = LoggerFactory.getLogger(VideoQueueItemFragment.class.getSimpleName());

    private VideoQueuePlayback videoQueuePlayback;

    private String ownerId;
    private MethodsDispatcher methodsDispatcher;

    /**
     * Decoded from the JSON argument in onViewCreated.
     */
    private PlaybackTemplate videoQueueItem;
    private int queuePosition;

    private CloseCallback closeCallback;

    private RelativeLayout interfaceContainer;
    private LinearLayout actionsContainer;

    private TextView title;
    private TextView subtitle;
    private TextView artistName;
    private TextureView textureView;
    private ImageView previewImage;

    /**
     * Read once in onViewCreated and cleared there, so playback is started at most once per
     * instance.
     */
    private boolean playWhenReady = false;

    /**
     * Views and videoQueueItem must already be set, as done at the end of onViewCreated.
     */
    private void bind() {
        bindPreviewImage();
        bindActions();
        bindText();
    }

    private void bindActions() {
        // Skips when buttons already exist, so calling bind again on the same view does not add a
        // second row.
        if (actionsContainer.getChildCount() > 0) {
            return;
        }

        List<ButtonElement> actions = videoQueueItem.actionButtons();

        if (CollectionUtils.isEmpty(actions)) {
            return;
        }

        for (int i = 0; i < actions.size(); i++) {
            // Only labeled icon buttons get a view; other kinds are skipped, though their index
            // still counts for the label.
            if (actions.get(i) instanceof LabeledIconButtonElement) {
                IconButtonView buttonView = new IconButtonView(getContext(), getResources().getDimensionPixelSize(R.dimen.playback_icon_button_size));
                buttonView.bind((LabeledIconButtonElement) actions.get(i), ownerId, methodsDispatcher);

                buttonView.setButtonContentDescription("playback_action_button_" + i);
                setIconButtonLabelStyle(buttonView);

                // A weighted Space goes between buttons, never before the first one. Three buttons
                // give button, space, button, space, button, with the spaces sharing the free
                // width equally.
                if (actionsContainer.getChildCount() > 0) {
                    Space space = new Space(getContext());
                    space.setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    1
                            ));
                    actionsContainer.addView(space);
                }
                actionsContainer.addView(buttonView);
            }
        }

        // First and last children are always buttons, since spaces only go between them.
        centerMiddleButtonAndLabel();
    }

    private void bindPreviewImage() {
        Picasso.get()
                .load(((VideoStoryContent) videoQueueItem.playableContent()).uri())
                .fit()
                .centerCrop()
                .placeholder(new ColorDrawable(Color.BLACK))
                .into(previewImage);
    }

    private void bindText() {
        // Field names do not follow the template's order: title shows tertiaryText and artistName
        // shows secondaryText.
        title.setText(videoQueueItem.tertiaryText());
        subtitle.setText(videoQueueItem.primaryText());
        artistName.setText(videoQueueItem.secondaryText());
        setFontFamily();
    }

    /**
     * Waits for a layout pass so widths are known, then gives the narrower of the first and last
     * buttons the wider one's width as its minimum. With equal outer widths and equal spaces, the
     * middle button of three lands at the centre. The listener removes itself, so the adjustment
     * happens once.
     */
    private void centerMiddleButtonAndLabel() {
        actionsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                IconButtonView firstIcon = (IconButtonView) actionsContainer.getChildAt(0);
                IconButtonView lastIcon = (IconButtonView) actionsContainer.getChildAt(actionsContainer.getChildCount() - 1);

                // With a single button, first and last are the same view and nothing is resized.
                if (firstIcon != lastIcon) {
                    if (firstIcon.getWidth() > lastIcon.getWidth()) {
                        lastIcon.setMinimumWidth(firstIcon.getWidth());
                    } else {
                        firstIcon.setMinimumWidth(lastIcon.getWidth());
                    }
                }

                actionsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Typefaces are created from assets on every call. Title and artist name share the bold face,
     * and the subtitle uses the condensed display face.
     */
    private void setFontFamily() {
        Typeface bodn = Typeface.createFromAsset(getResources().getAssets(),
                getResources().getString(R.string.font_amazon_ember_bold));
        Typeface bodc = Typeface.createFromAsset(getResources().getAssets(),
                getResources().getString(R.string.font_amazon_ember_display_condensed));

        title.setTypeface(bodn);
        subtitle.setTypeface(bodc);
        artistName.setTypeface(bodn);
    }

    private void setIconButtonLabelStyle(IconButtonView iconButtonView) {
        TextView buttonLabel = iconButtonView.getLabel();
        buttonLabel.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
                getResources().getString(R.string.font_amazon_ember_regular)));
        buttonLabel.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.playback_icon_button_label_size));
        buttonLabel.setLineSpacing(getResources().getDimensionPixelSize(R.dimen.playback_icon_button_line_spacing), 1);

        // In landscape the label gets an extra top margin. This assumes the label's layout params
        // are LinearLayout params.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((LinearLayout.LayoutParams) buttonLabel.getLayoutParams()).topMargin =
                    getResources().getDimensionPixelSize(R.dimen.spacer_mini);
        }
    }

    /**
     * Insets are applied as margins on the interface container only.
     */
    private void setWindowInsets(int left, int top, int right, int bottom) {
        ((ViewGroup.MarginLayoutParams) interfaceContainer.getLayoutParams()).setMargins(left, top, right, bottom);
    }

    /**
     * Casts the context to Activity and finishes it. A downward swipe on the video calls this.
     */
    public void close() {
        ((Activity) getContext()).finish();
    }

    public TextureView getTextureView() {
        return textureView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_queue_view, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so only resumed pages receive position
        // updates.
        videoQueuePlayback.removePositionCallback(this);
    }

    @Override
    public void onPlaybackFinished() {}

    @Override
    public void onPlaybackPositionChanged(int position, long progress) {}

    /**
     * Both playback callbacks above are empty, so registering currently triggers no work here.
     */
    @Override
    public void onResume() {
        super.onResume();
        videoQueuePlayback.addPositionCallback(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The cast requires the host to be a VideoQueueActivity. Every page reads the same
        // playback object from it.
        VideoQueueActivity activity = ((VideoQueueActivity) getActivity());
        methodsDispatcher = activity.getMethodsDispatcher();
        ownerId = activity.getOwnerId();
        closeCallback = activity;
        videoQueuePlayback = activity.videoQueuePlayback;

        interfaceContainer = view.findViewById(R.id.video_queue_interface_container);
        actionsContainer = view.findViewById(R.id.video_queue_actions_container);

        textureView = view.findViewById(R.id.video_queue_texture_view);
        previewImage = view.findViewById(R.id.video_queue_preview_image);

        title = view.findViewById(R.id.video_queue_primary_text);
        subtitle = view.findViewById(R.id.video_queue_secondary_text);
        artistName = view.findViewById(R.id.video_queue_tertiary_text);

        Bundle args = getArguments();
        if (args != null) {
            // JSON written by the adapter's getItem. A parse failure only prints the stack trace.
            String videoQueueItemJson = args.getString(VIDEO_QUEUE_ITEM_ELEMENT);
            try {
                videoQueueItem = Mappers.mapper().readValue(videoQueueItemJson, PlaybackTemplate.class);
            } catch (IOException e) {
                e.printStackTrace();
            }

            queuePosition = args.getInt(VIDEO_QUEUE_ITEM_POSITION);
            setWindowInsets(
                    args.getInt(INSET_LEFT),
                    args.getInt(INSET_TOP),
                    args.getInt(INSET_RIGHT),
                    args.getInt(INSET_BOTTOM));

            // Set by the adapter for the first page before this view existed. Cleared here so a
            // recreated view does not start playback again.
            if (playWhenReady) {
                playWhenReady = false;
                videoQueuePlayback.playQueuePosition(queuePosition);
            }
        }

        // Returning true on ACTION_DOWN claims the gesture so ACTION_UP arrives here. With
        // MIN_DISTANCE 200, a down at y=900 and up at y=650 is a 250 px upward swipe, an up at
        // y=1150 closes the page, and moves under 200 px do nothing.
        textureView.setOnTouchListener((view1, event) -> {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN: {
                    onTouchStartY = event.getY();
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    onTouchEndY = event.getY();
                    if (onTouchStartY - onTouchEndY > MIN_DISTANCE) {
                        // swiping up triggers the middle action button
                        int size = videoQueueItem.actionButtons().size();
                        // Only odd counts above one have a single middle button: with 3 buttons,
                        // index 3/2 = 1 is chosen. The count includes every action button, not
                        // only the labeled icon ones that got a view.
                        if (size > 1 && size % 2 == 1) {
                            methodsDispatcher.dispatchMethods(ownerId,
                                    videoQueueItem.actionButtons()
                                            .get(videoQueueItem.actionButtons().size() / 2).onItemSelected());
                        }
                    } else if (onTouchEndY - onTouchStartY > MIN_DISTANCE) {
                        close();
                    }
                    return true;
                }
            }
            return false;
        });

        // Runs last because it needs the views found above and the decoded item.
        bind();
    }

    /**
     * Only takes effect if called before onViewCreated, as the adapter does in getItem.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /**
     * Implemented by the host activity, which onViewCreated stores as closeCallback.
     */
    public interface CloseCallback {
        void close();
    }
}
