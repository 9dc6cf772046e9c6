/*
 * Pairs each top-bar button label with the drawable resource shown for it. It also declares the
 * methods an implementer uses to build the label-to-drawable map, to set the right-hand button by
 * label or by resource id, and to fetch it by text.
 */
package com.jalrarix.zxh.interfaces;

import com.jalrarix.zxh.R;

import java.util.HashMap;
import java.util.Map;

public interface TopbarConstantPool {
	public static final String TOPBAR_BUTTON_EDIT = "编辑";
	public static final int TOPBAR_BUTTON_EDIT_ID = R.drawable.topbar_edit;
	public static final String TOPBAR_BUTTON_ADD = "添加";
	public static final int TOPBAR_BUTTON_ADD_ID = R.drawable.topbar_add;
	public static final String TOPBAR_BUTTON_SUBMIT = "提交";
	public static final int TOPBAR_BUTTON_SUBMIT_ID = R.drawable.topbar_tijiao;

	public static final String TOPBAR_BUTTON_SAVE = "保存";
	public static final int TOPBAR_BUTTON_SAVE_ID = R.drawable.topbar_baocun;
	public static final String TOPBAR_BUTTON_HELP = "帮助";
	/**
	 * Uses the same drawable as TOPBAR_BUTTON_ILLUSTATE_ID.
	 */
	public static final int TOPBAR_BUTTON_HELP_ID = R.drawable.topbar_shuoming_bangzhu;

	public static final String TOPBAR_BUTTON_COLLECT = "收藏";
	public static final int TOPBAR_BUTTON_COLLECT_ID = R.drawable.topbar_weishoucang;
	public static final String TOPBAR_BUTTON_COLLECTED = "已收藏";
	public static final int TOPBAR_BUTTON_COLLECTED_ID = R.drawable.topbar_yishoucang;

	public static final String TOPBAR_BUTTON_SCREEN = "筛选";
	public static final int TOPBAR_BUTTON_SCREEN_ID = R.drawable.topbar_shaixuan;

	public static final String TOPBAR_BUTTON_CREATE_DIARY = "写日记";
	public static final int TOPBAR_BUTTON_CREATE_DIARY_ID = R.drawable.topbar_xieriji;

	public static final String TOPBAR_BUTTON_MORE = "更多";
	public static final int TOPBAR_BUTTON_MORE_ID = R.drawable.topbar_gengduo;

	public static final String TOPBAR_BUTTON_ILLUSTATE = "说明";
	public static final int TOPBAR_BUTTON_ILLUSTATE_ID = R.drawable.topbar_shuoming_bangzhu;

	public static final String TOPBAR_BUTTON_CONCERN = "关注";
	public static final int TOPBAR_BUTTON_CONCERN_ID = R.drawable.topbar_guanzhu;

	public static final String TOPBAR_BUTTON_UNCONCERN = "取消关注";
	public static final int TOPBAR_BUTTON_UNCONCERN_ID = R.drawable.topbar_guanzhu_1;
	
	public static final String TOPBAR_BUTTON_SEARCH="搜索";
	public static final int TOPBAR_BUTTON_SEARCH_ID=R.drawable.topbar_search;

	/**
	 * Interface fields are implicitly static and final, so this one map, empty here, is shared by
	 * every implementer. The reference cannot be replaced, but entries can still be added to the
	 * map.
	 */
	public Map<String, Integer> correspondecneMap = new HashMap<String, Integer>();

	public Map<String, Integer> makeCorrespondenceMap();

	/**
	 * Overloaded with the int version below, so a caller can pass either a label from this pool or
	 * a drawable id directly.
	 */
	public void setRightButton(String functionName);

	public void setRightButton(int resourceID);

	public void fetchRightBtn(String text);
}
