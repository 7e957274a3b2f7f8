package com.caldebex.gplx.utils;

import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks Android for a runtime permission; the answer arrives in the activity's
 * onRequestPermissionsResult.
 */
public class PermissionUtils {

	/**
	 * The request is the same whatever finishActivity says; a screen that can't work without the
	 * permission handles the refusal in its own onRequestPermissionsResult.
	 */
	public static void requestPermission(AppCompatActivity activity, int requestCode, String permission, boolean finishActivity) {
		ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
	}
}
