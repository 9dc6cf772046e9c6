/*
 * A drop-down selector with a first-level list of categories and, in DOUBLE mode, a second list
 * holding the chosen category's children. setGradedata fills the lists and shows the window below
 * an anchor view, restoring earlier picks from that view's tags. Item clicks report picks to the
 * SearchFinishListener and close the window once a category with no further level is chosen.
 * Closing hides the optional dimming view, restores the label color and arrow, and clears both
 * adapters, so every show refills from scratch.
 */
package com.jalrarix.zxh.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.SearchFinishListener;
import com.jalrarix.zxh.model.Category;
import com.jalrarix.zxh.ui.adapter.SearchPopupViewAdapter;

import java.util.List;

public class DefinePopupWindow {
	private static final String TAG = "DefinePopupWindow";
	private PopupWindow popWindow;
	private ListView grade_list;
	private ListView expand_list;
	private View black_alpha_view;
	private Context context;
	private SearchPopupViewAdapter gradeAdapter;
	private SearchPopupViewAdapter expandAdapter;
	private ImageView arrow;
	private int screenWidth;
	private int screenHeight;
	private RotateAnimation animation;
	private View contentView;
	private View currentView;
	private TextView textView;
	private int width;
	private int height;
	public static final int SINGLE = 1;
	public static final int DOUBLE = 2;
	private SearchFinishListener listener;
	private List<Category> list;
	/**
	 * -1 means nothing is picked at that level. It is also the value handed to the adapters on
	 * reset.
	 */
	private int grade = -1;
	private int expand = -1;

	/**
	 * The width and height arguments are not used. The window starts at full screen width and half
	 * screen height, so a 1080x1920 screen gives 1080x960; setWidthHeight changes this. The
	 * context must be an Activity whose Application is ZXHApplication, or the casts fail.
	 */
	public DefinePopupWindow(Context context, int width, int height) {
		this.context = context;
		screenWidth = ((ZXHApplication) (((Activity) context).getApplication())).getScreenWidth();
		screenHeight = ((ZXHApplication) (((Activity) context).getApplication())).getScreenHeight();
		this.width = screenWidth;
		this.height = screenHeight / 2;
		initPopWindow();
	}

	/**
	 * Sized the same way as the other constructor. view is an overlay made visible while the popup
	 * is showing and hidden again on dismiss.
	 */
	public DefinePopupWindow(Context context, View view, int width, int height) {
		this.context = context;
		screenWidth = ((ZXHApplication) (((Activity) context).getApplication())).getScreenWidth();
		screenHeight = ((ZXHApplication) (((Activity) context).getApplication())).getScreenHeight();
		this.width = screenWidth;
		this.height = screenHeight / 2;
		black_alpha_view = view;
		initPopWindow();
	}

	public void setWidthHeight(int width, int height) {
		this.width = width;
		this.height = height;
		popWindow.setWidth(width);
		popWindow.setHeight(height);
		popWindow.update();
	}
	
	public void reset(){
		resetGrade();
		resetExpand();
	}

