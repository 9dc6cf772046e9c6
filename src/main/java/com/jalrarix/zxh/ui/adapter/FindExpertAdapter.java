/*
 * Binds expert records into list rows with an avatar, name, a type-dependent count line, a consult
 * count and a follow button, and toggles following through AttentionTask. Each row's follow button
 * carries its current ExpertBean as a tag, set at the end of getView. The single click listener
 * created at inflation reads that tag at click time, so a recycled row acts on whichever expert it
 * shows now. The task reports back through an inner callback that updates the bean and then calls
 * the adapter's onCallBack, which either triggers the refresh listener or flips the button's text,
 * its selected state and the bean.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseListAdapter;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.OnAttentionCheckedListener;
import com.jalrarix.zxh.interfaces.OnRefreshListener;
import com.jalrarix.zxh.model.ExpertBean;
import com.jalrarix.zxh.task.AttentionTask;
import com.jalrarix.zxh.ui.user.LoginActivity;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;

public class FindExpertAdapter extends BaseListAdapter<ExpertBean> implements
		OnAttentionCheckedListener<Button> {
	private final static String TAG = "FindExpertAdapter";
	private boolean isAttentioned = false;
	/**
	 * Values of the parsed is_attention string: 1 shows the "-关注" label and 0 shows "+关注".
	 */
	private final static int IS_ATTENTION = 1, NOT_ATTENTION = 0;
	/**
	 * When this is non-null, getView always shows the "-关注" label, the task is created with its
	 * refresh flag set, and onCallBack asks this listener to reload instead of editing the row.
	 */
	private OnRefreshListener isNeedRefreshListener;

	public FindExpertAdapter(Context context) {
		super(context);
	}

	public void setRefreshListener(OnRefreshListener listener) {
		isNeedRefreshListener = listener;
	}

	public void setIsAttentioned(boolean isAttentioned) {
		this.isAttentioned = isAttentioned;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.expert_list_item, null);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.designerpm_list_avatar);
			holder.name = (TextView) convertView
					.findViewById(R.id.designerpm_list_name);
			holder.articles = (TextView) convertView
					.findViewById(R.id.designerpm_list_articles);
			holder.experience = (TextView) convertView
					.findViewById(R.id.designerpm_list_experience);
			holder.consult = (TextView) convertView
					.findViewById(R.id.designerpm_list_consult);
			holder.focus = (Button) convertView
					.findViewById(R.id.designerpm_list_focus);

			View.OnClickListener onClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Users who are not logged in are sent to LoginActivity, and no task runs.
					if (!ZXHApplication.getInstance().isLogin()) {
						context.startActivity(new Intent(context,
					            LoginActivity.class));
					} else {
						final ExpertBean p = (ExpertBean) v.getTag();
						// With a refresh listener the list only shows followed experts
						new AttentionTask<Button>(context, p.getDp_id(),
								isNeedRefreshListener != null?"1":p.getIs_attention(),
								new OnAttentionCheckedListener<Button>() {
									@Override
									public void onCallBack(Button t, boolean flag,
											boolean isNeedRefresh) {
										// Without a refresh the bean is updated even if its row
										// has since been recycled. The button is only touched
										// while its tag is still this bean, so a reused button
										// keeps showing the expert it now holds.
										if (!isNeedRefresh) {
											p.setIs_attention(flag ? "0" : "1");
											if (t.getTag() != p) {
												return;
											}
										}
										FindExpertAdapter.this.onCallBack(t, flag, isNeedRefresh);
									}
								}, (Button) v, isNeedRefreshListener!=null).execute();
					}
				}
			};
			holder.focus.setOnClickListener(onClickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			ExpertBean dp = (ExpertBean) getItem(position);
		if(isNeedRefreshListener == null){
			// Integer.parseInt throws on a non-numeric is_attention. Values other than 0 and 1
			// leave the button text from the view's previous binding.
			switch (Integer.parseInt(dp.getIs_attention())) {
			case NOT_ATTENTION:
				holder.focus.setText("+关注");
				break;

			case IS_ATTENTION:
				holder.focus.setText("-关注");
				break;
			}
		}else{
			holder.focus.setText("-关注");
		}
			ImageLoaderUtil.getInstance().displayImage(dp.getDp_avatar(),
					holder.avatar, R.drawable.default_face);
			holder.name.setText(dp.getDp_name());

			// Types 1 and 2 show the works count and hide the experience line, and type 3 does the
			// reverse. For example, dp_type "3" hides the articles line and fills the experience
			// format string with dp_experience.
			switch (Integer.parseInt(dp.getDp_type())) {
			case 1:
			case 2:
				holder.articles.setVisibility(View.VISIBLE);
				holder.experience.setVisibility(View.GONE);
				holder.articles.setText(String.format(context.getResources()
						.getString(R.string.find_expert_articles),
						dp.getDp_works_count()));
				break;
			case 3:
				holder.articles.setVisibility(View.GONE);
				holder.experience.setVisibility(View.VISIBLE);
				holder.experience.setText(String.format(context.getResources()
						.getString(R.string.find_expert_experiences),
						dp.getDp_experience()));
				break;
			}
			holder.consult.setText(String.format(context.getResources()
					.getString(R.string.find_expert_consults),
					dp.getDp_consult_count()));
			// This is set on every bind so that the click listener and onCallBack find the bean
			// for the current position.
			holder.focus.setTag(getItem(position));
		return convertView;
	}

	class ViewHolder {
		private ImageView avatar;
		private TextView name;
		private TextView articles;
		private TextView experience;
		private TextView consult;
		private Button focus;
	}

	@Override
	public void onCallBack(Button t, boolean flag, boolean isNeedRefresh) {
		// A refresh request hands off to the listener, which reloads the list rather than patching
		// this row.
		if (isNeedRefresh) {
			isNeedRefreshListener.onRefresh();
		} else {
			ExpertBean d = (ExpertBean) t.getTag();
			// A false flag moves to the followed state: label "-关注", is_attention "1" and the
			// button selected. A true flag resets to "+关注", "0" and unselected.
			if (!flag) {
				t.setText("-关注");
				d.setIs_attention("1");
				t.setSelected(true);
			} else {
				t.setText("+关注");
				d.setIs_attention("0");
				t.setSelected(false);
			}
		}
	}

}
