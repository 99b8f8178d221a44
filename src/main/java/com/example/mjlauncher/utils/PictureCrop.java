/*
 * Lists pictures from the public Pictures and DCIM folders in a dialog, crops the chosen one to a
 * centred 200-pixel square PNG named after the user, and shows it in accountImage. The other
 * methods rename, delete or read those files by name through avatar(), which resolves every name
 * inside the same folder.
 */
package com.example.mjlauncher.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.mjlauncher.R;
import com.example.mjlauncher.wifi.CustomDialogList;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * User avatars: "<name>.png" files in FileUtil.pathString, picked from the device's pictures and
 * cropped to a square.
 */
public class PictureCrop {

	/**
	 * The side length in pixels of every saved avatar, and the target size that sets the decode
	 * sample size.
	 */
	private static final int SIZE = 200;

	private static File avatar(String fileName) {
		return new File(FileUtil.pathString, fileName);
	}

	public static void removeeFileName(Context context, String fileName) {
		avatar(fileName).delete();
	}

	public static void changeFileName(Context context, String from, String to) {
		File source = avatar(from);
		// Nothing happens when the names match or the source is missing; an existing file under
		// the new name is deleted first so the rename can take its place.
		if (!from.equals(to) && source.exists()) {
			avatar(to).delete();
			source.renameTo(avatar(to));
		}
	}

	public static void readPicure(Activity activity, Handler handler, String name) {
		// Posts message code 1 with the absolute path, whether or not the file exists.
		handler.obtainMessage(1, avatar(name + ".png").getAbsolutePath()).sendToTarget();
	}

	public static void setImageView2(ImageView imageView, String path) {
		imageView.setImageBitmap(BitmapFactory.decodeFile(path));
	}

	public static void choosePicture(final Activity activity, final String name) {
		final List<File> files = new ArrayList<>();
		// Depth 2 collects pictures from each folder and from its direct subfolders.
		addPictures(files, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 2);
		addPictures(files, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 2);
		if (files.isEmpty()) {
			Toast.makeText(activity, R.string.set_picture_none, Toast.LENGTH_SHORT).show();
			return;
		}
		String[] names = new String[files.size()];
		for (int i = 0; i < names.length; i++) {
			// names[i] and files.get(i) share indexes, and same-named files from different folders
			// look alike in the dialog.
			names[i] = files.get(i).getName();
		}
		final CustomDialogList dialog = new CustomDialogList(activity);
		dialog.setDialogAdapter(names, -1);
		dialog.setMyTitle(activity.getString(R.string.set_picture_choose));
		dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File target = avatar(name + ".png");
				View image = activity.findViewById(R.id.accountImage);
				// The view changes only when cropping succeeded; the dialog closes either way.
				if (crop(files.get(position), target) && image instanceof ImageView) {
					setImageView2((ImageView) image, target.getAbsolutePath());
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private static void addPictures(List<File> files, File dir, int depth) {
		File[] list = dir.listFiles();
		if (list == null) {
			return;
		}
		for (File file : list) {
			String lower = file.getName().toLowerCase();
			if (file.isDirectory() && depth > 1) {
				addPictures(files, file, depth - 1);
			} else if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
				files.add(file);
			}
		}
	}

	private static boolean crop(File source, File target) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(source.getAbsolutePath(), options);
		int side = Math.min(options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		// A 3000x2000 photo gives side 2000 and a sample size of 10, which the decoder rounds down
		// to 8, giving 375x250. Images under 200 pixels decode at full size and are scaled up. An
		// undecodable file returns false below.
		options.inSampleSize = Math.max(1, side / SIZE);
		Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
		if (bitmap == null) {
			return false;
		}
		side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Takes the centred square, for example offset (62, 0) for a 375x250 bitmap, before
		// scaling it to SIZE.
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		Bitmap scaled = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
		target.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(target)) {
			// PNG is lossless, so the quality value 100 is ignored.
			return scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
