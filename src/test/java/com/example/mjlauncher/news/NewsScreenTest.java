/*
 * Runs NewsActivity against the news server of a MirrorRig, which is made fresh for each test and
 * stopped afterwards. The tests cover loading the first page, tapping a row, appending the next
 * page at the end of the list, and a failed load when the activity was handed a list in its
 * intent. Background loads are awaited with MirrorRig.waitFor.
 */
package com.example.mjlauncher.news;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mjlauncher.weather.support.MirrorRig;
import com.zalnevio.jmglauncher.activity.NewsActivity;
import com.zalnevio.jmglauncher.bean.NewsBean;
import com.zalnevio.mjlauncher7.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import me.wcy.music.widget.AutoLoadListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsScreenTest {
    private MirrorRig rig;

    @Before
    public void setUp() throws Exception {
        // tearDown stops this rig even when the test fails.
        rig = new MirrorRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private static String text(NewsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The list has no window, so it is measured and laid out by hand; after selecting the last row
     * it is laid out again so that row is on screen. onScrollStateChanged is then called directly
     * because no real scroll happens.
     */
    private static void scrollToEnd(ListView lv) {
        lv.measure(800, 1200);
        lv.layout(0, 0, 800, 1200);
        lv.setSelection(lv.getCount() - 1);
        lv.measure(800, 1200);
        lv.layout(0, 0, 800, 1200);
        ((AutoLoadListView) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void listLoadsFromServerAndTapShowsItemAndSpeaksTitle() throws Exception {
        rig.news(3).start();
        final NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
        final ListView lv = (ListView) a.findViewById(R.id.lv_news);
        MirrorRig.waitFor(() -> lv.getAdapter().getCount() == 3);
        // Row 2 is built straight from the adapter, independent of the list's layout.
        TextView row = (TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.item_news_title);
        assertEquals("title 2", row.getText().toString());

        // Clicking position 1 with a null view is expected to show item 1 in the detail views and
        // broadcast its title as START_TTS.
        lv.performItemClick(null, 1, 1);
        assertEquals("title 1", text(a, R.id.title));
        assertEquals("2024-05-02 08:00", text(a, R.id.time));
        assertEquals("来源：src 1", text(a, R.id.summarize));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, because earlier ones may already have been sent.
        Intent tts = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.START_TTS", tts.getAction());
        assertEquals("title 1", tts.getStringExtra("ttsData"));
    }

    @Test
    public void endOfListAppendsTheNextPage() throws Exception {
        rig.news(25).start();
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
        final ListView lv = (ListView) a.findViewById(R.id.lv_news);
        // With 25 items served, the first page holds 20. The second request must carry start=20
        // and bring the count to 25, with "title 24" at index 24.
        MirrorRig.waitFor(() -> lv.getAdapter().getCount() == 20);
        scrollToEnd(lv);
        MirrorRig.waitFor(() -> lv.getAdapter().getCount() == 25);
        assertEquals("title 24", ((NewsBean) lv.getAdapter().getItem(24)).getTitle());
        assertTrue(rig.server.requests.get(1).contains("start=20"));
    }

    @Test
    public void failedRequestLeavesTheHandedListAsItWas() throws Exception {
        rig.start();
        // The server is stopped before the activity starts, so every request fails.
        rig.server.stop();
        ArrayList<NewsBean> list = new ArrayList<NewsBean>();
        for (int i = 0; i < 2; i++) {
            NewsBean b = new NewsBean();
            b.setTitle("handed " + i);
            b.setContent("<p>x</p>");
            list.add(b);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)
                .putExtra("newList", list).putExtra("position", 1);
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        assertEquals("handed 1", text(a, R.id.title));
        final ListView lv = (ListView) a.findViewById(R.id.lv_news);
        scrollToEnd(lv);
        // waitFor would return at once because the count is already 2. The sleep gives the failing
        // request time to finish first, so the checks show the failure neither cleared nor
        // appended the handed list.
        Thread.sleep(300);
        MirrorRig.waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("handed 0", ((NewsBean) lv.getAdapter().getItem(0)).getTitle());
    }
}