	private void initPopWindow() {

		popWindow = new PopupWindow(context);
		contentView = LayoutInflater.from(context).inflate(R.layout.search_condition_pop_layout, null);
		grade_list = (ListView) contentView.findViewById(R.id.grade_list);
		expand_list = (ListView) contentView.findViewById(R.id.expand_list);
		popWindow.setWidth(width);
		popWindow.setHeight(height);
		popWindow.setContentView(contentView);
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		gradeAdapter = new SearchPopupViewAdapter(context, SINGLE);
		expandAdapter = new SearchPopupViewAdapter(context, DOUBLE);
		grade_list.setAdapter(gradeAdapter);
		expand_list.setAdapter(expandAdapter);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (black_alpha_view != null) {
					black_alpha_view.setVisibility(View.GONE);
				}
				// textView and arrow are only assigned in setGradedata, so the window must be
				// shown through that method before it can be dismissed.
				textView.setTextColor(0xff666666);
				resetGrade();
				resetExpand();
				arrow.setImageResource(R.drawable.arrow_down_normal);
			}
		});

		grade_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Tapping the grade that is already picked does nothing. A new grade first clears
				// the second list. If the grade has children, OnGradeChosed is reported and the
				// second list is filled; if not, the final choice is reported and the window
				// closes.
				if (arg2 != grade) {
					grade = arg2;
					gradeAdapter.setGrade(grade);
					gradeAdapter.notifyDataSetChanged();
					resetExpand();
					if (list.get(arg2).getChildren() != null && list.get(arg2).getChildren().size() > 0) {
						listener.OnGradeChosed(currentView, textView, list, grade);
						List<Category> data = list.get(arg2).getChildren();
						setExpandData(data);
					}else{
						listener.onGradeChosedFinished(currentView, textView, arrow, list, grade);
						if(popWindow.isShowing()){
							popWindow.dismiss();
						}
					}
				}

			}
		});
		expand_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				expand = arg2;
				expandAdapter.setExpand(expand);
				// The listener is called before dismiss, so it still sees grade and expand.
				// onDismiss resets both to -1 right after.
				listener.OnExpandChosedFinished(currentView, textView, arrow, list, grade, expand);
				if(popWindow.isShowing()){
					popWindow.dismiss();
				}

			}
		});
	}

	/**
	 * Clearing the adapter data as well as the index means the next setGradedata has to add the
	 * whole list again.
	 */
	private void resetGrade() {
		grade = -1;
		gradeAdapter.setGrade(grade);
		gradeAdapter.clear();
		gradeAdapter.notifyDataSetChanged();
	}

	private void resetExpand() {
		expand = -1;
		expandAdapter.setExpand(expand);
		expandAdapter.clear();
		expandAdapter.notifyDataSetChanged();
	}

	/**
	 * Marks the anchor as having no pick at either level, so the next setGradedata for it opens
	 * with nothing selected.
	 */
	public void resetView(View view, TextView tv, String str) {
		view.setTag(R.id.tag_first_index, -1);
		view.setTag(R.id.tag_first, -1);
		view.setTag(R.id.tag_second_index, -1);
		view.setTag(R.id.tag_second, -1);
		tv.setText(str);
	}
	
	public void setGradedata(List<Category> list, View view, final TextView tv, ImageView arrow, final int type) {
		switch (type) {
		case SINGLE:
			expand_list.setVisibility(View.GONE);
			break;
		case DOUBLE:
			expand_list.setVisibility(View.VISIBLE);
			break;
		}

		currentView = view;
		textView = tv;
		this.arrow = arrow;
		// The index tags hold earlier picks as Integer values. A missing tag counts as -1 and
		// keeps the current value, which after a dismiss is also -1.
		int tagFirst = view.getTag(R.id.tag_first_index) != null ? (Integer) view.getTag(R.id.tag_first_index) : -1;
		int tagSecond = view.getTag(R.id.tag_second_index) != null ? (Integer) view.getTag(R.id.tag_second_index) : -1;
		if (tagFirst != -1) {
			grade = tagFirst;
		}
		if (tagSecond != -1) {
			expand = tagSecond;
		}
		gradeAdapter.setGrade(grade);
		// While the categories are added, the children of the restored grade are loaded into the
		// second list, so a reopened popup shows both levels as they were last picked.
		for (int i = 0; i < list.size(); i++) {
			gradeAdapter.addItem(list.get(i));
			if (i == grade && list.get(i).getChildren() != null) {
				setExpandData(list.get(i).getChildren());
			}
		}
		this.list = list;
		gradeAdapter.notifyDataSetChanged();
		tv.setTextColor(0xfffe923b);
		this.arrow.setImageResource(R.drawable.arrow_up_selected);
		// Shows the popup directly under the anchor, one pixel lower.
		popWindow.showAsDropDown(view, 0, 1);
		if (black_alpha_view != null) {
			black_alpha_view.setVisibility(View.VISIBLE);
		}

	}

	private void setExpandData(List<Category> list) {
		// Appends without clearing first. The callers rely on resetExpand or onDismiss having
		// emptied the adapter beforehand.
		expandAdapter.setExpand(expand);
		for (int i = 0; i < list.size(); i++) {
			expandAdapter.addItem(list.get(i));
		}
		expandAdapter.notifyDataSetChanged();
	}

	public void setOnChosedListener(SearchFinishListener listener) {
		this.listener = listener;
	}

}
