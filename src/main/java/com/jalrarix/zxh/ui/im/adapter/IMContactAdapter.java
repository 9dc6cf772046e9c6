package com.jalrarix.zxh.ui.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.adapter.BaseCacheListAdapter;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.json.JSONException;
import com.jalrarix.core.json.JSONObject;
import com.jalrarix.core.reflect.ReflectException;
import com.jalrarix.core.reflect.ReflectUtil;
import com.jalrarix.core.task.CommonAsyncTask;
import com.jalrarix.im.client.dto.MessageDto;
import com.jalrarix.im.client.util.SmileyParser;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.User;
import com.jalrarix.zxh.ui.im.IMConstant;
import com.jalrarix.zxh.ui.im.model.IMModel;
import com.jalrarix.zxh.ui.util.DateUtil;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;

/**
 * List adapter for IM conversations, one row per IMModel. Each row shows the avatar, the name with
 * its user-type prefix, a last-message preview, the time and the unread count.
 */
public class IMContactAdapter extends BaseCacheListAdapter<IMModel> {

	private LayoutInflater inflater;

	private Context mContext;
	public IMContactAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		mContext = context;

	}

	/** 部分数据 */
	static class Holder {
		ImageView avatar;

		TextView msg_count, name, content, time;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		IMModel msg = list.get(position);

		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_im_list, null);

			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.msg_count = (TextView) convertView.findViewById(R.id.msg_count);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		IMModel model = getItem(position);
		// Only rows with a non-empty contact get their fields bound.
		if (!StringUtils.isEmpty(model.getContact())) {
			User user = model.getContactUser();
			if (user != null) {
                String url = user.getIm_avatar();
                if (!TextUtils.isEmpty(url)) {
                	ImageLoaderUtil.getInstance().displayImage(url, holder.avatar, R.drawable.default_face);
                } else {
                    holder.avatar.setImageResource(R.drawable.default_face);
                }
                if(!TextUtils.isEmpty(user.getIm_nickname())){
                    holder.name.setText(IMConstant.getUserType(model.getContact()) + user.getIm_nickname());
                }else{
                    holder.name.setText(IMConstant.getUserType(model.getContact())+ user.getIm_id());
                }
			} else {
				holder.avatar.setImageResource(R.drawable.default_face);
				// While the contact user is unknown, the default avatar is shown and a task is
				// started. Once the task stores the user on the model, the next bind takes the
				// branch above. Each bind that finds no user starts another task.
				new GetImContactUserInfoTask(position).execute();
			}
            MessageDto dto = model.getLastMessage();
            if (dto != null) {
                if (dto.getType() == 0) {
                    // Type 0 is text: empty text is set as is, and other text goes through smiley
                    // parsing. Type 1 shows an image label and type 2 a voice label.
                    holder.content.setText(TextUtils.isEmpty(model.getLastMessage().getMessage()) ? model.getLastMessage().getMessage() : SmileyParser.getInstance(context).strToSmiley(model.getLastMessage().getMessage()));
                } else if (dto.getType() == 1) {
                    holder.content.setText("[图片]");
                } else if (dto.getType() == 2) {
                    holder.content.setText("[语音]");
                }
            }
			if(model.getLastMessage() != null){
				holder.time.setText(DateUtil.toDateWithFormat(model.getLastMessage().getStarttime(), "yyyy-MM-dd HH:mm"));
			}

			if (model.getUnreadcount() > 0) {
				holder.msg_count.setVisibility(View.VISIBLE);
				// The badge is capped, so 150 unread shows "99+".
				holder.msg_count.setText(model.getUnreadcount() > 99 ? "99+" : String.valueOf(model.getUnreadcount()));
			} else {
				holder.msg_count.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	class GetImContactUserInfoTask extends CommonAsyncTask<HasHeadResult> {
		private IMModel model;

		private int position;
		public GetImContactUserInfoTask(int position){
			super(mContext);
			// The model is taken at construction, so the result attaches to that model even if the
			// list changes while the request runs.
			model = list.get(position);
			this.position = position;
		}
		@Override
		public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException {
			try {
				if (list != null && list.size() > 0) {
					// mContext must be an Activity because of this cast.
					return ((ZXHApplication) ((Activity) mContext).getApplication()).getApi()
							.getIMContactUserInfo(model.getContactUid());
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onAfterDoInBackgroup(HasHeadResult result) {
			User user = null;
			// Only result code 1 with non-empty data is parsed. A parse failure leaves user null,
			// so the model is left unchanged.
			if (null != result && 1 == result.getResult()) {
				if (!TextUtils.isEmpty(result.getData())) {
					try {
						user = (User) ReflectUtil.copy(User.class, new JSONObject(result.getData()));
					} catch (ReflectException |JSONException e) {
					}
				}
			}
			
			if (user != null){
				model.setContactUser(user);
				// The list is refreshed only if the model is still in the list.
				if (list != null && list.size() > 0 && list.contains(model)) {
					notifyDataSetChanged();
				}
			}
			
		}
	}
}
