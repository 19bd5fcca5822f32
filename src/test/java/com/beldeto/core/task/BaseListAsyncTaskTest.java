/*
 * Drives BaseListAsyncTask through a real PullToRefreshListView. A queue of scripted answers
 * stands in for the server, and each page the task asks for is recorded. The header and footer
 * listeners set refreshInfo.refresh before starting a fresh PageTask, so one RefreshInfo carries
 * the page number across every task. The tests then check the pages asked, the page kept
 * afterwards, the rows and the footer text.
 */
package com.beldeto.core.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.util.RefreshInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/** Paging of a list screen: the footer and header pulls drive BaseListAsyncTask over one RefreshInfo. */
@RunWith(RobolectricTestRunner.class)
public class BaseListAsyncTaskTest {

    /**
     * The listView, refreshInfo and adapter are shared by every PageTask, so the page number and
     * rows carry over from one load to the next.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final PullToRefreshListView listView = new PullToRefreshListView(app);
    private final RefreshInfo refreshInfo = new RefreshInfo();
    private final Rows adapter = new Rows(app);
    /** Pages the server answers, in order; null stands for a server error. */
    private final LinkedList<List<String>> answers = new LinkedList<List<String>>();
    /**
     * This records refreshInfo.page as each background call sees it, which is the page that call
     * asked for.
     */
    private final List<Integer> pagesAsked = new ArrayList<Integer>();

    @Before
    public void setUp() {
        // Running the work inline makes execute() finish its background part at once. idle() then
        // runs what was posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        listView.setAdapter(adapter);
        // refresh must be set before the task starts, because the task reads it to choose between
        // reloading and loading the next page.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                refreshInfo.refresh = true;
                new PageTask().execute();
            }

            @Override
            public void onFooterRefresh() {
                refreshInfo.refresh = false;
                new PageTask().execute();
            }
        });
    }

    @Test
    public void firstLoadAndLoadMoreAskForwardAndAddBelow() {
        // The first load is made as a refresh, as a header pull would make it.
        refreshInfo.refresh = true;
        run(new PageTask(), Arrays.asList("a", "b"));
        pullFooter(Arrays.asList("c"));

        // The first load asks for page 1. The footer pull asks for page 2, and the page stays 2
        // because the answer was not empty.
        assertEquals(Arrays.asList(1, 2), pagesAsked);
        assertEquals(2, refreshInfo.page);
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getList());
        // The footer text is back to its idle prompt once the load ends.
        assertEquals("上拉或点击加载更多", footer().getText().toString());
    }

    @Test
    public void anEmptyPageOrAnErrorKeepsThePageAndEndsTheRefresh() {
        refreshInfo.refresh = true;
        run(new PageTask(), Arrays.asList("a", "b"));
        pullFooter(new ArrayList<String>());
        pullFooter(null);

        // After the first load the page is 1. The empty answer and the failed answer each asked
        // for page 2, yet the page falls back to 1 and the rows stay unchanged.
        assertEquals(Arrays.asList(1, 2, 2), pagesAsked);
        assertEquals(1, refreshInfo.page);
        assertEquals(Arrays.asList("a", "b"), adapter.getList());
        assertEquals("上拉或点击加载更多", footer().getText().toString());

        // After a load of "c" succeeds on page 2, a refresh asks for page 1 again and leaves the
        // page at 1.
        pullFooter(Arrays.asList("c"));
        refreshInfo.refresh = true;
        run(new PageTask(), Arrays.asList("a"));
        assertEquals(Arrays.asList(1, 2, 2, 2, 1), pagesAsked);
        assertEquals(1, refreshInfo.page);
    }

    /**
     * The test relies on a click on the footer reaching onFooterRefresh, as pagesAsked shows.
     */
    private void pullFooter(List<String> answer) {
        answers.add(answer);
        footer().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void run(PageTask task, List<String> answer) {
        answers.add(answer);
        task.execute();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView footer() {
        // The footer is taken as the list view's last child.
        return (TextView) listView.getChildAt(listView.getChildCount() - 1);
    }

    class PageTask extends BaseListAsyncTask<String> {
        PageTask() {
            super(app, listView, refreshInfo, adapter);
        }

        @Override
        public List<String> onDoInBackgroup() throws HttpApiException {
            pagesAsked.add(refreshInfo.page);
            // poll() returns null both for a queued null and for an empty queue, so an extra load
            // with no answer also fails as a server error.
            List<String> answer = answers.poll();
            if (answer == null) {
                throw new HttpApiException("server answered 500");
            }
            return answer;
        }

        /** As the app's list screens do: the result replaces the rows. */
        @Override
        protected void onAfterRefresh(List<String> result) {
            // Clearing first makes the result replace the rows rather than extend them; a null or
            // empty result leaves no rows. super runs only after the adapter has been notified.
            adapter.clear();
            if (result != null && result.size() > 0) {
                adapter.addAll(result);
            }
            adapter.notifyDataSetChanged();
            super.onAfterRefresh(result);
        }
    }

    static class Rows extends BaseListAdapter<String> {
        Rows(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is made for every position and convertView is ignored, so each row
            // shows only its own item.
            TextView t = new TextView(parent.getContext());
            t.setText(getItem(position));
            return t;
        }
    }
}
