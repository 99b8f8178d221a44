/*
 * Drives the floating message board of FxService under Robolectric. One test types a memo in
 * InputMessageActivity, hands the resulting service intent back by hand, saves the memo and opens
 * it in TextMessageActivity. The other seeds three memos and deletes them one at a time and then
 * all at once. Each board is rebuilt through Board.show with showType 4, and results are read from
 * the list inside MyApplication's message bean.
 */
package com.example.mjlauncher.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.services.FxService;
import com.example.mjlauncher.message.support.Board;
import com.example.mjlauncher.services.bean.MessageBean;
import com.example.mjlauncher.services.bean.MessageListBean;
import com.example.mjlauncher.ui.InputMessageActivity;
import com.example.mjlauncher.ui.TextMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** The floating message board: typed memos, opening and deleting rows. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoardTest {

    /**
     * Returns the live list held by the application's message bean, so each call reflects every
     * addition or deletion the board has made since the last call.
     */
    static List<MessageListBean> stored() {
        return MyApplication.getMessageBean().getMessageListBeanList();
    }

    @Test
    public void typedMemoReachesTheListAndOpens() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is only created here; every start command reaches it through Board.show or
        // through the intent delivered by hand below.
        ServiceController<FxService> service = Robolectric.buildService(FxService.class).create();
        View board = Board.show(service, 4);
        // Opening the add tab and then clicking the text field starts InputMessageActivity instead
        // of editing in place, which the next lines check through the started intent.
        board.findViewById(R.id.ll_msg_add_tab).performClick();
        board.findViewById(R.id.et_hours_value).performClick();
        Intent input = shadowOf(app).getNextStartedActivity();
        assertEquals(InputMessageActivity.class.getName(), input.getComponent().getClassName());

        InputMessageActivity activity = Robolectric.buildActivity(InputMessageActivity.class, input).setup().get();
        ((EditText) activity.findViewById(R.id.et_input_message)).setText("buy milk");
        // Clearing started services means the next two getNextStartedService calls return only the
        // intents sent by the OK button, in order: showType 3 first, then showType 4.
        shadowOf(app).clearStartedServices();
        activity.findViewById(R.id.tv_input_ok).performClick();
        Intent back = shadowOf(app).getNextStartedService();
        assertEquals(3, back.getIntExtra("showType", 0));
        assertEquals(4, shadowOf(app).getNextStartedService().getIntExtra("showType", 0));
        // The showType 3 intent carrying the typed text is delivered to the service as a start
        // command, and the board is then rebuilt so the text appears in et_hours_value.
        service.withIntent(back).startCommand(0, 2);
        board = Board.show(service, 4);
        assertEquals("buy milk", ((TextView) board.findViewById(R.id.et_hours_value)).getText().toString());

        // Saving puts the memo at index 0 of the stored list.
        board.findViewById(R.id.tv_add_text_message).performClick();
        assertEquals("buy milk", stored().get(0).getYyText());
        board = Board.show(service, 4);
        RecyclerView rows = board.findViewById(R.id.message_recyclerview);
        View row = rows.getChildAt(0);
        assertEquals("buy milk", ((TextView) row.findViewById(R.id.tv_message_text)).getText().toString());
        // The unread marker is visible before the row is opened, and the memo counts as read once
        // TextMessageActivity has shown it.
        assertEquals(View.VISIBLE, board.findViewById(R.id.tv_is_read).getVisibility());
        row.findViewById(R.id.ll_item).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        TextMessageActivity text = Robolectric.buildActivity(TextMessageActivity.class, open).setup().get();
        assertEquals("buy milk", ((TextView) text.findViewById(R.id.et_value)).getText().toString());
        assertTrue(stored().get(0).isRead());
    }

    @Test
    public void rowsDeleteOneByOneAndAllSelected() {
        // Three memos of type 1, "a", "b" and "c", replace the application's bean before the
        // service is created, so the board lists them in that order.
        List<MessageListBean> list = new ArrayList<>();
        for (String s : new String[]{"a", "b", "c"}) {
            MessageListBean memo = new MessageListBean();
            memo.setType(1);
            memo.setYyText(s);
            list.add(memo);
        }
        MessageBean bean = new MessageBean();
        bean.setMessageListBeanList(list);
        MyApplication.setMessageBean(bean);
        ServiceController<FxService> service = Robolectric.buildService(FxService.class).create();
        View board = Board.show(service, 4);
        RecyclerView rows = board.findViewById(R.id.message_recyclerview);
        // Deleting row 1 ("b") leaves "a" and "c", so the size becomes 2 and index 1 holds "c".
        rows.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        assertEquals(2, stored().size());
        assertEquals("c", stored().get(1).getYyText());

        // Select-all followed by delete-all must empty both the stored list and the adapter.
        board.findViewById(R.id.tv_all_choose).performClick();
        board.findViewById(R.id.tv_all_delete).performClick();
        assertEquals(0, stored().size());
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
