/*
 * Draws a fixed-size month calendar as 42 cells in 7 columns and 6 rows. It has a weekday header,
 * neighbouring-month days filling the first and last rows, lunar day text in Chinese locales, and
 * highlights for today, the pressed cell and the selected range. Each onDraw rebuilds the grid
 * through calculateDate, whose index and date fields drawing, hit-testing and selection lookup
 * then read. All methods share the one calendar field as scratch and re-seed it with setTime
 * first. ACTION_DOWN records the pressed cell, and ACTION_UP turns it into a single date or a
 * two-tap range and reports it to the listener. That listener must be set before the first tap,
 * because it is called without a null check.
 */
package com.example.mjlauncher.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CalendarView extends View implements View.OnTouchListener {

    private static final String TAG = "anCalendar";
    /**
     * Receives the selection as ordered start and end dates plus the tapped date; for a single tap
     * all three are the same date.
     */
    public interface  OnItemClickListener{
        public void OnItemClick(Date startDate,Date endDate,Date clickDate);
    }
    private OnItemClickListener onItemClickListener;
    /**
     * Holds pixel metrics, colours and paints; its metrics are only valid after onLayout has run
     * Surface.init with the size chosen in onMeasure.
     */
    private Surface surface;
    //当前值
    private Calendar calendar;
    /**
     * Selects the shown month; its time of day is carried into every cell date built from it,
     * which is what lets the exact Date comparisons in findSelectedIndex match.
     */
    private Date curDate;
    private Date today;
    //当前月在表格中的起止索引
    private int curStartIndex;
    /**
     * Exclusive end of this month's cells: a month starting at index 3 with 31 days gives 34, so
     * cells 34 to 41 hold the next month.
     */
    private int curEndIndex;
    /**
     * Dates of cell 0 and cell 41, set by calculateDate and used to skip drawing a selection that
     * lies wholly outside the grid.
     */
    private Date showFirstDate;
    private Date showLastDate;
    /**
     * Day-of-month number for each cell in row-major order, index = row * 7 + column.
     */
    private int[] date = new int[42];
    private Date selectedStartDate;
    private Date selectedEndDate;
    private HashMap<Integer, Calendar> alCalendar = new HashMap<Integer, Calendar>(42);
    // true:已完成区间选择
    private boolean completed = false;
    // 按下的日期
    private Date downDate;
    /**
     * Cell of the last ACTION_DOWN inside the grid; read only while downDate is non-null.
     */
    private int downIndex;

    /**
     * When true, taps build a start-to-end range instead of selecting a single day.
     */
    private boolean isSelectMore = false;

    /**
     * Index into Utils.themeColorId; init replaces it from preferences, default 1, before Surface
     * reads it for its highlight colours.
     */
    private int mThmeColorId=5;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // Surface's field initializers look up colours with mThmeColorId, so the preference must
        // be read before surface is constructed below.
        SharedPreferences mSharedPreferences = getContext().getSharedPreferences("theme_color_share",Context.MODE_PRIVATE);
        mThmeColorId = mSharedPreferences.getInt("theme_color",1);
        // All four start at the same instant, so today, the shown month and the initial one-day
        // selection share one time of day.
        curDate = today = selectedEndDate = selectedStartDate = new Date();
        calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        surface = new Surface();
        surface.density = getResources().getDisplayMetrics().density;
        setOnTouchListener(this);
    }

    /**
     * Ignores the parent's constraints and always asks for exactly 890 by 510 pixels, not scaled
     * by density; Surface.init derives every cell size from these numbers.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        surface.width=890;
        surface.height=510;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(surface.width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(surface.height, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.d(TAG, "[onLayout] changed:" + (changed ? "new size" : "not change") + " left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);
        // Recomputes metrics and rebuilds paints only when the size changed; onDraw relies on this
        // having run at least once.
        if(changed) surface.init();//如果大小发生变化，初始化
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Order matters: calculateDate must run before the background pass, which needs showFirstDate
     * and showLastDate, and backgrounds are drawn before the cell text so the numbers stay on top.
     */
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, "onDraw");
        canvas.drawPath(surface.boxPath, surface.borderPaint);

        //绘制周信息
        float y = surface.monthHeight + surface.weekHeight * 3 / 4;
        for(int i = 0; i < surface.weekText.length; i++){
            // Centres each weekday label in its column; the baseline sits three quarters of the
            // way down the header.
            float x = i * surface.cellWidth + (surface.cellWidth - surface.weekPaint.measureText(surface.weekText[i])) / 2;
            canvas.drawText(surface.weekText[i], x, y, surface.weekPaint);
        }

        calculateDate();//计算日期
        drawDownOrSelectedBg(canvas);//绘制按下或选择日期的背景

        calendar.setTime(curDate);
        // Year and 0-based month are joined as text, so the today check is one string comparison
        // against the same form built from today.
        String calendarTimeStr = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
        calendar.setTime(today);
        int todayIndex = -1;//当天日期索引
        if(calendarTimeStr.equals(calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH))){
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Today's cell is this month's first cell plus day - 1, e.g. start index 3 and day 10
            // give index 12.
            todayIndex = curStartIndex + day - 1;
        }
        calendar.setTime(curDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        Calendar c = Calendar.getInstance();
        Lunar lunar = new Lunar();

        for(int i = 0; i < 42; i++){//42个日期单元
            int textColor = surface.textColor;//文本颜色

            if(isLastMonth(i)){//是否为上一个月日期
                textColor = surface.borderColor;//上月日期文本颜色
            }else if(isNextMonth(i)){//是否为下一个月日期
                textColor = surface.borderColor;//下月日期文本颜色
            }
            // These are columns 0 and 6 of every row, i.e. i % 7 is 0 or 6; with calculateDate's
            // layout column 0 is Sunday and column 6 Saturday.
            if(i == 0 || i == 6 || i == 7 || i == 13 || i == 14 || i == 20 || i == 21 || i == 27
                    || i == 28 || i == 34 || i == 35 || i == 41){
                textColor = surface.sarSunColor;//周末文本颜色
            }
            if(todayIndex != -1 && i == todayIndex){
                textColor = surface.todayNumberColor;//当天文本颜色
            }

            // Later assignments win, so the other-month colour overrides the weekend and today
            // colours for padding cells. month - 1 and month + 1 may fall outside 0..11, and the
            // lenient Calendar rolls them into the adjacent year, e.g. month -1 becomes December
            // of year - 1.
            if(i < curStartIndex){//上一个月的日期
                c.set(year , month - 1, date[i]);
                textColor = surface.otherMonthColor;
            }else if(i >= curEndIndex){//下一个月的日期
                c.set(year , month + 1, date[i]);
                textColor = surface.otherMonthColor;
            }else{//本月的的日期
                c.set(year , month , date[i]);
            }
            lunar.getLunar(c);
            drawCellText(canvas, i, date[i]+"", lunar.toStringDay(), textColor);
        }
        super.onDraw(canvas);
    }

    /**
     * Lays out the month of curDate; results come back only through date[], curStartIndex,
     * curEndIndex, showFirstDate and showLastDate, and calendar is left changed.
     */
    private void calculateDate(){
        calendar.setTime(curDate);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
        Log.d(TAG, "day in week:" + dayInWeek);
        // DAY_OF_WEEK is 1 for Sunday; mapping it to 8 puts a Sunday-starting month at index 7, so
        // curStartIndex ranges from 1 to 7 and row 0 always holds at least one previous-month day.
        if(dayInWeek == 1){
            dayInWeek = 8;
        }
        curStartIndex = dayInWeek - 1;
        date[curStartIndex] = 1;
        if(curStartIndex > 0){//计算上一个月占位信息
            // Day 0 rolls back to the last day of the previous month, e.g. with curStartIndex 3
            // and a 30-day previous month, cells 0 to 2 become 28, 29 and 30.
            calendar.set(Calendar.DAY_OF_MONTH, 0);
            int maxLastMonthDay = calendar.get(Calendar.DAY_OF_MONTH);
            for(int i = curStartIndex - 1; i >= 0; i--){
                date[i] = maxLastMonthDay--;
            }
            // Calendar is still in the previous month here, so this yields the date shown in cell
            // 0.
            calendar.set(Calendar.DAY_OF_MONTH, date[0]);
        }
        showFirstDate = calendar.getTime();
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, 1);
        // Calendar.add clamps the day (the 31st moved into a 30-day month becomes the 30th), and
        // day 0 of the next month is this month's last day, so maxDay is this month's length.
        calendar.set(Calendar.DAY_OF_MONTH, 0);//下个月的第0天,这个月的最后一天
        int maxDay = calendar.get(Calendar.DAY_OF_MONTH);
        for(int i = 1; i < maxDay; i++){
            date[curStartIndex + i] = i + 1;
        }
        curEndIndex = curStartIndex + maxDay;
        for(int i = curEndIndex; i < 42; i++){
            date[i] = i - curEndIndex + 1;
        }
        // curEndIndex is at most 38 (start at most 7, at most 31 days), so this step always runs,
        // moving calendar from this month's last day into the next month before cell 41's day is
        // set.
        if(curEndIndex < 42){
            calendar.add(Calendar.DATE, 1);
        }
        calendar.set(Calendar.DAY_OF_MONTH, date[41]);
        showLastDate = calendar.getTime();
    }

    /**
     * Column and row are 1-based, hence the (i - 1) and (j - 1); text is centred horizontally with
     * its baseline three quarters down the cell.
     */
    private void drawCellText(Canvas canvas, int index, String text, String text2, int textColor){
        int i = getXByIndex(index);
        int j = getYByIndex(index);
        surface.datePaint.setColor(textColor);
        surface.yinliPaint.setColor(textColor);
        float y = surface.monthHeight + surface.weekHeight + (j - 1) * surface.cellHeight + surface.cellHeight * 3 / 4;
        float x1 = surface.cellWidth * (i - 1) + (surface.cellWidth - surface.datePaint.measureText(text)) / 2;
        float x2 = surface.cellWidth * (i - 1) + (surface.cellWidth - surface.yinliPaint.measureText(text2)) / 2;
        // The lunar text is drawn only for a Chinese language locale, with the day number lifted
        // and the lunar text lowered by 10 pixels; other locales draw only the number on the
        // baseline.
        if (getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
            canvas.drawText(text, x1, y - 10, surface.datePaint);
            canvas.drawText(text2, x2, y + 10, surface.yinliPaint);
        } else {
            canvas.drawText(text, x1, y, surface.datePaint);
        }
    }

    /**
     * 绘制按下或选择日期的背景
     */
    private void drawCellBg(Canvas canvas, int index, int color){
        int i = getXByIndex(index);
        int j = getYByIndex(index);
        surface.cellBgPaint.setColor(color);
        // Inset by borderWidth at top and left so the outline sits inside the grid lines;
        // cellBgPaint uses STROKE, so the cell is outlined, not filled.
        float x = (i - 1) * surface.cellWidth + surface.borderWidth;
        float y = surface.monthHeight + surface.weekHeight + (j - 1) * surface.cellHeight + surface.borderWidth;
        canvas.drawRect(x, y, x + surface.cellWidth - surface.borderWidth, y + surface.cellHeight - surface.borderWidth, surface.cellBgPaint);
    }

    private void drawDownOrSelectedBg(Canvas canvas){
        int selectedIndex[] = null;
        if(downDate != null){//有手指按下
            drawCellBg(canvas, downIndex, surface.cellDownColor);
        }
        //选择范围不在当前显示范围内则不绘制
        if(selectedEndDate.before(showFirstDate) || selectedStartDate.after(showLastDate)){
            return;
        }

        // Searches the previous-month, current-month and next-month cells in turn, each with
        // calendar set to that segment's month, and stops once the end index is found; a start
        // found in an earlier segment is kept.
        selectedIndex = new int[]{-1, -1};
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, -1);
        findSelectedIndex(0, curStartIndex, calendar, selectedIndex);
        if(selectedIndex[1] == -1){
            calendar.setTime(curDate);
            findSelectedIndex(curStartIndex, curEndIndex, calendar, selectedIndex);
        }
        if(selectedIndex[1] == -1){
            calendar.setTime(curDate);
            calendar.add(Calendar.MONTH, 1);
            findSelectedIndex(curEndIndex, 42, calendar, selectedIndex);
        }
        // A start before the grid draws from cell 0; likewise an end after the grid draws up to
        // cell 41.
        if(selectedIndex[0] == -1){//选择的开始日期不在对应的行列中
            selectedIndex[0] = 0;
        }
        if(selectedIndex[1] == -1){//选择的结束日期不在对应的行列中
            selectedIndex[1] = 41;
        }
        for( int i = selectedIndex[0]; i <= selectedIndex[1] ; i ++ ){
            drawCellBg(canvas, i, surface.cellSelectedColor);
        }
    }

    /**
     * The caller sets calendar to the segment's month, and each cell date keeps curDate's time of
     * day, so compareTo matches only dates built the same way, as downDate is. Start and end may
     * be the same cell, and finding the end breaks so later cells are not scanned.
     */
    private void findSelectedIndex(int start, int end, Calendar calendar, int[] selectedIndex){
        for( int i = start; i < end; i++ ) {
            calendar.set(Calendar.DAY_OF_MONTH, date[i]);
            Date tempTime = calendar.getTime();
            if (tempTime.compareTo(selectedStartDate) == 0) {//开始日期
                selectedIndex[0] = i;
            }
            if (tempTime.compareTo(selectedEndDate) == 0) {//结束日期
                selectedIndex[1] = i;
                break;
            }
        }
    }

    public Date getSelectedStartDate() {
        return selectedStartDate;
    }
    public Date getSelectedEndDate() {
        return selectedEndDate;
    }

    private boolean isLastMonth(int index){
        return index < curStartIndex;
    }

    private boolean isNextMonth(int index){
        return index >= curEndIndex;
    }

    /**
     * Columns and rows are 1-based: index 9 gives column 3, row 2.
     */
    private int getXByIndex(int index){
        return index % 7 + 1;
    }

    private int getYByIndex(int index){
        int j = index / 7 + 1;//第几行
        return j;
    }

    /**
     * The month is shown 1-based and unpadded, e.g. 0-based month 2 gives year-3.
     */
    public String getYearAndmonth() {
        calendar.setTime(curDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH)+1;

        return year + "-" + month;
    }

    public String getYearAndmonth2() {
        calendar.setTime(curDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        return year + "-" + month + "-" + day;
    }

    public String clickLeftMonth() {
        calendar.setTime(curDate);
        // Calendar.add keeps the day when it exists and otherwise clamps it, so the 31st moved
        // back into a 30-day month becomes the 30th; the new year-month label is returned.
        calendar.add(Calendar.MONTH, -1);
        curDate = calendar.getTime();
        invalidate();
        return getYearAndmonth();
    }

    public String clickRightMonth() {
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, 1);
        curDate = calendar.getTime();
        invalidate();
        return getYearAndmonth();
    }
    public void setCalendarData(Date nowDate){
        calendar.setTime(nowDate);
        invalidate();
    }
    public void getCalendatData(){
        calendar.getTime();
    }
    public boolean isSelectMore(){
        return this.isSelectMore;
    }

    public void setSelectMore(boolean isSelectMore){
        this.isSelectMore = isSelectMore;
    }

    private void setSelectedDateByCoor(float x,float y) {
        // Touches in the header change nothing but still trigger a redraw. With the fixed 890 by
        // 510 size, cellWidth is about 127.1, weekHeight about 66.3 and cellHeight about 73.95, so
        // x = 300, y = 200 gives column 3, row 2 and downIndex 9.
        if (y > surface.monthHeight + surface.weekHeight) {
            int countX = (int) (Math.floor(x / surface.cellWidth) + 1);
            int countY = (int) (Math.floor((y - (surface.monthHeight + surface.weekHeight)) / Float.valueOf(surface.cellHeight)) + 1);
            downIndex = (countY - 1) * 7 + countX - 1;
            Log.d(TAG, "downIndex:" + downIndex);
            calendar.setTime(curDate);
            // The segment decides the month and date[] supplies the day, so padding cells map to
            // real adjacent-month dates.
            if (isLastMonth(downIndex)) {
                calendar.add(Calendar.MONTH, -1);
            } else if (isNextMonth(downIndex)) {
                calendar.add(Calendar.MONTH, 1);
            }
            calendar.set(Calendar.DAY_OF_MONTH, date[downIndex]);
            downDate = calendar.getTime();
        }
        invalidate();
    }

    /**
     * Always returns true so the view keeps receiving the gesture through ACTION_UP.
     */
    @Override public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                setSelectedDateByCoor(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (downDate != null) {//按下日期
                    // Range taps alternate. With completed false, the tap closes a range against
                    // the current start, ordering the two so start is not after end, and notifies
                    // the listener. With completed true, the tap sets a new one-day anchor without
                    // notifying. The first range tap therefore pairs with whatever start is
                    // already selected, initially today.
                    if (isSelectMore) {
                        if (!completed) {
                            if (downDate.before(selectedStartDate)) {
                                selectedEndDate = selectedStartDate;
                                selectedStartDate = downDate;
                            }else {
                                selectedEndDate = downDate;
                            }
                            completed = true;
                            onItemClickListener.OnItemClick(selectedStartDate,selectedEndDate,downDate);
                        } else {
                            selectedEndDate = selectedStartDate = downDate;
                            completed=false;
                        }

                    } else {
                        // Single mode: every tap selects one day and notifies; completed is left
                        // unchanged.
                        selectedEndDate = selectedStartDate = downDate;
                        onItemClickListener.OnItemClick(selectedStartDate,selectedEndDate,downDate);
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    /**
     * Metrics are derived from width and height, so init must run after onMeasure sets them; the
     * colour fields are read from resources when the view builds this object.
     */
    private class Surface{
        public float density;//屏幕密度
        public int width;// 默认空间宽度
        public int height;// 默认空间高度
        public float monthHeight;// 月份bar高度
        public float weekHeight;// 星期bar高度
        public float cellHeight;// 日期Cell高度
        public float cellWidth;// 日期Cell宽度
        public float borderWidth;
        public int bgColor= Color.parseColor("#FFFFFF");// 默认背景色
        private int textColor=Color.WHITE;// 默认文本色
        private int btnColor=Color.parseColor("#666666"); // 按钮颜色
        private int borderColor=Color.parseColor("#CCCCCC");
        public int todayNumberColor =getResources().getColor(Utils.themeColorId[mThmeColorId]);// 当天日期文本颜色
        public int otherMonthColor=Color.parseColor("#88888888");// 其他月日期文本颜色
        public int sarSunColor=Color.GREEN;// 周末文本颜色
        public int cellDownColor =getResources().getColor(Utils.themeColorId[mThmeColorId]);// 按下日期颜色
        public int cellSelectedColor =getResources().getColor(Utils.themeColorId[mThmeColorId]);// 选择日期颜色
        public String[] weekText=getResources().getStringArray(R.array.weekText);
        public Paint weekPaint;// 星期画笔
        public Paint datePaint;// 日期画笔
        public Paint yinliPaint;// 农历画笔
        public Paint cellBgPaint;// 日期Cell背景画笔
        public Paint monthPaint;// 月份画笔
        public Paint monthChangeBtnPaint;//月份改变按钮画笔
        public Paint borderPaint;
        public Path boxPath;

        public void init(){
            // Integer 0/7 is 0, so there is no month bar and the grid starts right below the
            // weekday header.
            monthHeight = 0/7;
            // height/7 * 1.3 * 0.7 is about 0.13 of the height, 66.3 for 510; the six rows share
            // the rest at about 73.95 each, and cellWidth is 890/7, about 127.1.
            weekHeight = (float)((height/7f + height/7f*0.3f)*0.7);
            cellHeight = (height - monthHeight - weekHeight)/6;
            cellWidth = width/7f;
            // 边框
            borderPaint=new Paint();
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            // Half a density unit, but at least 1 pixel, e.g. density 1.5 gives 0.75, which is
            // raised to 1.
            borderWidth=(float) (density*0.5);
            if(borderWidth<1) borderWidth=1;
            borderPaint.setStrokeWidth(borderWidth);
            // 月份
            monthPaint=new Paint();
            monthPaint.setColor(textColor);
            monthPaint.setAntiAlias(true);
            // Text sizes scale with cellHeight: 0.4 of about 73.95 is about 29.6 pixels, and the
            // lunar text uses half that.
            float textSize=cellHeight*0.4f;
            Log.d(TAG, "text size:" + textSize);
            monthPaint.setTextSize(textSize);
            monthPaint.setTypeface(Typeface.DEFAULT_BOLD);
            // 星期栏
            weekPaint=new Paint();
            weekPaint.setColor(textColor);
            weekPaint.setAntiAlias(true);

            weekPaint.setTextSize(weekHeight*0.5f);//星期栏字体大小
            weekPaint.setTypeface(FontCustom.setFont(getContext()));
            // 日期
            datePaint=new Paint();
            datePaint.setColor(textColor);
            datePaint.setAntiAlias(true);
            datePaint.setTextSize(cellHeight*0.4f);
            datePaint.setTypeface(FontCustom.setFont(getContext()));
            yinliPaint=new Paint();
            yinliPaint.setColor(textColor);
            yinliPaint.setAntiAlias(true);
            yinliPaint.setTextSize(cellHeight*0.2f);
            yinliPaint.setTypeface(FontCustom.setFont(getContext()));
            boxPath=new Path();
            // 按钮
            monthChangeBtnPaint=new Paint();
            monthChangeBtnPaint.setAntiAlias(true);
            monthChangeBtnPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            monthChangeBtnPaint.setColor(btnColor);
            // 日期背景
            cellBgPaint=new Paint();
            cellBgPaint.setAntiAlias(true);
            cellBgPaint.setStyle(Paint.Style.STROKE);
            cellBgPaint.setColor(cellSelectedColor);
        }
    }
}
