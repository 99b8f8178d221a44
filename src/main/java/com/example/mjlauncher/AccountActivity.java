/*
 * Manages the app's user accounts on a two-page ViewPager. Page 0 lists the users stored through
 * WeekDatabaseHelp, and page 1 is a form that adds a user or edits one. mList holds the users with
 * the logged-in one (the "user_id" key in "add_apps_name_share") moved to the front, and
 * ItemsAdapter shows a check image beside that user. Tapping the logged-in user loads it into the
 * form and sets isEditAccount, so the save button updates instead of inserting. Tapping any other
 * user asks for its password before switching, and a long press deletes the user. Switching or
 * deleting, and editing the logged-in user, send the "change_account" broadcast and repaint the
 * tabs from the "theme_color" preference.
 */
package com.example.mjlauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mjlauncher.sql.UserBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.FontCustom;
import com.example.mjlauncher.utils.PictureCrop;
import com.example.mjlauncher.wifi.CustomAccountEditor;
import com.example.mjlauncher.wifi.CustomDialogAccount;
import com.example.mjlauncher.wifi.CustomDialogPassword;
import com.zalnevio.jmglauncher.activity.BaseActivity;
import com.zalnevio.jmglauncher.utils.JMGUtils;

import java.util.ArrayList;
import java.util.List;

import me.wcy.music.utils.ScreenUtils;

/**
 * 账号信息
 */
public class AccountActivity extends BaseActivity {
	/**
	 * Holds two pages: index 0 is view1 with the user list, and index 1 is view2 with the add/edit
	 * form.
	 */
	private ViewPager viewPager; // viewpager

	/**
	 * Tab titles for page 0 and page 1. textView2's text switches between the edit title and the
	 * add title.
	 */
	private TextView textView1;
	private TextView textView2;

	private View view1, view2,view3; // 需要滑动的页卡

	private List<View> views;// viewpage中的数组

	private int offset = 0;// 头标移动

	/**
	 * Page the cursor last moved to. onPageSelected uses it as the start of the next slide
	 * animation.
	 */
	private int currIndex = 0;// 当前位置
	
    /**
     * Width in pixels of the R.drawable.test bitmap. It is added to each per-page cursor step.
     */
    private int bmpW;// 图片宽度

	/**
	 * Cursor bar under the tabs, filled with a flat gradient in the theme color.
	 */
	private ImageView imageView;	

	private Activity mContext;

	private EditText editText_user_name;
	private EditText editText_user_age;
	private EditText editText_user_height;
	private EditText editText_user_password;
	private EditText editText_user_password2;
    private Button userButton;

	private RadioGroup rg;
	private RadioButton rb_Male;
	private RadioButton rb_Female;

	private ListView lvUserItems;
	
	private View user_add_linearLayout;

    private ItemsAdapter adapter;

    /**
     * Preference file whose "user_id" key holds the logged-in user's id. Readers default to -1
     * when the key is absent.
     */
    private SharedPreferences currentUserPreferences;

    /**
     * The users on screen. ItemsAdapter holds this same list object until a reload assigns a new
     * list, which is why every reload also sets a new adapter.
     */
    ArrayList<UserBean> mList;

	/**
	 * Cached logged-in id. Besides InitViewPager, every ItemsAdapter.getView call refreshes it, so
	 * it follows login and delete only after the list is redrawn.
	 */
	private int currentUserId;
	
	private ImageView add_account_wechat;
	private ImageView add_account_qq;
	
	/**
	 * Avatar preview on the form. Its click listener starts PictureCrop.choosePicture, and
	 * pictureHandler fills it when a stored picture is read.
	 */
	public static ImageView accountImage;
	
	/**
	 * Sex chosen on the form: 1 for male, 0 for female. It defaults to 1 and is set only by the
	 * radio group listener.
	 */
	private int sexValue = 1;
	
	SharedPreferences themeColorPreferences;

	/**
	 * Index into Utils.themeColorId, read from "theme_color" with a default of 1.
	 */
	private  int mThmeColorId = 1;
	
