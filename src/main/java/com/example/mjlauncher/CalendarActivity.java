/*
 * Shows a full-screen month calendar with previous/next buttons, a localized month title and a
 * label for the current day; tapping the background or the close button finishes it. Both labels
 * are built from the "-"-separated year-month-day strings returned by CalendarView. When the
 * locale language ends with "zh" they use Chinese year/month/day characters, and otherwise English
 * month names.
 */
package com.example.mjlauncher;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mjlauncher.utils.CalendarView;
import com.example.mjlauncher.utils.CalendarView.OnItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarActivity extends Activity implements View.OnClickListener {

    private CalendarView calendar;
    private ImageView calendarLeft;
    private TextView calendarCenter;
    private ImageView calendarRight;

    View root_layout;
    View close;

    public TextView date_label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_calendar);
        initView();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the navigation bar is hidden again each time the activity
        // returns.
        Utils.hideNavigationBar(this);
        super.onResume();
    }

    private void initView() {
        root_layout = findViewById(R.id.root_layout);
        close = findViewById(R.id.close);
        root_layout.setOnClickListener(this);
        close.setOnClickListener(this);
        initCalendar(this);

    }

    private SimpleDateFormat format;

    /**
     * Sets single-day selection, gives initial focus to the previous-month button and sets a fixed
     * start date. A parse failure is only printed, and the view keeps its existing data.
     */
    private void initCalendar(final Context context) {
        format = new SimpleDateFormat("yyyy-MM-dd");
        calendar = (CalendarView) findViewById(R.id.calendar);
        calendar.setSelectMore(false);
        calendarLeft = (ImageView) findViewById(R.id.pre_month_bt);
        calendarLeft.requestFocus();
        calendarCenter = (TextView) findViewById(R.id.title_tv);
        calendarRight = (ImageView) findViewById(R.id.next_month_bt);
        date_label = (TextView) findViewById(R.id.date_label);
        try {
            Date date = format.parse("2015-01-01");
            calendar.setCalendarData(date);// 设置日历的起始日期
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The split result must hold year, month and day at indexes 0, 1 and 2, because both
        // labels index into it directly.
        String[] date = calendar.getYearAndmonth2().split("-");
        formatText(date, calendarCenter);

        // For a "zh" locale the day label is the month and day followed by 月 and 日. Otherwise it
        // is the English month name, a space, and the day.
        if (this.getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
            date_label.setText(date[1] + "月" + date[2] + "日");
        } else {
            String str = getMonth(date) + " ";
            String dateStr = str + date[2];
            date_label.setText(dateStr);
        }

        // Each arrow moves the calendar by one month and re-renders the title from the string the
        // move returns.
        calendarLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String date[] = calendar.clickLeftMonth().split("-");
                formatText(date, calendarCenter);
            }
        });
        calendarRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String date[] = calendar.clickRightMonth().split("-");
                formatText(date, calendarCenter);
            }
        });
        calendar.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(Date date, Date notMonthDate, Date more) {
                // Select-more is switched off above, so this toast appears only if that mode is
                // turned on. It then reports the start and end of the range formatted as
                // yyyy-MM-dd.
                if (calendar.isSelectMore()) {
                    Toast.makeText(context, format.format(date) + "到" + format.format(notMonthDate), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * With year Y and month "2", the title reads "Y年2月" in a "zh" locale, or "Y February"
     * otherwise.
     */
    private void formatText(String[] date, TextView textView) {
        if (this.getResources().getConfiguration().locale.getLanguage().endsWith("zh"))
            textView.setText(date[0] + "年" + date[1] + "月");
        else {
            String str = date[0] + " ";
            textView.setText(str + getMonth(date));
        }
    }

    /**
     * Matches unpadded month numbers only: "3" yields "March", while "03" or any value outside 1
     * to 12 yields an empty string.
     */
    private String getMonth(String[] date) {
        String result = "";
        if ("1".equals(date[1])) {
            result += "January";
        } else if ("2".equals(date[1])) {
            result += "February";
        } else if ("3".equals(date[1])) {
            result += "March";
        } else if ("4".equals(date[1])) {
            result += "April";
        } else if ("5".equals(date[1])) {
            result += "May";
        } else if ("6".equals(date[1])) {
            result += "June";
        } else if ("7".equals(date[1])) {
            result += "July";
        } else if ("8".equals(date[1])) {
            result += "August";
        } else if ("9".equals(date[1])) {
            result += "September";
        } else if ("10".equals(date[1])) {
            result += "October";
        } else if ("11".equals(date[1])) {
            result += "November";
        } else if ("12".equals(date[1])) {
            result += "December";
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        // Finishes when the close button or the root layout is tapped; both are wired here in
        // initView.
        int id = view.getId();
        if (id == R.id.close || id == R.id.root_layout) {
            this.finish();
        }
    }
}
