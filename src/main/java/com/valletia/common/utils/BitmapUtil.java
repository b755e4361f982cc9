/*
 * Reads and writes bitmaps on disk. decodeSampledBitmap loads a picture downsampled so that
 * neither side exceeds 1000 pixels. saveBitmap writes a bitmap as PNG after FileUtils.createFile
 * has made the file and its folders.
 */
package com.valletia.common.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class BitmapUtil {
	private static String TAG = "BitmapUtil";

	/** 压缩大图片到合适的大小 */
	public static Bitmap decodeSampledBitmap(String picPath)
			throws IOException {
		BufferedInputStream bi = new BufferedInputStream(new FileInputStream(
				new File(picPath)));
		int scale = 0;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This bounds-only pass fills outWidth and outHeight without allocating pixels. It
		// consumes the stream, which is why the file is opened again below.
		BitmapFactory.decodeStream(bi, null, options);
		bi.close();
		
		// Halves the size until both sides fit in 1000. A 4000x3000 image stops at scale 2, since
		// 4000>>2 is 1000, which gives inSampleSize 4.
		while (true) {
			if ((options.outWidth >> scale) > 1000
					|| (options.outHeight >> scale) > 1000) {
				scale++;
			} else {
				break;
			}
		}
		bi = new BufferedInputStream(new FileInputStream(new File(picPath)));
		options.inSampleSize = (int) Math.pow(2.0d, scale);

		Bitmap bitmap;
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeStream(bi, null, options);
		bi.close();
		return bitmap;
	}

	/*
	 * waring:不能在主线程中执行这个操作
	 */
	public static boolean saveBitmap(Bitmap bitmap, String fileName) {
		// Full quality is passed, but PNG is lossless and Android's compress ignores the quality
		// value for PNG.
		return saveBitmap(bitmap, fileName, 100);
	}

	/*
	 * waring:不能在主线程中执行这个操作
	 */
	public static boolean saveBitmap(Bitmap bitmap, String fileName, int quality) {
		boolean ret = false;

		// createFile also returns true for a file that already exists, and the FileOutputStream
		// below then replaces its contents.
		if (!FileUtils.createFile(fileName)) {
			LogUtils2.w(TAG, "create file failed.");
		} else {
			File image = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;

			try {
				image = new File(fileName);
				fos = new FileOutputStream(image); // 文件输出流
				bos = new BufferedOutputStream(fos);

				// 写入
				bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
				bos.flush(); // 同步缓存中的数据到指定的文件去。

				bos.close(); // 关闭bos，并自动关闭fos

				ret = true;

			} catch (IOException e) {
				LogUtils2.e(TAG, "failed to write image content");
			}
		}

		return ret;
	}
}
