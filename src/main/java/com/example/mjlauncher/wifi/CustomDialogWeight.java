/*
 * Fills a dialog's title, description and a multi-line list of bands for one metric, chosen by
 * whichever setter the caller runs before showing it. Most setters pass a low and a high bound to
 * setLowNormalHigh, which builds three bands formatted to one decimal; the water, visceral-fat and
 * BMR setters pass fixed texts instead. The OK button dismisses the dialog.
 */
package com.example.mjlauncher.wifi;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.mjlauncher.R;
import com.example.mjlauncher.sql.UserBean;

import java.util.Locale;

/**
 * Info dialog of one body-composition metric: what it is and its low/normal/high bands.
 */
public class CustomDialogWeight extends Dialog {

	/**
	 * Kept so setView can resolve the band-name string resources.
	 */
	private Context context;
	private TextView titleTextView;
	private TextView infoTextView;
	private TextView rangeTextView;

	public CustomDialogWeight(Context context) {
		super(context, R.style.myTransparent);
		this.context = context;
		View mView = LayoutInflater.from(context).inflate(R.layout.dialog_weight_info, null);
		titleTextView = (TextView) mView.findViewById(R.id.tv_weight_dialog_title);
		infoTextView = (TextView) mView.findViewById(R.id.tv_weight_dialog_info);
		rangeTextView = (TextView) mView.findViewById(R.id.tv_weight_dialog_range);
		mView.findViewById(R.id.btn_weight_dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		super.setContentView(mView);
	}

	private String f(double value) {
		// Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is.
		return String.format(Locale.ENGLISH, "%.1f", value);
	}

	/**
	 * bands and ranges are paired by index, so ranges needs at least as many entries as bands.
	 */
	private void setView(int title, int info, int[] bands, String[] ranges) {
		titleTextView.setText(title);
		infoTextView.setText(info);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bands.length; i++) {
			// Adds a newline between entries but not after the last one.
			sb.append(context.getString(bands[i])).append(": ").append(ranges[i]).append(i < bands.length - 1 ? "\n" : "");
		}
		rangeTextView.setText(sb.toString());
	}

	private void setLowNormalHigh(int title, int info, float low, float high, String unit) {
		setView(title, info, new int[] { R.string.weight_low_tv, R.string.weight_normal_tv, R.string.weight_hight_tv },
				new String[] { "<= " + f(low) + unit, f(low) + " ~ " + f(high) + unit, ">= " + f(high) + unit });
	}

	public void setWeightView(UserBean userBean) {
		if (userBean != null && userBean.getHeight() > 0) {
			// Converts height from centimetres to metres.
			float h = userBean.getHeight() / 100f;
			// Turns BMI 18.5 and 24.9 into weights for this height. Example: 170 cm gives 1.7² =
			// 2.89, so the bands split at 53.5 kg and 72.0 kg.
			setLowNormalHigh(R.string.weight_tv, R.string.weight_info_weight, 18.5f * h * h, 24.9f * h * h, "kg");
		} else {
			// Without a positive height only the BMI bounds can be shown, so the unit reads "
			// (BMI)".
			setLowNormalHigh(R.string.weight_tv, R.string.weight_info_weight, 18.5f, 24.9f, " (BMI)");
		}
	}

	public void setWaterView() {
		setView(R.string.body_water_tv, R.string.weight_info_water,
				new int[] { R.string.weight_buzu_tv, R.string.weight_normal_tv, R.string.weight_good_tv },
				new String[] { "<= 55.0%", "55.0 ~ 65.0%", ">= 65.0%" });
	}

	public void setFatView(float[] fats) {
		// Reads fats[0] as the low bound and fats[1] as the high one, so the array needs two
		// entries; the bone and muscle arrays follow the same rule.
		setLowNormalHigh(R.string.body_fat_tv, R.string.weight_info_fat, fats[0], fats[1], "%");
	}

	public void setBoneKg(float[] boneKG) {
		setLowNormalHigh(R.string.bone_mass_tv, R.string.weight_info_bone, boneKG[0], boneKG[1], "kg");
	}

	public void setBMIView() {
		setLowNormalHigh(R.string.bmi_tv, R.string.weight_info_bmi, 18.5f, 24.9f, "");
	}

	public void setHtVFALView() {
		setView(R.string.visceral_fat_tv, R.string.weight_info_visceral,
				new int[] { R.string.weight_normal_tv, R.string.weight_jingti_tv, R.string.weight_weixian_tv },
				new String[] { "<= 9", "10 ~ 14", "> 14" });
	}

	public void setHtBMR() {
		setView(R.string.bmr_tv, R.string.weight_info_bmr, new int[] { R.string.weight_low_tv, R.string.weight_good_tv },
				new String[] { "< 1375.9kcal", ">= 1375.9kcal" });
	}

	public void setMuscleKgView(float[] muscleKg) {
		setLowNormalHigh(R.string.muscle_mass_tv, R.string.weight_info_muscle, muscleKg[0], muscleKg[1], "kg");
	}
}
