package com.jalrarix.zxh.ui.sysmsg;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.core.util.store.SharedPreferencesUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.util.DateUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds rows for the system message list, each with a title, a date and a red dot. The dot is
 * hidden once SharedPreferences holds readFlag under that message's m_id, a value that
 * SystemMessageDetailActivity writes when it shows the message. Tapping a row with a non-empty id
 * opens that detail screen with the id as the "mid" extra. The row is redrawn when
 * SystemMessageListActivity calls notifyDataSetChanged in onResume.
 */
public class SystemListAdapter extends BaseListAdapter<SystemListBean> {
	private Map<Integer, String> countMap = new HashMap<Integer, String>();
	private BaseCommonActivity mBaseCommonActivity;
	private SharedPreferencesUtil sharedPreferencesUtil;
	/**
	 * Written by SystemMessageDetailActivity under a message id and compared here to decide
	 * whether the red dot shows.
	 */
	public static final String readFlag = "readed";
	public static final int MISTAKESLIST_REQUESTCODE = 911;

	public SystemListAdapter(Context context) {
		super(context);
		// The context must be a BaseCommonActivity, or this cast throws ClassCastException.
		mBaseCommonActivity = (BaseCommonActivity) context;
		sharedPreferencesUtil = new SharedPreferencesUtil(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates and caches the child views only for new rows; recycled rows reuse the
		// ViewHolder stored in their tag.
		if (convertView == null) {
			convertView = LinearLayout.inflate(context,
					R.layout.item_system_message_list, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.little_red);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SystemListBean bean = list.get(position);
		// Looks up the read state keyed by the message id, falling back to "" so that unread
		// messages show the dot.
		String str = sharedPreferencesUtil.getSharedPreferences().getString(bean.getM_id(), "");
		if (TextUtils.equals(readFlag, str)) {
			viewHolder.img.setVisibility(View.GONE);
		} else {
			viewHolder.img.setVisibility(View.VISIBLE);
		}
		if (bean != null) {
			viewHolder.title.setText(bean.getM_title());
			// Multiplies by 1000 in long arithmetic, so a value like 1,500,000,000 cannot overflow
			// int, then formats the result as yyyy-MM-dd.
			viewHolder.time.setText(DateUtil.formatTimestamp(
					bean.getM_addtime() * 1000l, "yyyy-MM-dd"));
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rows without an id do nothing when tapped.
				if (!TextUtils.isEmpty(bean.getM_id())) {
					Intent intent = new Intent(context,
							SystemMessageDetailActivity.class);
					intent.putExtra("mid", bean.getM_id());
					mBaseCommonActivity.startActivity(intent);
					countMap.put(position, readFlag);
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView time;
		ImageView img;
	}
}
