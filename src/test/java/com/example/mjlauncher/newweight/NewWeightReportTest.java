/*
 * Exercises the weight report. NewWeightActivity is opened with a WeightUserInfoBean under "bean",
 * reads history saved under the user's name through PreferencesLoader, and opens a detail page. A
 * QR dialog must show an image. WeighInReport.reportIntent must build the report intent for the
 * chosen user in "userInfoList" and append to that user's history. Stored values are keyed by user
 * name or "userInfoList".
 */
package com.example.mjlauncher.newweight;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnevio.jmglauncher.activity.NewWeightActivity;
import com.holtek.libHTBodyfat.HTPeopleGeneral;
import com.zalnevio.jmglauncher.activity.newweight.NewPageDetailsActivity;
import com.zalnevio.jmglauncher.activity.newweight.WeighInReport;
import com.zalnevio.jmglauncher.activity.newweight.util.PreferencesLoader;
import com.zalnevio.jmglauncher.bean.WeightListData;
import com.zalnevio.jmglauncher.bean.WeightStatisticsBean;
import com.zalnevio.jmglauncher.bean.WeightUserInfoBean;
import com.zalnevio.jmglauncher.view.WeightInfoEwmDialog;
import com.zalnevio.mjlauncher7.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewWeightReportTest {

    /**
     * Ann's profile weighs 65.5 with a target of 60, a fat rate of 28.1 and a fat mass of 18.406.
     */
    static WeightUserInfoBean bean() {
        WeightUserInfoBean b = new WeightUserInfoBean();
        b.setName("Ann"); b.setSex(0); b.setAge(30); b.setHeight(165); b.setWeight("65.5"); b.setMubiaoWeight("60");
        b.setBodyType("5"); b.setFatRate("28.1"); b.setFatMass("18.406"); b.setWater("52.3"); b.setMoisture("34.2");
        b.setBoneRate("4.1"); b.setBmi("24.1"); b.setBmr("1380"); b.setVisceralFatGrade("7"); b.setMuscleMass("44.2");
        b.setMuscleRrate("67.5"); b.setProteinRate("16.2"); b.setFatFreeBodyWeight("47.1"); b.setPhysicalAge("33");
        return b;
    }

    private static WeightListData record(String time, String weight, String fat) {
        WeightListData d = new WeightListData();
        d.setTime(time); d.setWeight(weight); d.setBodyFat(fat);
        return d;
    }

    private static NewWeightActivity open() {
        Intent intent = new Intent().putExtra("bean", bean());
        NewWeightActivity activity = Robolectric.buildActivity(NewWeightActivity.class, intent).setup().get();
        // Idling lets posted work finish before the caller reads any view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void reportShowsBothPagesAndRowOpensDetail() {
        WeightStatisticsBean history = new WeightStatisticsBean();
        history.setList(Arrays.asList(record("2024-05-01", "68.0", "30.125"), record("2024-06-01", "65.5", "28.1")));
        // History under "Ann" holds two records: 68.0 kg with 30.125 fat, then 65.5 kg with 28.1
        // fat.
        PreferencesLoader.setObject("Ann", history);
        NewWeightActivity activity = open();

        assertTrue(text(activity, R.id.tv_user_name).startsWith("Ann"));
        assertEquals("65.5", text(activity, R.id.tv_weight));
        assertEquals("28.1%", text(activity, R.id.tv_zfl));
        // A fat mass of 18.406 is shown with two decimals as "18.40kg", which is cut off, not
        // rounded.
        assertEquals("18.40kg", text(activity, R.id.tv_zfhl));
        assertEquals(activity.getString(R.string.fat), text(activity, R.id.tv_body_type));
        assertEquals("60KG", text(activity, R.id.tv_mubiao_weight));
        // 65.5 − 60 = 5.5 kg still to lose.
        assertEquals(activity.getString(R.string.need_to_be_reduced) + ":5.5KG", text(activity, R.id.tv_weight_chazhi));
        // Across the two records, weight fell by 68.0 − 65.5 = 2.5 and fat by 30.125 − 28.1 =
        // 2.025, shown as "2.02".
        assertEquals("2.5", text(activity, R.id.tv_tz_jianshao_value));
        assertEquals("2.02", text(activity, R.id.tv_tizhi_jianshao));

        activity.findViewById(R.id.rl_zfl).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewPageDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The fat rate row opens the detail page with goType 0.
        assertEquals(0, started.getIntExtra("goType", -1));
        NewPageDetailsActivity details = Robolectric.buildActivity(NewPageDetailsActivity.class, started).setup().get();
        assertEquals(details.getString(R.string.zfl_text) + "：28.1%", text(details, R.id.tv_type_value));
        // myClick(4, 0) switches the detail page to BMI, showing 24.1.
        details.myClick(4, 0);
        assertEquals(details.getString(R.string.bmi_text) + "：24.1", text(details, R.id.tv_type_value));
    }

    @Test
    public void qrButtonShowsCodeImage() throws Exception {
        NewWeightActivity activity = open();
        activity.findViewById(R.id.tv_show_ewm).performClick();
        WeightInfoEwmDialog dialog = (WeightInfoEwmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView iv = dialog.findViewById(R.id.iv_qr_code);
        Drawable d = null;
        // The QR image arrives asynchronously, so the drawable is polled for up to 100 × 20 ms.
        for (int i = 0; i < 100 && (d = iv.getDrawable()) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(d);
        assertTrue(d.getIntrinsicWidth() > 0);
    }

    @Test
    public void weighInReportsForChosenUserAndKeepsHistory() {
        HTPeopleGeneral info = new HTPeopleGeneral(70, 175, 1, 40, 480);
        // This fills the htBodyfat fields that reportIntent reads.
        info.getBodyfatParameters();
        // No "userInfoList" has been stored in this test yet, so there is no chosen user and the
        // result is null.
        assertNull(WeighInReport.reportIntent(RuntimeEnvironment.getApplication(), info, "70.0", "kg"));
        // One user, Bob, is marked chosen with isChoose 1 and a target of 72.
        PreferencesLoader.setObject("userInfoList", "[{\"name\":\"Bob\",\"age\":40,\"height\":175,\"mubiaoWeight\":\"72\",\"sex\":1,\"isChoose\":1}]");
        // A weighing in lb comes first and one in kg follows; each call adds a record, so Bob's
        // history reaches 2.
        WeighInReport.reportIntent(RuntimeEnvironment.getApplication(), info, "154.32", "lb");
        Intent intent = WeighInReport.reportIntent(RuntimeEnvironment.getApplication(), info, "70.0", "kg");

        WeightUserInfoBean bean = (WeightUserInfoBean) intent.getSerializableExtra("bean");
        assertEquals("Bob", bean.getName());
        assertEquals("70.0", bean.getWeight());
        // The fat rate is kept with one decimal in English format.
        assertEquals(String.format(java.util.Locale.ENGLISH, "%.1f", info.htBodyfatPercentage), bean.getFatRate());
        assertEquals(2, PreferencesLoader.getObject("Bob", WeightStatisticsBean.class).getList().size());
        NewWeightActivity activity = Robolectric.buildActivity(NewWeightActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // 72 − 70 = 2.0 kg still to gain, and the weight-lost value is "0".
        assertEquals(activity.getString(R.string.xuzeng_text) + ":2.0KG", text(activity, R.id.tv_weight_chazhi));
        assertEquals("0", text(activity, R.id.tv_tz_jianshao_value));
    }
}
