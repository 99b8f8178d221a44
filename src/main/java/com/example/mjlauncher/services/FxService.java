/*
 * Runs a floating overlay window from a started service: a draggable button that toggles a message
 * board, where the user keeps a list of text and recorded voice messages and sets a countdown
 * shown as a ring. Outside callers drive it through start intents whose showType extra becomes a
 * handler message, so window changes happen on the main looper. The field list backs the recycler
 * adapter. After each add, delete or read change it is wrapped in a new MessageBean and stored
 * through MyApplication, which is also where it is loaded from at creation. Each press of the
 * record button makes a new MediaRecorder that writes to the path in appHome, and one reused
 * MediaPlayer either shows that recording's length or plays a saved message, depending on isPlay.
 * Row actions from the adapter and the countdown end both come back through MyClickInterface
 * callbacks.
 */
package com.example.mjlauncher.services;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.services.adapter.MessageListAdapter;
import com.example.mjlauncher.services.bean.DjsBean;
import com.example.mjlauncher.services.bean.MessageBean;
import com.example.mjlauncher.services.bean.MessageListBean;
import com.example.mjlauncher.ui.InputMessageActivity;
import com.example.mjlauncher.ui.TextMessageActivity;
import com.example.mjlauncher.utils.SPUtils;
import com.example.mjlauncher.view.CircleBarView;
import com.example.mjlauncher.view.DjsSetDialog;
import com.zalnevio.jmglauncher.activity.newweight.StringUtil;
import com.zalnevio.jmglauncher.utils.MyClickInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FxService extends Service  implements MyClickInterface{

    private static final String TAG = "FloatViewService";
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    private View mFloatLayout;
    private LinearLayout ll_message;
    private LinearLayout ll_dq_yy_message_time;
    private TextView tv_dq_yy_message_time;
    private TextView tv_is_read;
    private LinearLayout mFloatView;
    private ImageView iv_logo;
    /**
     * Tracks the panel state set by short taps on the floating view; each tap flips it together
     * with ll_message visibility.
     */
    private boolean isClickState = false;
    private TextView et_hours_value;
    private CircleBarView circle_djs;

    private MessageListAdapter adapter;
    /**
     * The one list the adapter displays; every edit goes into this object, newest entries at index
     * 0, and is then wrapped in a new MessageBean for MyApplication.
     */
    private List<MessageListBean> list = new ArrayList<>();
    /**
     * Select-all mode; while false the delete-all button does nothing.
     */
    private boolean isChooseAll = false;

    /**
     * Every showType request from onStartCommand is turned into a message here, so all window and
     * view changes run on the main looper. Codes: 1000 adds the overlay, 1001 removes it, 1002
     * puts msg.obj text into the input field, 1003 opens the message panel, 1004 ticks the countdown ring.
     */
    private final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1000:
                    try{
                        mWindowManager.addView(mFloatLayout, wmParams);
                    }catch (Exception e){
                       e.printStackTrace();
                    }
                    break;
                case 1001:
                    try {
                        mWindowManager.removeView(mFloatLayout);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    String inpuText = (String) msg.obj;
                    et_hours_value.setText(inpuText);
                    break;
                case 1003:
                    ll_message.setVisibility(View.VISIBLE);
                    break;
                case 1004:
                    // Each tick queues the next one a second later only while the ring is visible,
                    // so hiding the ring in startDjs ends the chain; startDjs also removes any
                    // queued 1004, so two chains never overlap.
                    circle_djs.upView();
                    if (circle_djs.getVisibility() == View.VISIBLE) {
                        sendEmptyMessageDelayed(1004, 1000);
                    }
                    break;
            }
        }
    };
    @Override
    public void onCreate() {
        super.onCreate();
        // The view tree and its listeners are built first; the listeners read appHome only when
        // pressed, so setting it afterwards is enough.
        createFloatView();
        //设置录音保持路径
        long l = new Date().getTime();
        // Each recording goes to a file named by the current millisecond time in the external
        // storage root, with no extension; the name is replaced after a voice message is saved, so
        // the next recording does not overwrite it.
        appHome = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+l;
        // mediaPlayer must exist before the first release of the record button, which calls
        // startPlayMedia.
        initMedia();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent may be null when the system restarts the service, and then nothing is
        // dispatched.
        if(intent != null){
            // A missing extra yields -1, and any value other than 1 to 4 is ignored.
            int showType= intent.getIntExtra("showType",-1);
            if(showType == 1){
                //显示
                mHandler.sendEmptyMessage(1000);
            }else if(showType == 2){
                //隐藏
                mHandler.sendEmptyMessage(1001);
            }else if(showType == 3){
                //显示到输入框
                String inpuText = intent.getStringExtra("inputText");
                // Text for the input field travels in msg.obj; case 1002 casts it back to String.
                Message message = new Message();
                message.what = 1002;
                message.obj = inpuText;
                mHandler.sendMessage(message);
            }else if(showType == 4){
                //显示列表
                mHandler.sendEmptyMessage(1003);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Called once from createFloatView: finds the panel views, fills list from the stored
     * MessageBean, and wires the list, delete, select, tab, text and voice controls.
     */
    private void initMessageView() {
        mFloatView = mFloatLayout.findViewById(R.id.ll_bottom_view);
        ll_message = mFloatLayout.findViewById(R.id.ll_message);
        iv_logo = (ImageView)mFloatLayout.findViewById(R.id.iv_logo);

        LinearLayout ll_message_list =(LinearLayout) mFloatLayout.findViewById(R.id.ll_message_list);
        LinearLayout ll_add_message =(LinearLayout) mFloatLayout.findViewById(R.id.ll_add_message);
        LinearLayout ll_msg_list_tab =(LinearLayout) mFloatLayout.findViewById(R.id.ll_msg_list_tab);
        LinearLayout ll_msg_add_tab =(LinearLayout) mFloatLayout.findViewById(R.id.ll_msg_add_tab);
        final TextView tv_msg_list_tab =(TextView) mFloatLayout.findViewById(R.id.tv_msg_list_tab);
        tv_is_read =(TextView) mFloatLayout.findViewById(R.id.tv_is_read);
        TextView tv_add_text_message =(TextView) mFloatLayout.findViewById(R.id.tv_add_text_message);
        TextView tv_all_choose =(TextView) mFloatLayout.findViewById(R.id.tv_all_choose);
        TextView tv_all_delete =(TextView) mFloatLayout.findViewById(R.id.tv_all_delete);
        et_hours_value =(TextView) mFloatLayout.findViewById(R.id.et_hours_value);
        final View view_msg_list_tab = mFloatLayout.findViewById(R.id.view_msg_list_tab);
        final TextView tv_msg_add_tab =(TextView) mFloatLayout.findViewById(R.id.tv_msg_add_tab);
        final View view_msg_add_tab = mFloatLayout.findViewById(R.id.view_msg_add_tab);
        ll_dq_yy_message_time =(LinearLayout) mFloatLayout.findViewById(R.id.ll_dq_yy_message_time);
        tv_dq_yy_message_time =(TextView) mFloatLayout.findViewById(R.id.tv_dq_yy_message_time);
        TextView tv_add_yy_message =(TextView) mFloatLayout.findViewById(R.id.tv_add_yy_message);
        final RelativeLayout rl_input_yy =(RelativeLayout) mFloatLayout.findViewById(R.id.rl_input_yy);
        final ImageView iv_input_yy_img =(ImageView) mFloatLayout.findViewById(R.id.iv_input_yy_img);
        RecyclerView message_recyclerview = (RecyclerView)mFloatLayout.findViewById(R.id.message_recyclerview);


        MessageBean messageBean = MyApplication.getMessageBean();

        // Cleared before loading so the list holds exactly the stored entries, even if it held any
        // before.
        if(list != null){
            list.clear();
        }

        if(messageBean != null && messageBean.getMessageListBeanList() != null){
            // A null bean or a null inner list leaves the list empty rather than failing.
            list.addAll(messageBean.getMessageListBeanList());
        }
        message_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The service itself is the adapter's MyClickInterface, so row taps arrive in myClick with
        // tag 0, 1 or 2.
        adapter = new MessageListAdapter(FxService.this,list,FxService.this);
        message_recyclerview.setAdapter(adapter);

        //全部删除
        tv_all_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every entry whose choose flag is set, which can include rows picked one
                // by one through myClick tag 2. Walking from the end keeps the indexes not yet
                // visited stable; for example, with chosen entries at 0 and 2 it removes 2, then
                // 0.
                if(isChooseAll){
                    for (int i= list.size()-1;i>=0;i--){
                        if(list.get(i).isChoose()){
                            list.remove(i);
                        }
                    }
                    // The new bean wraps the same list object that the adapter shows, and then the
                    // unread badge is recounted.
                    MessageBean messageBean1 = new MessageBean();
                    messageBean1.setMessageListBeanList(list);
                    MyApplication.setMessageBean(messageBean1);
                    adapter.notifyDataSetChanged();
                    initReadMessage();
                }
            }
        });
        //全选
        tv_all_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning select-all off only changes the adapter's flag and the button style; the
                // entries keep the choose flags that were set when it was turned on.
                if(isChooseAll){
                    isChooseAll = false;
                    adapter.setQuanxuan(isChooseAll);
                    tv_all_choose.setTextColor(getResources().getColor(R.color.white));
                    tv_all_choose.setBackgroundResource(R.drawable.shape_ffffff_r4dp_bg);
                }else{
                    isChooseAll = true;
                    adapter.setQuanxuan(isChooseAll);
                    // Turning it on marks every current entry chosen, so a following delete-all
                    // empties the list.
                    for(int i= 0;i < list.size();i++){
                        list.get(i).setChoose(true);
                    }
                    tv_all_choose.setTextColor(getResources().getColor(R.color.color_3cff00));
                    tv_all_choose.setBackgroundResource(R.drawable.shape_3cff00_r4dp_bg);
                }
                adapter.notifyDataSetChanged();
                initReadMessage();
            }
        });



        //点击输入文字消息
        et_hours_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden before the input activity opens; FLAG_ACTIVITY_NEW_TASK is
                // required when starting an activity from a service context. The entered text
                // comes back through showType 3.
                ll_message.setVisibility(View.GONE);
                Intent intent = new Intent(getApplication(), InputMessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        //消息列表切换
        ll_msg_list_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the list tab and shows only the list page; the add tab's handler
                // below does the reverse.
                tv_msg_list_tab.setTextColor(getResources().getColor(R.color.color_3cff00));
                view_msg_list_tab.setVisibility(View.VISIBLE);
                tv_msg_add_tab.setTextColor(getResources().getColor(R.color.white));
                view_msg_add_tab.setVisibility(View.GONE);
                ll_add_message.setVisibility(View.GONE);
                ll_message_list.setVisibility(View.VISIBLE);
            }
        });

        //添加消息切换
        ll_msg_add_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_msg_list_tab.setTextColor(getResources().getColor(R.color.white));
                view_msg_list_tab.setVisibility(View.GONE);
                tv_msg_add_tab.setTextColor(getResources().getColor(R.color.color_3cff00));
                view_msg_add_tab.setVisibility(View.VISIBLE);
                ll_add_message.setVisibility(View.VISIBLE);
                ll_message_list.setVisibility(View.GONE);
            }
        });

        //预览添加语音消息
        tv_add_yy_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A voice message can be saved only after a recording file exists at appHome; its
                // time label is the duration that onPrepared wrote after the last release of the
                // record button.
                File file = new File(appHome);
                if(file.exists()){
                    // Taken now for the next recording's file name, which replaces appHome once
                    // the entry holds the current path.
                    long l1 = new Date().getTime();
                    MessageBean messageBean = new MessageBean();
                    MessageListBean messageListBean = new MessageListBean();
                    messageListBean.setType(2);
                    messageListBean.setYyPath(appHome);
                    messageListBean.setYyTime(tv_dq_yy_message_time.getText().toString());
                    // Both branches put the new entry at index 0, so the list stays newest first.
                    if(list.size() == 0){
                        list.add(messageListBean);
                    }else{
                        list.add(0,messageListBean);
                    }
                    messageBean.setMessageListBeanList(list);
                    MyApplication.setMessageBean(messageBean);
                    // From here the record button writes to a new file, leaving the saved
                    // message's file intact.
                    appHome = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+l1;
                    adapter.notifyDataSetChanged();
                    initReadMessage();
                    //切换到列表界面
                    tv_msg_list_tab.setTextColor(getResources().getColor(R.color.color_3cff00));
                    view_msg_list_tab.setVisibility(View.VISIBLE);
                    tv_msg_add_tab.setTextColor(getResources().getColor(R.color.white));
                    view_msg_add_tab.setVisibility(View.GONE);
                    ll_add_message.setVisibility(View.GONE);
                    ll_message_list.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.plase_record_yy_message),Toast.LENGTH_SHORT).show();
                }
            }
        });
        //添加文本消息
        tv_add_text_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to add when StringUtil reports the field text empty; otherwise the text
                // stays in the field after it is added.
                if(StringUtil.isEmpty(et_hours_value.getText().toString())){
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.plase_input_text_context),Toast.LENGTH_SHORT).show();
                }else{
                    MessageBean messageBean = new MessageBean();
                    MessageListBean messageListBean = new MessageListBean();
                    messageListBean.setType(1);
                    messageListBean.setYyText(et_hours_value.getText().toString());
                    if(list.size() == 0){
                        list.add(messageListBean);
                    }else{
                        list.add(0,messageListBean);
                    }
                    messageBean.setMessageListBeanList(list);
                    MyApplication.setMessageBean(messageBean);
                    adapter.notifyDataSetChanged();
                    initReadMessage();
                    //切换到列表界面
                    tv_msg_list_tab.setTextColor(getResources().getColor(R.color.color_3cff00));
                    view_msg_list_tab.setVisibility(View.VISIBLE);
                    tv_msg_add_tab.setTextColor(getResources().getColor(R.color.white));
                    view_msg_add_tab.setVisibility(View.GONE);
                    ll_add_message.setVisibility(View.GONE);
                    ll_message_list.setVisibility(View.VISIBLE);
                }
            }
        });








        // Press and hold to record: ACTION_DOWN starts a new recording into appHome, and ACTION_UP
        // stops it and prepares the file with isPlay false, so onPrepared shows its length instead
        // of playing it. Returning true claims the gesture, so ACTION_UP reaches this listener.
        rl_input_yy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //按下
                        iv_input_yy_img.setImageResource(R.mipmap.yuyin_yes_changan_img);
                        // Pressing again before saving records over the same file, since appHome
                        // only changes when a voice message is added.
                        startRecordAudio(appHome);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Must be cleared before startPlayMedia, because playing a row may have
                        // left it true.
                        isPlay = false;
                        //松开
                        iv_input_yy_img.setImageResource(R.mipmap.yuyin_no_changan_img);
                        stopRecordAudio();
                        startPlayMedia(appHome);
                        break;
                }
                return true;
            }
        });
        // Set up after the message views, since the countdown ring and its settings button live in
        // the same layout.
        initDjsView();
        // Setting a click listener makes the view clickable, so the view's own touch handling
        // takes the ACTION_DOWN that the drag listener in createFloatView does not consume, and
        // the later MOVE and UP events keep reaching that listener.
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The countdown: the board's countdown tab opens DjsSetDialog, whose setting is kept as
     * DjsBean; while it is on, the ring around the logo shrinks once a second and at zero the
     * countdown turns off and its end is spoken.
     */
    private void initDjsView() {
        circle_djs = (CircleBarView) mFloatLayout.findViewById(R.id.circle_djs);
        circle_djs.setListener(new MyClickInterface() {
            @Override
            public void myClick(int position, int type) {
                // The stored bean is switched off before startDjs, so startDjs hides the ring and
                // cancels pending ticks, and later reads of getDjsBean find the countdown off.
                DjsBean djsBean = MyApplication.getDjsBean();
                djsBean.setOpen(false);
                MyApplication.setDjsBean(djsBean);
                startDjs(djsBean);
                // The end text goes out as a broadcast with this action and the ttsData extra; no
                // reply is awaited.
                Intent intent = new Intent("android.intent.action.START_TTS");
                intent.putExtra("ttsData", getResources().getString(R.string.djs_end));
                sendBroadcast(intent);
            }
        });
        mFloatLayout.findViewById(R.id.tv_djs_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's ok callback builds a fresh bean from the chosen unit, number and
                // on/off state, stores it and restarts the countdown from the full time.
                DjsSetDialog djsSetDialog = new DjsSetDialog(FxService.this) {
                    @Override
                    public void ok(int djsType, boolean isOpen, String time) {
                        DjsBean djsBean = new DjsBean();
                        djsBean.setUnit(djsType);
                        djsBean.setNumber(time);
                        djsBean.setOpen(isOpen);
                        MyApplication.setDjsBean(djsBean);
                        startDjs(djsBean);
                    }
                };
                DjsBean djsBean = MyApplication.getDjsBean();
                // Prefills the dialog only when a number was saved before.
                if (djsBean.getNumber() != null) {
                    djsSetDialog.setData(djsBean.getUnit(), djsBean.getNumber(), djsBean.getOpen());
                }
                // The service has no activity window, so the dialog needs the overlay window type
                // to be shown.
                djsSetDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                djsSetDialog.show();
            }
        });
        // Applies the stored setting as soon as the views exist.
        startDjs(MyApplication.getDjsBean());
    }

    /**
     * Converts the stored setting to a total in seconds for the ring and starts a one-second tick
     * chain, or hides the ring when the setting is off.
     */
    private void startDjs(DjsBean djsBean) {
        // Cancels any queued tick first, so a new setting never runs beside the old chain.
        mHandler.removeMessages(1004);
        if (djsBean.getOpen()) {
            // Unit 1, 2 or 3 picks 3600, 60 or 1 seconds per step; for example, unit 2 with number
            // "5" gives 300. Any other unit, or a number that is not a decimal integer, makes this
            // line throw.
            int[] unitSeconds = {3600, 60, 1};
            circle_djs.setSweepAngle(Integer.parseInt(djsBean.getNumber()) * unitSeconds[djsBean.getUnit() - 1]);
            circle_djs.setVisibility(View.VISIBLE);
            // The first tick comes after one second; each later one is queued by case 1004.
            mHandler.sendEmptyMessageDelayed(1004, 1000);
        } else {
            circle_djs.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the entries not yet read and shows that count on the badge, hiding it at zero; for
     * example, three entries with one read show 2. Called after each list change.
     */
    private void initReadMessage() {
        int readSize = 0;
        if(list != null){
            for(int j = 0;j < list.size(); j++){
                if(!list.get(j).isRead()){
                    readSize = readSize +1;
                }
            }
        }
        if(readSize > 0){
            tv_is_read.setVisibility(View.VISIBLE);
            tv_is_read.setText(String.valueOf(readSize));
        }else{
            tv_is_read.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the overlay window parameters, inflates the panel layout and adds it right away only
     * when the saved ro.jmg.message setting is true (default false); otherwise it stays off screen
     * until showType 1 arrives. It then wires the views and the drag handling.
     */
    private void createFloatView()
    {
        wmParams = new WindowManager.LayoutParams();
        //获取的是WindowManagerImpl.CompatModeWrapper
        mWindowManager = (WindowManager)getApplication().getSystemService(getApplication().WINDOW_SERVICE);

        //设置window type
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        //设置图片格式
        wmParams.format = PixelFormat.RGBA_8888;

        //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        //调整悬浮窗显示的停靠位置为左侧置顶
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        wmParams.x = 0;
        wmParams.y = 152;

        //设置悬浮窗口长宽数据
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(getApplication());
        //获取浮动窗口视图所在布局
        mFloatLayout =  inflater.inflate(R.layout.pop_item_loding, null);
        //添加mFloatLayout

        if((Boolean)SPUtils.get(getApplicationContext(),"ro.jmg.message",false)) {
            try {
                mWindowManager.addView(mFloatLayout, wmParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initMessageView();

        initReadMessage();

        // Measuring with UNSPECIFIED specs gives mFloatView a measured size before any layout
        // pass, which the drag code uses to center the view under the finger.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //设置监听浮动窗口的触摸移动
        mFloatView.setOnTouchListener(new View.OnTouchListener()
        {

            // Touches shorter than 200 ms count as taps; MOVE events within that time are consumed
            // without moving the window.
            private final int MAX_CLICK_DURATION = 200;
            // Set once a MOVE arrives after the tap window, meaning the touch turned into a drag.
            boolean isClick;
            private long startClickTime;
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                //getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        Log.e("zxcqwedsadasdas","1111111111111111111111");
                        // Each gesture starts as a possible tap, timed from this DOWN; falling
                        // through to return false lets the view's own handling take the DOWN.
                        isClick = false;
                        startClickTime = Calendar.getInstance().getTimeInMillis();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.e("zxcqwedsadasdas","222222222222222222222");
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        if (clickDuration < MAX_CLICK_DURATION) {
                            //点击事件
                            return true;
                        }else{
                            isClick = true;
                        }

                        // Places the window so the floating view is centered on the finger, in
                        // screen coordinates from the top-left set by gravity; for example, rawX
                        // 500 with width 120 gives x 440.
                        wmParams.x = (int)event.getRawX() - mFloatView.getMeasuredWidth()/2;
                        wmParams.y = (int)event.getRawY() - mFloatView.getMeasuredHeight()/2 ;

                        // Applies the new position to the live overlay, which requires the layout
                        // to be attached.
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);//刷新显示

                        return true;
                    case MotionEvent.ACTION_UP:
                        Log.e("zxcqwedsadasdas","3333333333333333333");
                        long clickDuration1 = Calendar.getInstance().getTimeInMillis() - startClickTime ;
                        // A release within 200 ms of DOWN is a tap and toggles the panel;
                        // returning false lets the view's click handling run.
                        if (clickDuration1 < MAX_CLICK_DURATION) {
                            //点击事件
                            if(isClickState){
                                isClickState = false;
                                ll_message.setVisibility(View.GONE);
                            }else{
                                isClickState = true;
                                ll_message.setVisibility(View.VISIBLE);
                            }
                            return false;//跳转到单击事件
                        }else{
                            // A slower release returns true after a drag, and false after a press
                            // with no MOVE past the tap window.
                            return isClick;
                        }
                }
                return false;
            }
        });

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding is not supported, so null is returned.
        return null;
    }

    /**
     * Target file for the next recording and its length preview; replaced with a new timestamped
     * path after a voice message is saved.
     */
    private String appHome ;
    /**
     * Live only between a press and its release; set back to null once stopped.
     */
    private MediaRecorder recorder;

    /**
     * A new MediaRecorder is made for each press. MediaRecorder needs source, format, encoder and
     * output file set before prepare and start, in this order. If prepare throws, the trace is
     * printed and no recording starts.
     */
    void startRecordAudio(String appHome) {

        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);//(1)指定输入信号的来源	可以是麦克风、默认声音输出源等
        //AudioSource参数定义在Media类中，作用是指定输入信号来源，
        //具体值可选MIC（微麦），MediaRecorder. AudioSource.DEFAULT（默认声音）可选
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);//(2)指定音频文件的保存格式
        // OutputFormat参数：作用是指定音频的保存格式，
        //具体值可选THREE_GPP（3gp格式），MPEG_4（mp4格式）

        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//(3)指定音频的编码格式
        // AudioEncoder参数：作用是指定音频文件的编码格式，可选AMR_NB/AACAUDIO等格式
        recorder.setOutputFile(appHome);//(4)设置输出文件目录
        try {
            recorder.prepare();
            recorder.start();
            Toast.makeText(this,getResources().getString(R.string.start_record), Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops, resets and releases the recorder; after a successful stop the reference is dropped,
     * so a second call does nothing. stop throws a RuntimeException when no valid audio was
     * captured, as with a very short press, and that is caught and printed.
     */
    void stopRecordAudio() {

        if(recorder!=null){
            //在停止录音前把录音的classnull，为下次录音做准备
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);

            try {
                recorder.stop();
                recorder.reset();
                recorder.release();
                recorder = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e){
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
            // The stop notice is shown whether or not stopping succeeded.
            Toast.makeText(this,getResources().getString(R.string.stop_record),Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * One player reused both for the record preview and for message playback.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Registers the listeners once; each prepareAsync in startPlayMedia later ends in onPrepared
     * or onError.
     */
    private void initMedia() {
        mediaPlayer = new MediaPlayer();
        // 监听when playback of a source is complete.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
        // 监听error events.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error handled, so the completion listener is not
                // called; reset puts the player back to idle for the next setDataSource.
                mp.reset();
                return true;
            }
        });
        // 准备完成：播放，或显示录音时长
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // isPlay chooses between playing the file and only reading its length: it is false
                // after the record button and true after a row's play action.
                if(isPlay){
                    mp.start();
                }else{
                    //录制时间
                    long seconds = mp.getDuration() / 1000;
                    // seconds is the duration in milliseconds divided by 1000 with truncation, so
                    // 3400 ms shows 3''; this label becomes the saved voice message's time.
                    ll_dq_yy_message_time.setVisibility(View.VISIBLE);
                    tv_dq_yy_message_time.setText(seconds+"''");
                }
            }
        });
    }
    /**
     * Decides what onPrepared does; set true by myClick tag 1 and false on record release.
     */
    private boolean isPlay = false;
    //准备播放
    private void startPlayMedia(String appHome) {
        // Stops any playback, resets to idle so a new data source is allowed, and prepares
        // asynchronously, leaving onPrepared to finish. A missing or unreadable file throws here
        // and is only printed.
        try {
            stopMedia();
            mediaPlayer.reset();
            // 设置音频来源
            mediaPlayer.setDataSource(appHome);
            // 准备播放；这个必不可少，因为前面的set.....都是设置播放器的东西
            // 这里使用的是异步准备
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 停止音乐播放
    private void stopMedia() {
        // stop is called only while playing; reset follows in startPlayMedia.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the overlay; if it was never added or was already removed, the exception is
        // caught.
        if (mWindowManager != null && mFloatLayout != null) {
            try{
                mWindowManager.removeView(mFloatLayout);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void myClick(int position, int poptag) {
        // Row callback from MessageListAdapter: poptag 0 deletes the entry at position, 1 opens or
        // plays it and marks it read, 2 toggles its choose flag, and other tags do nothing.
        // position must be a valid index into list.
        if(poptag == 0){
            //删除
            list.remove(position);
            MessageBean messageBean1 = new MessageBean();
            messageBean1.setMessageListBeanList(list);
            MyApplication.setMessageBean(messageBean1);
            adapter.notifyDataSetChanged();
            initReadMessage();
        }else if(poptag == 1){
            //播放
            if(list.get(position).getType() == 1){
                // Type 1 text opens TextMessageActivity with the text; type 2 voice plays its file
                // with isPlay true so onPrepared starts it; other types are only marked read.
                Intent intent = new Intent(getApplication(), TextMessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("yyText",list.get(position).getYyText());
                startActivity(intent);
            }else if(list.get(position).getType() == 2){
                isPlay = true;
                startPlayMedia(list.get(position).getYyPath());
            }
            // The entry is marked read whatever its type, then the list is stored and the badge
            // recounted.
            list.get(position).setRead(true);
            MessageBean messageBean = new MessageBean();
            messageBean.setMessageListBeanList(list);
            MyApplication.setMessageBean(messageBean);
            adapter.notifyDataSetChanged();
            initReadMessage();
        }else if(poptag == 2){
            // Toggling choose changes only the entry in list; no new MessageBean is built here.
            if(list.get(position).isChoose()){
                list.get(position).setChoose(false);
            }else{
                list.get(position).setChoose(true);
            }
            adapter.notifyDataSetChanged();
            initReadMessage();
        }
    }
}
