/*
 * Runs a request and turns a successful result's data string, a JSON array, into a List of T for a
 * listener, without touching any list view. instance supplies the runtime class each element is
 * copied into. On failure, the code calls failResult or onload_fail and toasts unless
 * notShowNetError is set. Failure here means a null result, a code other than 1, no listener, or a
 * parse error. The base class's network, HTTP and parse hooks are extended so they also call
 * onload_fail.
 */
package com.jalrarix.zxh.task.hashead;

import android.content.Context;
import android.text.TextUtils;

import com.jalrarix.core.json.JSONArray;
import com.jalrarix.core.reflect.ReflectUtil;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.task.base.ZXHCommonAsyncTask;

import java.util.ArrayList;
import java.util.List;

public abstract class HasHeadListWithoutListviewAsyncTask<T> extends
        ZXHCommonAsyncTask<HasHeadResult> {

    protected DealListResultListener<T> listener;

    private T                              instance;

    /**
     * Suppresses every failure toast in this class, not only network ones.
     */
    private boolean notShowNetError = false;

    public HasHeadListWithoutListviewAsyncTask(Context context,
                                               int loadingresid, T instance) {
        super(context, loadingresid);
        this.instance = instance;
    }

    public HasHeadListWithoutListviewAsyncTask(Context context,
                                               int loadingresid, T instance,
                                               DealListResultListener<T> listener) {
        super(context, loadingresid);
        this.listener = listener;
        this.instance = instance;
    }

    public HasHeadListWithoutListviewAsyncTask(Context context, T instance,
                                               DealListResultListener<T> listener) {
        super(context);

        this.listener = listener;
        this.instance = instance;
    }

    /**
     * 设置：是否 不显示失败
     *
     * @param notShowNetError
     */
    public void setNotShowNetError(boolean notShowNetError) {
        this.notShowNetError = notShowNetError;
    }

    /**
     * Success needs both code 1 and a listener. A successful result with no listener falls to the
     * failure branch, calling failResult and toasting the message.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onAfterDoInBackgroup(HasHeadResult result) {

        if (result != null) {
            if (1 == result.getResult() && listener != null) {
                List<T> list = null;
                // An empty payload gives the listener null, not an empty list.
                if (!TextUtils.isEmpty(result.getData())) {

                    try {
                        // On a parse error the listener is never called. onload_fail gets an empty
                        // reason, a generic toast may show, and the method returns early.
                        list = getWithList(result.getData(), instance);
                    } catch (Exception e) {
                        try {
                            throw new Exception("list json data parse error:");
                        } catch (Exception e1) {

                        }
                        onload_fail("");
                        if (!notShowNetError) {
                            ActivityUtil.showToast(context, R.string.msg_load_error);
                        }
                        return;

                    }
                }
                listener.dealResult(list);
            } else {
                // Receives the whole result, so an override can inspect its code and message.
                failResult(result);
                if (!notShowNetError) {
                    ActivityUtil.showToast(context, result.getMsg() + "");
                }

            }

        } else {
            // A null result is reported through onload_fail, not failResult.
            onload_fail("");
            if (!notShowNetError) {
                ActivityUtil.showToast(context, R.string.msg_load_error);
            }

        }

    }

    public void failResult(HasHeadResult result) {
        //do nothing
    }

    /**
     * 加载失败时回调 子类可覆盖
     *
     * @param reason 加载失败原因
     */
    public void onload_fail(String reason) {
        //do nothing
    }

    /**
     * Same conversion as the list task: each element becomes a new object of t's runtime class.
     * Any failure is rethrown with the raw string attached.
     */
    private <T> List<T> getWithList(String result, T t) throws Exception {

        try {
            List<T> list = new ArrayList<T>();
            JSONArray aJsonArray = new JSONArray(result);
            if (aJsonArray != null) {
                for (int i = 0; i < aJsonArray.length(); i++) {
                    T object = (T) ReflectUtil.copy(t.getClass(),
                            aJsonArray.getJSONObject(i));
                    list.add(object);
                }
            }
            return list;
        } catch (Exception e) {
            throw new Exception("data parese  occurs exception:" + result, e);
        }

    }

    /**
     * Keeps the base behaviour and adds a failure callback. Of the failure paths in this class,
     * only this one passes a non-empty reason.
     */
    @Override
    protected void onNetworkUnavailable() {
        super.onNetworkUnavailable();
        onload_fail("请检查一下：网络是否通畅？");
    }

    @Override
    protected void onHttpRequestError() {
        super.onHttpRequestError();
        onload_fail("");
    }

    @Override
    protected void onParseError() {
        super.onParseError();
        onload_fail("");
    }

    /**
     * Callback for a successful load. The list is null when the data string was empty.
     */
    public interface DealListResultListener<E> {
        void dealResult(List<E> list);
    }

}
