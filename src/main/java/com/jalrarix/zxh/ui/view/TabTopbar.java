/*
 * Top bar with a back button, two text tabs and an image button on the right, inflated from one
 * layout. Before inflating, it fills the label-to-drawable map from TopbarConstantPool, and
 * setRightButton looks a label up there to show the matching image. The map is an interface field
 * and so static, meaning every instance writes the same entries into one shared map. The two
 * ...AsCurrent methods swap which tab gets the highlighted background and text color.
 */
package com.jalrarix.zxh.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.interfaces.TopbarConstantPool;

import java.util.Map;

public class TabTopbar extends RelativeLayout implements TopbarConstantPool {

	private TextView rightTab ;
	private TextView leftTab ;
	private ImageView rightButton;

	private Context context;
	
	public TabTopbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initializeView();
	}
	
	public TabTopbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initializeView(); 
	}

	public TabTopbar(Context context) {
		super(context);
		this.context = context;
		initializeView();
	}

    private void initializeView(){
		// Repeating the puts on each new instance only overwrites the same keys.
		makeCorrespondenceMap();
    	LayoutInflater.from(context).inflate(R.layout.top_tab_layout, this);
    	rightTab = (TextView) findViewById(R.id.topbar_right_tab);
    	leftTab = (TextView) findViewById(R.id.topbar_left_tab);
    	rightButton = (ImageView) findViewById(R.id.topbar_tab_rightbtn);
    	// The back click casts the context to Activity, so a non-Activity context throws
    	// ClassCastException on click.
    	findViewById(R.id.topbar_tab_back).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				((Activity)context).onBackPressed();
			}
    	});
    }
	
	public TextView getRightTab(){
		return rightTab;
	}
	
	public TextView getLeftTab(){
		return leftTab;
	}
	
	public ImageView getRightButton() {
		return rightButton;
	}
	
	/**
	 * tab1 goes to the left tab and tab2 to the right; a null or empty btn leaves the right button
	 * as it was.
	 */
	public void setTab(String tab1,String tab2,String btn ){
		getRightTab().setText(tab2);
		getLeftTab().setText(tab1);		
		if (!TextUtils.isEmpty(btn))
			setRightButton(btn);
	}
	
	public void setLeftTabListener(OnClickListener l){
		leftTab.setOnClickListener(l);
	}
	
	public void setRightTabListener(OnClickListener l){
		rightTab.setOnClickListener(l);
	}

	/**
	 * One listener for both tabs; it can tell them apart by the clicked view's id.
	 */
	public void setTabsListener(OnClickListener l){
		leftTab.setOnClickListener(l);
		rightTab.setOnClickListener(l);
	}
	
	@Override
	public void fetchRightBtn(String btn) {
		// btn must be a key of the map; a missing key gives null, and intValue then throws
		// NullPointerException.
		rightButton.setImageResource(correspondecneMap.get(btn).intValue());
	}

	@Override
	public void setRightButton(int imgRefId) {}

	@Override
	public Map<String, Integer> makeCorrespondenceMap() {
		correspondecneMap.put("提交",R.drawable.topbar_tijiao);
		correspondecneMap.put("写日记",R.drawable.topbar_xieriji);
		correspondecneMap.put("收藏",R.drawable.topbar_weishoucang);
		correspondecneMap.put("筛选",R.drawable.topbar_shaixuan);
		correspondecneMap.put("搜索",R.drawable.topbar_search);
		correspondecneMap.put("帮助",R.drawable.topbar_shuoming_bangzhu);
		// Two labels share one drawable.
		correspondecneMap.put("说明",R.drawable.topbar_shuoming_bangzhu);
		correspondecneMap.put("更多",R.drawable.topbar_gengduo);
		correspondecneMap.put("保存",R.drawable.topbar_baocun);
		correspondecneMap.put("关注",R.drawable.topbar_guanzhu);
		correspondecneMap.put("取消关注",R.drawable.topbar_guanzhu_1);
		correspondecneMap.put("已收藏",R.drawable.topbar_yishoucang);
		return correspondecneMap;
	}

	// 设置右按钮
	@Override
	public void setRightButton(String text) {
		// Makes the button visible before the lookup, so a failed lookup still leaves it visible.
		rightButton.setVisibility(View.VISIBLE);
		fetchRightBtn(text);
	}
	
	public void setLeftButtonAsCurrent(){
		// The current tab gets its drawable background and the topbar color as text; the other
		// becomes transparent with white text.
		leftTab.setBackgroundResource(R.drawable.top_tab_left);
		leftTab.setTextColor(getResources().getColor(R.color.bg_topbar_color));
		rightTab.setBackgroundColor(Color.TRANSPARENT);
		rightTab.setTextColor(getResources().getColor(R.color.white));
	}
	
	public void setRightButtonAsCurrent(){
		rightTab.setBackgroundResource(R.drawable.top_tab_right);
		rightTab.setTextColor(getResources().getColor(R.color.bg_topbar_color));
		leftTab.setBackgroundColor(Color.TRANSPARENT);
		leftTab.setTextColor(getResources().getColor(R.color.white));
	}
}
