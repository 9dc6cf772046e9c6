package com.jalrarix.zxh.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.jalrarix.zxh.R;

public class AppMethods {

	/**
	 * Asks the user to switch location on; yes opens the system location settings.
	 */
	public static void showLocationSets(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.text_location_title)
				.setMessage(R.string.text_location_prompt)
				.setPositiveButton(R.string.text_location_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						})
				.setNegativeButton(R.string.text_location_no, null).show();
	}

}
