/*
 * Builds and submits a renovation request. The user picks a need, a county, a house area and a
 * budget from lists shown in one shared RefreshListFragment, then enters a name and phone number.
 * The county, area and budget lists come from getPublishAreaMoney. initData fetches them into the
 * bean field, and a tap fetches them again if bean or the wanted list is still missing. The header
 * TextView with id title doubles as a mode flag. onClick sets it before opening a list, the item
 * listener reads it to route the pick, and onResume and onBackPressed put the form title back.
 * Each pick stores a display name as the view's text and an id as its tag, and SubmitTask sends
 * those tags.
 */
package com.jalrarix.zxh.ui.decorationservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.bean.common.CommonResultInfo;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.task.CommonAsyncTask;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.interfaces.OnListFragmentItemClickListener;
import com.jalrarix.zxh.model.Category;
import com.jalrarix.zxh.model.DecorationPublishAreaMoneyListBean;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.ui.adapter.SingleLineListViewAdapter;
import com.jalrarix.zxh.ui.fragment.RefreshListFragment;
import com.jalrarix.zxh.ui.user.LoginActivity;
import com.jalrarix.zxh.ui.util.TelUtil;
import com.jalrarix.zxh.ui.view.Topbar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class DecorationIssueActivity extends BaseCommonActivity implements
        View.OnClickListener {

    private static final String TAG = "DecorationIssueActivity";
    public static final int DecorationIssueFragment_REQUEST_CODE = 100;
    public static final int TYPE_AREA_LIST = 0;
    public static final int TYPE_MONEY_LIST = 1;
    public static final int TYPE_COUNTY_LIST = 2;

    private TextView mPlot, mArea, mBudget,belong_county;
    private EditText mNamed, mPhone;
    private View mPlotZone, mAreaZone, mBudgetZone;
    private Button decoration_issue_apply; //申请
    private Topbar topbar;
    /**
     * mAreaId and mMoneyId hold the trimmed display name of the chosen area and budget. They start
     * as empty strings, which is what the submit checks test to see whether a choice was made.
     */
    private String mAreaId = "", mMoneyId = "", mName, mPhoneText;

    /**
     * Holds the server's county, area and budget lists. It is null until a GetPublishAreaMoneyTask
     * delivers a result, and every later fetch overwrites it.
     */
    private DecorationPublishAreaMoneyListBean bean;
    private List<DecorationPublishAreaMoneyListBean> mAreaList, mMoneyList;

    private SingleLineListViewAdapter mAdapter;
    private RefreshListFragment<Category> categoryFrag;
    /**
     * The three fixed needs. The item listener tags a pick with position+1, so choosing the first
     * item sends "1" and the last sends "3".
     */
    private String[] items = {
                    "设计师", "工长", "监理师"
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.decoration_issue_fragment);
    }

    @Override
    protected void initView() {
        findViewById(R.id.zone_belong);
        findViewById(R.id.zone_belong_view);

        mBudgetZone = findViewById(R.id.budget_zone);
        mPlotZone = findViewById(R.id.plot_zone);
        mAreaZone = findViewById(R.id.area_zone);
        decoration_issue_apply = (Button) findViewById(R.id.decoration_issue_apply);
        decoration_issue_apply.setOnClickListener(this);
        topbar = (Topbar) findViewById(R.id.topbar);
        topbar.setTitle("装修发布");

        mPlot = (TextView) findViewById(R.id.plot_name);
        mNamed = (EditText) findViewById(R.id.named);
        mPhone = (EditText) findViewById(R.id.phone_number);
        mArea = (TextView) findViewById(R.id.house_area);
        mBudget = (TextView) findViewById(R.id.budget);
		belong_county = (TextView) findViewById(R.id.belong_location);
        setlistener();
    }

    
    /**
     * Registers this activity for the four pickers. county_zone is looked up directly because no
     * field keeps that view.
     */
    private void setlistener() {
        mPlotZone.setOnClickListener(this);
        mAreaZone.setOnClickListener(this);
        mBudgetZone.setOnClickListener(this);
		findViewById(R.id.county_zone).setOnClickListener(this);
	}

    @Override
    protected void initData() {
        // The phone is prefilled only for a logged-in user with a non-empty stored phone.
        if (ZXHApplication.getInstance().isLogin()
                && ZXHApplication.getInstance().getUser_2() != null
                && !TextUtils.isEmpty(ZXHApplication.getInstance().getUser_2()
                        .getPhone()))
            mPhone.setText(ZXHApplication.getInstance().getUser_2().getPhone());
        // One fragment instance is reused for all four lists. Only the adapter contents and the
        // title change between them.
        categoryFrag = new RefreshListFragment<Category>();
        categoryFrag.setBackground(R.color.white);
        categoryFrag.setPullRefreshEnable(false);
        
        // Prefetches the lists with the Context constructor, whose listener stores the result in
        // bean. Errors are not shown, so a failed fetch just leaves bean null and the next tap on
        // a picker tries again.
        new GetPublishAreaMoneyTask(this).execute();
        
        // One adapter is shared by all four lists. The item listener reads from it when tapped, so
        // it always reflects the last list opened.
        mAdapter = new SingleLineListViewAdapter(this);
        categoryFrag
                .setOnItemClickListener(new OnListFragmentItemClickListener() {

                    @Override
                    public void onItemClickListener(Fragment listFragment,
                            View view, int position, long id) {
                        // the title tells which list is currently shown
                        String titleName = ((TextView) findViewById(R.id.title))
                                .getText().toString().trim();
                        // The comparison strings must match the titles set in onClick exactly. If
                        // none matches, no field is updated, but the list is still closed below.
                        if (titleName.equals("选择您的需求")) {
                            mPlot.setText(((Category) mAdapter
                                    .getItem(position)).getName());
                            // Only the 1-based position is kept as the tag. The Category id built
                            // in onClick (0..2) is not used.
                            mPlot.setTag(position+1);
                        } else if (titleName.equals("选择面积")) {
                            // The area's trimmed name goes into mAreaId and the visible text, and
                            // the Category id becomes the tag that is submitted.
                            mAreaId = ((Category) mAdapter.getItem(position))
                                    .getName().trim();
                            mArea.setText(mAreaId);
                            mArea.setTag(((Category)mAdapter.getItem(position)).getId());
                        } else if (titleName.equals("选择区域")) {
                            belong_county
                                    .setText(((Category) mAdapter
                                            .getItem(position)).getName());
                            belong_county.setTag(((Category)mAdapter.getItem(position)).getId());
                        } else if (titleName.equals("选择预算")) {
                            mMoneyId = ((Category) mAdapter.getItem(position))
                                    .getName().trim();
                            mBudget.setText(mMoneyId);
                            mBudget.setTag(((Category)mAdapter.getItem(position)).getId());
                        }
                        // After any pick, the top bar's left button is clicked.
                        topbar.getLeftButton()
                                .performClick();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.title)).setText("装修发布");
    }

    @Override
    public void onClick(View v) {

        // Only the apply branch uses this intent, to open the login screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.plot_zone:
                // The need list is rebuilt from items on every tap. It needs no server data, so it
                // opens at once.
                List<Category> list = new ArrayList<Category>();
                for (int i = 0; i < items.length; i++) {
                    Category cg = new Category();
                    cg.setId(i + "");
                    cg.setName(items[i]);
                    list.add(cg);
                }
                // Clearing and then adding replaces the previous list's rows. The adapter is set
                // before the fragment is shown.
                mAdapter.clear();
                mAdapter.addAll(list);
                categoryFrag.setAdapter(mAdapter);
                openFrag();
                ((TextView) findViewById(R.id.title)).setText("选择您的需求");
                break;
            case R.id.county_zone:
                ((TextView) findViewById(R.id.title)).setText("选择区域");
                // A cached county list opens at once. Otherwise a fresh fetch both refreshes bean
                // and opens the list if the result has one. If it does not, nothing opens.
                if (bean != null && bean.getCounty_list() != null) {
                    openFrag(bean.getCounty_list());
                } else {
                    new GetPublishAreaMoneyTask(
                            new DealResultListener<DecorationPublishAreaMoneyListBean>() {
                                @Override
                                public void dealResult(
                                        DecorationPublishAreaMoneyListBean result) {
                                    bean = result;
                                    if (bean != null
                                            && bean.getCounty_list() != null)
                                        openFrag(bean.getCounty_list());
                                }
                            }).execute();
                }
                break;
            case R.id.area_zone:
                ((TextView) findViewById(R.id.title)).setText("选择面积");
                // Same as the county case, for the area list.
                if (bean != null && bean.getArea_list() != null) {
                	openFrag(bean.getArea_list());
                } else {
                	new GetPublishAreaMoneyTask(
                		new DealResultListener<DecorationPublishAreaMoneyListBean>() {
                			@Override
                			public void dealResult(
                					DecorationPublishAreaMoneyListBean result) {
                				bean = result;
                				if (bean != null
                						&& bean.getArea_list() != null) {
                					openFrag(bean.getArea_list());
                				}
                			}
                		}).execute();
                }
                break;
            case R.id.budget_zone:
                ((TextView) findViewById(R.id.title)).setText("选择预算");
                // Same as the county case, for the budget list.
                if (bean != null && bean.getMoney_list() != null) {
                	openFrag(bean.getMoney_list());
                } else {
                	new GetPublishAreaMoneyTask(
                		new DealResultListener<DecorationPublishAreaMoneyListBean>() {
                			@Override
                			public void dealResult(
                					DecorationPublishAreaMoneyListBean result) {
                				bean = result;
                				if (bean != null
                						&& bean.getMoney_list() != null) {
                					openFrag(bean.getMoney_list());
                				}
                			}
                		}).execute();
                }
                break;
            case R.id.decoration_issue_apply:
                // A guest is sent to LoginActivity with the fromOther extra. The form keeps its
                // entries, so the user can tap apply again after logging in.
                if (!ZXHApplication.getInstance().isLogin()) {

                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("fromOther", true);
                    startActivity(intent);

                } else {
                    // The trimmed values are kept in fields because SubmitTask reads mName and
                    // mPhoneText when it sends.
                    mName = mNamed.getText().toString().trim();
                    mPhoneText = mPhone.getText().toString().trim();
                    if (TextUtils.isEmpty(mName.trim())) {
                        ActivityUtil.showToast(this, "请填写您的姓名");
                        mNamed.setText("");
                        break;
                    }
                    if (TextUtils.isEmpty(mPhoneText.trim())) {
                        ActivityUtil.showToast(this, "请填写您的手机号码");
                        mPhone.setText("");
                        break;
                    }
                    // The phone format is decided by TelUtil.isMobileNo.
                    if (!TelUtil.isMobileNo(mPhoneText.trim())) {
                        ActivityUtil.showToast(this, "请输入11位手机号码");
                        break;
                    }
                    // The checks run in a fixed order. The first one that fails shows its toast
                    // and stops the submit, so only one message appears per tap.
                    if (TextUtils.isEmpty(mPlot.getText().toString().trim())) {
                        ActivityUtil.showToast(this, "请选择您的需求");
                        break;
                    }
                    if (TextUtils.isEmpty(belong_county.getText().toString().trim())) {
                        ActivityUtil.showToast(this, "请选择所属区域");
                        belong_county.setText("");
                        break;
                    }
                    if (TextUtils.isEmpty(mAreaId.trim())) {
                        ActivityUtil.showToast(this, "请选择您房子的面积");
                        break;
                    }
                    if (TextUtils.isEmpty(mMoneyId.trim())) {
                        ActivityUtil.showToast(this, "请选择您的装修预算");
                        break;
                    }
                    // SubmitTask reads the tags set by the item listener on mPlot, belong_county,
                    // mArea and mBudget.
                    new SubmitTask(this).execute();
                }
                break;

        }

    }

    /**
     * Putting the list on the back stack lets back pop it and return to the form.
     */
    private void openFrag() {
        FragmentTransaction trans = getSupportFragmentManager()
                .beginTransaction();
        trans.addToBackStack("");
        trans.replace(R.id.catetory_farg_container, categoryFrag).commit();
    }

    /**
     * Fills the shared adapter with the given list before showing the fragment.
     */
    private void openFrag(List<Category> list) {
        mAdapter.clear();
        mAdapter.addAll(list);
        categoryFrag.setAdapter(mAdapter);
        openFrag();
    }

    /**
     * Resets the title before popping, so the form title is back whenever a list closes this way.
     */
    @Override
    public void onBackPressed() {
        ((TextView) findViewById(R.id.title)).setText("装修发布");
        super.onBackPressed();
    }

    /**
     * Loads the county, area and budget lists. The Context constructor passes the loading string
     * and a listener that only stores the result in bean. The listener constructor passes no
     * loading string and lets the caller handle the result. Both turn off the network and success
     * error displays.
     */
    class GetPublishAreaMoneyTask
            extends
            HasHeadAsyncTask<DecorationPublishAreaMoneyListBean> {
    	
		public GetPublishAreaMoneyTask(Context context) {
			super(context, R.string.loading,
					new DealResultListener<DecorationPublishAreaMoneyListBean>() {
						@Override
						public void dealResult(DecorationPublishAreaMoneyListBean public_select_list) {
							DecorationIssueActivity.this.bean = public_select_list;
						}
					}, new DecorationPublishAreaMoneyListBean());
			this.setNotShowNetError(true);
			this.setNotShowSuccessError(true);
		}
    	
        public GetPublishAreaMoneyTask(
                DealResultListener<DecorationPublishAreaMoneyListBean> mListener) {
            super(DecorationIssueActivity.this, mListener,
                    new DecorationPublishAreaMoneyListBean());
            this.setNotShowNetError(true);
            this.setNotShowSuccessError(true);
        }

        @Override
        public HasHeadResult onDoInBackgroup()
                throws NetworkUnavailableException, HtppApiException,
                HttpParseException {

            // An encoding failure is swallowed and the task returns null.
            HasHeadResult result = null;
            try {
                result = ZXHApplication.getInstance().getApi()
                        .getPublishAreaMoney();
            } catch (UnsupportedEncodingException e) {

            }
            return result;
        }

    }

    /**
     * Sends the request built from the fields and tags filled by onClick and the item listener.
     */
    class SubmitTask extends CommonAsyncTask<CommonResultInfo> {

        public SubmitTask(Context context) {
            super(context, R.string.text_submit_loading);
        }

        @Override
        public void onAfterDoInBackgroup(CommonResultInfo r) {
            // The server message is always shown. The activity closes only when the result is 1.
            ActivityUtil.showToast(context, r.getMsg());
            if (r.getResult() == 1)
                DecorationIssueActivity.this.finish();
        }

        @Override
        public CommonResultInfo onDoInBackgroup()
                throws NetworkUnavailableException, HtppApiException,
                HttpParseException {
            CommonResultInfo result = null;
            try {
                // The arguments are, in order: the need tag (1..3), name, phone, then the Category
                // ids tagged for county, area and budget. Each tag is turned into its string form.
                result = ZXHApplication
                        .getInstance()
                        .getApi()
                        .publishSubmit(
                        		mPlot.getTag().toString(), 
                        		mName, 
                        		mPhoneText, 
                        		belong_county.getTag().toString(),
                        		mArea.getTag().toString(), 
                        		mBudget.getTag().toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

    }

}