	//change account image
	private boolean isEditAccount;
	/**
	 * Name of the user being edited, set together with isEditAccount. It is the base name passed
	 * to choosePicture and the old half of the avatar file rename on save.
	 */
	private String oldUserName;
	/**
	 * The entry being edited. Its id and icon type are copied into the updated row, and its id is
	 * checked against the logged-in id afterwards.
	 */
	private UserBean currentUserBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		Utils.hideNavigationBar(this);
		setContentView(R.layout.account_frame);
		super.onCreate(savedInstanceState);
		// Loaded before InitViewPager, which reads "user_id" from it to order the list and to mark
		// the current user.
		currentUserPreferences = mContext.getSharedPreferences("add_apps_name_share", Activity.MODE_PRIVATE);
		InitImageView();
		InitTextView();
		InitViewPager();

		// Assigned after the three Init calls. initThemeColor colors textView1, textView2 and
		// imageView, so those must already be found. The page-change and delete listeners read
		// this field only later, in callbacks.
		themeColorPreferences = mContext.getSharedPreferences("theme_color_share", Activity.MODE_PRIVATE);
		initThemeColor();
	}
	
	@Override
	public void onDestroy() {
		// Deletes the temporary avatar that a new-account pick is stored under. A saved new
		// account's picture has already been renamed to "<name>.png" at insert time.
		PictureCrop.removeeFileName(mContext,"mjlauncher_add_account.png");
		super.onDestroy();
	}

	/**
	 * Paints both tab titles and the cursor in the stored theme color. With no stored value, index
	 * 1 is used, so Utils.themeColorId[1] picks the color.
	 */
	private void initThemeColor(){
		SQLiteDatabase db = WeekDatabaseHelp.createDatabase(mContext );
		int id = Utils.getUserId(mContext);
		if (id != -1) {
			WeekDatabaseHelp.selectUserInfoById(db, id);
		}
		mThmeColorId = themeColorPreferences.getInt("theme_color", 1);
		Resources resources = getResources();
		textView1.setTextColor(resources.getColor(Utils.themeColorId[mThmeColorId]));
		textView2.setTextColor(resources.getColor(Utils.themeColorId[mThmeColorId]));
		// Both gradient stops are the same color, so the cursor is drawn as a solid bar.
		GradientDrawable gDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP , 
  	    	new int[]{resources.getColor(Utils.themeColorId[mThmeColorId]),resources.getColor(Utils.themeColorId[mThmeColorId])}); 
		imageView.setImageDrawable(gDrawable);
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		// Builds both pages, loads the users and wires the list and form listeners. The form
		// fields are looked up in view2 further down, and the list listeners touch them only on
		// later taps.
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = mContext.getLayoutInflater();
		view1 = inflater.inflate(R.layout.account_tab1, null);
		view2 = inflater.inflate(R.layout.account_tab2, null);
		views.add(view1);
		views.add(view2);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		// currentUserId is -1 when nobody is logged in, which matches no row, so the database
		// order stays as loaded.
		SQLiteDatabase db = WeekDatabaseHelp.createDatabase(mContext.getApplicationContext());
		mList = WeekDatabaseHelp.selectUserInfo(db);
        currentUserId = currentUserPreferences.getInt("user_id", -1);


        lvUserItems = (ListView) view1.findViewById(R.id.lvUserItems);
        user_add_linearLayout=view1.findViewById(R.id.user_add_linearLayout);
        
	    // With users present, the empty-list placeholder is hidden. The loop moves the logged-in
	    // user to index 0: for example, [A, B, C] with C logged in becomes [C, A, B]. Ids match
	    // once, so the shift of the earlier items does not cause a second move.
	    if (mList != null && mList.size() > 0) {
	    	user_add_linearLayout.setVisibility(View.INVISIBLE);
            for (int i = 0; i < mList.size(); i++) {
            	UserBean userBean = mList.get(i);
				if (currentUserId == userBean.getId()) {
					Log.e("asdqweqweqe", currentUserId+"");
					mList.remove(userBean);
					mList.add(0, userBean);
				}
			}
		}

		// The position indexes mList directly, so mList must stay in the same order as the list
		// the adapter draws.
		lvUserItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				final UserBean ub = mList.get(position);
				// Tapping the logged-in user opens page 1 prefilled for editing. Tapping any other
				// user goes through the password dialog instead.
				if (currentUserId == ub.getId()) {
					viewPager.setCurrentItem(1);
					textView2.setText(getString(R.string.account_editor)+" "+getString(R.string.account));
					editText_user_name.setText(ub.getName()+"");
					editText_user_age.setText(ub.getAge()+"");
					editText_user_height.setText(ub.getHeight()+"");
					
					// A stored sex of 0 shows female, and any other value shows male.
					if (ub.getSex() == 0) {
						rb_Male.setChecked(false);
						rb_Female.setChecked(true);
					} else {
						rb_Male.setChecked(true);
						rb_Female.setChecked(false);
					}
					
					editText_user_password.setText(ub.getPassword()+"");
					editText_user_password2.setText(ub.getPassword()+"");
					
					// These three assignments switch the save button into update mode. The avatar
					// is then read by user name and arrives through pictureHandler.
					oldUserName = ub.getName();
					isEditAccount = true;
					currentUserBean = ub;
					PictureCrop.readPicure(mContext, pictureHandler,ub.getName());
				}else {
					loginByPasswordDialog(ub);
				}
				
				
				
			}
		});
		
		
		// A long press opens the delete confirmation. Returning true consumes the press, so
		// onItemClick does not also fire.
		lvUserItems.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final UserBean ub = mList.get(position);
				accountDeleteDialog(ub);
				return true;
			}

		});
		

		adapter = new ItemsAdapter(mList);
		lvUserItems.setAdapter(adapter);
		
		editText_user_name = (EditText) view2
				.findViewById(R.id.editText_user_name);
		editText_user_name.setTypeface(FontCustom.setFont(mContext ));
		editText_user_age = (EditText) view2
				.findViewById(R.id.editText_user_age);
		editText_user_age.setTypeface(FontCustom.setFont(mContext ));
		editText_user_height = (EditText) view2
				.findViewById(R.id.editText_user_height);
		editText_user_height.setTypeface(FontCustom.setFont(mContext ));
		editText_user_password = (EditText) view2
				.findViewById(R.id.editText_user_password);
		editText_user_password.setTypeface(FontCustom.setFont(mContext ));
		editText_user_password2 = (EditText) view2
				.findViewById(R.id.editText_user_password2);
		editText_user_password2.setTypeface(FontCustom.setFont(mContext ));
		userButton = (Button) view2
				.findViewById(R.id.userButton);

		rg = (RadioGroup) view2.findViewById(R.id.rg_sex);
		rb_Male = (RadioButton) view2.findViewById(R.id.rb_Male);
		rb_Female = (RadioButton) view2.findViewById(R.id.rb_FeMale);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Records sexValue and swaps the drawables so the checked option shows bt_sex_01
				// and the other shows bt_sex_02.
				switch (checkedId) {
				case R.id.rb_Male:
					sexValue = 1;
					rb_Female.setButtonDrawable(R.drawable.bt_sex_02);
					rb_Male.setButtonDrawable(R.drawable.bt_sex_01);
					Log.i("sex",
							"当前用户选择" + rb_Male.getText().toString());
					break;
				case R.id.rb_FeMale:
					Log.i("sex", "当前用户选择"
							+ rb_Female.getText().toString());
					sexValue = 0;
					rb_Female.setButtonDrawable(R.drawable.bt_sex_01);
					rb_Male.setButtonDrawable(R.drawable.bt_sex_02);
					break;
				default:
					break;
				}
			}
		});
		
		accountImage = (ImageView) view2.findViewById(R.id.accountImage);
		
		// In edit mode the pick is given the edited user's name as its base name. Otherwise it
		// gets the temporary base name, which is renamed to the new user's name after a successful
		// insert and deleted in onDestroy.
		accountImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("----------isEditAccount---------------"+isEditAccount);
				if (isEditAccount) {
					PictureCrop.choosePicture(mContext, oldUserName );
				}else {
					
					PictureCrop.choosePicture(mContext,"mjlauncher_add_account");
				}
			}
		});
		
	    
		
		userButton.setTypeface(FontCustom.setFont(mContext ));
		 userButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks run in order: name, age, height, both passwords non-empty, passwords
					// equal, then the numeric ranges. The first failure shows a toast and returns
					// with the form untouched. Text is trimmed first, so whitespace-only input
					// counts as empty.
					String name = editText_user_name.getText().toString().trim();
					String age = editText_user_age.getText().toString().trim();
					String height = editText_user_height.getText().toString().trim();
					String password = editText_user_password.getText().toString().trim();
					String password2 = editText_user_password2.getText().toString().trim();
					
					if (name == null || "".equals(name)) {
						Toast.makeText(mContext.getApplicationContext(), R.string.input_user_name_null, Toast.LENGTH_SHORT).show();
						return ;
					}
					
					if (age == null || "".equals(age)) {
						Toast.makeText(mContext.getApplicationContext(), R.string.input_user_age_null, Toast.LENGTH_SHORT).show();
						return ;
					}
					
					if (height == null || "".equals(height)) {
						Toast.makeText(mContext.getApplicationContext(), R.string.input_user_height_null, Toast.LENGTH_SHORT).show();
						return ;
					}
					
					if (password == null || "".equals(password) || password2 == null || "".equals(password2)) {
						Toast.makeText(mContext.getApplicationContext(), R.string.input_user_password_null, Toast.LENGTH_SHORT).show();
						return ;
					}
					if (!password.equals(password2)) {
						Toast.makeText(mContext.getApplicationContext(), R.string.input_user_password_error, Toast.LENGTH_SHORT).show();
						return ;
					}
					 // Non-numeric text becomes -1, which fails the range checks below. For
					 // example, "abc" leads to the age error toast.
					 int ageVlaue=parseNumberOrInvalid(age);
			    	 int heightVlaue=parseNumberOrInvalid(height);
			    	 
			    	 // Both bounds are inclusive: age 0 to 300 and height 0 to 400. For example,
			    	 // 300 is accepted and 301 is rejected.
			    	 if (ageVlaue <0 || ageVlaue > 300) {
			    		 Toast.makeText(mContext.getApplicationContext(), R.string.input_user_age_error, Toast.LENGTH_SHORT).show();
						return ;
			    	 }
			    	 
			    	 if (heightVlaue <0 || heightVlaue > 400) {
			    		 Toast.makeText(mContext.getApplicationContext(), R.string.input_user_height_error, Toast.LENGTH_SHORT).show();
						return ;
			    	 }
			    	 SQLiteDatabase db = WeekDatabaseHelp.createDatabase(mContext.getApplicationContext());
				     // The sex comes from the radio group, not from the loaded entry. Opening an
				     // entry in edit mode sets the radio buttons, and the change listener then
				     // updates sexValue.
				     UserBean userBean = new UserBean();
				     userBean.setName(name);
				     userBean.setAge(ageVlaue);
				     userBean.setHeight(heightVlaue);
				     userBean.setSex(sexValue);
				     userBean.setPassword(password);
				     
				     // Update path. Any other user holding the same name blocks the save. A match
				     // on the edited user's own id is allowed, so saving without renaming works.
				     if (isEditAccount) {
				    	for (UserBean other : WeekDatabaseHelp.selectUserInfoByUserName(WeekDatabaseHelp.createDatabase(mContext.getApplicationContext()), name)) {
				    		if (other.getId() != currentUserBean.getId()) {
				    			Toast.makeText(mContext.getApplicationContext(), R.string.input_user_name_exist, Toast.LENGTH_SHORT).show();
				    			return ;
				    		}
				    	}
				    	// Keeping the id makes updateUserInfoByUserId write the same row. The icon
				    	// type is kept because the form has no field for it.
				    	userBean.setId(currentUserBean.getId());
				    	userBean.setIconTpye(currentUserBean.getIconTpye());
				    	WeekDatabaseHelp.updateUserInfoByUserId(db, userBean);
				    	// After the update, the list is reloaded, the keyboard hidden, the
				    	// logged-in user moved back to the front and a new adapter set, as in
				    	// InitViewPager.
				    	mList = WeekDatabaseHelp.selectUserInfo(WeekDatabaseHelp
								.createDatabase(mContext.getApplicationContext()));
				    	((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))  
			            .hideSoftInputFromWindow(editText_user_name.getWindowToken(),0);

						if (mList != null && mList.size() > 0) {
							user_add_linearLayout.setVisibility(View.INVISIBLE);
							for (int i = 0; i < mList.size(); i++) {
								UserBean userBean1 = mList.get(i);
								if (currentUserId == userBean1.getId()) {
									mList.remove(userBean1);
									mList.add(0, userBean1);
								}
							}
						}
						
						adapter = new ItemsAdapter(mList);
						lvUserItems.setAdapter(adapter);
				    	// Returns the form to add mode and shows page 0 again. The edit fields
				    	// must be cleared before the next add, or they would leak into it.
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
						
						//change file name
						PictureCrop.changeFileName(mContext, oldUserName+".png", name+".png");
						// The avatar file follows the user name, so the rename from the old name
						// must happen before oldUserName is cleared.
						oldUserName = null;
						
						// Only an edit of the logged-in user is broadcast. initThemeColor also
						// runs inside changeAccount, so here it runs twice.
						if (currentUserId  == currentUserBean.getId() ) {
							changeAccount();
							initThemeColor();
						}
						
				    	return ;
				     }
				     
				     
				     // New users get icon type 5. Any existing row with the same name rejects the
				     // insert, which keeps names unique; the delete path relies on this.
				     userBean.setIconTpye(5);
				     List<UserBean> list = WeekDatabaseHelp.selectUserInfoByUserName(db, name);
				     if (list.size() > 0) {
						Toast.makeText(mContext.getApplicationContext(), R.string.input_user_name_exist, Toast.LENGTH_SHORT).show();
					} else {
						
				     // On success the list is reloaded and reordered exactly as in the update
				     // path, the form is cleared, and the temporary avatar becomes "<name>.png".
				     // On failure only a toast is shown and the form is kept.
				     boolean b = WeekDatabaseHelp.insertUserInfo(WeekDatabaseHelp.createDatabase(
										mContext.getApplicationContext()),
								userBean);
				     
				     if (b) {
				    	 
				    	 ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))  
				            .hideSoftInputFromWindow(editText_user_name.getWindowToken(),0);
						mList = WeekDatabaseHelp.selectUserInfo(WeekDatabaseHelp
								.createDatabase(mContext.getApplicationContext()));

						if (mList != null && mList.size() > 0) {
							user_add_linearLayout.setVisibility(View.INVISIBLE);
							for (int i = 0; i < mList.size(); i++) {
								UserBean userBean1 = mList.get(i);
								if (currentUserId == userBean1.getId()) {
									mList.remove(userBean1);
									mList.add(0, userBean1);
								}
							}
						}
						adapter = new ItemsAdapter(mList);
						lvUserItems.setAdapter(adapter);
						Toast.makeText(mContext.getApplicationContext(), R.string.input_user_name_success, Toast.LENGTH_SHORT).show();
						editText_user_name.setText(null);
						editText_user_age.setText(null);
						editText_user_height.setText(null);
						rb_Male.setSelected(true);
						editText_user_password.setText(null);
						editText_user_password2.setText(null);
						viewPager.setCurrentItem(0);
						accountImage.setImageBitmap(null);
						//change file name
						PictureCrop.changeFileName(mContext, "mjlauncher_add_account.png", name+".png");
					} else {
						Toast.makeText(mContext.getApplicationContext(), R.string.input_user_name_fail, Toast.LENGTH_SHORT).show();
					}
							
					}
				}
			});
		 
		 
		 // Both buttons only show the function_development toast.
		 add_account_wechat = (ImageView) view2.findViewById(R.id.add_account_wechat);
		 add_account_qq = (ImageView) view2.findViewById(R.id.add_account_qq);
		 
		 add_account_wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(AccountActivity.this, getString(R.string.function_development), Toast.LENGTH_SHORT).show();
			}
		});
		 
		 add_account_qq.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(AccountActivity.this, getString(R.string.function_development), Toast.LENGTH_SHORT).show();
				}
			});

	}
	/**
	 * Same painting as initThemeColor, but it uses the Resources the caller passes in, re-reads
	 * the preference file itself, and does not query the database.
	 */
	@SuppressWarnings("deprecation") 
    public void setThemeColor(Resources resources) {
        SharedPreferences preferences = getSharedPreferences("theme_color_share",
                Activity.MODE_PRIVATE);
        mThmeColorId = preferences.getInt("theme_color", 1);
        textView1.setTextColor(resources.getColor(Utils.themeColorId[mThmeColorId]));
        textView2.setTextColor(resources.getColor(Utils.themeColorId[mThmeColorId]));
        GradientDrawable gDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
        		resources.getColor(Utils.themeColorId[mThmeColorId]),
        		resources.getColor(Utils.themeColorId[mThmeColorId])}); 
   	    imageView.setImageDrawable(gDrawable); 
    }
	 
	/**
	 * Sends the implicit "change_account" action to any registered receivers, then repaints with
	 * the current theme color.
	 */
	private void changeAccount() {
        Intent intent2 = new Intent( "change_account");
        mContext.sendBroadcast(intent2);
        initThemeColor();
	}

	/**
	 * Returns -1 for any text Integer.parseInt rejects, including values beyond int range such as
	 * "99999999999". Because -1 is below every accepted range, callers treat it as out of range.
	 */
	private int parseNumberOrInvalid(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Receives the avatar read by PictureCrop.readPicure. Only what == 1 is applied, passing
	 * msg.obj's string form to setImageView2. Every message returns true, so other values are
	 * consumed with no effect.
	 */
	private Handler pictureHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				String accountimage = msg.obj.toString();
				PictureCrop.setImageView2(accountImage,accountimage);
			
			}
			return true;
		}
	});
	
	/**
	 * The positive button only closes. The negative button checks the typed password against ub.
	 * On a match it stores ub's id as "user_id", moves ub to the top, and redraws the list, where
	 * getView re-reads the id and moves the check mark. It then scrolls to the top, broadcasts
	 * "change_account" and "my_user_qiehuan", and sets MyApplication.isLogin. The dialog closes
	 * whether or not the password matched.
	 */
	public void loginByPasswordDialog(final UserBean ub) {
		final CustomDialogPassword dialog = new CustomDialogPassword(this);
		final EditText editText = (EditText)dialog.getEditText();
		dialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setOnNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String passwordInput = editText.getText().toString().trim();
				// The typed text is trimmed, and passwords were trimmed when saved, so leading and
				// trailing spaces never count.
				if (null != passwordInput && passwordInput.equals(ub.getPassword())) {
					SharedPreferences.Editor editor = currentUserPreferences.edit();
					editor.putInt("user_id", ub.getId());
					editor.commit();
					mList.remove(ub);
					mList.add(0, ub);
					adapter.notifyDataSetChanged();
					lvUserItems.setSelectionAfterHeaderView();
					changeAccount();
					initThemeColor();
					MyApplication.isLogin = true;
					dialog.dismiss();
					sendBroadcast(new Intent("my_user_qiehuan"));//切换用户进入
				}else {
					Toast.makeText(mContext.getApplicationContext(), R.string.input_password_error, Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	 
	/**
	 * The positive button, relabelled cancel, only closes. The negative button performs the
	 * delete. The row is deleted by name, which works because both save paths reject duplicate
	 * names.
	 */
	public void accountDeleteDialog(final UserBean ub) {
		final CustomDialogAccount dialog = new CustomDialogAccount(this);
		dialog.setMyTitle(getString(R.string.input_user_delete) + " "
				+ ub.getName());
		dialog.setPositiveButtonText(getString(android.R.string.cancel));
		dialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Deleting the logged-in user logs out by removing "user_id" and resets the theme
				// index to 1. This happens before the row and the avatar file are removed.
				if (currentUserId == ub.getId()) {
					SharedPreferences.Editor editor = currentUserPreferences.edit();
					editor.remove("user_id");
					editor.commit();
					SharedPreferences.Editor editor2 = themeColorPreferences.edit();
					editor2.putInt("theme_color", 1);
					editor2.commit();
				}
				// The entry leaves mList in place and the same adapter is only notified, because
				// the adapter still holds this list object. An empty list shows the add
				// placeholder again.
				mList.remove(ub);
				SQLiteDatabase db = WeekDatabaseHelp
						.createDatabase(mContext);
				//delete icon
				PictureCrop.removeeFileName(AccountActivity.this, ub.getName()+".png");
				WeekDatabaseHelp.deleteUserInfoByUserName(db, ub.getName());
				if (mList != null && mList.size() == 0) {
					user_add_linearLayout.setVisibility(View.VISIBLE);
				} else {
					user_add_linearLayout.setVisibility(View.INVISIBLE);
				}
				// Redrawing makes getView re-read "user_id", so currentUserId becomes -1 after the
				// logged-in user is deleted. "change_account" is broadcast on every delete,
				// current user or not.
				adapter.notifyDataSetChanged();
				
				changeAccount();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Dialog form for editing ub that mirrors the page-1 update path: the same checks in the same
	 * order and the same duplicate-name rule. Every failure also dismisses the dialog, so the user
	 * has to reopen it.
	 */
	private void accountEditor(final UserBean ub) {
		final CustomAccountEditor dialog = new CustomAccountEditor(mContext);
		dialog.setMyTitle(getString(R.string.account_editor) + " "
				+ ub.getName());
		final EditText userNameEditText = (EditText) dialog.getUseNameEditText();
		final EditText userAgeEditText = (EditText) dialog.getUseAgeEditText();
		final EditText userHeightEditText = (EditText) dialog.getUseHeightEditText();
		final EditText editText_user_password = (EditText) dialog.getUseUserPassword();
		final EditText editText_user_password2 = (EditText) dialog.getUseUserPassword2();
		userNameEditText.setText(ub.getName()+"");
		userAgeEditText.setText(ub.getAge()+"");
		userHeightEditText.setText(ub.getHeight()+"");

		editText_user_password.setText(ub.getPassword()+"");
	    editText_user_password2.setText(ub.getPassword()+"");
		dialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String name = userNameEditText.getText().toString().trim();
				String age = userAgeEditText.getText().toString().trim();
				String height = userHeightEditText.getText().toString().trim();
				String password = editText_user_password.getText().toString().trim();
				String password2 = editText_user_password2.getText().toString().trim();
				// Same validation sequence as the save button, including -1 for non-numeric age or
				// height.
				if (name == null || "".equals(name)) {
					Toast.makeText(mContext.getApplicationContext(), R.string.input_user_name_null, Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					return ;
				}
				
				if (age == null || "".equals(age)) {
					Toast.makeText(mContext.getApplicationContext(), R.string.input_user_age_null, Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					return ;
				}
				
				if (height == null || "".equals(height)) {
					Toast.makeText(mContext.getApplicationContext(), R.string.input_user_height_null, Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					return ;
				}

				if (password == null || "".equals(password) || password2 == null || "".equals(password2)) {
					Toast.makeText(mContext.getApplicationContext(), R.string.input_user_password_null, Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					return ;
				}
				if (!password.equals(password2)) {
					Toast.makeText(mContext.getApplicationContext(), R.string.input_user_password_error, Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					return ;
				}
				int ageVlaue=parseNumberOrInvalid(age);
				int heightVlaue=parseNumberOrInvalid(height);

				if (ageVlaue < 0 || ageVlaue > 300) {
					Toast.makeText(mContext.getApplicationContext(), R.string.input_user_age_error, Toast.LENGTH_SHORT)
							.show();
					dialog.dismiss();
					return ;
				}

				if (heightVlaue < 0 || heightVlaue > 400) {
					Toast.makeText(mContext.getApplicationContext(), R.string.input_user_height_error, Toast.LENGTH_SHORT)
							.show();
					dialog.dismiss();
					return ;
				}

				SQLiteDatabase db = WeekDatabaseHelp.createDatabase(mContext.getApplicationContext());
				// A name held by any other id blocks the update. A name held only by ub itself is
				// allowed.
				for (UserBean other : WeekDatabaseHelp.selectUserInfoByUserName(WeekDatabaseHelp.createDatabase(mContext.getApplicationContext()), name)) {
					if (other.getId() != ub.getId()) {
						Toast.makeText(mContext.getApplicationContext(), R.string.input_user_name_exist, Toast.LENGTH_SHORT).show();
						dialog.dismiss();
						return ;
					}
				}
				// Only id, name, icon type, age, height and password are copied. The dialog has no
				// sex field and does not set one.
				UserBean userBean = new UserBean();
				userBean.setId(ub.getId());
				userBean.setName(name);
				userBean.setIconTpye(ub.getIconTpye());
				userBean.setAge(ageVlaue);
				userBean.setHeight(heightVlaue);
				userBean.setPassword(password);
				WeekDatabaseHelp.updateUserInfoByUserId(db, userBean);
		    	 
		    	 ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))  
		            .hideSoftInputFromWindow(editText_user_name.getWindowToken(),0);
				// Reloads and reorders the list like the other save paths, then sets a new adapter
				// because mList is a new object.
				mList = WeekDatabaseHelp.selectUserInfo(WeekDatabaseHelp
						.createDatabase(mContext.getApplicationContext()));
				if (mList != null && mList.size() > 0) {
					user_add_linearLayout.setVisibility(View.INVISIBLE);
					for (int i = 0; i < mList.size(); i++) {
						UserBean userBean1 = mList.get(i);
						if (currentUserId == userBean1.getId()) {
							mList.remove(userBean1);
							mList.add(0, userBean1);
						}
					}
				}
				
				//change file name
				PictureCrop.changeFileName(mContext, "mjlauncher_add_account.png", name+".png");
				adapter = new ItemsAdapter(mList);
				lvUserItems.setAdapter(adapter);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * View-holder cache. A SparseArray stored as the row view's tag maps view ids to found
	 * children, so findViewById runs once per id per row view. The row's tag must be unused or
	 * already this SparseArray for the cast to hold, and the caller's T must match the found
	 * view's class.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T getAdapterView(View convertView,
			int viewId) {
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		// A null result from findViewById is stored as null, so that id is looked up again on the
		// next call.
		View childView = holder.get(viewId);
		if (childView == null) {
			childView = convertView.findViewById(viewId);
			holder.put(viewId, childView);
		}
		return (T) childView;
	}

	/**
	 * 初始化头标
	 */
	private void InitTextView() {
		// Tapping a tab title jumps the pager to that page through MyOnClickListener.
		textView1 = (TextView) findViewById(R.id.text1);
		textView2 = (TextView) findViewById(R.id.text2);

		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * 初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果，在这里需要计算一些数据
	 */
	private void InitImageView() {
		// bmpW must be set here, before InitViewPager creates MyOnPageChangeListener, whose field
		// initializer reads it.
		imageView = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),R.drawable.test).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// For example, a 1080 px screen and a 60 px bitmap give (360 - 60) / 2 = 150. The cursor's
		// starting matrix uses a fixed 40 px shift instead.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(40, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * Redraws the user list before switching, so getView re-reads the logged-in id.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// For a page 0 tab, the redraw means the check mark matches "user_id" when the list
			// comes into view.
			adapter.notifyDataSetChanged();
			viewPager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Initial cursor step per page. onPageSelected may replace it before each animation, so it
		 * can keep the value from an earlier selection.
		 */
		int one = 510 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Colors the active tab with the theme color and the other one white, chooses the step
		 * from orientation and width, then slides the cursor from one * currIndex to one *
		 * position.
		 */
		public void onPageSelected(int position) {
			mThmeColorId = themeColorPreferences.getInt("theme_color", 1);
			if (viewPager.getCurrentItem() == 0) {
				textView1.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
				textView2.setTextColor(Color.WHITE);
			} else {
				textView2.setTextColor(getResources().getColor(Utils.themeColorId[mThmeColorId]));
				textView1.setTextColor(Color.WHITE);
			}

			// 按屏幕方向和宽度调整偏移量
			if (JMGUtils.getInstance().isPortrait(getApplicationContext())) {
				// For example, in portrait at width 800 with bmpW 60, one is 310, and moving from
				// page 0 to 1 slides the cursor from 0 to 310 px. In landscape at width 1920 or
				// more, one keeps whatever value it already had.
				if (ScreenUtils.getScreenWidth() == 800) {
					one = 250 + bmpW;
				} else {
					one = 430 + bmpW;
				}
			}else {
				if (JMGUtils.getInstance().getScreenwidth(AccountActivity.this) < 1920) {
					one = 350 + bmpW;
				}
			}
			// The start uses the old currIndex, so currIndex is updated only after the animation
			// is built.
			Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);// 平移动画
			currIndex = position;
			animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
			animation.setDuration(300);// 动画持续时间
			imageView.startAnimation(animation);// 是用ImageView来显示动画的
		}

	}

	/**
	 * 定义适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * The two pages are fixed views from InitViewPager, reused each time they are attached.
		 */
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是页卡
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		/**
		 * Each page view is also its own key, so isViewFromObject is a plain identity check.
		 */
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * getItem and getItemId return fixed values. The list click handlers index mList directly
	 * rather than asking the adapter.
	 */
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
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when no recycled view is supplied. Its children are then
			// found once through getAdapterView's cache.
			final UserBean item = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.fragment_account_item, null, false);
			}
			TextView textView = getAdapterView(convertView,
					R.id.item_wifi_textview);
			ImageView imageView = AccountActivity
					.getAdapterView(convertView, R.id.item_wifi_check);

			// Re-reading "user_id" for each row also updates the activity's currentUserId field.
			// This is how that field follows a login or delete once the list is redrawn.
			currentUserId = currentUserPreferences.getInt("user_id", -1);
			textView.setText(item.getName());

			if (currentUserId == item.getId()) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

	}

}
