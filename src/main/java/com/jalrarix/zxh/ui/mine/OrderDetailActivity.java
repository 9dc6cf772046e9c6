/*
 * Loads one order from the API and fills a detail screen with its status, amount, invoice title,
 * goods cover and text, progress and order number. The order id and number come from the launching
 * intent's "order_id" and "order_number" extras, and GetOrderDetailTask sends them to the API
 * unchanged. When the result arrives, the goods id is kept so that tapping the goods row opens
 * ShopItemDetailActivity for that item.
 */
package com.jalrarix.zxh.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.Order;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.ui.shop.ShopItemDetailActivity;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;
import com.jalrarix.zxh.ui.view.Topbar;

public class OrderDetailActivity extends BaseCommonActivity implements View.OnClickListener {

    private static final String TAG = "OrderDetailActivity";
    /**
     * If the extra is absent this is null, and it is still passed to getOrderDetail.
     */
    private String id;
    private String number;
    /**
     * Set only inside dealResult, so it stays null until the order has loaded.
     */
    private String g_id;
    private TextView order_detail_status_content;
    private TextView order_detail_account;
    private TextView order_detail_receipt;
    private ImageView order_img;
    private TextView order_title;
    private TextView order_desc;
    private TextView order_progress;
    private View order_good;
    private TextView order_detail_number;
    private Topbar topbar;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.order_detail_layout);
        id = getIntent().getStringExtra("order_id");
        number = getIntent().getStringExtra("order_number");
    }

    @Override
    protected void initView() {
        topbar = (Topbar) findViewById(R.id.order_detail_topbar);
        topbar.setTitle("订单详情");
        order_detail_status_content = (TextView) findViewById(R.id.order_detail_status_content);
        order_detail_account = (TextView) findViewById(R.id.order_detail_account);
        order_detail_receipt = (TextView) findViewById(R.id.order_detail_receipt);
        order_img = (ImageView) findViewById(R.id.order_img);
        order_title = (TextView) findViewById(R.id.order_title);
        order_desc = (TextView) findViewById(R.id.order_desc);
        order_progress = (TextView) findViewById(R.id.order_progress);
        order_good = findViewById(R.id.order_good);
        order_detail_number = (TextView) findViewById(R.id.order_detail_number);
        order_good.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        new GetOrderDetailTask(this, new DealResultListener<Order>() {

            @Override
            public void dealResult(Order order) {
                order_detail_status_content.setText(order.getO_status());
                // The amount string is prefixed with a full-width yen sign, so "128.00" shows as
                // "￥128.00".
                order_detail_account.setText("￥" + order.getO_total_amount());
                order_detail_receipt.setText(order.getO_invoice_title());
                ImageLoaderUtil.getInstance().displayImage(order.getO_g_cover(), order_img, R.drawable.default_120_120);
                order_title.setText(order.getO_g_title());
                order_desc.setText(order.getO_g_desc());
                order_progress.setText(order.getO_progress());
                // Kept for onClick. A tap on the goods row before this line runs sends a null "id"
                // extra.
                g_id = order.getG_id();
                order_detail_number.setText(order.getO_number());
            }
        }, new Order()).execute();
    }

    @Override
    public void onClick(View v) {
        // Only the goods row is registered with this listener, so no other id reaches a case.
        switch (v.getId()) {
            case R.id.order_good:
                Intent intent = new Intent(this, ShopItemDetailActivity.class);
                intent.putExtra("id", g_id);
                startActivity(intent);
                break;
        }
    }

    class GetOrderDetailTask extends HasHeadAsyncTask<Order> {

        public GetOrderDetailTask(Context context, DealResultListener<Order> dealResultListener, Order instance) {
            super(context, R.string.loading, dealResultListener, instance);
            // Called in the constructor so the flag is already set when execute() runs.
            setNotShowSuccessError(true);
        }

        @Override
        public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException {
            // Reads the outer fields id and number at the moment the background work runs.
            return ZXHApplication.getInstance().getApi().getOrderDetail(id, number);
        }
    }
}
