/*
 * Manages the launcher's local user accounts on two pages of a ViewPager: page one lists users
 * read through WeekDatabaseHelp, and page two is a form that adds a new user or edits the
 * logged-in one. The list is backed by mList through ItemsAdapter. The "user_id" preference marks
 * the logged-in user, and the "theme_color" preference holds an index into Utils.themeColorId that
 * colours the tab headers and the cursor. Switching, editing and deleting users go through custom
 * dialogs, and a "change_account" broadcast follows. Avatars are image files named after the user
 * name and managed through PictureCrop. onCreateView must find the views before initThemeColor
 * paints them.
 */
package com.example.mjlauncher.wifi;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.sql.UserBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.FontCustom;
import com.example.mjlauncher.utils.PictureCrop;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment holding both pages. Most handlers read and write the same fields (mList, currentUserId,
 * the edit-mode trio), so any change to one handler can affect the others.
 */
public class AccountFragment extends Fragment
{
    /**
     * Tab cursor under the headers. It is filled with the theme colour and slid by
     * MyOnPageChangeListener.
     */
    private ImageView imageView;
    private TextView textView1;
    private TextView textView2;

    /**
     * Host activity, captured in onCreateView. It is used for preferences, database access,
     * dialogs and the keyboard service.
     */
    private Activity mContext;
    private View view1, view2, view3;
    private List<View> views;

    private int offset = 0;
    /**
     * Page the cursor currently rests on. It is the start point of the next slide animation, and
     * onPageSelected updates it after each animation starts.
     */
    private int currIndex = 0;
    /**
     * Pixel width of the R.drawable.test bitmap, set in InitImageView. MyOnPageChangeListener
     * reads it when the listener is constructed, which happens later, in InitViewPager.
     */
    private int bmpW;
    /**
     * Index into Utils.themeColorId. The constructor sets 5, but initThemeColor and onPageSelected
     * overwrite it from the "theme_color" preference, which defaults to 1.
     */
    private int mThmeColorId;

    private View user_add_linearLayout;
    private ListView lvUserItems;
    private ViewPager viewPager;
    private EditText editText_user_name;
    private EditText editText_user_age;
    private EditText editText_user_height;
    private EditText editText_user_password;
    private EditText editText_user_password2;
    private RadioGroup rg;
    private RadioButton rb_Male;
    private RadioButton rb_Female;
    private Button userButton;
    private ItemsAdapter adapter;
    /**
     * Users shown on page one, with the logged-in user moved to index 0. Save paths replace this
     * list, which is why they also build a new ItemsAdapter.
     */
    ArrayList<UserBean> mList;
    /**
     * Cached "user_id" preference, or -1 when nobody is logged in. ItemsAdapter.getView re-reads
     * it for every row, so it catches up after a login or delete once the list redraws.
     */
    private int currentUserId;
    /**
     * Preference file "add_apps_name_share". In this fragment its "user_id" key records the
     * logged-in account.
     */
    private SharedPreferences currentUserPreferences;
    SharedPreferences themeColorPreferences;

    /**
     * Sex value written to the form's UserBean: 1 for the male button, 0 for the female button.
     * The constructor starts it at 1.
     */
    private int sexValue;
    /**
     * Avatar view on page two. It is static, so it refers to the view from the most recently
     * created fragment layout; pictureHandler draws into it.
     */
    public static ImageView accountImage;
    /**
     * Name the edited account had when it was loaded into the form. It names the avatar file
     * passed to the picture chooser, and it is the source name when the file is renamed after
     * saving.
     */
    private String oldUserName;

    /**
     * Account being edited on page two. Its id and icon type are carried into the update so they
     * are not lost.
     */
    private UserBean currentUserBean;
    /**
     * True while the form edits an existing user, false while it adds one. It picks both the save
     * branch and the avatar file name.
     */
    private boolean isEditAccount;

    /**
     * Defaults before any view exists: male selected, theme index 5 until preferences are read.
     */
    public AccountFragment()
    {
        sexValue = 1;
        mThmeColorId = 5;
    }

