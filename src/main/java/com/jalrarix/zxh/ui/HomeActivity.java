/*
 * Main screen: a four-page pager (home, house pictures, shop, personal centre) driven by a
 * radio-button tab bar, plus a popup for finding designers, supervisors and foremen that a button
 * and a masking view toggle. Two broadcasts let other code switch tabs and update the
 * unread-message badge. A location callback updates the app's city, and auto-login runs at start
 * and again when the network reconnects while logged out. Receivers and the network observer
 * registered in preparedCreate are removed in onDestroy. Back must be pressed twice within 2000 ms
 * to leave.
 */
package com.jalrarix.zxh.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.task.UpgradeTask;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.Constant;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.User;
import com.jalrarix.zxh.network.NetStateChangeReceive;
import com.jalrarix.zxh.network.ZXHNetWorkStateChangeObserver;
import com.jalrarix.zxh.network.netType;
import com.jalrarix.zxh.task.LoginTask;
import com.jalrarix.zxh.ui.caseinfo.BeautifulHouseFragment;
import com.jalrarix.zxh.ui.dialog.HomeFindDialog;
import com.jalrarix.zxh.ui.dialog.HomeFindPopwindow;
import com.jalrarix.zxh.ui.expert.DesignerListActivity;
import com.jalrarix.zxh.ui.expert.SupervisorListActivity;
import com.jalrarix.zxh.ui.expert.WorkLeaderListActivity;
import com.jalrarix.zxh.ui.fragment.HomePagerFragment;
import com.jalrarix.zxh.ui.fragment.MineFragment;
import com.jalrarix.zxh.ui.shop.ShopListFragment;
import com.jalrarix.zxh.ui.util.CommonUtils;
import com.jalrarix.zxh.ui.util.LocationUtil;
import com.jalrarix.zxh.ui.view.ScrollViewPager;

public class HomeActivity extends BaseCommonActivity implements View.OnClickListener {
    private static final int DEF_CHECKED_INDEX = 0;
    /**
     * Extra key holding the page index for the change-page broadcast; IntentRedirect sends the
     * same string as a literal.
     */
    public static final String INTENT_PAGE = "com.jalrarix.zxh.ui.HomeActivity.INTENT_PAGE";
    /**
     * This is the extra key holding the count, while the receiver listens for the different action
     * Constant.INTENT_UPDATE_MSG_UNREADNUM.
     */
    public static final String INTENT_UPDATE_MSG_UNREADNUMR = "updateMsgUnreadNumReceiver";

    private ZXHApplication app;
    private RadioButton home_rb, beauty_pic_rb, shop_rb, mime_rb;
    private RadioGroup home_rg;

    private ScrollViewPager home_vp;
    private SectionPagerAdapter mVpAdapter;
    private HomePagerFragment homePagerFragment;
    private BeautifulHouseFragment beautyPicFragment;
    private ShopListFragment shopFragment;
    private MineFragment mineFragment;

    private TextView home_msg_tishi;
    private HomeFindDialog findDialog;
    private PopupWindow findPopupWindow;
    private View find_designer, find_supervision, find_foreman;
    private View vp_home_masking;
    private ImageView find_iv;
    /**
     * Set in initPop by measuring the popup content, and used by showFind to lift the popup above
     * the tab bar.
     */
    private int pop_height;

