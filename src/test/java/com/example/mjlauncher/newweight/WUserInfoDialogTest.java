/*
 * Drives WUserInfoDialog on a plain Activity. add() fills the form and confirms, and stored()
 * parses the JSON list saved under "userInfoList". The test adds Bob, then Ann after switching the
 * sex, and checks order and choice. A second Bob must be refused with a toast.
 */
package com.example.mjlauncher.newweight;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zalnevio.jmglauncher.activity.newweight.util.GsonUtil;
import com.zalnevio.jmglauncher.activity.newweight.util.PreferencesLoader;
import com.zalnevio.jmglauncher.bean.NewWeightUserInfoBean;
import com.zalnevio.jmglauncher.view.WUserInfoDialog;
import com.zalnevio.mjlauncher7.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WUserInfoDialogTest {

    private static void add(WUserInfoDialog dialog, String name, String age) {
        // The form is opened anew on each add, with height 170 and weight 65 fixed; idling
        // afterwards finishes posted work.
        dialog.findViewById(R.id.ll_add_info).performClick();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_age)).setText(age);
        ((EditText) dialog.findViewById(R.id.et_height)).setText("170");
        ((EditText) dialog.findViewById(R.id.et_weight)).setText("65");
        dialog.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<NewWeightUserInfoBean> stored() {
        return GsonUtil.GsonToList(PreferencesLoader.getObject("userInfoList", String.class), NewWeightUserInfoBean.class);
    }

    @Test
    public void addsUserAndRefusesTakenName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WUserInfoDialog dialog = new WUserInfoDialog(activity);
        dialog.show();
        add(dialog, "Bob", "40");
        // ll_nv is clicked before Ann's add, so she is stored with sex 0.
        dialog.findViewById(R.id.ll_nv).performClick();
        add(dialog, "Ann", "30");

        List<NewWeightUserInfoBean> users = stored();
        assertEquals(2, users.size());
        // The newest user comes first and is the chosen one: Ann has isChoose 1 and Bob 0.
        assertEquals("Ann", users.get(0).getName());
        assertEquals(0, users.get(0).getSex());
        assertEquals(1, users.get(0).getIsChoose());
        assertEquals(0, users.get(1).getIsChoose());
        RecyclerView list = dialog.findViewById(R.id.recy_view);
        assertEquals(2, list.getAdapter().getItemCount());

        // A second "Bob" with age 41 shows the exists toast and leaves the list unchanged, so
        // Bob's age stays 40.
        add(dialog, "Bob", "41");
        assertEquals(activity.getString(R.string.the_user_already_exists), ShadowToast.getTextOfLatestToast());
        users = stored();
        assertEquals(2, users.size());
        assertEquals(40, users.get(1).getAge());
    }
}
