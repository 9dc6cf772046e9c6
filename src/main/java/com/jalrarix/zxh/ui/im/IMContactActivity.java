/*
 * Shows the logged-in IM user's conversations, one row per contact with the last message and
 * unread count, newest first. initData resolves the username into me and posts what=0 to hander,
 * which clears the list and runs getHistoryRunnable on a new thread to fetch history from the
 * server. The fetch result comes back as what=1, and a later history broadcast arrives as what=2.
 * Each of these ends in LoadLocalMsgTask, which reads conversations from the local message
 * database, fills in contact details from the web API and replaces the adapter contents. Two
 * receivers on the IM callback action trigger reloads and are unregistered in onDestroy.
 */
package com.jalrarix.zxh.ui.im;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshBase;
import com.jalrarix.core.view.pulltorefresh.PullToRefreshListView;
import com.jalrarix.im.client.IMAccount;
import com.jalrarix.im.client.IMManager;
import com.jalrarix.im.client.db.MessageDBService;
import com.jalrarix.im.client.dto.MessageData;
import com.jalrarix.im.client.dto.MessageDto;
import com.jalrarix.im.client.receiver.MessageReceiver;
import com.jalrarix.im.client.util.NetworkUtil;
import com.jalrarix.zxh.Constant;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.User;
import com.jalrarix.zxh.task.base.ZXHAsyncTask;
import com.jalrarix.zxh.ui.im.adapter.IMContactAdapter;
import com.jalrarix.zxh.ui.im.model.IMModel;
import com.jalrarix.zxh.ui.view.EmptyView;
import com.jalrarix.zxh.ui.view.Topbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class IMContactActivity extends BaseCommonActivity{

    private Topbar                    topbar;
    private PullToRefreshListView     listView;
    private IMContactAdapter          adapter;
    private View                      contentView;
    private MessageReceiver           receiverHistory, receiverMessage;
    private ZXHApplication            app;
    /**
     * Username of the logged-in pull account. Every database query is scoped to it, and hander
     * fills it in if it was still empty at initData.
     */
    private String                    me;
    private EmptyView                 emptyView;

    /**
     * Contact details cached between loads; a load with isloadWebUser false reuses them instead of
     * calling the API again.
     */
    private List<User>                msg_users;
    /**
     * Set once the first server result or history broadcast has been handled; until then,
     * onActivityResult skips its reload.
     */
    private boolean                   isInit = false;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.im_contact, null);
        setContentView(contentView);
        app = (ZXHApplication) mApplication;
    }

    @Override
    protected void initView() {

        topbar = (Topbar) findViewById(R.id.topbar);
        topbar.setTitle(R.string.text_im_mine_msg_title);
        listView = (PullToRefreshListView) findViewById(R.id.list);

        emptyView = (EmptyView) findViewById(R.id.emptyview);
        emptyView.setVisibility(View.GONE);
        emptyView.setFailTitle(0);

        initReceiver();

        initListview();
    }

    /**
     * Runs off the main thread. Without a network it reports 1; otherwise it requests all of the
     * user's messages and calls login(true) for any result other than 31. The code always goes
     * back to hander as what=1, with the code in obj.
     */
    private Runnable getHistoryRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                int r;
                                                if (!NetworkUtil
                                                        .isNetworkAvailable(IMContactActivity.this)) {
                                                    r = 1;
                                                } else {
                                                    r = IMManager
                                                            .getIMManager()
                                                            .getAllMessageOfUser();
                                                    if (r != 31) {
                                                        IMManager.getIMManager()
                                                                .login(true);
                                                    }
                                                }
                                                hander.sendMessage(Message
                                                        .obtain(hander, 1, r));
                                            }
                                        };

    /**
     * 
     * <p/>
     * Description：初始化广播器
     * 
     */
    private void initReceiver() {
        // Every message this receiver handles ends the pull refresh by posting what=2, which also
        // reloads the local list.
        receiverHistory = new MessageReceiver() {

            @Override
            public String getChater() {
                return "";
            }

            @Override
            public String getNamespace() {
                return "rick:message:history";
            }

            @Override
            public void dealMessage(MessageData messageData) {
                hander.sendEmptyMessage(2);
            }
        };
        receiverMessage = new MessageReceiver() {

            @Override
            public String getChater() {
                return "";
            }

            @Override
            public String getNamespace() {
                return "rick:message:all";
            }

            @Override
            public void dealMessage(MessageData messageData) {
                // Skipping the history namespace leaves those messages to receiverHistory, which
                // reloads through what=2.
                if (!messageData.getNamespace().equals("rick:message:history")) {
                    loadLocalMsg();
                }
            }
        };
        // Both receivers are registered for the same IM callback action and are unregistered
        // together in onDestroy.
        registerReceiver(receiverHistory,
                new IntentFilter(IMManager.getIMManager()
                        .getCallbackBrocastAction()));
        registerReceiver(receiverMessage,
                new IntentFilter(IMManager.getIMManager()
                        .getCallbackBrocastAction()));
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Runs after returning from a chat opened by a row click. It reloads from the database
        // with isloadWebUser false, so cached contact details are reused, and broadcasts an update
        // so unread counts elsewhere refresh. Before isInit is set, nothing happens, because the
        // first load is still pending.
        if (isInit) {
            new LoadLocalMsgTask(this, false).execute();
            // 通知更新未读消息数
            sendBroadcast(new Intent(Constant.INTENT_UPDATE_MSG_UNREADNUM_2));
        }
    }

    private void initListview() {
        adapter = new IMContactAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // A row whose contact was not found in the API result has a null contact user and
                // opens nothing; otherwise the contact identity string and the User are passed to
                // IMActivity.
                IMModel model = (IMModel) adapter.getItem(arg2);
                User to_user = model.getContactUser();
                
                if (to_user != null) {
                    Intent intent = new Intent(IMContactActivity.this,
                            IMActivity.class);
                    intent.putExtra("YOU", model.getContact());
                    intent.putExtra("intent_to_user", to_user);
                    startActivityForResult(intent, 1);
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onHeaderRefresh() {
                // A pull re-runs the full server fetch through the same what=0 path that initData
                // uses.
                hander.sendEmptyMessage(0);
            }

            @Override
            public void onFooterRefresh() {
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiverHistory);
        unregisterReceiver(receiverMessage);
    }

    @Override
    protected void initData() {
        IMAccount imAccount = IMManager.getIMManager().getPullAccount();

        // With no pull account, the list stays empty and a toast says the server connection is in
        // progress; hander looks the account up again on its next message.
        if (imAccount != null) {
            me = imAccount.getUsername();
            hander.sendEmptyMessage(0);
        } else {
            ActivityUtil.showToast(thisInstance, "正在连接服务器，请稍后在试");
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
    }

    private Handler hander = new Handler() {
                               @Override
                               public void handleMessage(
                                       android.os.Message msg) {
                                   // Each message first makes sure me is known. If the pull
                                   // account is still missing, the refresh stops, the empty view
                                   // is shown and the message is dropped.
                                   if (TextUtils.isEmpty(me)) {
                                       IMAccount imAccount = IMManager
                                               .getIMManager().getPullAccount();
                                       if (imAccount == null) {
                                           ActivityUtil
                                                   .showToast(thisInstance,
                                                           "正在连接服务器，请稍后在试");
                                           listView.onRefreshComplete();
                                           emptyView
                                                   .setVisibility(View.VISIBLE);
                                           return;
                                       } else {
                                           me = imAccount.getUsername();
                                       }
                                   }
                                   switch (msg.what) {
                                       // Old rows are cleared and the refresh header is shown
                                       // before the network thread starts, so the list stays blank
                                       // until LoadLocalMsgTask fills it.
                                       case 0:
                                           adapter.clear();
                                           listView.showRefreshView();
                                           new Thread(getHistoryRunnable)
                                                   .start();
                                           break;
                                       case 1:
                                           int r = (Integer) msg.obj;
                                           isInit = true;
                                           // Code 31 leaves the refresh running until
                                           // receiverHistory posts what=2. Any other code,
                                           // including 1 for no network, loads what is already
                                           // stored locally and shows the connection toast.
                                           if (r != 31) {
                                               loadLocalMsg();
                                               listView.onRefreshComplete();
                                               showToast(R.string.text_im_connect);
                                           }
                                           break;
                                       case 2:
                                           isInit = true;
                                           listView.onRefreshComplete();
                                           loadLocalMsg();
                                           break;
                                       default:
                                           break;
                                   }
                               };
                           };

    /**
     * 
     * <p/>
     * Description：加载本地的聊天数据
     * 
     */
    public void loadLocalMsg() {
        // Always fetches contact details from the API again, unlike the reload in
        // onActivityResult.
        new LoadLocalMsgTask(this, true).execute();
    }

    class LoadLocalMsgTask extends ZXHAsyncTask<List<IMModel>> {

        private boolean isloadWebUser;

        public LoadLocalMsgTask(Context context, boolean isloadWebUser) {
            super(context);
            this.isloadWebUser = isloadWebUser;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onAfterDoInBackgroup(List<IMModel> r) {
            // Runs on the main thread with the background result. A non-empty list replaces the
            // rows and an empty list shows the empty view. Null, which onDoInBackgroup returns
            // when the API step throws, also shows the empty view and adds a network-error toast.
            adapter.clear();
            if (r != null && r.size() > 0) {
                emptyView.setVisibility(View.GONE);
                adapter.addAll(r);
            } else if (r != null && r.size() == 0) {
                adapter.addAll(new ArrayList<IMModel>());
                emptyView.setVisibility(View.VISIBLE);
            } else if (r == null) {
                adapter.addAll(new ArrayList<IMModel>());
                emptyView.setVisibility(View.VISIBLE);
                showToast(R.string.text_msg_contacts_net_error);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public List<IMModel> onDoInBackgroup() {
            // Identities of contacts that have conversations with me; if this is null or empty,
            // all work is skipped and an empty list is returned.
            List<String> contacters = MessageDBService.getDBService(
                    IMContactActivity.this).getContactHistory(me);
            List<IMModel> models = new ArrayList<IMModel>();
            StringBuffer u_ids_sb = new StringBuffer();      //所有联系人的用户Id
            if (contacters != null && contacters.size() > 0) {
                //取每个聊天记录最后一条
                for (String c : contacters) {
                    MessageDto lastMessage = MessageDBService.getDBService(
                            IMContactActivity.this).getLastMessageDtoBoth(c,
                            me);
                    int unread = MessageDBService.getDBService(
                            IMContactActivity.this)
                            .getUnreadMessageCountByFromUser(c, me);
                    // Contacts whose identity yields no id are dropped, so they never appear in
                    // the list.
                    String u_id = IMConstant.getUserId(c);
                    if (!TextUtils.isEmpty(u_id)) {
                        u_ids_sb.append(u_id + ",");
                        models.add(new IMModel(c, u_id, lastMessage, unread));
                    }
                }

                Collections.sort(models, new Comparator<IMModel>() {
                    @Override
                    public int compare(IMModel object1, IMModel object2) {
                        // Newest last message first: for start times 100 (object1) and 200
                        // (object2), signum(100) is 1, which puts the 200 conversation ahead.
                        // Long.signum turns the long difference into -1, 0 or 1 without cutting it
                        // down to int.
                        return Long.signum(object2.getLastMessage().getStarttime() - object1
                                .getLastMessage().getStarttime());
                    }
                });
                String ids_temp = u_ids_sb.toString();  
                if (TextUtils.isEmpty(ids_temp)) {
                    return models;
                }
                // Ids were appended as "12,34,", so cutting at the last comma gives "12,34" for
                // the API call.
                String u_ids = ids_temp.substring(0, ids_temp.lastIndexOf(','));
                
                try {
                    // A null cache forces a fetch even when isloadWebUser is false.
                    if (this.isloadWebUser || msg_users == null) {
                        msg_users = app.getApi()
                                .getIMContactUserInfoList(u_ids);
                    }
                    if ((msg_users != null && msg_users.size() > 0)) {
                        // Users are keyed by im_id and matched to each model's contact uid; a
                        // model with no match gets a null contact user.
                        HashMap<String, User> userMap = new HashMap<String, User>();
                        for (User user : msg_users) {
                            userMap.put(user.getIm_id(), user);
                        }
                        for (IMModel model : models) {
                            model.setContactUser(userMap.get(model
                                    .getContactUid()));
                        }
                    }
                } catch (Exception e) {
                    // Any failure while fetching or matching discards the models and returns null,
                    // which the UI reports as a network error.
                    CorePreferences.ERROR(e);
                    return null;
                }
            }
            return models;
        }
    }
}
