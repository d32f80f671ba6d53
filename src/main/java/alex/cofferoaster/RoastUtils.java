/*
 * Static helpers that turn cursor rows into display text by fixed column position, convert between
 * seconds and mm:ss text, shift database timestamps to local time, and scan, show or copy picture
 * files.
 */
package alex.cofferoaster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class RoastUtils {
	public static String photoDirectory = "/sdcard/coffeeroaster/";

	public static String describeCoffee(Cursor cursor) {
		return describeCoffeeWithBreak(cursor, false);
	}

	/**
	 * Reads positions 1, 2, 4 and 5, which the CoffeeColumns projection fills with sort, country,
	 * cropyear and boughtfrom. Values A, B, C, D give "A, B, C @ D".
	 */
	public static String describeCoffeeWithBreak(Cursor cursor, boolean longText) {
		String sort = cursor.getString(1);
		String country = cursor.getString(2);
		String cropyear = cursor.getString(4);
		String boughtfrom = cursor.getString(5);
		String breakLine = longText ? "\n" : "";

		return sort + ", " + country + ", " + breakLine + cropyear + " @ "
				+ boughtfrom;
	}

	public static String describeRoasterShort(Cursor cursor) {
		String name = cursor.getString(1);
		String type = cursor.getString(2);
		String info = cursor.getString(4);

		// An empty type or info adds nothing, so name X, empty type and info Y give "X, Y".
		name += (type.equals("") ? "" : ", " + type)
				+ (info.equals("") ? "" : ", " + info);
		return name;
	}

	public static String describeRoaster(Cursor c) {
		// Uses the same format as describeRoasterShort but reads positions 33 to 35, so the query
		// behind c must put name, type and info there.
		String name = c.getString(33);
		String type = c.getString(34);
		String info = c.getString(35);

		name += (type.equals("") ? "" : ", " + type)
				+ (info.equals("") ? "" : ", " + info);
		return name;
	}

	public static String describeRoastLine(Cursor c) {
		return c.getString(1) + ", " + c.getString(17) + ", " + c.getString(18)
				+ " @ " + c.getString(19);
	}
	
	public static String describeRoastCoffee(Cursor c) {
		return formatTimestamp(c.getString(2)) + ": " + c.getString(1);
	}

	public static CharSequence formatSecondsText(String seconds) {
		CharSequence formattedText = "??";
		try {
			// Both non-numeric text and null make Long.valueOf throw NumberFormatException, which
			// leaves the "??" result.
			formattedText = formatMinutesSeconds(Long.valueOf(seconds));
		} catch (NumberFormatException e) {
		}
		return formattedText;
	}

	public static CharSequence formatMinutesSeconds(long seconds) {
		Long minutes = seconds / 60;
		// Minutes and seconds are padded to two digits, so 125 gives "02:05" and 6000 gives
		// "100:00".
		String minutesText = minutes < 10 ? "0" + minutes : minutes + "";
		Long remainingSeconds = seconds % 60;
		String secondsText = remainingSeconds < 10 ? "0" + remainingSeconds
				: remainingSeconds + "";
		return minutesText + ":" + secondsText;
	}
	
	/**
	 * Works as the inverse of formatMinutesSeconds for two-digit minutes: "02:05" gives "125", and
	 * null or text shorter than 5 characters gives "0".
	 */
	public static String parseTimeToSeconds(String time) {
		int seconds = 0;
		
		// first field * 60 plus second field
		if (time != null && time.length() >= 5) 
			seconds += (Integer.parseInt(time.substring(0, 2)) * 60)
			+ Integer.parseInt(time.substring(3, 5));
		
		return seconds + "";
	}

	public static String formatTimestamp(String timestamp) {
		SimpleDateFormat mf = new SimpleDateFormat("yyyy-MMM-dd HH:mm");
		String formattedTimestamp = "??";
		try {
			Timestamp t = Timestamp.valueOf(timestamp);
			// Adjust timezone
			t.setSeconds((TimeZone.getDefault().getOffset(t.getTime()) / 1000));
			formattedTimestamp = mf.format(t);
		} catch (IllegalArgumentException e) {

		}
		return formattedTimestamp;
	}

	@SuppressLint("NewApi")
	public static void scanMediaFile(Activity activity, File file) {
		// From API 19 only this one file is scanned; older systems get a media-mounted broadcast
		// for all of external storage.
		if (Build.VERSION.SDK_INT >= 19) {
			MediaScannerConnection.scanFile(activity,
					new String[] { file.toString() }, null,
					new MediaScanCompletedListener());
		} else {
			activity.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())));
		}
	}

	/* Shows the picture in the image viewer, if there is one */
	public static void showPicture(Activity activity, File picture) {
		if (picture != null && picture.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(picture), "image/*");
			activity.startActivity(i);
		}
	}

	/**
	 * Copies in 1 KB chunks until read reports the end, replacing any existing target. If
	 * sourceFile can't be opened, the exception is thrown before the try.
	 */
	public static void copyFile(File sourceFile, File targetFile)
			throws IOException {

		InputStream in = new FileInputStream(sourceFile);
		OutputStream out = null;
		try {
			out = new FileOutputStream(targetFile);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
			if (out != null) out.close();
		}
	}
}