    /**
     * 未读消息刷新广播
     */
    private BroadcastReceiver updateMsgUnreadNumReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing extra reads as 0 and hides the badge. For example, 5 shows "5" and 150
                // is capped to "99+".
                int unread = intent.getIntExtra(INTENT_UPDATE_MSG_UNREADNUMR, 0);
                if (unread > 0) {
                    home_msg_tishi.setVisibility(View.VISIBLE);
                    home_msg_tishi.setText(unread > 99 ? "99+" : unread + "");
                } else {
                    home_msg_tishi.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 切换某个Tab广播，需要传入页数
     */
    private BroadcastReceiver changePageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // 100 means the extra was absent and is ignored; any other value is passed to the
                // pager as a page index.
                int page_num = intent.getIntExtra(INTENT_PAGE, 100);
                if (page_num != 100) {
                    home_vp.setCurrentItem(page_num);
                }
            }
        }
    };

    private ZXHNetWorkStateChangeObserver netWorkStateChangeObserver = new ZXHNetWorkStateChangeObserver() {
        @Override
        public void onDisConnect() {
        }

        @Override
        public void onConnect(netType type) {
            // Only a reconnect while logged out triggers a login attempt; a disconnect does
            // nothing.
            if (!app.isLogin()) {
                autoLogin();
            }
        }
    };

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_home);
        // app must be assigned before the network observer is registered below, because onConnect
        // reads it.
        app = (ZXHApplication) mApplication;
        registerReceiver(changePageReceiver, new IntentFilter(
                Constant.INTENT_CHANGE_HOMEPAGE));
        registerReceiver(updateMsgUnreadNumReceiver, new IntentFilter(
                Constant.INTENT_UPDATE_MSG_UNREADNUM));
        // The city is overwritten only when a non-null location with a non-empty city arrives;
        // otherwise the previous city stays.
        LocationUtil.getInstance().getLocation(this,
                new LocationUtil.LocationChangedListener() {
                    @Override
                    public void onLocationChanged(BDLocation bdLocation) {
                        if (bdLocation != null) {
                            if (!TextUtils.isEmpty(bdLocation.getCity())) {
                                ZXHApplication.getInstance().setCity(
                                        bdLocation.getCity());
                            }
                        }
                    }
                });
        NetStateChangeReceive.getInstance().registerNetWorkChangeObserver(
                netWorkStateChangeObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every registration in preparedCreate has its removal here. Unregistering a receiver that
        // was never registered throws, so the two lists must stay paired.
        unregisterReceiver(changePageReceiver);
        unregisterReceiver(updateMsgUnreadNumReceiver);
        NetStateChangeReceive.getInstance().removeRegisterNetWorkChangeObserver(
                netWorkStateChangeObserver);
    }

    @Override
    protected void initView() {
        home_msg_tishi = (TextView) findViewById(R.id.home_msg_tishi);
        home_rg = (RadioGroup) findViewById(R.id.home_rg);
        find_iv = (ImageView) findViewById(R.id.find_iv);
        vp_home_masking = findViewById(R.id.vp_home_masking);
        // showFind treats this view's visibility as whether the find popup is open, so it must
        // start hidden.
        vp_home_masking.setVisibility(View.GONE);
        home_rb = (RadioButton) findViewById(R.id.home_rb);
        beauty_pic_rb = (RadioButton) findViewById(R.id.beauty_pic_rb);
        shop_rb = (RadioButton) findViewById(R.id.shop_rb);
        mime_rb = (RadioButton) findViewById(R.id.mime_rb);

        home_vp = (ScrollViewPager) findViewById(R.id.vp_home);
    }

    @Override
    protected void initData() {
        new UpgradeTask(thisInstance, true).execute();
        // initPop must run before any path that reaches showFind, since showFind uses
        // findPopupWindow and pop_height.
        initPop();
        initVp();
        initRg();

        vp_home_masking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFind();
            }
        });
        find_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFind();
            }
        });
        autoLogin();
    }

    private void autoLogin() {
        // A login runs only when the app's auto-login flag is set. A null result leaves the
        // current user untouched.
        if (app.getAutoLogin()) {
            DealResultListener<User> listener = new DealResultListener<User>() {

                @Override
                public void dealResult(User result) {
                    if (result != null) {
                        app.setUser(result);
                    }

                }
            };

            LoginTask task = new LoginTask(this, app.getUsername(),
                    app.getPassword(), listener, true);
            task.setNotShowNetError(true);
            task.execute();
        }
    }

    private void initPop() {
        findPopupWindow = new HomeFindPopwindow(thisInstance);
        View view = LayoutInflater.from(thisInstance).inflate(
                R.layout.item_find_pop, null);
        findPopupWindow.setContentView(view);
        // Measuring with zero specs means an unspecified size, so the content's natural height is
        // known before the popup is ever shown.
        view.measure(0, 0);
        pop_height = view.getMeasuredHeight();
        find_designer = view.findViewById(R.id.find_designer);
        find_supervision = view.findViewById(R.id.find_supervision);
        find_foreman = view.findViewById(R.id.find_foreman);
        find_designer.setOnClickListener(this);
        find_supervision.setOnClickListener(this);
        find_foreman.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The popup is open when its buttons are tapped, so this toggle closes it and hides the
        // mask before the list screen starts.
        showFind();
        Intent intent = null;
        switch (v.getId()) {
            case R.id.find_foreman:
                intent = new Intent(this, WorkLeaderListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.find_supervision:
                intent = new Intent(this, SupervisorListActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;

            // Case order does not matter in a switch, so find_designer still matches. Any other id
            // only toggles the popup.
            default:
                break;
            case R.id.find_designer:
                intent = new Intent(this, DesignerListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }

    }

    private void showFind() {
        // isShown is true only while the mask and all its ancestors are visible, so a visible mask
        // means the popup is open.
        if (vp_home_masking.isShown()) {
            vp_home_masking.setVisibility(View.GONE);
            findPopupWindow.dismiss();
        } else {
            vp_home_masking.setVisibility(View.VISIBLE);

            int[] location = new int[2];
            // Worked example: with the bar's top at y=1700, dp2px giving 75 for 25 dp, and
            // pop_height 300, the popup's top is 1700-75-300=1325 and its left edge matches the
            // bar's.
            home_rg.getLocationOnScreen(location);

            // show the popup just above the tab bar
            findPopupWindow.showAtLocation(home_rg, Gravity.NO_GRAVITY,
                    location[0], location[1]
                            - CommonUtils.dp2px(thisInstance, 25) - pop_height);
        }
    }

    private void initVp() {
        mVpAdapter = new SectionPagerAdapter(getSupportFragmentManager());
        home_vp.setAdapter(mVpAdapter);
        home_vp.setCurrentItem(0);
        // The limit equals the page count, 4, so every page stays loaded and switching tabs does
        // not rebuild fragments.
        home_vp.setOffscreenPageLimit(mVpAdapter.getCount());
        home_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Positions follow the order in getItem, and the count of 4 limits them to 0
                // through 3.
                int checkedId = 0;
                switch (position) {
                    case 0:
                        checkedId = home_rb.getId();
                        break;
                    case 1:
                        checkedId = beauty_pic_rb.getId();
                        break;
                    case 2:
                        checkedId = shop_rb.getId();
                        break;
                    case 3:
                        checkedId = mime_rb.getId();
                        break;
                }
                // RadioGroup.check ignores the id that is already checked. So the loop between
                // pager and tab bar stops: page 2 checks shop_rb, its listener asks for page 2
                // again, and nothing further fires.
                home_rg.check(checkedId);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void initRg() {
        // The default tab is checked before the listener is attached, so this call does not move
        // the pager, which initVp already left at page 0.
        home_rg.check(R.id.home_rb);
        home_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs closes an open find popup and its mask first.
                if (vp_home_masking.isShown()) {
                    vp_home_masking.setVisibility(View.GONE);
                    findPopupWindow.dismiss();
                }
                // The ids map to page indices in the same order as getItem and onPageSelected.
                switch (checkedId) {
                    case R.id.home_rb:
                        home_vp.setCurrentItem(0);
                        break;
                    case R.id.beauty_pic_rb:
                        home_vp.setCurrentItem(1);
                        break;
                    case R.id.shop_rb:
                        home_vp.setCurrentItem(2);
                        break;
                    case R.id.mime_rb:
                        home_vp.setCurrentItem(3);
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is routed to exit() rather than to the default handling.
            this.exit();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Set by the first back press and cleared by mHandler 2000 ms later.
     */
    private boolean isExit = false;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * The first press shows a toast and arms the flag; a second press within 2000 ms finishes and
     * disconnects IM. For example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms
     * only re-arm.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            ActivityUtil.showToast(thisInstance, "请再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            this.finish();
            ((ZXHApplication) thisInstance.getApplication()).disconnectIM();
        }
    }

    /**
     * Each created page is also kept in its field. FragmentPagerAdapter calls getItem only when
     * the fragment manager has no fragment for the position.
     */
    private class SectionPagerAdapter extends FragmentPagerAdapter {
        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment frag = null;
            switch (position) {
                case 0:
                    frag = homePagerFragment = HomePagerFragment.getInstance();
                    break;
                case 1:
                    frag = beautyPicFragment = BeautifulHouseFragment.getInstance();
                    break;
                case 2:
                    frag = shopFragment = ShopListFragment.getInstance();
                    break;
                case 3:
                    frag = mineFragment = MineFragment.getInstance();
                    break;
            }
            return frag;
        }

        @Override
        public int getCount() {
            // This count must match the cases in getItem, onPageSelected and the tab ids; a
            // position beyond them would get a null fragment.
            return 4;
        }

    }

}
