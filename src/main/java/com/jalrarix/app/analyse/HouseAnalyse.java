// Stand-in for the maker's analytics library, which can't be had: it records nothing.
package com.jalrarix.app.analyse;

import android.content.Context;

public class HouseAnalyse {

	public static void onCallAPI(Context context, String method, String src) {
	}

	public static void onCall(Context context, String mobile, String type) {
	}
}
