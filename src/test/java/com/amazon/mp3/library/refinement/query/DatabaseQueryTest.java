/*
 * Checks DatabaseQuery's string builders directly, without a content provider, and checks
 * RxKt.subscribe's bookkeeping with an observable that has already finished. Insertion-ordered
 * maps and sets fix the order of the expected where clause, argument array and sort string.
 */
package com.amazon.mp3.library.refinement.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import com.amazon.mp3.library.refinement.Refinable;
import com.amazon.mp3.library.refinement.query.arg.Arg;
import com.amazon.mp3.library.refinement.query.arg.SingleArg;
import com.amazon.mp3.library.refinement.query.arg.SingleArgType;
import com.amazon.mp3.library.refinement.sort.SortOrder;
import com.amazon.mp3.util.extensions.RxKt;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Library: a refined library page becomes the where clause, arguments and order of its query; an artwork load that ends
 * at once leaves no subscription behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseQueryTest {
    /**
     * Used only as the query's URI; none of these tests opens it.
     */
    private static final Uri TRACKS = Uri.parse("content://com.amazon.mp3.Media/library/cirrus/tracks");

    @Test
    public void filtersAndSortsBecomeSqlWithBoundArguments() {
        Set<Arg> title = new LinkedHashSet<>();
        title.add(new SingleArg("%love%", SingleArgType.LIKE));
        title.add(new SingleArg("Untitled", SingleArgType.NOT_EQUALS));
        Map<String, Set<Arg>> selection = new LinkedHashMap<>();
        // ownership_status with LESS_THAN gives "ownership_status < ?" bound to "300". Title's
        // LIKE and NOT_EQUALS then give "title LIKE ?" and "title != ?". The terms are joined with
        // AND, and the arguments follow in the same order.
        selection.put("ownership_status", Collections.singleton(new SingleArg("300", SingleArgType.LESS_THAN)));
        selection.put("title", title);
        Map<String, SortOrder> sort = new LinkedHashMap<>();
        sort.put("sort_title", SortOrder.ASCENDING);
        // Each sort entry becomes its column plus ASC or DESC, and the entries are joined with ",
        // ".
        sort.put("year", SortOrder.DESCENDING);

        DatabaseQuery<Refinable> query = new DatabaseQuery<>(TRACKS, null, selection, sort);

        assertEquals("ownership_status < ? AND title LIKE ? AND title != ?", query.selectionString());
        assertArrayEquals(new String[] {"300", "%love%", "Untitled"}, query.selectionArgs());
        assertEquals("sort_title ASC, year DESC", query.sortOrderString());
    }

    @Test
    public void unrefinedQueryHasNoWhereClauseAndNoOrder() {
        // Empty maps give null rather than empty strings for all three parts; a content resolver
        // treats a null selection and sort as no filter and default order.
        DatabaseQuery<Refinable> query = new DatabaseQuery<>(TRACKS, null,
                Collections.<String, Set<Arg>>emptyMap(), Collections.<String, SortOrder>emptyMap());

        assertNull(query.selectionString());
        assertNull(query.selectionArgs());
        assertNull(query.sortOrderString());
    }

    @Test
    public void aLoadThatEndsAtOnceLeavesNoSubscriptionBehind() {
        CompositeDisposable subscriptions = new CompositeDisposable();
        // Observable.just completes right after emitting 1, so the subscription must leave nothing
        // in the composite once it returns.
        RxKt.subscribe(Observable.just(1), subscriptions, item -> Unit.INSTANCE, null);
        assertEquals(0, subscriptions.size());
    }
}
