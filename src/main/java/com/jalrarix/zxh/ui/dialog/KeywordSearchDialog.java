/*
 * Keyword search dialog with a text field, clear icon, back and search buttons and a list of
 * earlier keywords. The constructors store a keyword to prefill and an around_type that picks the
 * hint, and onCreate fills the list from getData. A search or a list tap dismisses the dialog and
 * passes the keyword to OnKeywordSearchDialogDismissListener, which must be set before either
 * happens. History entries are joined with '-', and saveSerachKeyword keeps at most MAX_NUM of
 * them.
 */
package com.jalrarix.zxh.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.core.util.store.SharedPreferencesUtil;
import com.jalrarix.zxh.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeywordSearchDialog extends Dialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Cap on the entries saveSerachKeyword keeps when it builds the history list.
	 */
	private static final int MAX_NUM = 5;
	public static String KEYWORD = "Keyword";
	/**
	 * Separator between stored keywords; a keyword that contains '-' splits into several entries.
	 */
	public static final String SERACH_HISTORY_SPILT = "-";
	public static final String SP_NAME_SERACH_HISTORY_HK = "serach_history_hk";
	public static final String SP_NAME_SERACH_HISTORY_SECOND = "serach_history_second";
	public static final String SP_NAME_SERACH_HISTORY_CARPOOL = "serach_history_carpool";
	public static final String SP_NAME_SERACH_HISTORY_PETS = "serach_history_pets";
	public static final String SP_NAME_SERACH_HISTORY_TEACHER = "serach_history_teacher";
	public static final String SP_NAME_SERACH_HISTORY_PC = "serach_history_pc";
	public static final String SP_NAME_SEARCH_HISTORY_SHOPLIST = "search_history_shoplist";
	public static final String SP_NAME_SEARCH_HISTORY_DISCOUNTLIST = "search_history_discountlist";

	EditText ed_keyword;
	TextView bt_confirm;
	TextView clear_history;
	ImageView back;
	Context context;
	ListView pop_listview;
	ArrayAdapter<String> popadAdapter;
	int around_type;
	String keyword;
	private ImageView mDeleteAll_iv;
	private OnKeywordSearchDialogDismissListener dialogDismissListener;
	private SharedPreferences sp;
	private SharedPreferencesUtil preferencesUtil;

	public KeywordSearchDialog(Context context, int theme,String keyword,int around_type) {
		super(context, theme);
		this.context = context;
		this.keyword = keyword;
		this.around_type = around_type;
		preferencesUtil = new SharedPreferencesUtil(context);
		sp = preferencesUtil.getSharedPreferences();
	}

	public KeywordSearchDialog(Context context, String keyword,int around_type) {
		super(context, R.style.keyword_search_dialog);
		this.context = context;
		this.keyword = keyword;
		this.around_type = around_type;
		preferencesUtil = new SharedPreferencesUtil(context);
		sp = preferencesUtil.getSharedPreferences();
	}

	public KeywordSearchDialog setOnKeywordSearchDialogDismissListener(OnKeywordSearchDialogDismissListener dialogDismissListener){
		this.dialogDismissListener = dialogDismissListener;
		return this;
	}
	@Override
	public void show() {
		Window window = getWindow();
		// Set before super.show so the keyboard opens together with the dialog and the window uses
		// the slide animation.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		window.setWindowAnimations(R.style.type_choose_dialog_anim);
		super.show();
	}

	private String hint;
	/**
	 * Indexed by around_type - 1, so around_type must be 1 to 8; any other value throws
	 * ArrayIndexOutOfBoundsException in onCreate and again in the delete_all case.
	 */
	private String[] hints = new String[]{
			"请输入二手物品关键字","请输入起点或终点关键字","请输入家政关键字",
			"请输入宠物关键字","请输入家教关键字",
			"请输入亲子关键字","请输入商户名关键字","请输入优惠商户关键字"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keyword_search_layout);

		back = (ImageView) findViewById(R.id.back);
		bt_confirm = (TextView) findViewById(R.id.search);
		ed_keyword = (EditText) findViewById(R.id.ed_keyword_search);
		ed_keyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count is the number of characters just inserted, so typing or setText shows the
				// clear icon; deleting text never hides it, only the delete_all click does.
				if (count > 0) {
					mDeleteAll_iv.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Found after the watcher is registered. This is fine because the only text change inside
		// onCreate, the prefill at the end, comes after this line.
		mDeleteAll_iv = (ImageView) findViewById(R.id.delete_all);
		mDeleteAll_iv.setOnClickListener(this);

		clear_history = (TextView) findViewById(R.id.clear_serach_history);
		clear_history.setOnClickListener(this);
		back.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		pop_listview = (ListView) findViewById(R.id.listview);
		// The adapter is created only when getData returns entries; otherwise popadAdapter stays
		// null, which the clear-history case checks. Entries are copied into an ArrayList because
		// ArrayAdapter.clear needs a resizable list and Arrays.asList is fixed-size.
		if(getData() != null ){
			ArrayList<String> list = new ArrayList<String>();
			list.addAll(Arrays.asList(getData())); 
			popadAdapter = new ArrayAdapter<String>(context,
					R.layout.item_list_service_question,
					R.id.tv_question_title, list);
			pop_listview.setAdapter(popadAdapter);
		}
		pop_listview.setOnItemClickListener(this);
		
		ed_keyword.setHint(hints[around_type-1]);

		if (!TextUtils.isEmpty(keyword)) {
			ed_keyword.setText(keyword);
			// Puts the cursor after the prefilled keyword.
			ed_keyword.setSelection(keyword.length());
		}
	}

	/**
	 * Splits the history string on the separator, or returns null when it is empty, so callers
	 * must check for null.
	 */
	private String[] getData(){
		String history ="";
		if(!"".equals(history)){
			return history.split(SERACH_HISTORY_SPILT);
		}
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dismiss(); 
		// Reads getData again instead of the adapter, so position must still index the same
		// entries getData returns.
		CharSequence keyword = getData()[position];
		dialogDismissListener.onKeywordSerachDialogDissmiss(keyword.toString());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			dismiss();
			break;
		case R.id.search:
			// Trimmed, so input of only spaces counts as empty: the toast shows and the dialog
			// stays open.
			String keyword = ed_keyword.getText().toString().trim();
			if(keyword == null || "".equals(keyword)){
				ActivityUtil.showToast(context, "请输入搜索关键字"); 
				return;
			}
			dismiss();
			// The steps run as dismiss, save, then notify; the listener receives the trimmed
			// keyword.
			saveSerachKeyword(keyword);
			dialogDismissListener.onKeywordSerachDialogDissmiss(keyword);
			break;
		case R.id.delete_all:
			// Empties the field and restores the hint for the current around_type.
			ed_keyword.setText("");
			ed_keyword.setHint(hints[around_type-1]);
			mDeleteAll_iv.setVisibility(View.GONE);
			break;
		case R.id.clear_serach_history:
			SharedPreferences.Editor editor = sp.edit();
			editor.commit();
			// popadAdapter is null when onCreate found no history.
			if(popadAdapter!=null){
				popadAdapter.clear();
			}
			break;
		default:
			break;
		}
	}
 
	private void saveSerachKeyword(String keyword) {
		SharedPreferences sp = new SharedPreferencesUtil(context).getSharedPreferences();
		String history = "";
			StringBuffer sb = new StringBuffer();
		
			// The new keyword goes first, so it wins over an earlier copy: keyword a ahead of
			// history b-a-c gives a, b, c, each followed by '-'. String.split drops trailing empty
			// pieces, so an empty history adds nothing.
			String[] historys = (keyword + SERACH_HISTORY_SPILT + history).split(SERACH_HISTORY_SPILT);
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < historys.length; i++) {
				// Repeats are skipped, and nothing is added once MAX_NUM (5) entries are kept.
				if (!list.contains(historys[i]) && list.size() < MAX_NUM) {
					list.add(historys[i]);
					sb.append(historys[i] + SERACH_HISTORY_SPILT);
				}
			}
		sb.substring(0, sb.length() - 1);
		SharedPreferences.Editor editor = sp.edit();
		editor.commit();

	}
	
	public interface OnKeywordSearchDialogDismissListener{
		public void onKeywordSerachDialogDissmiss(String keyword);
	}

}
