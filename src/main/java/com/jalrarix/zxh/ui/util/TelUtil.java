/*
 * Shows a confirmation dialog and, on confirm, records the call through HouseAnalyse and dials
 * with ACTION_CALL. The two getCallIntent overloads differ only in the dialog title. filterTel
 * normalises the raw number text before it goes into the tel: URI.
 */
package com.jalrarix.zxh.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jalrarix.app.analyse.HouseAnalyse;
import com.jalrarix.core.inter.ConfirmDialogListener;
import com.jalrarix.zxh.R;

public class TelUtil {

	/**
	 * context must be an Activity, since it is cast to one to start the call; ACTION_CALL dials
	 * directly and needs the CALL_PHONE permission.
	 */
	public static void getCallIntent(final String mobile, final Context context,final String type) {
		CustomDialogUtil.showCustomerDialog(context, R.string.text_call_dialog_title, R.string.text_call_dialog_msg, R.string.text_apply_submit, R.string.text_apply_cancel, new ConfirmDialogListener() {

			@Override
			public void onPositive(DialogInterface dialog) {
				
				HouseAnalyse.onCall(context, mobile,type);
				String tel = "tel:";
				// A null number yields a bare "tel:" URI.
				if (mobile != null) {
					tel += filterTel(mobile);
				}
				Uri callToUri = Uri.parse(tel);
				Intent mIntent = new Intent(Intent.ACTION_CALL, callToUri);
				mIntent.addCategory(Intent.CATEGORY_DEFAULT);

				((Activity) context).startActivity(mIntent);
			}

			@Override
			public void onNegative(DialogInterface dialog) {

			}
		});
	}
	
    public static void getCallIntent(final String mobile,int title, final Context context,final String type) {
        CustomDialogUtil.showCustomerDialog(context, title, R.string.text_call_dialog_msg, R.string.text_apply_submit, R.string.text_apply_cancel, new ConfirmDialogListener() {

            @Override
            public void onPositive(DialogInterface dialog) {
                
                HouseAnalyse.onCall(context, mobile,type);
                String tel = "tel:";
                if (mobile != null) {
                    tel += filterTel(mobile);
                }
                Uri callToUri = Uri.parse(tel);
                Intent mIntent = new Intent(Intent.ACTION_CALL, callToUri);
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);

                ((Activity) context).startActivity(mIntent);
            }

            @Override
            public void onNegative(DialogInterface dialog) {

            }
        });
    }

	
	public static String filterTel(String phoneNo){
		String filteredStr = "";
		// Empty text and two placeholder words are replaced with a fixed default number.
		if ("".equals(phoneNo) || "暂无".equals(phoneNo) || "待定".equals(phoneNo)) {// 电话号码为暂无
			filteredStr = "4008";
		} else {
			String[] numArray;

			String numAFStr = phoneNo;
			// Turns the extension marker into a comma, which dialers treat as a pause. It also
			// removes dashes and spaces and keeps the first of several slash-separated numbers, so
			// "010-1234 5678/010-8765" becomes "01012345678".
			numAFStr = numAFStr.replace("转", ",");
			numAFStr = numAFStr.replace("-", "");
			numAFStr = numAFStr.replace(" ", "");

			if (numAFStr.contains("/")) {
				numArray = numAFStr.split("/");
				numAFStr = numArray[0];
			}

			filteredStr = numAFStr;
		}

		return filteredStr;
	}

    public static boolean isMobileNo(String mobiles) {
        // Checks length only: any 11-character string passes, digits or not, and null fails.
        return mobiles != null && mobiles.length() == 11;
    }
}
