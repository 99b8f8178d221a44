/*
 * Launcher tile for teeth that inflates item_layout_tooth and, when its main area is tapped,
 * starts ToothActivity through Utils.runAppByIntent and switches the logo to its pressed drawable;
 * resetIcon switches it back.
 */
package com.example.mjlauncher.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.activity.ToothActivity;

/*牙齿*/
public class DragViewTooth extends LinearLayout implements View.OnClickListener {

    public Context mMainActivity;

    RelativeLayout iv2;

    private ImageView iv_tooth_logo;

    public DragViewTooth(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mMainActivity = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_layout_tooth, null);
        iv_tooth_logo = (ImageView) view.findViewById(R.id.iv_tooth_logo);
        iv2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_main);
        // The pressed icon set after the launch stays in place until resetIcon is called.
        iv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.runAppByIntent(null, new Intent(mMainActivity, ToothActivity.class), -1, mMainActivity);
                iv_tooth_logo.setImageResource(R.drawable.ic_perss_tooth246);
            }
        });
        addView(view);
        InitViewPager(view);
    }

    /**
     * Restores the normal logo, undoing the change the click handler makes.
     */
    public void resetIcon(){
        iv_tooth_logo.setImageResource(R.drawable.ic_nor_tooth246);
    }

    private void InitViewPager(View root) {

    }

    @Override
    public void onClick(View v) {

    }

}
