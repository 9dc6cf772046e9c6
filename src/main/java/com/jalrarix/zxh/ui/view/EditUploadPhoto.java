package com.jalrarix.zxh.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.jalrarix.core.view.NoScrollGridView;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.adapter.EditUploadPhotoGridAdapter;
import com.jalrarix.zxh.ui.dialog.ChoosePicDialog;
import com.jalrarix.zxh.ui.picture.BaseEditPictureActivity;
import com.jalrarix.zxh.ui.picture.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * list holds the chosen images plus a trailing null entry, which the grid shows as the "add" cell.
 */
public class EditUploadPhoto extends LinearLayout implements AdapterView.OnItemClickListener {
	NoScrollGridView gridView;
	EditUploadPhotoGridAdapter adapter;
	private List<ImageItem> list;
	private int max_image_number = 4;

	Context context;

	public EditUploadPhoto(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public EditUploadPhoto(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public List<ImageItem> getList() {
		return list;
	}

	public int getMaxImageNumber() {
		return max_image_number;
	}

	public void setMaxImageNumber(int max_image_number) {
		this.max_image_number = max_image_number;
	}

	private void init() {
		// Starts with only the add cell.
		list = new ArrayList<ImageItem>(max_image_number);
		list.add(null);
		LayoutInflater.from(context).inflate(R.layout.edit_upload_photo_layout, this);
		gridView = (NoScrollGridView) findViewById(R.id.edit_upload_photo_grid);
		adapter = new EditUploadPhotoGridAdapter(context);
		adapter.addAll(list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

	}

	/**
	 * Replaces the whole grid with this single image and the add cell.
	 */
	public void updateGrid(ImageItem imageItem) {
		List<ImageItem> list = new ArrayList<ImageItem>(1);
		list.add(imageItem);
		updateGridByList(list);
	}

	public void updateGridByList(List<ImageItem> lists) {
		if (lists != null) {
			list.clear();
			list.addAll(lists);
			// The add cell is appended only while there are fewer than max_image_number images,
			// so reaching it leaves no way to add. A null list leaves the grid unchanged.
			if (lists.size() < max_image_number) {
				list.add(null);
			}
			adapter.clear();
			adapter.addAll(list);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {

		// 关闭输入框
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = ((Activity) context).getCurrentFocus();
		if (imm.isActive() && focus != null) {
			// Flag 2 is HIDE_NOT_ALWAYS.
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 2);
		}
		List<ImageItem> list = adapter.getList();

		// The null add cell opens the picker with a limit of max_image_number. Any other cell opens
		// the editor at that position, which requires the context to be a BaseEditPictureActivity.
		if (list.get(postion) == null) {
			ChoosePicDialog dialog = new ChoosePicDialog((Activity) context);
			dialog.setPictureSize(max_image_number);
			dialog.show();

		} else {
			((BaseEditPictureActivity) context).startEditPictureList(postion,true, true);
		}

	}
}
