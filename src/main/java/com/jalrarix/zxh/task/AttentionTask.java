/*
 * Follows or unfollows a business on the server in the background. When the server returns result
 * 1, it shows the server's message and reports the item's new followed state to the listener,
 * together with the refresh flag. Any other result, or a null result, produces no toast and no
 * callback.
 */
package com.jalrarix.zxh.task;

import android.content.Context;

import com.jalrarix.core.bean.common.CommonResultInfo;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.task.CommonAsyncTask;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.OnAttentionCheckedListener;

/**
 * T is an opaque item that is handed back unchanged in the callback.
 */
public class AttentionTask <T> extends CommonAsyncTask<CommonResultInfo>{
	private final static String TAG = "AttentionTask";
	private ZXHApplication app = ZXHApplication.getInstance();
	private String dp_id;
	private String op_type;//String 是	用户操作，1为添加关注，0为取消关注
	private T t;
	private OnAttentionCheckedListener<T> listener;
	private boolean isNeedRefresh;//表示是否列表关注后刷新列表，true表示要刷新，false表示不需要


	public AttentionTask(Context context, String dp_id, String op_type, OnAttentionCheckedListener<T> listener, T t,boolean isNeedRefresh) {
		super(context);
		this.dp_id = dp_id;
		this.t = t ;
		this.listener = listener;
		// Inverts the value passed in: "1" is sent as "0", and any other value, null included, is
		// sent as "1".
		if("1".equals(op_type))
		this.op_type = "0"; 
		else this.op_type = "1";
		this.isNeedRefresh = isNeedRefresh;
	}

	@Override
	public void onAfterDoInBackgroup(CommonResultInfo r) {
		if (r != null) {
			if (r.getResult() == 1) { 
				ActivityUtil.showToast(context, r.getMsg());

				// If "1" was sent, the callback gets false; if "0" was sent, it gets true.
				if("1".equals(op_type))
					listener.onCallBack(t, false, isNeedRefresh);
				else if("0".equals(op_type))
					listener.onCallBack(t, true,isNeedRefresh);

			}
		} 
	}

	@Override
	public CommonResultInfo onDoInBackgroup()
			throws NetworkUnavailableException, HtppApiException,
			HttpParseException {
		return app.getApi().attentionBusiness(dp_id, op_type);
	}
	
}
