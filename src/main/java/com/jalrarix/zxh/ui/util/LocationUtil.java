/*
 * Wraps the Baidu location SDK to find the device's city and reconcile it with the city stored on
 * the application object. Each locating method builds its own LocationClient, registers an
 * anonymous listener, applies high-accuracy options with address lookup, then calls start and
 * requestLocation in that order. Results arrive asynchronously through LocationChangedListener.
 * checkLocationCityIsSupport chains a one-shot fix into GetCityListTask, which fetches the server
 * city list, stores it on the app and matches the fix with contans. The currentCity field is state
 * shared between checkCity, which writes it, and GetCityListTask, which reads it.
 */
package com.jalrarix.zxh.ui.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.inter.ConfirmDialogListener;
import com.jalrarix.core.task.CommonAsyncTask;
import com.jalrarix.core.view.LoadingDialog;
import com.jalrarix.zxh.Constant;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.CityAnalysis;
import com.jalrarix.zxh.model.CityData;
import com.jalrarix.zxh.model.CityInfo;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class LocationUtil {

    /**
     * Lazily created singleton, assigned only by getInstance; the locating methods are instance
     * methods, so callers reach them through it.
     */
    public static LocationUtil locationUtil;
    /**
     * Last resolved district or city name from checkCity. It is reset to null at the start of each
     * fix that has a city, and stays null when checkCity runs without a city list. GetCityListTask
     * hands it to onResult, so the value seen there is whatever the most recent checkCity left
     * behind, or null if none ran.
     */
    private String               currentCity = null;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test under the class lock keeps two threads that both saw null from each creating
     * an instance.
     */
    public static LocationUtil getInstance() {
        if (locationUtil == null) {
            synchronized (LocationUtil.class) {
                if (locationUtil == null) {
                    locationUtil = new LocationUtil();
                }
            }
        }
        return locationUtil;
    }

    /**
     * One-shot fix: the BDLocation callback fires for every result, even a null one, while the
     * String callback fires only when a city name is present. The client is stopped inside the
     * callback after the first result.
     */
    public void getLocation(final Context context, final LocationChangedListener listener) {
        final LocationClient myClient = new LocationClient(context);
        myClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (listener != null) {
                    listener.onLocationChanged(location);
                    if (location != null && location.getCity() != null) {
                    	listener.onLocationChanged(location.getCity());
                    }
                }
                // myClient is a captured final local built with new, so it is never null here; the
                // isStarted check avoids stopping a client that is not running.
                if (myClient != null && myClient.isStarted()) {
                    myClient.stop();
                }
            }
        });

        // Options are applied before start so the started client runs with the 500 ms span and
        // address lookup; requestLocation then asks for a fix right away.
        setLocationOption(myClient);
        myClient.start();
        myClient.requestLocation();
    }
    
    /**
     * Continuous variant: the client is never stopped here, so updates keep arriving at the scan
     * interval until the caller stops the returned client.
     */
    public LocationClient getLocation(final Context context, final LocationChangedListener listener,int time) {
        final LocationClient myClient = new LocationClient(context);
        myClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (listener != null) {
                // Results with no city, or whose city is the literal text "null", are dropped, so
                // neither callback fires for them; otherwise both fire together, BDLocation first.
                if (location != null && location.getCity() != null && (!"null".equals(location.getCity()))) {
                    listener.onLocationChanged(location);
                    listener.onLocationChanged(location.getCity());
                }
                }
            }
        });

        // time is the scan interval in milliseconds; setLocationOption replaces any value under
        // 1000 with 500.
        setLocationOption(myClient,time);
        myClient.start();
        myClient.requestLocation();
        return myClient;
    }

    /**
     * 设置定位参数
     * 
     * @param mLocClient
     */
    private void setLocationOption(LocationClient mLocClient) {
        // Address lookup is switched on because the callbacks in this class read getCity and
        // getDistrict from the result.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setScanSpan(500);// 设置发起定位请求的间隔时间为500ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
        mLocClient.setLocOption(option);
    }
    
    private void setLocationOption(LocationClient mLocClient,int time) {
    	
    	int scanSpan = time;
    	// Intervals below 1000 ms fall back to 500: time = 800 gives 500, time = 3000 stays 3000,
    	// and 1000 itself is kept.
    	if(time<1000){
    		scanSpan = 500;
    	}
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setScanSpan(scanSpan);// 设置发起定位请求的间隔时间
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
        mLocClient.setLocOption(option);
    }

    /**
     * 定位并检查
     * 
     * @param context 上下文
     * @param app 应用对象
     * @param listener 定位回调
     * @param textLocation 显示当前城市
     * @param loadingDialog 定位时显示的加载对话框
     * @param isShowCustomDialog 当检测出和当前城市不一致时，是否弹出对话框。
     * @param isTitle 是否在标题中显示城市
     * @param cities 城市列表，用于匹配城区
     */
    public void checkCity(final Context context, final ZXHApplication app, final LocationChangedListener listener, final TextView textLocation, final LoadingDialog loadingDialog, final boolean isShowCustomDialog,
            final boolean isTitle, final CityAnalysis cities) {
        // The locating placeholder is shown only when the view is not a title; a title view keeps
        // its text until a result arrives.
        if (!isTitle) {
            if (textLocation != null) {
                textLocation.setText(context.getResources().getString(R.string.text_locationing));
            }
        }
        final LocationClient myClient = new LocationClient(context);
        // The loading dialog is dismissed only in the branch where a city was found.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        myClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                // A result with no city counts as failure: the view shows an error text and only
                // the BDLocation callback fires. myClient.stop is reached only from the other
                // branch.
                if (location.getCity() == null) {
                    if (textLocation != null) {
                        textLocation.setText("定位失败，请开启定位后重试。");
                    }
                    if (listener != null) {
                        listener.onLocationChanged(location);
                    }
                } else {
                    // District wins over city: if any listed city name is a substring of the
                    // district, currentCity becomes the whole district text, otherwise the city
                    // name. For example, a district "Haidian" with a list entry "Haidian" gives
                    // "Haidian", and no match gives getCity(). Without a city list currentCity
                    // stays null.
                    currentCity = null;
                    if (cities != null) {
                        for (CityInfo city : cities.getAll_city()) {
                            if (location.getDistrict().contains(city.getC_name())) {
                                currentCity = location.getDistrict();
                            }
                        }
                        if (currentCity == null) {
                            currentCity = location.getCity();
                        }
                    }
                    // In title mode the resolved name is shown, falling back to the app's stored
                    // city name when currentCity is null because no city list was given.
                    if (textLocation != null && isTitle) {
                        if (currentCity != null) {
                            textLocation.setText(CommonUtils.dealCityString(currentCity));
                        } else {
                            textLocation.setText(CommonUtils.dealCityString(app.getCityInfo().getC_name()));
                        }

                    }

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // location and its city are already known non-null here. The extra test only
                    // sends a currentCity of the literal text "null" to the failure toast; a null
                    // currentCity passes.
                    if (location != null && location.getCity() != null && (!"null".equals(currentCity))) {
                        // 与当前城市不符合且开启切换城市窗口
                        if (!location.getCity().contains((app.getCityInfo().getC_name()))) {
                            // A mismatch means the located city does not contain the stored name
                            // as a substring. The user is then asked, or currentCity is just
                            // shown; in this method the app's stored city changes only through the
                            // dialog's confirm button.
                            if (isShowCustomDialog) {
                                CustomDialogUtil.showCustomerDialog(context, "提示", "您当前所在的城市为" + location.getCity() + "，是否切换城市为" + location.getCity() + "？", "确定", "取消", new ConfirmDialogListener() {

                                    @Override
                                    public void onPositive(DialogInterface dialog) {
                                        if (textLocation != null) {
                                            textLocation.setText(CommonUtils.dealCityString(location.getCity()));
                                        }
                                        // The new CityInfo has an empty key and prefers the
                                        // district or city resolved above over the raw city name;
                                        // unlike the CityInfo overload, no broadcast is sent here.
                                        CityInfo info = new CityInfo();
                                        info.setC_key("");
                                        info.setC_name(currentCity != null ? currentCity : location.getCity());
                                        app.setCityInfo(info);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNegative(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                if (textLocation != null) {
                                    textLocation.setText(CommonUtils.dealCityString(currentCity));
                                }
                            }
                        } else if (textLocation != null) {
                        	  textLocation.setText(CommonUtils.dealCityString(location.getCity()));
                        }
                        // The listener hears the fix only when the switch check ran, right after
                        // any dialog has been requested.
                        if (listener != null) {
                            listener.onLocationChanged(location);
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.text_locating_failed), Toast.LENGTH_SHORT).show();
                    }
                    // Stopping here makes the city-found path one-shot.
                    myClient.stop();
                }
            }
        });
        setLocationOption(myClient);
        myClient.start();
        myClient.requestLocation();
    }

    /**
     * Compares a given city with the app's stored one without locating. They count as the same
     * when either name contains the other, e.g. "Shanghai" and "Shanghai City". Otherwise the user
     * is asked to switch, or, when no dialog is wanted, the switch happens at once.
     */
    public void checkCity(final Context context, final ZXHApplication app, final TextView textLocation, final boolean isShowCustomDialog, final CityInfo cityInfo) {

        if (textLocation != null) {
            textLocation.setText(CommonUtils.dealCityString(app.getCityInfo().getC_name()));
        }
        // 与当前城市不符合且开启切换城市窗口
        if (!cityInfo.getC_name().contains((app.getCityInfo().getC_name()))
                && !app.getCityInfo().getC_name().contains((cityInfo.getC_name()))) {
            if (isShowCustomDialog) {
                CustomDialogUtil.showCustomerDialog(context, "提示", "您当前所在的城市为" + CommonUtils.dealCityString(cityInfo.getC_name()) + "，是否切换城市为"
                        + CommonUtils.dealCityString(cityInfo.getC_name()) + "？", "确定", "取消", new ConfirmDialogListener() {

                    @Override
                    public void onPositive(DialogInterface dialog) {
                        if (textLocation != null) {
                            textLocation.setText(CommonUtils.dealCityString(cityInfo.getC_name()));
                        }
                        app.setCityInfo(cityInfo);
                        // Confirming stores the new city and broadcasts Constant.CHANGE_CITY to
                        // announce the change.
                        context.sendBroadcast(new Intent(Constant.CHANGE_CITY));
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            } else {
                // Without the dialog, the app's city is updated only when a view was passed,
                // because the store sits inside the null check; no broadcast is sent on this path.
                if (textLocation != null) {
                    textLocation.setText(CommonUtils.dealCityString(cityInfo.getC_name()));
                    app.setCityInfo(cityInfo);
                }

            }
        } else if (textLocation != null) {
            textLocation.setText(CommonUtils.dealCityString(cityInfo.getC_name()));
        }

    }

    /**
     * Chains a one-shot fix into GetCityListTask; a task is started for each BDLocation callback
     * that getLocation delivers.
     */
    public void checkLocationCityIsSupport(final Context context, final ZXHApplication app, final OnCheckCitySupportListener listener) {
        getLocation(context, new LocationChangedListener() {

            @Override
            public void onLocationChanged(BDLocation bdLocation) {
                GetCityListTask task = new GetCityListTask(context, app, listener, bdLocation);
                task.execute();

            }
        });
    }

    /**
     * Fetches the server city list through CommonAsyncTask, stores it on the app and matches the
     * fix against it. It is an inner non-static class so it can read currentCity from the
     * enclosing LocationUtil.
     */
    public class GetCityListTask extends CommonAsyncTask<CityData> {

        ZXHApplication           app;
        OnCheckCitySupportListener listener;
        BDLocation              localCity;

        public GetCityListTask(Context context, ZXHApplication app, OnCheckCitySupportListener listener, BDLocation localCity) {
            super(context);
            this.app = app;
            this.localCity = localCity;
            this.listener = listener;
        }

        @Override
        public CityData onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException {
            // An encoding failure is logged and yields null; the declared network, API and parse
            // exceptions are left to CommonAsyncTask.
            CityData data = null;
            try {
                data = app.getApi().getCityList();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        public void onAfterDoInBackgroup(CityData result) {
            // The result is stored even when null. With a listener, onGetDataComplete fires first;
            // onResult and onResultBdLocation follow only when the list and the fix's city are
            // both present, and onResult gets a null CityInfo when nothing matches.
            app.setCityData(result);
            if (listener != null) {

                listener.onGetDataComplete(result);
                if (result != null && result.getData() != null && result.getData().getAll_city() != null) {
                    if (localCity.getCity() != null) {
                        CityInfo cityInfo = contans(result.getData().getAll_city(), localCity);
                        // The district argument is the shared currentCity, not a value taken from
                        // localCity.
                        listener.onResult(cityInfo,currentCity);
                        listener.onResultBdLocation(localCity);
                   }
                }
            }
        }
    }

    /**
	 * 地址位置监听器
	 * 
	 * 
	 */
	public abstract static class OnCheckCitySupportListener {

		/**
		 * Receives the raw fetch result, possibly null, before any matching.
		 */
		public abstract void onGetDataComplete(CityData result);
		
		public abstract void onResult(CityInfo cityInfo,String district);
		
		/**
		 * Optional hook with an empty default; it fires right after onResult with the fix that was
		 * matched.
		 */
		public void onResultBdLocation(BDLocation bdLocation){
			
		}

	}

	public static abstract class LocationChangedListener {

		public abstract void onLocationChanged(BDLocation location);
		
		/**
		 * Empty default, so subclasses only have to handle the BDLocation callback.
		 */
		public void onLocationChanged(String city){}
	}
	
	/**
	 * Two passes, district before city. The first listed name found as a substring of the district
	 * wins, else the first found in the city, else null. For example, a list [A, B] whose district
	 * contains B and city contains A returns B.
	 */
	public CityInfo contans(List<CityInfo> cityList, BDLocation  listener) {
		if (listener.getCity() != null) {
			/** 城区 **/
			for (CityInfo cityInfo : cityList) {
				if (listener.getDistrict().contains(cityInfo.getC_name())) {
					return cityInfo;
				}
			}
			/** 大城市 **/
			for (CityInfo cityInfo : cityList) {
				if (listener.getCity().contains(cityInfo.getC_name())) {
					return cityInfo;
				}
			}
		}
		return null;
	}
}
