// Stand-in for me.wcy.lrcview.LrcView (lyrics view library, not served): draws the lines of a .lrc file
// around the current one, which is highlighted, and its label while it holds no lyrics.
package me.wcy.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcView extends View {
	private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Long> mTimes = new ArrayList<Long>();
	private final List<String> mTexts = new ArrayList<String>();
	private String mLabel = "";
	private int mCurrent;

	public LrcView(Context context) {
		this(context, null);
	}

	public LrcView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The attrs are handed only to View here, so text size and colours stay fixed, unlike the
	 * library, which reads its lrc XML attributes for them.
	 */
	public LrcView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
	}

	public void setLabel(String label) {
		mLabel = label == null ? "" : label;
		invalidate();
	}

	public void loadLrc(File lrcFile) {
		final List<Object[]> entries = new ArrayList<Object[]>();
		if (lrcFile != null) {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(lrcFile), "UTF-8"))) {
				for (String line; (line = in.readLine()) != null; ) {
					Matcher m = TAG.matcher(line);
					List<Long> times = new ArrayList<Long>();
					int end = 0;
					while (m.find() && m.start() == end) {
						times.add(Long.parseLong(m.group(1)) * 60000 + Math.round(Double.parseDouble(m.group(2)) * 1000));
						end = m.end();
					}
					for (Long t : times) {
						entries.add(new Object[] { t, line.substring(end).trim() });
					}
				}
			} catch (IOException e) {
				Log.w("LrcView", "cannot read " + lrcFile, e);
				entries.clear();
			}
		}
		Collections.sort(entries, new Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				return ((Long) a[0]).compareTo((Long) b[0]);
			}
		});
		mTimes.clear();
		mTexts.clear();
		for (Object[] e : entries) {
			mTimes.add((Long) e[0]);
			mTexts.add((String) e[1]);
		}
		mCurrent = 0;
		invalidate();
	}

	/**
	 * The highlight jumps straight to the new line here, unlike the library, which scrolls to it
	 * with an animation.
	 */
	public void updateTime(long time) {
		int current = 0;
		for (int i = 0; i < mTimes.size() && mTimes.get(i) <= time; i++) {
			current = i;
		}
		if (current != mCurrent) {
			mCurrent = current;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2;
		if (mTexts.isEmpty()) {
			mPaint.setColor(Color.WHITE);
			canvas.drawText(mLabel, cx, cy, mPaint);
			return;
		}
		float lineHeight = mPaint.getFontSpacing() * 1.6f;
		for (int i = 0; i < mTexts.size(); i++) {
			float y = cy + (i - mCurrent) * lineHeight;
			if (y < -lineHeight || y > getHeight() + lineHeight) {
				continue;
			}
			mPaint.setColor(i == mCurrent ? Color.WHITE : Color.GRAY);
			canvas.drawText(mTexts.get(i), cx, y, mPaint);
		}
	}
}
