/*
 * Feeds hex scale frames to a weight tile through insertWeight and reads back the rows stored for
 * a signed-in user. It checks the weight, the BMI and body fat worked out from the user's profile,
 * the start of the weight screen, and the weight shown in pounds. A kitchen-scale frame in kg and
 * a frame of the wrong length are checked as well.
 */
package com.example.mjlauncher.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.WeightActivity;
import com.example.mjlauncher.sql.UserBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.sql.WeightBean;
import com.example.mjlauncher.view.DragViewWeight;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScaleFrameTest {
    /** CF body-fat frame, locked: 70.00 kg (0x1B58 LE), impedance 500 ohm (0x0001F4 LE), unit kg. */
    static final String FRAME = "CF0000581BF40100000000";

    private Context context;
    private int userId;
    private DragViewWeight tile;
    private ShadowApplication app;

    @Before
    public void signedInUser() {
        context = RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.setName("ann");
        user.setAge(40);
        user.setHeight(180);
        user.setSex(1);
        user.setPassword("1");
        WeekDatabaseHelp.insertUserInfo(WeekDatabaseHelp.createDatabase(context), user);
        userId = WeekDatabaseHelp.selectUserInfoByUserName(WeekDatabaseHelp.createDatabase(context), "ann").get(0).getId();
        context.getSharedPreferences("add_apps_name_share", Context.MODE_PRIVATE).edit().putInt("user_id", userId).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tile needs an activity context, which the freshly built MainActivity supplies.
        tile = new DragViewWeight(activity, null);
        app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) ;
    }

    private List<WeightBean> rows() {
        return WeekDatabaseHelp.selectWeightInofByUserId(WeekDatabaseHelp.createDatabase(context), userId);
    }

    @Test
    public void frameIsStoredWithBodyCompositionAndOpensWeightScreen() {
        tile.insertWeight("", FRAME);
        List<WeightBean> rows = rows();
        assertEquals(1, rows.size());
        WeightBean row = rows.get(0);
        // 0x1B58 is 7000, read as 70.00 kg.
        assertEquals("70.0", row.getWeightValue());
        // BMI from the user's 180 cm: age and height reach the body-fat model in the right order
        assertEquals("21.6", row.getHtBMI());
        double fat = Double.parseDouble(row.getHtBodyfat());
        // Only a plausible range is asserted for body fat, not an exact value.
        assertEquals(true, fat > 5 && fat < 40);
        Intent started = app.getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WeightActivity.class.getName(), started.getComponent().getClassName());

        MyApplication.setWeightState("IBS");
        tile.initDw();
        // 70 kg × 2.2046 ≈ 154.32, shown with one decimal.
        assertEquals("154.3 Ib", ((TextView) tile.findViewById(R.id.textView_weigth)).getText().toString());
    }

    @Test
    public void kitchenScaleFrameInKgIsStoredInKg() {
        // CA energy-scale frame, locked: 1234 g (0x04D2 LE), unit code 00 (kg)
        tile.insertWeight("", "CA0000D204000000000000");
        // 0x04D2 is 1234 g, which gives 1.234 kg.
        assertEquals("1.234", rows().get(0).getWeightValue());
    }

    @Test
    public void frameOfWrongLengthStoresNothing() {
        // Removing the first two characters leaves 20 hex characters instead of 22.
        tile.insertWeight("", FRAME.substring(2));
        assertEquals(0, rows().size());
        assertNull(app.getNextStartedActivity());
    }
}
