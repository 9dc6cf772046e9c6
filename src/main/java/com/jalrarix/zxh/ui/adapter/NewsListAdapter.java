/*
 * Renders either news items or decoration-school lessons in the same row layout, choosing by the
 * runtime type of each list element, since T itself is unconstrained. News rows show title,
 * abstract and a month-day date. Lesson rows show title and abstract and hide the date view.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.DecorationSchoolModel;
import com.jalrarix.zxh.model.NewsModel;
import com.jalrarix.zxh.ui.util.DateUtil;

public class NewsListAdapter<T> extends BaseListAdapter<T> {

	public NewsListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.news_list_item, null);
			holder.newsTitle = (TextView) convertView
					.findViewById(R.id.news_title);
			holder.newsAbstract = (TextView) convertView
					.findViewById(R.id.news_abstract);
			holder.newsAddTime = (TextView) convertView
					.findViewById(R.id.news_addtime);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Elements of any other type leave the row's texts as inflated or as last bound.
		if (list.get(position) instanceof NewsModel) {
			NewsModel news = (NewsModel) list.get(position);

			holder.newsTitle.setText(news.getN_title());
			holder.newsAbstract.setText(news.getN_abstract());
			// The pattern "MM月dd日" gives only month and day, for example 03月15日 for March 15.
			holder.newsAddTime.setText(DateUtil.getDateString(
					news.getN_addtime(), "MM月dd日"));
		} else if(list.get(position) instanceof DecorationSchoolModel){
			DecorationSchoolModel model = (DecorationSchoolModel) list.get(position);
			
			holder.newsTitle.setText(model.getL_title());
			holder.newsAbstract.setText(model.getL_abstract());
			holder.newsAddTime.setVisibility(View.GONE);
		}
		return convertView;
	}

	class Holder {
		TextView newsTitle;
		TextView newsAbstract;
		TextView newsAddTime;
	}

}
