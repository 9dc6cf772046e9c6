/*
 * Drives a two-level filter menu. This adapter lists the first-level categories; when one is
 * chosen, it builds a SubListAdapter over that category's children and installs it in the second
 * list view it was given. Selection state lives in the search bean obtained from the
 * SearchListener: the selected first-level position, an array of chosen sub positions per
 * category, and a map from each category's key to the chosen child id. A first-level row is drawn
 * highlighted, with its select icon, when it matches the stored position; otherwise it gets its
 * normal icon.
 */
package com.jalrarix.zxh.ui.caseinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.interfaces.SearchListener;
import com.jalrarix.zxh.model.Category;

import java.util.List;

public class SelectAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Icon resource ids indexed by first-level position; setDefalutItemBg reads normal[position]
	 * or select[position], so each array needs an entry for every row.
	 */
	private int[] normal;
	private int[] select;
	private List<Category> mDataLst;
	private ListView mSubListView;
	/**
	 * When the owner sets this true, the next row drawn by getView is passed to setSelectItem, and
	 * the flag is then cleared. The four-argument constructor, which the six-argument one calls
	 * first, starts it false.
	 */
	public boolean isRefresh=true;
	private SearchListener searchListener;
	
	public SelectAdapter(Context context, SearchListener searchListener, int[] normal, int[] select, ListView subListView, List<Category> data) {
		this(context, searchListener, subListView, data);
		this.normal=normal;
		this.select=select;
	}
	
	public SelectAdapter(Context context, SearchListener searchListener, ListView subListView, List<Category> data) {
		this.context = context;
		this.searchListener = searchListener;
		this.mSubListView = subListView;
		this.mDataLst = data;
		isRefresh=false;
	}

	@Override
	public int getCount() {
		return mDataLst.size();
	}

	@Override
	public Object getItem(int position) {

		return mDataLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_first_list, null);
			holderView = new HolderView();
			holderView.icon = (ImageView)convertView.findViewById(R.id.icon);
			holderView.item = (LinearLayout)convertView.findViewById(R.id.item_layout);
			holderView.tvName = (TextView)convertView.findViewById(R.id.name);
			
			// Sets a fixed height of 70 pixels for the name text.
			holderView.tvName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 70));
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		
		holderView.tvName.setText(mDataLst.get(position).getName());
		
		// 默认加载数据
		if (searchListener.getSearchBean().getmSelectedPosition() == position) {
			setDefalutItemBg(position,holderView,1);
		} else {
			setDefalutItemBg(position,holderView,0);
		}
		
		// 选择后界面刷新
		if(isRefresh){
			setSelectItem(position);
			isRefresh=false;
		}
		
		final HolderView view1 = holderView;
		// A click repaints this row, then setSelectItem stores the position (only when the
		// category has children) and rebuilds the second list. notifyDataSetChanged then redraws
		// every row, which clears the old highlight.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (searchListener.getSearchBean().getmSelectedPosition() == position) {
					setDefalutItemBg(position,view1,1);
				} else {
					setDefalutItemBg(position,view1,0);
				}

				setSelectItem(position);
				notifyDataSetChanged();
				
			}
		});
		return convertView;
	}
	/**
	 * 设置刷新选择后的数据
	 * @param position
	 */
	private void setSelectItem(int position) {
		List<Category> subCategory = mDataLst.get(position).getChildren();
		// A category without children hides the second list but keeps its space, and it leaves the
		// stored position unchanged.
		if (subCategory != null && subCategory.size() > 0) {
			mSubListView.setVisibility(View.VISIBLE);
			searchListener.getSearchBean().setmSelectedPosition(position);
			// A new SubListAdapter is built each time and tied to this parent position, so its
			// clicks write into this category's slot.
			SubListAdapter subAdapter = new SubListAdapter(subCategory, position);
			mSubListView.setAdapter(subAdapter);
			subAdapter.notifyDataSetChanged();
		}else{
			mSubListView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 设置第一个列表背景
	 * @param position
	 * @param holderView
	 */
	private void setDefalutItemBg(int position,HolderView holderView,int flag) {
		// Flag 0 draws the normal look; any other value draws the selected look on a white
		// background.
		if (flag == 0) {
			holderView.item.setBackgroundColor(Color.TRANSPARENT);
			holderView.icon.setImageResource(normal[position]);
			holderView.tvName.setTextColor(context.getResources().getColor(R.color.light_grag));
		} else {
			holderView.tvName.setTextColor(context.getResources().getColor(R.color.title_color));
			holderView.item.setBackgroundColor(Color.WHITE);
			holderView.icon.setImageResource(select[position]);
		}
	}

	private class HolderView {
		private LinearLayout item;
		private ImageView icon;
		private TextView tvName;
	}

	/*
	 * 第二个列表
	 */
	private class SubListAdapter extends BaseAdapter {

		private List<Category> mSubLst;
		/**
		 * Used as the index into the bean's sub-position array and its position-key list.
		 */
		private int parentPosition = -1;

		public SubListAdapter(List<Category> subLst, int position) {
			mSubLst = subLst;
			parentPosition = position;
		}

		@Override
		public int getCount() {
			return mSubLst.size();
		}

		@Override
		public Object getItem(int position) {
			return mSubLst.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			SecondHolderView holder = null;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_select_second_list, null);// 加载视图对象
				holder = new SecondHolderView();
				holder.name = (TextView)convertView.findViewById(R.id.name);
				holder.iconFlag = (ImageView)convertView.findViewById(R.id.icon_flag);
				holder.icon = (ImageView)convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (SecondHolderView) convertView.getTag();
			}

			final Category categoryBean = mSubLst.get(position);
			holder.name.setText(categoryBean.getName());
			// A child is marked as chosen when it matches the stored sub position for its parent
			// category.
			if (searchListener.getSearchBean().getmSubPosition()[parentPosition] == position) {
				holder.iconFlag.setVisibility(View.VISIBLE);
				holder.name.setTextColor(context.getResources().getColor(R.color.title_color));
				holder.icon.setImageResource(R.drawable.second_selected);
			} else {
				holder.iconFlag.setVisibility(View.GONE);
				holder.icon.setImageResource(R.drawable.second_unseslcted);
				holder.name.setTextColor(context.getResources().getColor(R.color.light_grag));
			}
			// 子列表事件监听
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					notifyDataSetChanged();
					searchListener.getSearchBean().getmSubPosition()[parentPosition] = position;
					// The category's key is taken from the bean's position-key list at the parent
					// position, and the clicked child's id is stored under that key in the
					// selected map.
					searchListener.getSearchBean().getSelectedMap().put((String) searchListener.getSearchBean().getPositionKey().get(parentPosition), categoryBean.getId());
				}
			});
			
			return convertView;
		}

		private class SecondHolderView {
			private ImageView icon,iconFlag;
			private TextView name;
		}

	}

}
