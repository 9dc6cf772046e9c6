/*
 * Binds a list of diaries, showing each one's author avatar and name, a time, the subject and the
 * view count. Tapping a row opens DiaryDetailActivity with the diary's id. Private helpers
 * substitute "匿名" for an empty author name, mask an 11-digit name, and strip HTML and image URLs
 * from diary content.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.Diary;
import com.jalrarix.zxh.ui.diary.DiaryDetailActivity;
import com.jalrarix.zxh.ui.util.DateUtil;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;
import com.jalrarix.zxh.ui.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiaryCentreListAdapter extends BaseListAdapter<Diary> {
	private int type;

	public DiaryCentreListAdapter(Context context, int type) {
		super(context);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.diary_list_item_mine, null);
		}
		// Child views are fetched through the ViewHolder utility on every bind, not through a
		// holder kept by this adapter.
		ImageView avatar_mine = ViewHolder.get(convertView, R.id.diary_avatar);
		TextView username_mine = ViewHolder.get(convertView, R.id.diary_username);
		TextView time_mine = ViewHolder.get(convertView, R.id.diary_time);
		TextView title_mine = ViewHolder.get(convertView, R.id.diary_title);
		TextView views_mine = ViewHolder.get(convertView, R.id.diary_views);

		final Diary bean = list.get(position);
		// 点击查看详情
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A null entry leaves the row tappable, but the tap does nothing.
				if (bean == null) {
					return;
				}
				Intent intent = new Intent(context,
						DiaryDetailActivity.class);
				intent.putExtra("d_id", bean.getD_id());
				context.startActivity(intent);
			}
		});

		if (bean != null) {

			ImageLoaderUtil.getInstance().displayImage(
					bean.getD_author_avatar(), avatar_mine,
					R.drawable.avatar_normal);
			username_mine.setText(getUserName(bean.getD_author_name()));
			// The dr_time field is preferred when present; otherwise the row falls back to
			// d_addtime.
			if (bean.getDr_time() != null) {
				time_mine.setText(DateUtil.getDiaryTime(bean.getDr_time()));
			} else {
				time_mine.setText(DateUtil.getDiaryTime(bean.getD_addtime()));
			}

			title_mine.setText(bean.getD_subject());
			views_mine.setText(bean.getD_views());
		}
		return convertView;
	}

	/**
	 * 未填的用户名用"匿名"
	 */
	private String getUserName(String name) {

		return TextUtils.isEmpty(name) ? "匿名" : name;
	}

	/**
	 * Masks an all-digit, 11-character name by replacing the text at indexes 3–6 with "XXXX".
	 * Because replace changes every occurrence of that substring, "13812341234" becomes
	 * "138XXXXXXXX". Any other name is returned unchanged.
	 */
	private String phoneNameFormater(String name) {
		if (TextUtils.isDigitsOnly(name)) {
			if (name.length() == 11) {
				String temp = name.substring(3, 7);
				name = name.replace(temp, "XXXX");
			}
		}
		return name;
	}

	/**
	 * 把ios里面的图片去掉 清除ios垃圾
	 */
	private String clearIOSRubbish(String content) {
		if (!TextUtils.isEmpty(content)) {
			// URLs are collected from the untouched content first, and after the tags are stripped
			// each one is replaced by "[图片]". Null or empty content gives "".
			List<String> urls = getRegexedUrls(content);
			String s = content.replaceAll("\ufffc", "")
					.replaceAll("<p>", "").replaceAll("</p>", "")
					.replaceAll("<img src=\"", "").replaceAll("\"/>", "")
					.replaceAll("\" />", "")
					.replaceAll("<p style=\"text-align: center;\">", "")
					.replaceAll("<br>", "");
			for (int i = 0; i < urls.size(); i++) {
				// replaceAll reads each URL as a regular expression, so its characters such as '.'
				// act as pattern syntax.
				s = s.replaceAll(urls.get(i), "[图片]");
			}
			return s;
		} else {
			return "";
		}
	}

	private List<String> getRegexedUrls(String content) {
		// The square brackets are character classes, not alternatives. The pattern matches http or
		// https and "://", then a greedy run of characters from the first class, then any single
		// character followed by one character from the second class. The match ignores case.
		Pattern pattern = Pattern
				.compile(
						"(http|https)://[([a-z0-9])|.|:|/|\\-)]+(.[(jpg)|(bmp)|(gif)|(png)])",
						Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(content);
		List<String> urls = new ArrayList<String>();
		while (matcher.find()) {
			urls.add(matcher.group());
		}
		return urls;
	}
}
