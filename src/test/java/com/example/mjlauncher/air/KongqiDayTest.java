/*
 * Checks what KongqiActivity's table and chart draw from the day held in MyApplication. A
 * KongqiBean put there before the activity starts supplies the rows, and each tab click switches
 * which quantity the table shows. With nothing put there, startup leaves a 49-point zero day in
 * MyApplication. Views are drawn onto TextCanvas to capture their strings, so the assertions
 * compare text in drawing order, not pixels.
 */
package com.example.mjlauncher.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.bean.KongqiBean;
import com.example.mjlauncher.bean.KongqiPointDataBean;
import com.example.mjlauncher.ui.KongqiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** KongqiActivity draws the stored day per tab, and the zero day when nothing is stored. */
@RunWith(RobolectricTestRunner.class)
public class KongqiDayTest {

    /**
     * Canvas that records each string passed to this drawText overload instead of drawing it; text
     * drawn through other overloads is not recorded.
     */
    static class TextCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }
    }

    private static List<String> tableTexts(Activity activity) {
        // Runs pending main-looper work first, so a tab click's redraw of the table has been
        // applied before the draw.
        shadowOf(Looper.getMainLooper()).idle();
        TextCanvas canvas = new TextCanvas();
        activity.findViewById(R.id.xueya_tab_view).draw(canvas);
        return canvas.texts;
    }

    /**
     * Gives each quantity a distinct offset from v, so a tab's drawn value shows which quantity it
     * reads: arofene v, temperature v+1, humidity v+2, CO2 v+3, PM2.5 v+4.
     */
    private static KongqiPointDataBean point(String time, int v) {
        KongqiPointDataBean p = new KongqiPointDataBean();
        p.setToDay(time);
        p.setArofene(v);
        p.setArofeneStr(v + "");
        p.setTemperature(v + 1);
        p.setTemperatureStr(v + 1 + "");
        p.setHumidity(v + 2);
        p.setHumidityStr(v + 2 + "");
        p.setCo2(v + 3);
        p.setCo2Str(v + 3 + "");
        p.setPmTwoFive(v + 4);
        p.setPmTwoFiveStr(v + 4 + "");
        return p;
    }

    @Test
    public void eachTabShowsItsQuantityOfTheStoredDay() {
        KongqiBean day = new KongqiBean();
        day.setList(new ArrayList<>(Arrays.asList(point("08:00", 10), point("08:30", 20))));
        // Must come before the activity is built, because the activity reads the day at startup.
        MyApplication.setKongqiData(day);
        Activity activity = Robolectric.buildActivity(KongqiActivity.class).setup().get();
        // The first tab shows the unshifted arofene value, as time then value for each row.
        assertEquals(Arrays.asList("08:00", "10", "08:30", "20"), tableTexts(activity));
        int[] tabs = {R.id.tv_tem, R.id.tv_shidu, R.id.tv_co, R.id.tv_pm, R.id.tv_jiaquan};
        // Offsets line up with tabs by index: clicking tv_co expects v+3, so the 10 row reads
        // "13"; tv_jiaquan returns to the unshifted arofene value.
        int[] offsets = {1, 2, 3, 4, 0};
        for (int t = 0; t < tabs.length; t++) {
            activity.findViewById(tabs[t]).performClick();
            assertEquals(Arrays.asList("08:00", 10 + offsets[t] + "", "08:30", 20 + offsets[t] + ""), tableTexts(activity));
        }
        // After the loop the last tab clicked is tv_jiaquan, so the chart is expected to label the
        // arofene values 10 and 20.
        View chart = activity.findViewById(R.id.xueya_line_chart_view);
        TextCanvas canvas = new TextCanvas();
        chart.draw(canvas);
        assertEquals(Arrays.asList("10", "20"), canvas.texts);
    }

    @Test
    public void noStoredDayShowsTheZeroDay() {
        Activity activity = Robolectric.buildActivity(KongqiActivity.class).setup().get();
        List<KongqiPointDataBean> stored = MyApplication.getKongqiData().getList();
        // 49 half-hour points cover 00:00 through 24:00 inclusive.
        assertEquals(49, stored.size());
        List<String> texts = tableTexts(activity);
        // There are two strings per point, time then value, so point k's time is at index 2k:
        // point 47 (23:30) is at 94 and point 48 (24:00) is at 96.
        assertEquals(98, texts.size());
        assertEquals("00:00", texts.get(0));
        assertEquals("23:30", texts.get(94));
        assertEquals("24:00", texts.get(96));
        for (int i = 1; i < texts.size(); i += 2) {
            assertEquals("0", texts.get(i));
        }
        // The first and last points are 24 hours apart in milliseconds, that is 86,400,000.
        assertTrue(stored.get(48).getToDayTime() - stored.get(0).getToDayTime() == 24 * 3600 * 1000L);
    }
}
