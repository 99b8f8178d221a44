/*
 * Shows the stored users from the local database as a list, lets one be picked and unlocked with a
 * password, then starts MainActivity. onCreate loads the users, moves the one whose id is saved
 * under "user_id" in the "add_apps_name_share" preferences to the top, and binds them to
 * ItemsAdapter; a tap opens loginByPasswordDialog. A matching password saves that user's id, sets
 * MyApplication.isLogin and finishes. With no users, or when isLogin is already true, the activity
 * starts MainActivity and finishes at once.
 */
package com.example.mjlauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mjlauncher.sql.UserBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.IpUtil;
import com.example.mjlauncher.wifi.CustomDialogPassword;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends Activity implements View.OnClickListener{

    private ListView lvUserItems;

    private ItemsAdapter adapter;
    private Context mContext;

    private SharedPreferences currentUserPreferences;
    SharedPreferences themeColorPreferences;
    ArrayList<UserBean> mList;
    /**
     * Id of the last user that logged in, or -1 when none is saved; getView rereads and overwrites
     * it.
     */
    private int currentUserId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.login);
        IpUtil.setDateFromNetwork();
        mContext = this;
        sendBroadcast(new Intent("mj_hide_statusbar"));
        currentUserPreferences = mContext.getSharedPreferences("add_apps_name_share", 0);

        mList=WeekDatabaseHelp.selectUserInfo(WeekDatabaseHelp.createDatabase(mContext.getApplicationContext()));
        currentUserId = currentUserPreferences.getInt("user_id",-1);
        lvUserItems = findViewById(R.id.lvUserItems);
        // A user list is shown only when it is non-empty and no login has happened in this
        // process. Otherwise the else branch hands over to MainActivity, yet onCreate still runs
        // on and binds the adapter, whose getCount treats a null list as empty.
        if(mList!=null&&mList.size()>0&&!MyApplication.isLogin){
            for (int i = 0; i < mList.size(); i++) {
                UserBean bean = mList.get(i);
                // Moves the saved user to index 0: with [A, B, C] and C saved, at i = 2 C is
                // removed, giving [A, B], and reinserted, giving [C, A, B].
                if(currentUserId==bean.getId()){
                    mList.remove(bean);
                    mList.add(0,bean);
                }
            }
        }else{
            Utils.runAppClassName(BuildConfig.APPLICATION_ID, "com.example.mjlauncher.MainActivity",LoginActivity.this);
            finish();
        }

        lvUserItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter holds this same list object, so the clicked position indexes the
                // user shown in that row.
                final UserBean bean = mList.get(i);
               loginByPasswordDialog(bean);
            }
        });

        adapter = new ItemsAdapter(mList);
        lvUserItems.setAdapter(adapter);
    }

    public void loginByPasswordDialog(final UserBean user){
        final CustomDialogPassword dialog = new CustomDialogPassword(mContext);

        final EditText editText = (EditText) dialog.getEditText();
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setOnNegativeListener( new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Only the typed text is trimmed; it must equal the stored password exactly,
                // including case.
                String trim = editText.getText().toString().trim();
                if(trim!=null&&trim.equals(user.getPassword())){
                    SharedPreferences.Editor edit = currentUserPreferences.edit();
                    edit.putInt("user_id",user.getId());
                    // commit writes synchronously, so the new id is saved before MainActivity is
                    // started.
                    edit.commit();
                    Utils.runAppClassName(BuildConfig.APPLICATION_ID,"com.example.mjlauncher.MainActivity",mContext);
                    // With the flag set, a later onCreate of this activity skips the list and goes
                    // straight to MainActivity.
                    MyApplication.isLogin = true;
                    LoginActivity.this.finish();
                }else{
                    Toast.makeText(LoginActivity.this.mContext.getApplicationContext(), R.string.input_password_error, Toast.LENGTH_SHORT).show();
                }
                   // The dialog closes on both outcomes, so after a wrong password the user must
                   // tap the row again.
                   dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 按 id 获取子 View，并缓存在 convertView 的 tag 中
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getAdapterView(View convertView, int id) {
        // Found children are kept in a SparseArray, keyed by view id, in the row's tag, so
        // findViewById runs once per id per recycled row. The tag must be unset or hold such an
        // array, otherwise the cast fails.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (null == viewHolder) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (null == childView) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

    private class ItemsAdapter extends BaseAdapter {

        private List<UserBean> list;

        public ItemsAdapter(List<UserBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {

            return null;
        }

        @Override
        public long getItemId(int i) {

            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            UserBean bean = list.get(i);
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.fragment_account_item, null, false);
            }
            TextView item_wifi_textview = getAdapterView(view, R.id.item_wifi_textview);
            ImageView item_wifi_check = getAdapterView(view, R.id.item_wifi_check);
            // Read on every row so the check mark follows the id saved most recently.
            currentUserId = currentUserPreferences.getInt("user_id",-1);

            item_wifi_textview.setText(bean.getName());
            // The else branch clears a mark a recycled row may still show for an earlier user;
            // INVISIBLE keeps the row's layout unchanged.
            if(currentUserId==bean.getId()){
                item_wifi_check.setVisibility(View.VISIBLE);
            }else{
                item_wifi_check.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }

    /**
     * Without a call to super, the back key does not close this screen.
     */
    @Override public void onBackPressed() {
    }

    @Override public void onClick(View view) {
    }
}
