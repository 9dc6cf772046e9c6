/*
 * Hosts a decoration-services screen of four tiles, each a copy of one item layout with icon,
 * title and description children. preparedCreate inflates the layout and caches the four tile
 * views, initView fills each tile's children, and initData makes the activity the click listener
 * of every tile. preparedCreate must therefore run before the other two, or they dereference null
 * fields. Three tiles open ApplyActivity with an int extra under the key "type"; the publish tile
 * opens DecorationIssueActivity with no extras.
 */
package com.jalrarix.zxh.ui.decorationservice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.view.Topbar;

public class DecorationServiceActivity extends BaseCommonActivity implements
		View.OnClickListener {

	private static final String TAG = "DecorationServiceFragment";
    private Topbar topbar;
    
    private View freeQuote;//免费报价
    private View decorationPublish;//装修发布
    private View freeSupervisor;//免费监理
    private View capitalTrusteeship;//资金监管
    
    /**
     * Values put under the "type" extra when onClick starts ApplyActivity.
     */
    public static final int TYPE_HOUSE_INSPECT = 0;//免费看房
    public static final int TYPE_FREE_DESIGN = 1;//免费设计
    public static final int TYPE_FREE_QUOTE = 2;//免费报价
    
	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so it relies on initData having registered this activity on the
		// four tiles whose ids match these cases; any other id falls to default and does nothing.
		// The free_quote tile sends 0, free_supervisor sends 1 and capital_trusteeship sends 2.
		switch (v.getId()) {
		case R.id.free_quote:
			Intent freeQuoteIntent = new Intent(this,ApplyActivity.class);
			freeQuoteIntent.putExtra("type", TYPE_HOUSE_INSPECT);
			startActivity(freeQuoteIntent);
			break;
		case R.id.decoration_publish:
			Intent decorationIntent = new Intent(this,DecorationIssueActivity.class);
			startActivity(decorationIntent);
			break;
		case R.id.free_supervisor:
			Intent freeSupervisorIntent = new Intent(this,ApplyActivity.class);
			freeSupervisorIntent.putExtra("type", TYPE_FREE_DESIGN);
			startActivity(freeSupervisorIntent);
			break;
		case R.id.capital_trusteeship:
			Intent capitalIntent = new Intent(this,ApplyActivity.class);
			capitalIntent.putExtra("type", TYPE_FREE_QUOTE);
			startActivity(capitalIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.decoration_service_layout);
		 topbar = (Topbar) findViewById(R.id.topbar);
		 topbar.setTitle("装修服务");
		 freeQuote = findViewById(R.id.free_quote);
		 decorationPublish = findViewById(R.id.decoration_publish);
		 freeSupervisor = findViewById(R.id.free_supervisor);
		 capitalTrusteeship = findViewById(R.id.capital_trusteeship);
	}

	@Override
	protected void initView() {
		
		((ImageView) freeQuote.findViewById(R.id.icon)).setImageResource(R.drawable.img_free_quote);
		// Lookups run on the tile view rather than the activity, because all four tiles share the
		// icon, title and description ids and an activity-wide search would find only the first
		// match.
		TextView free_quote_title = ((TextView) freeQuote.findViewById(R.id.title));
		free_quote_title.setText(R.string.free_quote_title);
		// Each title gets its own accent color parsed from an #RRGGBB string; Color.parseColor
		// throws IllegalArgumentException on a malformed string.
		free_quote_title.setTextColor(Color.parseColor("#0eaced"));
		((TextView) freeQuote.findViewById(R.id.description)).setText(R.string.free_quote_description);
		
		((ImageView) decorationPublish.findViewById(R.id.icon)).setImageResource(R.drawable.img_decoration_publish);
		TextView decoration_publish_title = ((TextView) decorationPublish.findViewById(R.id.title));
		decoration_publish_title.setText(R.string.decoration_publish_title);
		decoration_publish_title.setTextColor(Color.parseColor("#c579db"));
		((TextView) decorationPublish.findViewById(R.id.description)).setText(R.string.decoration_publish_description);
		          
		((ImageView) freeSupervisor.findViewById(R.id.icon)).setImageResource(R.drawable.img_free_supervisor);
		TextView free_supervisor_title = ((TextView) freeSupervisor.findViewById(R.id.title));
		free_supervisor_title.setText(R.string.free_supervisor_title);
		free_supervisor_title.setTextColor(Color.parseColor("#ee4349"));
		((TextView) freeSupervisor.findViewById(R.id.description)).setText(R.string.free_supervisor_description);
		
		((ImageView) capitalTrusteeship.findViewById(R.id.icon)).setImageResource(R.drawable.img_capital_trusteeship);
		TextView capital_trusteeship_title = ((TextView) capitalTrusteeship.findViewById(R.id.title));
		capital_trusteeship_title.setText(R.string.capital_trusteeship_title);
		capital_trusteeship_title.setTextColor(Color.parseColor("#fb873a"));
		((TextView) capitalTrusteeship.findViewById(R.id.description)).setText(R.string.capital_trusteeship_description);
	}

	@Override
	protected void initData() {
		// Until these listeners are attached, taps on the tiles do nothing.
		freeQuote.setOnClickListener(this);
		decorationPublish.setOnClickListener(this);
		freeSupervisor.setOnClickListener(this);
		capitalTrusteeship.setOnClickListener(this);
	}
	
	
}
