/*
 * Obtains the device location once and reports it to optional views and a listener. onPreExecute
 * sets the static isdoing flag, shows the locating text and checks whether location service is on,
 * opening the settings when it is not. onDoInBackgroup queries the location only if that check
 * passed and records a status. onAfterDoInBackgroup compares the found city with the application's
 * city, updates the views and calls LocationListener.onFinish. The fields gps_open, stauts and
 * locationCity carry results between phases, so the phases must run in that order.
 */
package com.jalrarix.zxh.task;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.core.util.DeviceUtil;
import com.jalrarix.core.util.lbs.MyLocation;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.task.base.ZXHCommonAsyncTask;
import com.jalrarix.zxh.tool.AppMethods;

public class LocationTask extends ZXHCommonAsyncTask<Location> {

	private Context context;
	private MyLocation myLocation;
	private TextView locationText;
	private View locationing;
	private int tag;
	/**
	 * Starts as STATUS_SUCCESS, so with location service off stauts stays success, but the null
	 * result still leads to the failure branch.
	 */
	private int stauts = STATUS_SUCCESS;
	private boolean sameCity;
	private boolean gps_open;
	private String locationCity;
	private LocationListener locationListener;
	/**
	 * Static and shared by every instance: true from onPreExecute until onAfterDoInBackgroup
	 * finishes.
	 */
	public static boolean isdoing;
	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_ERROR = -1;
	public static final int STATUS_FAILURE = 2;
	public static final int STATUS_CANCLE = 3;
	public static final int STATUS_OUTCITYLIST = 4;

	public LocationTask(Context context) {
		super(context);
		this.context = context;
		this.myLocation = new MyLocation(context);
	}

	public LocationTask(Context context, int resID) {
		super(context);
		this.context = context;
		this.loadingresid = resID;
		this.myLocation = new MyLocation(context);
	}

	public LocationTask(Context context, View locationing, TextView locationText) {
		super(context);
		this.context = context;
		this.locationing = locationing;
		this.locationText = locationText;
		this.myLocation = new MyLocation(context);
	}

	public LocationListener getLocationListener() {
		return locationListener;
	}

	public void setLocationListener(LocationListener locationListener) {
		this.locationListener = locationListener;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		isdoing = true;
		// Whenever locationing is non-null, locationText is used too, so both are set together by
		// the three-argument constructor.
		if (locationing != null) {
			locationing.setVisibility(View.VISIBLE);
			locationText.setText("正在定位...");
		}
		
		if (!DeviceUtil.isOpenLoaction(context)) {
			AppMethods.showLocationSets(context);
			gps_open = false;
		} else {
			gps_open = true;
		}
	}

	@Override
	public Location onDoInBackgroup() {
		Location location = null;
		try {
			if (gps_open) {
				location = myLocation.getLocationByBaiduLocApi(true, 10000,
						true);
				if (location != null) {
					// The city comes from the location extras under key city. An empty value sets
					// STATUS_FAILURE, but the location is still stored in the application and
					// returned.
					locationCity = location.getExtras().getString("city");
					if (TextUtils.isEmpty(locationCity)) {// 没有定位到城市,
															// 定位失败
						stauts = STATUS_FAILURE;
					} else {
						stauts = STATUS_SUCCESS;
					}
					mApplication.setLocation(location);
				}else{
					stauts = STATUS_FAILURE;
				}
			}
		} catch (Exception e) {
			// Any exception sets STATUS_ERROR and returns null, which ends in the location failed
			// toast.
			CorePreferences.ERROR(e);
			stauts = STATUS_ERROR;
			location = null;
		}
		return location;
	}

	@Override
	public void onAfterDoInBackgroup(Location result) {
		if (result != null && stauts == STATUS_SUCCESS) {
			// sameCity is true when the located city string contains the application's city name.
			// Only then is the addr extra shown; otherwise the locating view is hidden.
			if (locationCity.contains(mApplication.getCityName())) { // 定位到的城市和当前城市一致,
																		// 显示当前位置
				sameCity = true;
				if (locationing != null) {
					locationText.setText("当前位置: "
							+ result.getExtras().getString("addr"));
				}
			} else {// 定位到的城市与当前城市不一致, 隐藏定位View
				sameCity = false;
				if (locationing != null) {
					locationing.setVisibility(View.GONE);
				}
			}
		} else {// 定位结束,定位失败
			// A null or non-success result toasts an open-location-service prompt if the service
			// was off, otherwise a failure message.
			if (!gps_open) {
				Toast.makeText(context, "请打开位置服务", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
			}
			if (locationing != null) {
				locationText.setText("定位失败,请重新定位");
			}
		}
		// The listener is called in every outcome, with null on failure and sameCity false unless
		// a success set it.
		if (locationListener != null) {
			locationListener.onFinish(result, sameCity);
		}
		isdoing = false;
	}

	@Override
	protected void onNetworkUnavailable() {
		if (locationing != null) {
			locationText.setText("定位失败,请重新定位");
		}
		Toast.makeText(context, R.string.text_no_network, Toast.LENGTH_SHORT)
				.show();
		// With no network the listener still gets a callback, with a null location.
		if (locationListener != null) {
			locationListener.onFinish(null, sameCity);
		}
	}

	@Override
	protected void onHttpRequestError() {
		super.onHttpRequestError();
		if (locationing != null) {
			locationText.setText("定位失败,请重新定位");
		}
	}

	@Override
	protected void onParseError() {
		super.onParseError();
		if (locationing != null) {
			locationText.setText("定位失败,请重新定位");
		}
	}

	public interface LocationListener {
		void onFinish(Location location, boolean has_location);
	}
}
