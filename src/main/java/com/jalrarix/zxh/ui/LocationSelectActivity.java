/*
 * Runs a city-picker screen. initData reuses the city list cached on the application or fetches it
 * with GetCityListTask, and setData then builds the list once and starts a location lookup. The
 * list has two header rows, the located city and a nested hot-city list, followed by every city
 * sorted by pinyin, with pinned section headers and a letter sidebar for jumping. Each pick goes
 * through a confirm dialog that stores the city on the application, broadcasts CHANGE_CITY, and
 * then either starts HomeActivity on first run or returns the name as the result. The isFailed and
 * isLoading flags decide whether the located-city row can be tapped, and the header count shifts
 * every list position.
 */
package com.jalrarix.zxh.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.inter.ConfirmDialogListener;
import com.jalrarix.core.task.CommonAsyncTask;
import com.jalrarix.core.view.pinned.BaseSectionListAdapter;
import com.jalrarix.core.view.pinned.PinnedHeaderListView;
import com.jalrarix.zxh.Constant;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.CityAnalysis;
import com.jalrarix.zxh.model.CityData;
import com.jalrarix.zxh.model.CityInfo;
import com.jalrarix.zxh.ui.adapter.HotCityListAdapter;
import com.jalrarix.zxh.ui.dialog.CustomProgressDialog;
import com.jalrarix.zxh.ui.sortview.CharacterParser;
import com.jalrarix.zxh.ui.sortview.PinyinComparator;
import com.jalrarix.zxh.ui.sortview.SideBar;
import com.jalrarix.zxh.ui.sortview.SortAdapter;
import com.jalrarix.zxh.ui.util.CommonUtils;
import com.jalrarix.zxh.ui.util.CustomDialogUtil;
import com.jalrarix.zxh.ui.util.LocationUtil;
import com.jalrarix.zxh.ui.view.EmptyView;
import com.jalrarix.zxh.ui.view.Topbar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationSelectActivity extends BaseCommonActivity {

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    /**
     * Stays null until initListView runs, so setData uses it to build the list only once.
     */
    private SortAdapter adapter;
    /**
     * 字母提示框
     */
    private TextView dialog;
    /**
     * 字母选择条
     */
    private SideBar sideBar;

    /**
     * Both header rows are added to this list before its adapter is set, so list positions count
     * them first.
     */
    private PinnedHeaderListView listview;

    /**
     * Holds two entries after initListView, the located-city row at index 0 and the hot-city row
     * at index 1; its size converts list positions to city-list indexes.
     */
    private List<LinearLayout> headViews;


    /**
     * Set by setData from a non-null payload; initListView and the click handlers read it, so they
     * rely on setData having run first.
     */
    private CityAnalysis cityAnalysis;

    private ListView hotCityListView;

    private ZXHApplication app;

    /**
     * The entry in the full city list that matches the located city, or null if it is not in the
     * list or location has not returned yet.
     */
    private CityInfo currentCityInfo;

    private RelativeLayout mainLayout;


    /**
     * Comes from the intent extra "isFirst" and defaults to false; when true, the top bar's left
     * button is wired and back navigation also opens HomeActivity.
     */
    private boolean isFirst;

    private ProgressBar pb_location;// 定位进度圆圈
    private ImageView btn_refresh_location;
    private TextView currentCity;
    private Topbar topbar;


    /**
     * True when location gave no city or the city data had no payload; either case blocks taps on
     * the located-city row.
     */
    private boolean isFailed;

    /**
     * Starts true, so the located-city row ignores taps until the first location callback calls
     * setRefreshState(false).
     */
    private boolean isLoading = true;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.location_select_activity);
        Topbar topBar = (Topbar) findViewById(R.id.topbar);
        topBar.setTitle("城市选择");
    }

    @Override
    protected void initView() {
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        // 实例化根据拼音排列的类
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidebar_loc);
        mainLayout = (RelativeLayout) findViewById(R.id.location_main);
        dialog = (TextView) findViewById(R.id.dialog);
        // The sidebar writes the letter being touched into this overlay text view.
        sideBar.setTextView(dialog);

        listview = (PinnedHeaderListView) findViewById(R.id.list_loc);
        headViews = new ArrayList<LinearLayout>();
        topbar = (Topbar) findViewById(R.id.topbar);
    }

    @Override
    protected void initData() {
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        app = (ZXHApplication) mApplication;
        CityData city_data = app.getCityData();
        // Fetches from the network when nothing is cached or the cached object has no payload;
        // otherwise it builds the screen straight from the cache.
        if (city_data == null || (city_data != null && city_data.getData() == null)) {
            new GetCityListTask().execute();
        } else {
            setData(city_data);
        }

        // The left button shares clickListener with the refresh icon, so the switch on the view id
        // decides what the click does.
        if (isFirst) {
            topbar.getLeftButton().setOnClickListener(clickListener);
        }
    }

    /**
     * Needs cityAnalysis and app.getCityInfo() to be non-null. It inflates the same header layout
     * twice and hides the parts each copy does not use.
     */
    private void initListView() {
        LinearLayout item_current_city = (LinearLayout) getLayoutInflater().inflate(R.layout.location_list_header, null);
        item_current_city.findViewById(R.id.hot_citiy_list).setVisibility(View.GONE);
        currentCity = (TextView) item_current_city.findViewById(R.id.current_city);
        currentCity.setText(app.getCityInfo().getC_name());
        TextView tv_current_city_tip = (TextView) item_current_city.findViewById(R.id.current_city_tip);
        tv_current_city_tip.setText("定位城市");
        btn_refresh_location = (ImageView) item_current_city.findViewById(R.id.btn_refresh_location);
        btn_refresh_location.setOnClickListener(clickListener);
        pb_location = (ProgressBar) item_current_city.findViewById(R.id.pb_location);

        LinearLayout item_hot_city = (LinearLayout) getLayoutInflater().inflate(R.layout.location_list_header, null);
        RelativeLayout rl_current_city = (RelativeLayout) item_hot_city.findViewById(R.id.current_city_container);
        rl_current_city.setVisibility(View.GONE);
        item_hot_city.findViewById(R.id.current_city_tip).setVisibility(View.GONE);
        hotCityListView = (ListView) item_hot_city.findViewById(R.id.hot_citiy_list);
        hotCityListView.setAdapter(new HotCityListAdapter(this, cityAnalysis.getHot_city()));
        headViews.add(item_current_city);
        headViews.add(item_hot_city);
        // Runs after the hot-city adapter is set, so the sizing sees the hot-city rows.
        CommonUtils.resetHeight(hotCityListView);

        // Headers go in before setAdapter below, which keeps them ahead of the city rows.
        for (int i = 0; i < headViews.size(); i++) {
            listview.addHeaderView(headViews.get(i));
        }

        // Letters are filled and the list sorted before the adapter is created, so the adapter and
        // the click handlers index the same sorted list.
        fillFirstLetter();
        Collections.sort(cityAnalysis.getAll_city(), pinyinComparator);
        adapter = new SortAdapter(this, cityAnalysis.getAll_city());
        listview.setAdapter(adapter);
        // The adapter also listens to scrolling, which keeps the pinned section header in step
        // with the visible rows.
        listview.setOnScrollListener(adapter);

        // Inflated with the list as parent but not attached, so its layout params apply while the
        // list draws it as the pinned header.
        View section_header = LayoutInflater.from(this).inflate(
                R.layout.sortlistview_item, listview, false);
        listview.setPinnedHeaderView(section_header);

        setListener();
    }

    private void setListener() {
        adapter.setOnItemClickListener(new BaseSectionListAdapter.SectionListItemClickListener() {
            @Override
            public void onHeaderItemClick(View view, int startposition, int endposition) {

            }

            @Override
            public void onSubItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the two headers, so with two headers position 5 maps to city
                // index 3. Position 1 does nothing here because its hot-city rows have their own
                // listener.
                if (position >= headViews.size()) {
                    showCustomerDialog(cityAnalysis.getAll_city().get(position - headViews.size()));
                } else {
                    // The located-city row only acts after a location lookup has finished and
                    // succeeded; if the located city is not in the list, a toast is shown instead.
                    if (position == 0 && !isFailed && !isLoading) {
                        if (currentCityInfo != null) {
                            showCustomerDialog(currentCityInfo);
                        } else {
                            Toast.makeText(LocationSelectActivity.this, R.string.text_city_not_support, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        listview.setOnItemClickListener(adapter);

        hotCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCustomerDialog(cityAnalysis.getHot_city().get(position));
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Finds the adapter position where the touched letter's section starts, or -1 if
                // no city has that letter. If section "B" starts at 4, the list scrolls to 6 after
                // adding the two headers.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listview.setSelection(headViews.size() + position);
                }
            }
        });
    }

    /**
     * Only a positive answer changes anything; a negative answer just closes the dialog.
     */
    private void showCustomerDialog(final CityInfo cityInfo) {
        CustomDialogUtil.showCustomerDialog(this, "提示", "是否切换城市为" + cityInfo.getC_name() + "?", "确定", "取消",
                new ConfirmDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        Intent i = new Intent(LocationSelectActivity.this, HomeActivity.class);
                        dialog.dismiss();
                        app.setCityInfo(cityInfo);
                        // The first-run flag is cleared here before finish(), so finish() does not
                        // start HomeActivity a second time.
                        if (app.isFirst()) {
                            startActivity(i);
                            app.setIsFirst(false);
                        } else {
                            i.putExtra("city", cityInfo.getC_name());
                            // On later runs the caller gets RESULT_OK with the city name under
                            // "city" and no new activity is started.
                            setResult(Activity.RESULT_OK, i);
                        }
                        sendBroadcast(new Intent(Constant.CHANGE_CITY));
                        finish();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Every finish while the application is still in first-run state opens HomeActivity, so the
     * user never leaves the first-run picker with no screen behind it. Clearing the flag
     * afterwards makes that happen at most once.
     */
    @Override
    public void finish() {
        if (app.isFirst()) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        app.setIsFirst(false);
        super.finish();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_refresh_location:
                    // Swaps the refresh icon for the progress spinner and marks the row as
                    // loading, which blocks taps until the callback ends it.
                    setRefreshState(true);
                    LocationUtil.getInstance().checkCity(LocationSelectActivity.this,
                            app, new LocationUtil.LocationChangedListener() {
                                @Override
                                public void onLocationChanged(BDLocation bdLocation) {
                                    setRefreshState(false);
                                    // A null city means the lookup failed, so the row shows the
                                    // failure message and isFailed blocks selecting it.
                                    if (bdLocation.getCity() == null) {
                                        isFailed = true;
                                        currentCity.setText("定位失败，请开启定位后重试。");
                                    } else {
                                        // Unlike the callback in setData, this one skips matching
                                        // when no city data has loaded, though it still clears
                                        // isFailed.
                                        if (cityAnalysis != null) {
                                            currentCityInfo = LocationUtil.getInstance().contans(cityAnalysis.getAll_city(), bdLocation);
                                            if (currentCityInfo != null) {
                                                currentCity.setText(currentCityInfo.getC_name());
                                            } else {
                                                currentCity.setText(bdLocation.getCity());
                                            }
                                            // If the located city is not in the list, the row
                                            // shows the raw located name, a not-supported dialog
                                            // appears, and a later tap on the row gives the
                                            // not-supported toast.
                                            if (currentCityInfo == null) {
                                                CustomDialogUtil.showCustomerDialog(LocationSelectActivity.this,
                                                        "", getResources().getString(R.string.text_city_not_support),
                                                        "确定", "", null);
                                            }
                                        }
                                        isFailed = false;
                                    }
                                }
                            }, currentCity, null, false, false, cityAnalysis);
                    break;
                case R.id.back:
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * isLoading is raised before the views swap when starting and lowered only after they swap
     * back when stopping.
     */
    private void setRefreshState(boolean isStart) {
        if (isStart) {
            isLoading = true;
            btn_refresh_location.setVisibility(View.GONE);
            pb_location.setVisibility(View.VISIBLE);
        } else {
            btn_refresh_location.setVisibility(View.VISIBLE);
            pb_location.setVisibility(View.GONE);
            isLoading = false;
        }
    }


    /**
     * 为城市填充拼音首字母
     */
    private void fillFirstLetter() {
        // Takes the first character of each city name's pinyin and upper-cases it. A pinyin
        // starting with 'b' gives "B"; anything outside A–Z, such as a digit, gives "#".
        for (int i = 0; i < cityAnalysis.getAll_city().size(); i++) {
            String pinyin = characterParser
                    .getSelling(cityAnalysis.getAll_city().get(i).getC_name());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                cityAnalysis.getAll_city().get(i).setFirstLetter(sortString.toUpperCase());
            } else {
                cityAnalysis.getAll_city().get(i).setFirstLetter("#");
            }
        }
    }

    /**
     * Adds a wrap-content empty view centred over the main layout; the task's network, HTTP and
     * parse error handlers call it.
     */
    private void addEmptyView() {
        EmptyView emptyVeiw = new EmptyView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.addView(emptyVeiw, lp);
    }

    private void setData(final CityData r) {
        // With a payload it stores the analysis, builds the list on the first call only, and
        // starts a location lookup on every call. Without one it only sets isFailed, and isLoading
        // stays true.
        if (r != null && r.getData() != null) {
            cityAnalysis = r.getData();
            if (adapter == null) {
                initListView();
            }
            LocationUtil.getInstance().checkCity(this, app, new LocationUtil.LocationChangedListener() {
                @Override
                public void onLocationChanged(BDLocation bdLocation) {
                    setRefreshState(false);
                    if (bdLocation.getCity() == null) {
                        isFailed = true;
                        currentCity.setText("定位失败，请开启定位后重试。");
                    } else {
                        isFailed = false;
                        // Matches against the same all-city list that cityAnalysis points to,
                        // which initListView has already lettered and sorted.
                        currentCityInfo = LocationUtil.getInstance().contans(r.getData().getAll_city(), bdLocation);
                        if (currentCityInfo != null) {
                            currentCity.setText(currentCityInfo.getC_name());
                        } else {
                            currentCity.setText(bdLocation.getCity());
                        }
                        if (currentCityInfo == null) {
                            CustomDialogUtil.showCustomerDialog(LocationSelectActivity.this,
                                    "", getResources().getString(R.string.text_city_not_support),
                                    "确定", "", null);
                        }
                    }
                }
            }, currentCity, null, false, false, cityAnalysis);
        } else {
            isFailed = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Read before the default handling because that handling can call finish(), which clears
        // the application's first-run flag.
        boolean homeStarted = app.isFirst();
        super.onBackPressed();
        // When opened as the first screen, going back also starts HomeActivity after the default
        // back handling, unless finish() already started it.
        if (isFirst && !homeStarted) {
            Intent i = new Intent(LocationSelectActivity.this, HomeActivity.class);
            startActivity(i);
        }
    }

    /**
     * Fetches the city list in the background and hands the result to setData on completion; each
     * failure callback keeps its base behaviour and then adds the empty view.
     */
    class GetCityListTask extends CommonAsyncTask<CityData> {

        /**
         * This progress dialog belongs to the task and shadows the activity's letter overlay field
         * of the same name.
         */
        private CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.dialog);

        public GetCityListTask() {
            super(LocationSelectActivity.this);
            loadingresid = R.string.text_loading;
            initLoadDialog(loadingresid);
        }

        /**
         * Attaches the progress dialog to the task only when the given string resource id is
         * non-zero.
         */
        private void initLoadDialog(int resid) {
            if (this.context instanceof Activity
                    && ((Activity) this.context).isFinishing())// Activity 正在结束时清除加载提示
                loadingresid = 0;
            if (resid != 0) {
                dialog.setResId(resid);
                this.setLoadingDialog(dialog);
            }
        }

        @Override
        public CityData onDoInBackgroup() throws NetworkUnavailableException,
                HtppApiException, HttpParseException {
            CityData r = null;
            try {
                // On UnsupportedEncodingException the result stays null, so setData only sets
                // isFailed and no empty view is added.
                r = app.getApi().getCityList();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return r;
        }

        @Override
        public void onAfterDoInBackgroup(CityData r) {
            // The result is cached even when it is null or has no payload, and in that case the
            // next initData fetches again.
            app.setCityData(r);
            setData(r);
        }

        @Override
        protected void onNetworkUnavailable() {
            super.onNetworkUnavailable();
            addEmptyView();
        }

        @Override
        protected void onHttpRequestError() {
            super.onHttpRequestError();
            addEmptyView();
        }

        @Override
        protected void onParseError() {
            super.onParseError();
            addEmptyView();
        }
    }
}
