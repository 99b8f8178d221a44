package com.zalnevio.jmglauncher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRImageUtil {

	/**
	 * QR code of the text in black on a transparent background, without a quiet zone; about 240dp
	 * square. Returns null when the text does not fit a QR code.
	 */
	public static Bitmap createNobgQRImage(Context context, String text) {
		// Pixel size comes from screen density, e.g. 240 × 2.0 = 480 px square.
		int size = (int) (240 * context.getResources().getDisplayMetrics().density);
		Map<EncodeHintType, Object> hints = new HashMap<>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Level L fits the most data but recovers the least damage.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
		hints.put(EncodeHintType.MARGIN, 0);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
		int w = matrix.getWidth(), h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Row-major: index y × w + x, matching the stride w given to setPixels.
				pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.TRANSPARENT;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
