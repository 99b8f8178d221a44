/*
 * Full-screen calendar screen: onCreate sets up the window and layout, then initView wires the
 * close controls, and initCalendar fills the calendar and its month header. The previous and next
 * buttons move the calendar one month and rewrite the header from the "year-month" string each
 * returns. The header is shown in Chinese or English according to the device language. Tapping the
 * background or the close view finishes the activity.
 */
package com.zalnevio.jmglauncher.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mjlauncher.utils.LogUtils;
import com.zalnevio.jmglauncher.utils.JMGUtils;
import com.example.mjlauncher.utils.CalendarView;
import com.zalnevio.mjlauncher7.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarActivity  extends Activity implements View.OnClickListener {

    private CalendarView calendar;

    private ImageView calendarLeft, calendarRight;

    private TextView calendarCenter;
    View root_layout,close;

    public TextView date_label;
    private SimpleDateFormat format;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_calendar);
        initView();
    }
    @Override
    public void onResume() {
        // Called on each resume, so the bar is hidden again whenever the screen returns to the
        // front.
        JMGUtils.hideNavigationBar(this);
        super.onResume();
    }
    private void initView(){
        root_layout = findViewById(R.id.root_layout);
        close = findViewById(R.id.close);

        root_layout.setOnClickListener(this);
        close.setOnClickListener(this);

        initCalendar(CalendarActivity.this);
    }
    private void initCalendar(Context context) {
        // Pattern used both to parse the starting date and to print dates in the toast.
        format = new SimpleDateFormat("yyyy-MM-dd");
        calendar = (CalendarView) findViewById(R.id.calendar);
        calendar.setSelectMore(false); //单选

        calendarLeft = (ImageView) findViewById(R.id.pre_month_bt);
        // Gives the previous-month button initial focus, so key navigation starts there.
        calendarLeft.requestFocus();
        calendarCenter = (TextView) findViewById(R.id.title_tv);
        calendarRight = (ImageView) findViewById(R.id.next_month_bt);
        try {
            // A fixed literal in this pattern always parses; the catch exists only for the checked
            // exception.
            Date date = format.parse("2015-01-01");
            calendar.setCalendarData(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The string is split on "-", with part 0 the year and part 1 the month; the English
        // branch below also reads part 2, so the string must have at least three parts there.
        String[] argsValue = calendar.getYearAndmonth2().split("-");
        formatText(argsValue, calendarCenter);
        if (!getResources().getConfiguration().locale.getLanguage()
                .endsWith("zh")) {
            // Replaces the "year month" text set just above with the month name followed by part
            // 2.
            calendarCenter.setText(getMonth(argsValue) + " "+ argsValue[2]);

        }
        calendarLeft.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                LogUtils.printLog("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
                // Moves the calendar back a month and returns its new "year-month" string, which
                // then sets the header.
                String lastMonth = calendar.clickLeftMonth();
                String[] argsValue = lastMonth.split("-");
                formatText(argsValue, calendarCenter);
            }
        });

        calendarRight.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String nextMonth = calendar.clickRightMonth();
                String[] argsValue = nextMonth.split("-");
                formatText(argsValue, calendarCenter);
            }
        });

        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {

            // Shows the selected range only in multi-select mode; with single select as set above,
            // a tap shows nothing here.
            public void OnItemClick(Date selectedStartDate,
                                    Date selectedEndDate, Date downDate) {
                if (calendar.isSelectMore()) {
                    Toast.makeText(
                            context,
                            format.format(selectedStartDate) + "到"
                                    + format.format(selectedEndDate),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Example: {"2015","3"} shows "2015年3月" when the language code ends in "zh", and "2015 March"
     * otherwise.
     */
    private void formatText(String[] argsValue, TextView showText) {
        // 判断当前语言
        if (getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
            showText.setText(argsValue[0] + "年" + argsValue[1] + "月");
        } else {
            showText.setText(argsValue[0] + " " + getMonth(argsValue));
        }
    }
    /**
     * Matches the month part exactly against "1" to "12", so a padded value such as "03", or any
     * other text, yields an empty string.
     */
    private String getMonth(String[] argsValue) {
        String monthStr = "";

        if ("1".equals(argsValue[1])) {
            monthStr = monthStr + "January";
        } else if ("2".equals(argsValue[1])) {
            monthStr = monthStr + "February";

        } else if ("3".equals(argsValue[1])) {
            monthStr = monthStr + "March";
        } else if ("4".equals(argsValue[1])) {
            monthStr = monthStr + "April";
        } else if ("5".equals(argsValue[1])) {
            monthStr = monthStr + "May";
        } else if ("6".equals(argsValue[1])) {
            monthStr = monthStr + "June";
        } else if ("7".equals(argsValue[1])) {
            monthStr = monthStr + "July";
        } else if ("8".equals(argsValue[1])) {
            monthStr = monthStr + "August";
        } else if ("9".equals(argsValue[1])) {
            monthStr = monthStr + "September";
        } else if ("10".equals(argsValue[1])) {
            monthStr = monthStr + "October";
        } else if ("11".equals(argsValue[1])) {
            monthStr = monthStr + "November";
        } else if ("12".equals(argsValue[1])) {
            monthStr = monthStr + "December";
        }

        return monthStr;
    }

    @Override
    public void onClick(View v) {
        // The background and the close view share one action.
        switch (v.getId()){
            case R.id.root_layout:
            case R.id.close:
                finish();
                break;
        }
    }
}