    /**
     * Receives results posted by PictureCrop.readPicure on the main thread. For what == 1, msg.obj
     * is turned into a path string and drawn into accountImage; other codes are ignored but still
     * reported as handled.
     */
    private Handler pictureHandler = new Handler(new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                String picturePath = msg.obj.toString();
                PictureCrop.setImageView2(accountImage, picturePath);
            }
            return true;
        }

    });

    /**
     * Builds the layout, then runs the setup steps in order: the cursor image (bmpW), the headers,
     * the pages and listeners, and finally the theme. initThemeColor paints textView1, textView2
     * and imageView, so it must come after they are found.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mContext = getActivity();
        View v = inflater.inflate(R.layout.account_frame, container, false);

        // Must be assigned before InitViewPager, which reads "user_id" from it to order the list.
        currentUserPreferences = mContext.getSharedPreferences("add_apps_name_share", Context.MODE_PRIVATE);
        InitImageView(v);
        InitTextView(v);
        InitViewPager(v);
        // Assigned here, after InitViewPager. That still works because the page listener reads it
        // only when a page is selected, later.
        themeColorPreferences = mContext.getSharedPreferences("theme_color_share", Context.MODE_PRIVATE);
        initThemeColor();

        return v;
    }

    @Override
    public void onDestroy()
    {
        // Deletes the temporary avatar a new, unsaved account may have left. A save renames that
        // file away, so after a save there is normally nothing left to delete.
        PictureCrop.removeeFileName(getActivity(), "mjlauncher_add_account.png");
        super.onDestroy();
    }

    /**
     * Syncs and applies the theme. If a user is logged in and found by id, that user's icon type
     * is copied into "theme_color"; the preference (default 1) is then read back and used.
     * Example: a logged-in user with icon type 3 stores 3, and the headers and cursor take
     * Utils.themeColorId[3].
     */
    private void initThemeColor()
    {
        SQLiteDatabase db = WeekDatabaseHelp.createDatabase(mContext);
        int userId = Utils.getUserId(mContext);
        // With no logged-in user (-1), the stored preference is left as it is, so a reset to 1
        // after deletion sticks.
        if (userId != -1)
        {
            ArrayList<UserBean> listBean = WeekDatabaseHelp.selectUserInfoById(db, userId);
            if (listBean.size() >= 1)
            {
                UserBean userBean = listBean.get(0);
                SharedPreferences.Editor _edit = themeColorPreferences.edit();
                _edit.putInt("theme_color", userBean.getIconTpye());
                _edit.commit();
            }
        }

        mThmeColorId = themeColorPreferences.getInt("theme_color", 1);

        Resources res = getResources();
        textView1.setTextColor(res.getColor(Utils.themeColorId[mThmeColorId]));
        textView2.setTextColor(res.getColor(Utils.themeColorId[mThmeColorId]));

        // Both gradient stops are the same colour, so the cursor is a solid bar in the theme
        // colour.
        GradientDrawable gradientDrawable = new GradientDrawable(Orientation.BOTTOM_TOP, new int[] { res.getColor(Utils.themeColorId[mThmeColorId]),
                res.getColor(Utils.themeColorId[mThmeColorId]) });
        imageView.setImageDrawable(gradientDrawable);
    }

    /**
     * Creates the two pages, attaches their adapter and listeners, and wires page one (the user
     * list) and page two (the add/edit form). The form fields are looked up after the list
     * listeners are registered, but those listeners only touch them on a click, by which time they
     * are set.
     */
    private void InitViewPager(View v)
    {
        viewPager = (ViewPager) v.findViewById(R.id.vPager);
        views = new ArrayList<View>();
        LayoutInflater inflater = mContext.getLayoutInflater();
        view1 = inflater.inflate(R.layout.account_tab1, null);
        view2 = inflater.inflate(R.layout.account_tab2, null);
        views.add(view1);
        views.add(view2);
        viewPager.setAdapter(new MyViewPagerAdapter(views));
        // Starts on the user list. The page listener is attached after this call, so no animation
        // runs for the initial page.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // ==================================view1
        SQLiteDatabase db_change = WeekDatabaseHelp.createDatabase(mContext.getApplicationContext());
        // Loads every stored user. A null result is tolerated by the check below and by
        // ItemsAdapter.getCount.
        mList = WeekDatabaseHelp.selectUserInfo(db_change);
        currentUserId = currentUserPreferences.getInt("user_id", -1);
        lvUserItems = (ListView) view1.findViewById(R.id.lvUserItems);
        user_add_linearLayout = (View) view1.findViewById(R.id.user_add_linearLayout);

        // move the logged-in user to the top of the list
        if (mList != null && mList.size() > 0)
        {
            // A non-empty list hides the add-user prompt. The loop moves the logged-in user to the
            // front: for [A, B, C] with B current, B is removed from index 1 and reinserted at 0,
            // giving [B, A, C]. The scan then resumes at index 2, so no entry is missed.
            user_add_linearLayout.setVisibility(View.INVISIBLE);
            for (int i = 0; i < mList.size(); i++)
            {
                UserBean u = mList.get(i);
                if (currentUserId == u.getId())
                {
                    mList.remove(u);
                    mList.add(0, u);
                }
            }
        }

        // A tap on the logged-in user opens the edit form on page two. A tap on any other user
        // asks for that user's password before switching.
        lvUserItems.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Position indexes mList directly because the adapter wraps this same list;
                // getItem returns null and cannot be used.
                final UserBean ub = mList.get(position);
                if (currentUserId == ub.getId())
                {

                    viewPager.setCurrentItem(1);
                    textView2.setText(getString(R.string.account_editor) + " " + getString(R.string.account));
                    editText_user_name.setText("" + ub.getName());
                    editText_user_age.setText("" + ub.getAge());
                    editText_user_height.setText("" + ub.getHeight());
                    // Sex 0 checks the female button, and any other value checks the male button.
                    // Checking a button also fires the group listener, which updates sexValue to
                    // match.
                    if (ub.getSex() == 0)
                    {
                        rb_Male.setChecked(false);
                        rb_Female.setChecked(true);
                    }
                    else
                    {
                        rb_Male.setChecked(true);
                        rb_Female.setChecked(false);
                    }
                    editText_user_password.setText("" + ub.getPassword());
                    editText_user_password2.setText("" + ub.getPassword());
                    oldUserName = ub.getName();
                    // Edit-mode state must be set before the avatar is loaded and before the user
                    // can press save, because both the save button and the avatar click branch on
                    // it.
                    isEditAccount = true;
                    currentUserBean = ub;
                    // The picture arrives asynchronously through pictureHandler, which draws it
                    // into accountImage.
                    PictureCrop.readPicure(mContext, pictureHandler, ub.getName());
                }
                else
                {
                    loginByPasswordDialog(ub);
                }

            }
        });

        // A long press asks to delete the user. Returning true consumes the event, so the normal
        // click handler does not also run.
        lvUserItems.setOnItemLongClickListener(new OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                UserBean ub = mList.get(position);
                accountDeleteDialog(ub);
                return true;
            }
        });
        adapter = new ItemsAdapter(mList);
        lvUserItems.setAdapter(adapter);

        // ==================================view2
        editText_user_name = (EditText) view2.findViewById(R.id.editText_user_name);
        // Every text field and the save button get the typeface from FontCustom.setFont.
        editText_user_name.setTypeface(FontCustom.setFont(mContext));
        editText_user_age = (EditText) view2.findViewById(R.id.editText_user_age);
        editText_user_age.setTypeface(FontCustom.setFont(mContext));
        editText_user_height = (EditText) view2.findViewById(R.id.editText_user_height);
        editText_user_height.setTypeface(FontCustom.setFont(mContext));
        editText_user_password = (EditText) view2.findViewById(R.id.editText_user_password);
        editText_user_password.setTypeface(FontCustom.setFont(mContext));
        editText_user_password2 = (EditText) view2.findViewById(R.id.editText_user_password2);
        editText_user_password2.setTypeface(FontCustom.setFont(mContext));
        userButton = (Button) view2.findViewById(R.id.userButton);

        rg = (RadioGroup) view2.findViewById(R.id.rg_sex);
        rb_Male = (RadioButton) view2.findViewById(R.id.rb_Male);
        rb_Female = (RadioButton) view2.findViewById(R.id.rb_FeMale);
        // Keeps sexValue in step with the selected button. Any other checked id, such as a cleared
        // group, leaves sexValue unchanged.
        rg.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId)
                {
                case R.id.rb_Male:
                    sexValue = 1;
                    Log.i("sex", "\ufffd\ufffd\u01f0\ufffd\u00fb\ufffd\u0461\ufffd\ufffd" + rb_Male.getText().toString());
                    break;
                case R.id.rb_FeMale:
                    Log.i("sex", "\ufffd\ufffd\u01f0\ufffd\u00fb\ufffd\u0461\ufffd\ufffd" + rb_Female.getText().toString());
                    sexValue = 0;
                    break;
                default:
                    break;
                }
            }
        });
        accountImage = (ImageView) view2.findViewById(R.id.accountImage);
        // Opens the picture chooser with a file stem that depends on the mode. When editing, the
        // stem is the user's current name, so that avatar is replaced. When adding, a temporary
        // stem is used; it is renamed to the new name on save or deleted in onDestroy.
        accountImage.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                System.out.println("----------isEditAccount---------------" + isEditAccount);
                if (isEditAccount)
                {
                    PictureCrop.choosePicture(mContext, oldUserName);
                }
                else
                {
                    PictureCrop.choosePicture(mContext, "mjlauncher_add_account");
                }
            }
        });
        userButton.setTypeface(FontCustom.setFont(mContext));
        // Validates the form in a fixed order: name, age, height, both passwords non-empty,
        // passwords equal, age 0–300, height 0–400. The first failure shows its toast and stops
        // the save. Trimming means input made only of spaces counts as empty.
        userButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                String name = editText_user_name.getText().toString().trim();
                String age = editText_user_age.getText().toString().trim();
                String height = editText_user_height.getText().toString().trim();
                String password = editText_user_password.getText().toString().trim();
                String password2 = editText_user_password2.getText().toString().trim();
                if (name != null && !"".equals(name))
                {
                    if (age != null && !"".equals(age))
                    {
                        if (height != null && !"".equals(height))
                        {
                            if (password != null && !"".equals(password) && password2 != null && !"".equals(password2))
                            {
                                if (!password.equals(password2))
                                {
                                    Toast.makeText(mContext.getApplicationContext(), R.string.input_user_password_error, Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    // Non-numeric text becomes -1, which fails the range checks.
                                    // For example, age "12a" gives -1 and the age-error toast; age
                                    // "301" is numeric but out of range and gives the same toast.
                                    int int_age = parseNumberOrInvalid(age);
                                    int int_height = parseNumberOrInvalid(height);
                                    if (int_age >= 0 && int_age <= 300)
                                    {
                                        if (int_height >= 0 && int_height <= 400)
                                        {
                                            // This handle is used for the duplicate-name lookup in
                                            // add mode and for the update in edit mode.
                                            SQLiteDatabase db = WeekDatabaseHelp.createDatabase(mContext.getApplicationContext());
                                            UserBean ub = new UserBean();
                                            ub.setName(name);
                                            ub.setAge(int_age);
                                            ub.setHeight(int_height);
                                            ub.setSex(sexValue);
                                            ub.setPassword(password);

                                            // Add mode: new users start with icon type 5. The
                                            // insert is attempted only when no stored user already
                                            // has this name.
                                            if (isEditAccount == false)
                                            {
                                                ub.setIconTpye(5);
                                                ArrayList<UserBean> listBean = WeekDatabaseHelp.selectUserInfoByUserName(db, name);
                                                if (listBean.size() > 0)
                                                {
                                                    Toast.makeText(mContext.getApplicationContext(), R.string.input_user_name_exist, Toast.LENGTH_SHORT).show();
                                                }
                                                else
                                                {
                                                    SQLiteDatabase db_change = WeekDatabaseHelp.createDatabase(mContext.getApplicationContext());
                                                    // Only a successful insert refreshes the list and
                                                    // clears the form. A failure leaves the typed values
                                                    // in place and shows the failure toast.
                                                    boolean isSuccess = WeekDatabaseHelp.insertUserInfo(db_change, ub);
                                                    if (isSuccess == true)
                                                    {
                                                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                                        imm.hideSoftInputFromWindow(editText_user_name.getWindowToken(), 0);

                                                        SQLiteDatabase db2 = WeekDatabaseHelp.createDatabase(mContext.getApplicationContext());
                                                        // Reloads from the database so the new row, with its
                                                        // stored id, appears. The logged-in user is moved
                                                        // back to the front, and a new adapter is set
                                                        // because mList is now a different list object.
                                                        mList = WeekDatabaseHelp.selectUserInfo(db2);

                                                        if (mList != null && mList.size() > 0)
                                                        {
                                                            user_add_linearLayout.setVisibility(View.INVISIBLE);
                                                            for (int i = 0; i < mList.size(); i++)
                                                            {
                                                                UserBean u = mList.get(i);
                                                                if (currentUserId == u.getId())
                                                                {
                                                                    mList.remove(u);
                                                                    mList.add(0, u);
                                                                }
                                                            }
                                                        }
                                                        adapter = new ItemsAdapter(mList);
                                                        lvUserItems.setAdapter(adapter);

                                                        Toast.makeText(mContext.getApplicationContext(), R.string.input_user_name_success, Toast.LENGTH_SHORT)
                                                                .show();
                                                        editText_user_name.setText(null);
                                                        editText_user_age.setText(null);
                                                        editText_user_height.setText(null);
                                                        // setSelected changes the view's selected state, not
                                                        // its checked state, so the radio group's checked
                                                        // button and sexValue stay as they were.
                                                        rb_Male.setSelected(true);
                                                        editText_user_password.setText(null);
                                                        editText_user_password2.setText(null);
                                                        viewPager.setCurrentItem(0);
                                                        accountImage.setImageBitmap(null);
                                                        // Gives the temporary avatar the account's name,
                                                        // which is the file name later edits and deletes
                                                        // use.
                                                        PictureCrop.changeFileName(mContext, "mjlauncher_add_account.png", name + ".png");
                                                    }
                                                    else
                                                    {
                                                        Toast.makeText(mContext.getApplicationContext(), R.string.input_user_name_fail, Toast.LENGTH_SHORT)
                                                                .show();
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                // Edit mode: the name is rejected only if another
                                                // user id holds it. Keeping one's own name passes
                                                // because the only match is the same id.
                                                for (UserBean other : WeekDatabaseHelp.selectUserInfoByUserName(WeekDatabaseHelp.createDatabase(mContext.getApplicationContext()), name))
                                                {
                                                    if (other.getId() != currentUserBean.getId())
                                                    {
                                                        Toast.makeText(mContext.getApplicationContext(), R.string.input_user_name_exist, Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }
                                                // The id picks the row to update, and the icon type
                                                // (theme) is carried over because the form has no
                                                // field for it.
                                                ub.setId(currentUserBean.getId());
                                                ub.setIconTpye(currentUserBean.getIconTpye());
                                                WeekDatabaseHelp.updateUserInfoByUserId(db, ub);

                                                SQLiteDatabase db_change = WeekDatabaseHelp.createDatabase(mContext.getApplicationContext());
                                                mList = WeekDatabaseHelp.selectUserInfo(db_change);

                                                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(editText_user_name.getWindowToken(), 0);

                                                if (mList != null && mList.size() > 0)
                                                {
                                                    user_add_linearLayout.setVisibility(View.INVISIBLE);
                                                    for (int i = 0; i < mList.size(); i++)
                                                    {
                                                        UserBean u = mList.get(i);
                                                        if (currentUserId == u.getId())
                                                        {
                                                            mList.remove(u);
                                                            mList.add(0, u);
                                                        }
                                                    }
                                                }
                                                adapter = new ItemsAdapter(mList);
                                                lvUserItems.setAdapter(adapter);
                                                // Leaves edit mode so the next save on page two adds
                                                // a new user, and the header goes back to the
                                                // add-account title below.
                                                isEditAccount = false;
                                                Toast.makeText(mContext.getApplicationContext(), R.string.update_user_success, Toast.LENGTH_SHORT).show();

                                                editText_user_name.setText(null);
                                                editText_user_age.setText(null);
                                                editText_user_height.setText(null);
                                                rb_Male.setSelected(true);
                                                editText_user_password.setText(null);
                                                editText_user_password2.setText(null);
                                                viewPager.setCurrentItem(0);
                                                accountImage.setImageBitmap(null);
                                                textView2.setText(getString(R.string.add_account));

                                                // Renames the avatar from the old name to the new
                                                // one; when the name did not change, both names are
                                                // the same. oldUserName is then cleared along with
                                                // the edit state.
                                                PictureCrop.changeFileName(mContext, oldUserName + ".png", name + ".png");
                                                oldUserName = null;

                                                // Only when the edited account is the logged-in one
                                                // are other listeners told through the broadcast and
                                                // the theme re-read.
                                                if (currentUserId == currentUserBean.getId())
                                                {
                                                    changeAccount();
                                                    initThemeColor();
                                                }
                                            }
                                        }
                                        else
                                        {
                                            Toast.makeText(mContext.getApplicationContext(), R.string.input_user_height_error, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else
                                    {
                                        Toast.makeText(mContext.getApplicationContext(), R.string.input_user_age_error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            else
                            {
                                Toast.makeText(mContext.getApplicationContext(), R.string.input_user_password_null, Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(mContext.getApplicationContext(), R.string.input_user_height_null, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(mContext.getApplicationContext(), R.string.input_user_age_null, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(mContext.getApplicationContext(), R.string.input_user_name_null, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Repaints the headers and cursor with the given palette index without touching the preference
     * or mThmeColorId. isAdded() skips the work when the fragment is not attached to an activity.
     */
    public void setThemeColor(int index, Resources res)
    {
        if (isAdded())
        {
            textView1.setTextColor(res.getColor(Utils.themeColorId[index]));
            textView2.setTextColor(res.getColor(Utils.themeColorId[index]));

            GradientDrawable gradientDrawable = new GradientDrawable(Orientation.BOTTOM_TOP, new int[] { res.getColor(Utils.themeColorId[index]),
                    res.getColor(Utils.themeColorId[index]) });
            imageView.setImageDrawable(gradientDrawable);
        }
    }

    /**
     * Parses a decimal int. Anything Integer.parseInt rejects, including values beyond int range,
     * returns -1, which every caller's range check treats as invalid.
     */
    private int parseNumberOrInvalid(String value)
    {
        try
        {
            return Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    /**
     * Sends the implicit "change_account" broadcast, then re-syncs the theme from the (possibly
     * new) logged-in user.
     */
    private void changeAccount()
    {
        Intent mainActivity = new Intent("change_account");
        mContext.sendBroadcast(mainActivity);
        initThemeColor();
    }

    /**
     * Password prompt for switching to another user. The negative button does the check and the
     * positive button only closes the dialog. On a match, the user id is stored, the user is moved
     * to the top of the list, listeners are notified and MyApplication.isLogin is set. The final
     * dismiss runs on every path, so a wrong password shows its toast and also closes the dialog.
     */
    public void loginByPasswordDialog(final UserBean ub)
    {
        final CustomDialogPassword dialog = new CustomDialogPassword(getActivity());

        final EditText editText = (EditText) dialog.getEditText();
        dialog.setOnPositiveListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.setOnNegativeListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String editTextPassword = editText.getText().toString().trim();
                // The typed text is trimmed and compared with the password held in the UserBean
                // from the list.
                if (editTextPassword != null && editTextPassword.equals(ub.getPassword()))
                {
                    SharedPreferences.Editor SPE = currentUserPreferences.edit();
                    SPE.putInt("user_id", ub.getId());
                    // The fragment's currentUserId is not set here. The notifyDataSetChanged below
                    // redraws rows, and getView re-reads the new id from this preference.
                    SPE.commit();

                    mList.remove(ub);
                    mList.add(0, ub);
                    adapter.notifyDataSetChanged();
                    // Scrolls back to the first row, where the newly logged-in user now sits.
                    lvUserItems.setSelectionAfterHeaderView();

                    changeAccount();
                    initThemeColor();

                    MyApplication.isLogin = true;
                    dialog.dismiss();
                }
                else
                {
                    Toast.makeText(mContext.getApplicationContext(), R.string.input_password_error, Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirmation for deleting a user. The positive button, relabelled cancel, only closes the
     * dialog; the negative button deletes. Deleting the logged-in user also clears "user_id" and
     * resets "theme_color" to 1.
     */
    public void accountDeleteDialog(final UserBean ub)
    {
        final CustomDialogAccount dialog = new CustomDialogAccount(getActivity());
        dialog.setMyTitle(getString(R.string.input_user_delete) + " " + ub.getName());

        dialog.setPositiveButtonText(getString(android.R.string.cancel));
        dialog.setOnPositiveListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.setOnNegativeListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (currentUserId == ub.getId())
                {
                    SharedPreferences.Editor SPE = currentUserPreferences.edit();
                    SPE.remove("user_id");
                    SPE.commit();

                    SharedPreferences.Editor _edit = themeColorPreferences.edit();
                    _edit.putInt("theme_color", 1);
                    _edit.commit();
                }
                // ub came from mList.get, so this removes that same entry from the list the
                // adapter displays.
                mList.remove(ub);

                SQLiteDatabase db = WeekDatabaseHelp.createDatabase(mContext);
                // Both the avatar file and the database row are found by the user's name; the add
                // and edit paths reject duplicate names.
                PictureCrop.removeeFileName(getActivity(), ub.getName() + ".png");
                WeekDatabaseHelp.deleteUserInfoByUserName(db, ub.getName());
                // When the last user is deleted, the add-user prompt is shown again.
                if (mList != null && mList.size() == 0)
                {
                    user_add_linearLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    user_add_linearLayout.setVisibility(View.INVISIBLE);
                }
                adapter.notifyDataSetChanged();

                // Broadcasts even when another user was deleted, so listeners re-read the account
                // state.
                changeAccount();

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Three-action dialog for a user. The positive button switches to the user without asking for
     * a password. The negative button loads the user into the edit form, but leaves the sex
     * buttons and oldUserName as they were. The connect button deletes the user by name, without
     * touching the avatar file or the theme preference, unlike accountDeleteDialog.
     */
    public void accountHandle(final UserBean ub)
    {
        final CustomAccountHandle dialog = new CustomAccountHandle(getActivity());
        dialog.setMyTitle(ub.getName());
        dialog.setOnPositiveListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SharedPreferences.Editor SPE = currentUserPreferences.edit();
                SPE.putInt("user_id", ub.getId());
                SPE.commit();

                mList.remove(ub);
                mList.add(0, ub);
                adapter.notifyDataSetChanged();
                // Scrolls to the first row, where the chosen user was just moved.
                lvUserItems.setSelectionAfterHeaderView();

                changeAccount();
                initThemeColor();

                MyApplication.isLogin = true;
                dialog.dismiss();
            }
        });

        dialog.setOnNegativeListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Switches to page two in edit mode with this user's values, the same way a tap on
                // the logged-in user does in the list.
                viewPager.setCurrentItem(1);
                textView2.setText(getString(R.string.account_editor) + " " + getString(R.string.account));
                editText_user_name.setText("" + ub.getName());
                editText_user_age.setText("" + ub.getAge());
                editText_user_height.setText("" + ub.getHeight());
                editText_user_password.setText("" + ub.getPassword());
                editText_user_password2.setText("" + ub.getPassword());
                isEditAccount = true;
                currentUserBean = ub;
                PictureCrop.readPicure(mContext, pictureHandler, ub.getName());
                dialog.dismiss();
            }
        });
        dialog.setOnNegativeListenerConnect(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only deleting the logged-in user clears "user_id"; deleting anyone else leaves
                // the login unchanged.
                if (currentUserId == ub.getId())
                {
                    SharedPreferences.Editor SPE = currentUserPreferences.edit();
                    SPE.remove("user_id");
                    SPE.commit();
                }
                mList.remove(ub);

                SQLiteDatabase db = WeekDatabaseHelp.createDatabase(mContext);
                WeekDatabaseHelp.deleteUserInfoByUserName(db, ub.getName());
                if (mList != null && mList.size() == 0)
                {
                    user_add_linearLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    user_add_linearLayout.setVisibility(View.INVISIBLE);
                }
                adapter.notifyDataSetChanged();

                changeAccount();

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Dialog form for editing a user, with the same validation order and limits as the page-two
     * save button. The positive listener is set twice, so the second replaces the first; both only
     * dismiss. The saved UserBean gets no sex value. The dismiss at the end runs on every path.
     */
    private void accountEditor(final UserBean ub)
    {
        final CustomAccountEditor dialog = new CustomAccountEditor(mContext);
        dialog.setMyTitle(getString(R.string.account_editor) + " " + ub.getName());

        final EditText userNameEditText = (EditText) dialog.getUseNameEditText();
        final EditText userAgeEditText = (EditText) dialog.getUseAgeEditText();
        final EditText userHeightEditText = (EditText) dialog.getUseHeightEditText();
        final EditText editText_user_password = (EditText) dialog.getUseUserPassword();
        // These locals shadow the page-two password fields. The keyboard call below still uses the
        // page-two name field, editText_user_name, which is not shadowed.
        final EditText editText_user_password2 = (EditText) dialog.getUseUserPassword2();

        userNameEditText.setText("" + ub.getName());
        userAgeEditText.setText("" + ub.getAge());
        userHeightEditText.setText("" + ub.getHeight());
        editText_user_password.setText("" + ub.getPassword());
        editText_user_password2.setText("" + ub.getPassword());

        dialog.setOnPositiveListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.setOnPositiveListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.setOnNegativeListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String name = userNameEditText.getText().toString().trim();
                String age = userAgeEditText.getText().toString().trim();
                String height = userHeightEditText.getText().toString().trim();
                String password = editText_user_password.getText().toString().trim();
                String password2 = editText_user_password2.getText().toString().trim();
                if (name != null && !"".equals(name))
                {
                    if (age != null && !"".equals(age))
                    {
                        if (height != null && !"".equals(height))
                        {
                            if (password != null && !"".equals(password) && password2 != null && !"".equals(password2))
                            {
                                if (!password.equals(password2))
                                {
                                    Toast.makeText(mContext.getApplicationContext(), R.string.input_user_password_error, Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    int int_age = parseNumberOrInvalid(age);
                                    int int_height = parseNumberOrInvalid(height);

                                    if (int_age >= 0 && int_age <= 300)
                                    {
                                        if (int_height >= 0 && int_height <= 400)
                                        {
                                            SQLiteDatabase db = WeekDatabaseHelp.createDatabase(mContext.getApplicationContext());
                                            // A name clash with a different user id dismisses the
                                            // dialog immediately after the toast and returns.
                                            for (UserBean other : WeekDatabaseHelp.selectUserInfoByUserName(WeekDatabaseHelp.createDatabase(mContext.getApplicationContext()), name))
                                            {
                                                if (other.getId() != ub.getId())
                                                {
                                                    Toast.makeText(mContext.getApplicationContext(), R.string.input_user_name_exist, Toast.LENGTH_SHORT).show();
                                                    dialog.dismiss();
                                                    return;
                                                }
                                            }
                                            UserBean ub_update = new UserBean();
                                            ub_update.setId(ub.getId());
                                            ub_update.setName(name);
                                            ub_update.setIconTpye(ub.getIconTpye());
                                            ub_update.setAge(int_age);
                                            ub_update.setHeight(int_height);
                                            ub_update.setPassword(password);
                                            // The update keeps the row id and icon type from the
                                            // original bean.
                                            WeekDatabaseHelp.updateUserInfoByUserId(db, ub_update);

                                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(editText_user_name.getWindowToken(), 0);

                                            SQLiteDatabase db_change = WeekDatabaseHelp.createDatabase(mContext.getApplicationContext());
                                            mList = WeekDatabaseHelp.selectUserInfo(db_change);
                                            if (mList != null && mList.size() > 0)
                                            {
                                                user_add_linearLayout.setVisibility(View.INVISIBLE);
                                                for (int i = 0; i < mList.size(); i++)
                                                {
                                                    UserBean u = mList.get(i);
                                                    if (currentUserId == u.getId())
                                                    {
                                                        mList.remove(u);
                                                        mList.add(0, u);
                                                    }
                                                }
                                            }
                                            // Renames the temporary add-account avatar to the name
                                            // entered here, as the page-two add path does.
                                            PictureCrop.changeFileName(mContext, "mjlauncher_add_account.png", name + ".png");
                                            // A new adapter is needed because mList was replaced
                                            // by the reload above.
                                            adapter = new ItemsAdapter(mList);
                                            lvUserItems.setAdapter(adapter);
                                        }
                                        else
                                        {
                                            Toast.makeText(mContext.getApplicationContext(), R.string.input_user_height_error, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else
                                    {
                                        Toast.makeText(mContext.getApplicationContext(), R.string.input_user_age_error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            else
                            {
                                Toast.makeText(mContext.getApplicationContext(), R.string.input_user_password_null, Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(mContext.getApplicationContext(), R.string.input_user_height_null, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(mContext.getApplicationContext(), R.string.input_user_age_null, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(mContext.getApplicationContext(), R.string.input_user_name_null, Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Row view lookup cached per row. The row's tag holds a SparseArray from view id to child
     * view; the first request for an id calls findViewById and stores the result, and later
     * requests return the stored view. The row's tag must be null or a SparseArray set here, and
     * the caller's target type must match the stored view, because both casts are unchecked.
     */
    public static <T extends View> T getAdapterView(View convertView, int id)
    {
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null)
        {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null)
        {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

    /**
     * Header 0 opens the user list and header 1 opens the form. Each listener carries its page
     * index.
     */
    private void InitTextView(View v)
    {
        textView1 = (TextView) v.findViewById(R.id.text1);
        textView2 = (TextView) v.findViewById(R.id.text2);
        textView1.setOnClickListener(new MyOnClickListener(0));
        textView2.setOnClickListener(new MyOnClickListener(1));
    }

    /**
     * Prepares the tab cursor. bmpW is needed later by the page listener. offset = ((screenW / 3)
     * - bmpW) / 2: on a 1080 px wide screen with a 100 px bitmap that is (360 - 100) / 2 = 130.
     * The image is then shifted 40 px right as its starting position.
     */
    private void InitImageView(View v)
    {
        imageView = (ImageView) v.findViewById(R.id.cursor);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.test);

        bmpW = bmp.getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        offset = ((screenW / 3) - bmpW) / 2;

        // initial position of the tab cursor
        Matrix matrix = new Matrix();
        // The initial position is a fixed 40 px, not the offset computed above.
        matrix.postTranslate(40, 0);
        imageView.setImageMatrix(matrix);
    }

    /**
     * Tab header click listener
     */
    private class MyOnClickListener implements View.OnClickListener
    {
        /**
         * Page this header selects: 0 for the user list, 1 for the form.
         */
        private int index = 0;

        public MyOnClickListener(int i)
        {
            index = i;
        }

        /**
         * Refreshes the rows first, so the check marks re-read "user_id", then switches to the
         * page.
         */
        @Override
        public void onClick(View v)
        {
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(index);
        }

    }

    /**
     * Page change listener
     */
    public class MyOnPageChangeListener implements OnPageChangeListener
    {
        // cursor distance between adjacent tabs
        int one = bmpW + 160;
        /**
         * one is the distance the cursor moves per page: with bmpW = 100 it is 260 px, so two is
         * 520 px. Both are fixed when the listener is built, using bmpW as it was then.
         */
        int two = one * 2;

        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }

        /**
         * Highlights the selected header in the current theme colour and turns the other header
         * white. It re-reads the preference each time so a login or deletion is reflected.
         */
        @Override
        public void onPageSelected(int arg0)
        {
            mThmeColorId = themeColorPreferences.getInt("theme_color", 1);
            if (viewPager.getCurrentItem() == 0)
            {
                textView1.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
                textView2.setTextColor(Color.WHITE);
            }
            else
            {
                textView2.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
                textView1.setTextColor(Color.WHITE);
            }

            // Slides from the last page's slot to the new one. With one = 260, going from page 0
            // to page 1 animates x from 0 to 260. fillAfter keeps the cursor there, because an
            // animation does not move the view's real position.
            Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
            currIndex = arg0;
            animation.setFillAfter(true);
            animation.setDuration(300);
            imageView.startAnimation(animation);
        }
    }

    /**
     * ViewPager adapter
     */
    public class MyViewPagerAdapter extends PagerAdapter
    {
        /**
         * The pages in order. The list passed in is kept as it is, so its size is the page count.
         */
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews)
        {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Detaches the view for a page as it leaves the pager's kept range; the view object
            // stays in the list for reuse.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Adds the stored page view to the container and returns that view as the page key,
            // which isViewFromObject then matches by identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount()
        {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            // Identity comparison works because instantiateItem uses each page's own view as its
            // key.
            return arg0 == arg1;
        }
    }

    /**
     * Row adapter over the list it is given. It keeps a reference, so removals and moves in mList
     * followed by notifyDataSetChanged are shown, but assigning a new list to mList needs a new
     * adapter.
     */
    private class ItemsAdapter extends BaseAdapter
    {
        private List<UserBean> list;

        public ItemsAdapter(List<UserBean> list)
        {
            this.list = list;
        }

        @Override
        public int getCount()
        {
            // A null list, possible if the database query returned none, shows zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position)
        {
            // getItem and getItemId return placeholders, so click handlers read users from mList
            // by position instead.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            // Rows are inflated only when no recycled view is supplied. Child views are then
            // fetched through getAdapterView's tag cache.
            UserBean item = list.get(position);
            if (convertView == null)
            {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_account_item, null, false);
            }
            TextView user_item_name = getAdapterView(convertView, R.id.item_wifi_textview);
            ImageView user_item_check = getAdapterView(convertView, R.id.item_wifi_check);

            // Re-reads the logged-in id for each row drawn. As a side effect this updates the
            // fragment's currentUserId, and the click and delete handlers compare against that
            // value.
            currentUserId = currentUserPreferences.getInt("user_id", -1);
            user_item_name.setText(item.getName());

            // Only the row whose id equals the stored "user_id" shows the check mark; with no
            // login (-1) and positive ids, no row shows it.
            if (currentUserId == item.getId())
            {
                user_item_check.setVisibility(View.VISIBLE);
            }
            else
            {
                user_item_check.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

    }
}
