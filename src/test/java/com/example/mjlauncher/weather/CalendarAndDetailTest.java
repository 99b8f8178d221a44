/*
 * Robolectric tests for the calendar screen and the weather detail screen. The calendar tests page
 * months with the next and previous buttons and compare the title with java.util.Calendar
 * arithmetic, once under zh-rCN resources and once under the default English ones. drawnCells
 * renders the CalendarView onto a Canvas that records each drawText call, so the lunar labels can
 * be read without looking at pixels. The detail test builds a WeatherJISUBean by hand and passes
 * it as the weatherJISUBean extra. It then checks that each field reaches its view and that the
 * list switches from hourly to daily rows.
 */
package com.example.mjlauncher.weather;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.mjlauncher.sql.WeatherDay;
import com.example.mjlauncher.sql.WeatherHourly;
import com.example.mjlauncher.sql.WeatherIndex;
import com.example.mjlauncher.sql.WeatherJISUBean;
import com.example.mjlauncher.utils.CalendarView;
import com.zalnevio.jmglauncher.activity.CalendarActivity;
import com.zalnevio.jmglauncher.activity.WeatherActivity;
import com.zalnevio.mjlauncher7.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalendarAndDetailTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Day number and lunar text of each cell, as the calendar draws them. */
    private static List<String> drawnCells(CalendarView view) {
        final List<String> texts = new ArrayList<String>();
        // Measure specs of 0 are UNSPECIFIED, so the view picks its own size, and layout gives it
        // that size before drawing.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Only drawText is overridden, so every string drawn is recorded in draw order while other
        // drawing calls reach the base Canvas.
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // The first seven texts come before the cells and are dropped; the rest are expected to
        // alternate day number and lunar text.
        return texts.subList(7, texts.size());
    }

    private static String lunarOf(List<String> cells, String day) {
        // The lunar text follows its day number; indexOf takes the first match, so the day must
        // occur only once among the cells.
        return cells.get(cells.indexOf(day) + 1);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void calendarPagesMonthsAndShowsLunarDays() {
        CalendarActivity a = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        Calendar c = Calendar.getInstance();
        // The Chinese title is year, 年, month, 月; Calendar.MONTH counts from 0, hence the + 1.
        assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月", text(a, R.id.title_tv));
        a.findViewById(R.id.next_month_bt).performClick();
        c.add(Calendar.MONTH, 1);
        assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月", text(a, R.id.title_tv));

        // Months from February 2024 to the shown month: a shown June of the following year gives 1
        // * 12 + 5 - 1 = 16 clicks back.
        int back = (c.get(Calendar.YEAR) - 2024) * 12 + c.get(Calendar.MONTH) - Calendar.FEBRUARY;
        for (int i = 0; i < back; i++) {
            a.findViewById(R.id.pre_month_bt).performClick();
        }
        assertEquals("2024年2月", text(a, R.id.title_tv));
        List<String> cells = drawnCells((CalendarView) a.findViewById(R.id.calendar));
        // 84 texts are 42 cells, six weeks of seven days, each with a day number and a lunar text.
        assertEquals(84, cells.size());
        // Day 10 is expected to be the first lunar day, so days 20 and 24 are the eleventh and
        // fifteenth.
        assertEquals("初一", lunarOf(cells, "10"));
        assertEquals("十五", lunarOf(cells, "24"));
        assertEquals("十一", lunarOf(cells, "20"));
    }

    @Test
    public void englishCalendarShowsMonthNames() {
        CalendarActivity a = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        Calendar c = Calendar.getInstance();
        String month = c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH);
        // Before paging, the English title is the month name and today's day of month; after
        // paging, it is the year and the month name.
        assertEquals(month + " " + c.get(Calendar.DATE), text(a, R.id.title_tv));
        a.findViewById(R.id.next_month_bt).performClick();
        c.set(Calendar.DATE, 1);
        c.add(Calendar.MONTH, 1);
        assertEquals(c.get(Calendar.YEAR) + " " + c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH), text(a, R.id.title_tv));
    }

    private static WeatherIndex index(String name, String value, String detail) {
        WeatherIndex i = new WeatherIndex();
        i.setIname(name);
        i.setIvalue(value);
        i.setDetail(detail);
        return i;
    }

    @Test
    public void detailScreenShowsTheHandedBean() {
        WeatherJISUBean bean = new WeatherJISUBean();
        bean.setCity("北京");
        bean.setWeek("星期一");
        bean.setTemp("21");
        bean.setWeather("晴");
        bean.setQuality("良");
        bean.setImg("0");
        ArrayList<WeatherIndex> indices = new ArrayList<WeatherIndex>();
        // For the clothing entry the screen shows the detail text; for the other two indices it
        // shows the value.
        indices.add(index("穿衣指数", "舒适", "建议穿薄外套"));
        indices.add(index("紫外线指数", "中等", ""));
        indices.add(index("感冒指数", "少发", ""));
        bean.setWeatherIndex(indices);
        ArrayList<WeatherHourly> hours = new ArrayList<WeatherHourly>();
        // Two hourly rows with temps 10 and 11, so row 1 must read 11℃ once the view adds the
        // unit.
        for (int i = 0; i < 2; i++) {
            WeatherHourly h = new WeatherHourly();
            h.setTime(i + ":00");
            h.setTemp("1" + i);
            h.setImg("0");
            hours.add(h);
        }
        bean.setWeatherHourly(hours);
        ArrayList<WeatherDay> days = new ArrayList<WeatherDay>();
        // Three daily rows, so switching tabs must change the list count from 2 to 3.
        for (int i = 0; i < 3; i++) {
            WeatherDay d = new WeatherDay();
            d.setDate("2024-05-0" + (i + 1));
            d.setWeek("星期" + i);
            d.setImg("1");
            d.setTemplow("10");
            d.setTemphigh("20");
            days.add(d);
        }
        bean.setWeatherDay(days);

        // The bean travels under the weatherJISUBean key, the same key the widget test reads when
        // the widget opens this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class).putExtra("weatherJISUBean", bean);
        WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
        assertEquals("北京", text(a, R.id.location));
        assertEquals("星期一", text(a, R.id.weekday));
        assertEquals("21℃", text(a, R.id.now_tmp));
        assertEquals("晴", text(a, R.id.now_cond_txt));
        assertEquals("良", text(a, R.id.pm2_5));
        assertEquals("建议穿薄外套", text(a, R.id.cloth_suggestion));
        assertEquals("中等", text(a, R.id.sunshine_index));
        assertEquals("少发", text(a, R.id.flu_index));
        ListView lv = (ListView) a.findViewById(R.id.lv_weather);
        assertEquals(2, lv.getAdapter().getCount());
        TextView hourTemp = (TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.temp_txt);
        assertEquals("11℃", hourTemp.getText().toString());

        ((RadioButton) a.findViewById(R.id.weekday_tab)).setChecked(true);
        // Checking the weekday tab must fill the same ListView with the daily rows.
        assertEquals(3, lv.getAdapter().getCount());
    }
}
