/*
 * Lets the user confirm or cancel a square, downscaled version of a picture file. initData loads
 * the file through decode, cuts the centred square and stores the result in cropped, which the
 * image view shows. The confirm button's save writes that same bitmap to the cache directory.
 * Cancel, a missing PATH extra, or a file that can't be decoded all end with RESULT_CANCELED. save
 * relies on initData having filled cropped first.
 */
package com.beldeto.zouyizou.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.ActivityUtil;
import com.zenronor.zouyizou.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture of the extra PATH to its centre square (at most SIZE px), shows it, and on
 * 确定 saves it as a JPEG and returns RESULT_OK with the saved file under PATH.
 */
public class CropImageActivity extends BaseCommonActivityWithFragment {

	/**
	 * Upper bound in pixels for the final square, and the target that decode's sampling stays at
	 * or above.
	 */
	private static final int SIZE = 300;
	/**
	 * Set once by initData and read by save.
	 */
	private Bitmap cropped;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_crop_image);
	}

	@Override
	protected void initView() {
		findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.crop_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	protected void initData() {
		String path = getIntent().getStringExtra("PATH");
		// A null path skips decoding; null from either case takes the failure branch below.
		Bitmap source = path == null ? null : decode(path);
		if (source == null) {
			ActivityUtil.showToastView(this, "图片读取失败");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// Example: a 1000×600 source gives side 600, so the square starts at x = 200, y = 0.
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
				(source.getHeight() - side) / 2, side, side);
		// A 600-px square is scaled to 300×300; a side of 300 or less is kept as it is.
		cropped = side > SIZE ? Bitmap.createScaledBitmap(square, SIZE, SIZE, true) : square;
		((ImageView) findViewById(R.id.crop_image)).setImageBitmap(cropped);
	}

	/** The picture of path, decoded at a reduced scale while its short side stays above SIZE. */
	private static Bitmap decode(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// First pass fills only outWidth and outHeight, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample while halving once more still leaves the short side at least SIZE:
		// 2400 px goes 1200, 600, 300, ending at sample 8; 599 px stays at sample 1.
		while (Math.min(opts.outWidth, opts.outHeight) / (sample * 2) >= SIZE) {
			sample *= 2;
		}
		// A fresh Options drops inJustDecodeBounds so this pass decodes the pixels.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	private void save() {
		// The timestamp gives each save its own file name.
		File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			ActivityUtil.showToastView(this, "图片保存失败");
			// Returns with no result set, so the screen stays open.
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when writing didn't throw; the caller reads the file path back from PATH.
		setResult(RESULT_OK, new Intent().putExtra("PATH", file.getAbsolutePath()));
		finish();
	}
}
