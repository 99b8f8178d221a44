/*
 * Walks the message board's countdown from its settings dialog to its end. A memo message is
 * placed in MyApplication, FxService is created and its board shown, and the dialog sets a
 * 3-second countdown. The setting must appear in MyApplication's DjsBean while the memo stays
 * unchanged. The ring shows while the countdown runs and hides when it ends, which also clears the
 * open flag and broadcasts a START_TTS request carrying the end text. Time is advanced on the
 * paused main looper instead of by real waiting.
 */
package com.example.mjlauncher.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.services.FxService;
import com.example.mjlauncher.message.support.Board;
import com.example.mjlauncher.services.bean.DjsBean;
import com.example.mjlauncher.services.bean.MessageBean;
import com.example.mjlauncher.services.bean.MessageListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** The board's countdown: the dialog's setting is kept in DjsBean and the ring runs down to zero. */
@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    @Test
    public void settingIsKeptAndTheRingReachesZero() {
        MessageListBean memo = new MessageListBean();
        memo.setType(1);
        memo.setYyText("memo");
        MessageBean messages = new MessageBean();
        messages.setMessageListBeanList(Collections.singletonList(memo));
        // Placed before the service is created, so the board has a memo to show.
        MyApplication.setMessageBean(messages);

        ServiceController<FxService> service = Robolectric.buildService(FxService.class).create();
        View board = Board.show(service, 4);
        board.findViewById(R.id.tv_djs_set).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing seconds here is what makes the stored unit 3.
        dialog.findViewById(R.id.ll_seconds).performClick();
        ((EditText) dialog.findViewById(R.id.et_djs)).setText("3");
        dialog.findViewById(R.id.iv_open_djs).performClick();

        DjsBean kept = MyApplication.getDjsBean();
        assertTrue(kept.getOpen());
        assertEquals(3, kept.getUnit());
        // The number is kept as the typed text, not parsed.
        assertEquals("3", kept.getNumber());
        // Saving the countdown leaves the message list as it was.
        assertEquals("memo", MyApplication.getMessageBean().getMessageListBeanList().get(0).getYyText());
        View ring = board.findViewById(R.id.circle_djs);
        assertEquals(View.VISIBLE, ring.getVisibility());

        // After 2 of the 3 seconds the ring is still shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, ring.getVisibility());
        // The third second ends the countdown, since 2 + 1 = 3 seconds matches the number typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, ring.getVisibility());
        assertFalse(MyApplication.getDjsBean().getOpen());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The end announcement is the latest broadcast sent.
        Intent tts = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.START_TTS", tts.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.djs_end), tts.getStringExtra("ttsData"));
    }
}
