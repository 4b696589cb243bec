/*
 * Checks that a UniversalAdapter wired to a ContentViewManager reports the rows it shows. Three
 * text rows are bound into a RecyclerView that is measured and laid out, and the manager is asked
 * to send. Exactly one uiContentView event must follow, with a single content-info entry that
 * carries the list's id and visible index range. RowModel and RowBinder are the smallest model and
 * binder the adapter accepts. The handler queues matching events from the shared metrics manager
 * and is always deregistered in finally.
 */
package com.amazon.music.views.library.recyclerview.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.event.EventHandler;
import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.uicontentview.ContentViewManager;
import com.amazon.music.views.library.binders.UniversalBinder;
import com.amazon.music.views.library.models.base.BaseViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/** A page list that BrushFragment hands its ContentViewManager reports the rows it shows as one content-view event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentViewReportingTest {
    /**
     * Minimal row model; its text is kept for the binder and is also passed as the base model's
     * first constructor argument.
     */
    static class RowModel extends BaseViewModel {
        final String text;

        RowModel(String text) {
            super(text, null);
            this.text = text;
        }
    }

    /**
     * Binds a RowModel by creating a plain TextView and setting the model's text on it.
     */
    static class RowBinder implements UniversalBinder<TextView, RowModel> {
        public void bind(TextView view, RowModel model) {
            view.setText(model.text);
        }

        public TextView createView(Context context) {
            return new TextView(context);
        }

        /**
         * The adapter is given the model's Kotlin class, converted from the Java class.
         */
        public KClass<RowModel> getModelClass() {
            return JvmClassMappingKt.getKotlinClass(RowModel.class);
        }
    }

    @Test
    public void boundRowsAreReportedUnderTheListsViewId() throws Exception {
        // Bounded blocking queue, so the test can wait for the asynchronous event with a timeout
        // instead of polling.
        BlockingQueue<MTSEvent> events = new ArrayBlockingQueue<>(4);
        EventHandler<MTSEvent, RuntimeException> handler = new EventHandler<MTSEvent, RuntimeException>(MTSEvent.class) {
            public void handleEvent(MTSEvent event) {
                if ("uiContentView".equals(event.getEventName())) {
                    events.add(event);
                }
            }
        };
        MetricsHolder.getManager().registerEventHandler(handler);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            UniversalAdapter adapter = new UniversalAdapter(new RowBinder());
            ContentViewManager manager = new ContentViewManager();
            // Reporting is set up before items are added and before the adapter is attached, under
            // the view id home_row.
            adapter.initContentViewReporting(manager, "home_row");
            adapter.addItems(Arrays.<BaseViewModel>asList(new RowModel("a"), new RowModel("b"), new RowModel("c")));
            list.setAdapter(adapter);
            activity.setContentView(list);
            // Measuring and laying out the list within a 1000 by 2000 frame gives the rows
            // positions, so the manager has visible rows to report.
            list.measure(1000, 2000);
            list.layout(0, 0, 1000, 2000);

            manager.sendUiContentViewEvent();
            // Waits up to five seconds; a null here means no event was sent.
            MTSEvent event = events.poll(5, TimeUnit.SECONDS);
            assertNotNull(event);
            List<Map<String, String>> info = event.getContentInfoAttributes();
            // One entry for the one list, covering indices 0 to 2, that is, all three items.
            assertEquals(1, info.size());
            assertEquals("home_row", info.get(0).get("blockRef"));
            assertEquals("0", info.get(0).get("firstViewableIndex"));
            assertEquals("2", info.get(0).get("lastViewableIndex"));
        } finally {
            MetricsHolder.getManager().deregisterEventHandler(handler);
        }
    }
}
