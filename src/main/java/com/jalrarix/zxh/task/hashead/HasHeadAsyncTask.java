/*
 * Turns the outcome of a background request into a single typed object. When onAfterDoInBackgroup
 * gets a HasHeadResult with code 1, it converts the result's data string into a T, passes it to
 * the optional listener, and toasts the result message. Any other code calls failError and toasts
 * the message. A null result toasts a generic load-error string. The constructor's instance
 * decides the conversion: a String instance passes the raw data through, and any other instance
 * has its runtime class filled from a JSON object. Two flags can suppress the toasts.
 */
package com.jalrarix.zxh.task.hashead;

import android.content.Context;
import android.text.TextUtils;

import com.jalrarix.core.json.JSONException;
import com.jalrarix.core.json.JSONObject;
import com.jalrarix.core.reflect.ReflectException;
import com.jalrarix.core.reflect.ReflectUtil;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.base.ZXHCommonAsyncTask;

public abstract class HasHeadAsyncTask<T> extends ZXHCommonAsyncTask<HasHeadResult> {

    protected DealResultListener<T> listener;
    protected Object[]             params;
    /**
     * Type sample only: its runtime class, and whether it is a String, pick the conversion. Its
     * own field values are never read.
     */
    private T instance;
    /**
     * Despite its name, this suppresses both the toast for a non-1 result code and the toast for a
     * null result.
     */
    private boolean notShowNetError=false;
    /**
     * 是否 不显示成功
     */
    private boolean notShowSuccessError=false;

    public HasHeadAsyncTask(Context context, int dialogMsg,T instance) {
        super(context, dialogMsg);
        this.instance = instance;
    }

    public HasHeadAsyncTask(Context context,T instance) {
        super(context);
        this.instance = instance;
    }

    public HasHeadAsyncTask(Context context, T instance, Object... params) {
        super(context);
        this.params = params;
        this.instance = instance;
    }

    public HasHeadAsyncTask(Context context, int dialogMsg, DealResultListener<T> listener, T instance) {
        super(context, dialogMsg);
        this.listener = listener;
        this.instance = instance;
    }

    public HasHeadAsyncTask(Context context, DealResultListener<T> listener, T instance) {
        super(context);
        this.listener = listener;
        this.instance = instance;
    }

    /**
     * Unlike the other constructors, this one always uses the submitting dialog message instead of
     * taking one from the caller.
     */
    public HasHeadAsyncTask(Context context, DealResultListener<T> listener, T instance, Object... params) {
        super(context, R.string.dialog_submiting);
        this.params = params;
        this.listener = listener;
        this.instance = instance;

    }



    /**
     * 设置：是否 不显示网络错误
     * @param notShowNetError
     */
    public void setNotShowNetError(boolean notShowNetError) {
        this.notShowNetError = notShowNetError;
    }
    /**
     * 设置：是否 不显示成功错误
     * @param notShowSuccessError
     */
    public void setNotShowSuccessError(boolean notShowSuccessError) {
        this.notShowSuccessError = notShowSuccessError;
    }

    /**
     * Only a result code of exactly 1 counts as success. Every other code, and a null result, goes
     * to the failure toasts.
     */
    @SuppressWarnings("unchecked")
	@Override
    public void onAfterDoInBackgroup(HasHeadResult result) {


        if (result != null) {

            if (1 == result.getResult()) {

                // Stays null when the data string is empty, so the listener is still called, but
                // with null.
                T object = null;
                if(!TextUtils.isEmpty(result.getData())){
                    if(instance instanceof String){
                        object = (T) result.getData();
                    }else{
                        object = (T) getWithObject(result.getData(), instance);
                    }

                }
                if (listener != null) {
                    listener.dealResult(object);
                }
                if(!notShowSuccessError) {
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // throwing.
                    ActivityUtil.showToast(context, result.getMsg() + "");
                }

            } else {
                failError();
                if(!notShowNetError) {
                    ActivityUtil.showToast(context, result.getMsg() + "");
                }
            }
        } else {
            if(!notShowNetError) {
                ActivityUtil.showToast(context, R.string.msg_load_error);
            }
        }


    }


    /**
     * Parses the string as a JSON object and copies it into a new object of t's runtime class. Any
     * JSON or reflection error is swallowed and yields null, so malformed data reaches the
     * listener as null.
     */
    private <T> T getWithObject(String result, T t) {

        T object = null;
        try {

            object = (T) ReflectUtil.copy(t.getClass(), new JSONObject(result));
        } catch (ReflectException e) {

        } catch (JSONException e) {

        }

        return object;
    }


}
