/*
 * Runs a one-to-one chat with the account given in the "YOU" extra. The conversation is not kept
 * in memory between refreshes: a text send and every receiver callback call loadMessages, which
 * marks the partner's messages read and reloads the whole conversation from the local message
 * database into the adapter. Two broadcast receivers on the IM manager's callback action are
 * registered in initData and unregistered in onDestroy. While the screen is resumed, the manager
 * is told which partner is open. Text is sent directly; pictures are picked through the system
 * gallery and sent in onActivityResult.
 */
package com.jalrarix.zxh.ui.im;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.im.client.IMAccount;
import com.jalrarix.im.client.IMManager;
import com.jalrarix.im.client.db.MessageDBService;
import com.jalrarix.im.client.dto.MessageData;
import com.jalrarix.im.client.dto.MessageDto;
import com.jalrarix.im.client.receiver.MessageReceiver;
import com.jalrarix.im.client.util.SmileyParser;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.User;
import com.jalrarix.zxh.ui.util.DateUtil;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;
import com.jalrarix.zxh.ui.view.Topbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面：extra "YOU" 为对方账号，"intent_to_user" 为对方资料（可为空）
 */
public class IMActivity extends BaseCommonActivity {

    /**
     * Request code that ties the gallery result in onActivityResult to the pick started by the
     * extension button.
     */
    private static final int REQUEST_PICTURE = 1;
    /** 与上一条相隔超过5分钟时显示时间 */
    private static final long TIME_SPLIT = 5 * 60 * 1000;

    private ListView          listView;
    private EditText          msg;
    private GridView          faceGrid;
    private MessageAdapter    adapter;
    private MessageReceiver   receiverHistory, receiverMessage;
    private ZXHApplication    app;
    /**
     * The partner's account. It is the key for sending, loading from the database and the
     * per-partner receiver, and it tells the partner's rows apart from the user's own.
     */
    private String            you;
    /**
     * The partner's profile from the intent, possibly null. When it is null, the title falls back
     * to the raw account, the partner's avatar falls back to the default face, and the avatar
     * click passes null on.
     */
    private User              toUser;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.im);
        app = (ZXHApplication) mApplication;
        you = getIntent().getStringExtra("YOU");
        toUser = (User) getIntent().getSerializableExtra("intent_to_user");
    }

    @Override
    protected void initView() {
        Topbar topbar = (Topbar) findViewById(R.id.topbar);
        // The title is the user-type prefix plus the nickname. It uses the IM id when the nickname
        // is empty, or the raw account when no profile was passed.
        String name = you;
        if (toUser != null) {
            name = TextUtils.isEmpty(toUser.getIm_nickname()) ? toUser.getIm_id() : toUser.getIm_nickname();
        }
        topbar.setTitle(IMConstant.getUserType(you) + name);

        listView = (ListView) findViewById(R.id.list);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        msg = (EditText) findViewById(R.id.msg);
        // no voice messages are recorded here
        findViewById(R.id.btVoice).setVisibility(View.GONE);
        final View send = findViewById(R.id.send);
        final View extendTool = findViewById(R.id.btExtendTool);
        // the send button takes the place of the picture button while there is text
        msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The two buttons always swap: typing one character shows send and hides the
                // picture button, and clearing the field reverses this.
                send.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                extendTool.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        final SmileyParser parser = SmileyParser.getInstance(this);
        faceGrid = (GridView) findViewById(R.id.faceGrid);
        faceGrid.setAdapter(new FaceAdapter(parser.getSmileyResIds()));
        faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getSelectionStart can be -1 when the field has no cursor, so both ends are
                // clamped to 0. Ordering them with min and max lets a selection made backwards be
                // replaced too. The tapped position indexes the smiley codes, so that array must
                // line up with the resource ids given to FaceAdapter.
                int start = Math.max(msg.getSelectionStart(), 0);
                int end = Math.max(msg.getSelectionEnd(), 0);
                msg.getText().replace(Math.min(start, end), Math.max(start, end),
                        parser.strToSmiley(parser.getSmileyCodes()[position]));
            }
        });
        findViewById(R.id.btFace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the face button flips the smiley grid between shown and gone.
                faceGrid.setVisibility(faceGrid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        extendTool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        REQUEST_PICTURE);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = msg.getText().toString();
                // Whitespace-only text is dropped. Without a connected account, hasAccount shows
                // its toast and the typed text stays in the field.
                if (TextUtils.isEmpty(text.trim()) || !hasAccount()) {
                    return;
                }
                IMManager.getIMManager().sendMessage(you, text);
                // The field is cleared after sendMessage returns, and the list is reloaded at once
                // rather than waiting for a receiver callback.
                msg.setText("");
                loadMessages();
            }
        });
    }

    @Override
    protected void initData() {
        // Receivers are registered even without an account, so a later broadcast can still trigger
        // the first load once the connection is up.
        initReceiver();
        if (hasAccount()) {
            loadMessages();
        }
    }

    /** 取当前账号，没有则提示 */
    private boolean hasAccount() {
        // Returns false and shows a toast whenever the manager has no pull account yet; callers
        // then skip their work.
        if (IMManager.getIMManager().getPullAccount() == null) {
            ActivityUtil.showToast(thisInstance, "正在连接服务器，请稍后在试");
            return false;
        }
        return true;
    }

    private void initReceiver() {
        // Receiver on the history namespace with an empty chater. Whatever message it is given, it
        // only reloads the conversation.
        receiverHistory = new MessageReceiver() {

            @Override
            public String getChater() {
                return "";
            }

            @Override
            public String getNamespace() {
                return MessageData.NS_HISTORY;
            }

            @Override
            public void dealMessage(MessageData messageData) {
                loadMessages();
            }
        };
        // Receiver for this partner on NS_ALL. For picture sends it also reports success or
        // failure before reloading.
        receiverMessage = new MessageReceiver() {

            @Override
            public String getChater() {
                return you;
            }

            @Override
            public String getNamespace() {
                return MessageData.NS_ALL;
            }

            @Override
            public void dealMessage(MessageData messageData) {
                MessageDto dto = messageData.getMessage();
                // Only image messages in the send namespace produce a toast. Other statuses, such
                // as sending, show nothing, and every message still triggers a reload.
                if (MessageData.NS_SEND.equals(messageData.getNamespace()) && dto.getType() == MessageDto.TYPE_IMAGE) {
                    if (dto.getStatus() == MessageDto.STATUS_SUCCESS) {
                        showToast(R.string.text_im_image_send_success);
                    } else if (dto.getStatus() == MessageDto.STATUS_FAILURE) {
                        showToast(R.string.text_im_image_send_failure);
                    }
                }
                loadMessages();
            }
        };
        // Both receivers use the same filter action and differ only in the chater and namespace
        // they return.
        registerReceiver(receiverHistory, new IntentFilter(IMManager.getIMManager().getCallbackBrocastAction()));
        registerReceiver(receiverMessage, new IntentFilter(IMManager.getIMManager().getCallbackBrocastAction()));
    }

    /** 从本地库加载与对方的消息，并标为已读 */
    private void loadMessages() {
        IMAccount account = IMManager.getIMManager().getPullAccount();
        // With no account, the method returns and the rows already shown stay as they are.
        if (account == null) {
            return;
        }
        String me = account.getUsername();
        MessageDBService db = MessageDBService.getDBService(this);
        // Read marking comes first, so the rows loaded next already reflect it.
        db.setReadedByFromUser(you, me);
        // The adapter's list is replaced by the freshly loaded list, not merged with the old one.
        adapter.list = db.getMessageDtosBoth(you, me);
        adapter.notifyDataSetChanged();
        // Jumps to the last row so the newest message is visible. For an empty conversation the
        // index is -1.
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the manager which chat is on screen; onPause sets it back to null.
        IMManager.getIMManager().setChatWith(you);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IMManager.getIMManager().setChatWith(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the two registrations in initReceiver, called from initData.
        unregisterReceiver(receiverHistory);
        unregisterReceiver(receiverMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing URI or no account ends here without sending. Otherwise the
        // picked content URI goes to sendImage unchanged, and the outcome arrives later through
        // the message receiver's toasts.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null
                && hasAccount()) {
            showToast(R.string.text_im_image_sending);
            IMManager.getIMManager().sendImage(you, data.getData());
        }
    }

    /**
     * Rows for the current conversation. loadMessages swaps in a new list, and each row caches its
     * views in a Holder stored as the row's tag.
     */
    class MessageAdapter extends BaseAdapter {

        List<MessageDto> list = new ArrayList<MessageDto>();

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // View lookups and the avatar listener are set up only when a row is first inflated;
            // reused rows get their holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(IMActivity.this).inflate(R.layout.item_message, null);
                holder = new Holder();
                holder.time_split = convertView.findViewById(R.id.time_split);
                holder.time_hour = (TextView) convertView.findViewById(R.id.time_hour);
                holder.from_layout = convertView.findViewById(R.id.from_layout);
                holder.head_from = (ImageView) convertView.findViewById(R.id.head_from);
                holder.head_from.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the partner's page; its button comes back to this chat
                        Intent intent = new Intent(IMActivity.this, IMPersonInfoActivity.class);
                        // Passes the activity's toUser as read at click time, which may be null.
                        intent.putExtra(IMPersonInfoActivity.PERSONINFO, toUser);
                        intent.putExtra(IMPersonInfoActivity.IM_TYPE, IMPersonInfoActivity.IMJOINPERSON);
                        startActivity(intent);
                    }
                });
                holder.message_from = (TextView) convertView.findViewById(R.id.message_from);
                holder.img_from = (ImageView) convertView.findViewById(R.id.img_from);
                holder.to_layout = convertView.findViewById(R.id.to_layout);
                holder.head_to = (ImageView) convertView.findViewById(R.id.head_to);
                holder.message_to = (TextView) convertView.findViewById(R.id.message_to);
                holder.img_to = (ImageView) convertView.findViewById(R.id.img_to);
                holder.sendProgress = convertView.findViewById(R.id.sendProgress);
                holder.sendStatus = convertView.findViewById(R.id.sendStatus);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final MessageDto dto = list.get(position);
            // A time header shows on the first row and whenever the gap to the previous message
            // exceeds TIME_SPLIT. For example, messages at 10:00 and 10:06 split because 6 minutes
            // is more than 5, but 10:00 and 10:04 do not. Start times are in milliseconds, so they
            // are divided by 1000 for DateUtil.
            boolean split = position == 0 || dto.getStarttime() - list.get(position - 1).getStarttime() > TIME_SPLIT;
            holder.time_split.setVisibility(split ? View.VISIBLE : View.GONE);
            holder.time_hour.setText(DateUtil.getImBetween(dto.getStarttime() / 1000));

            // Any message whose sender is not the partner, including one with a null sender, is
            // drawn as the user's own on the to layout.
            boolean mine = !you.equals(dto.getFromUser());
            holder.from_layout.setVisibility(mine ? View.GONE : View.VISIBLE);
            holder.to_layout.setVisibility(mine ? View.VISIBLE : View.GONE);
            TextView text = mine ? holder.message_to : holder.message_from;
            ImageView img = mine ? holder.img_to : holder.img_from;
            if (mine) {
                // The user's own avatar comes from the application's user. The sending spinner and
                // failure marker are set only on the user's own rows.
                ImageLoaderUtil.getInstance().displayImage(app.getUser_2() == null ? null : app.getUser_2().getU_avatar(), holder.head_to, R.drawable.default_face);
                holder.sendProgress.setVisibility(dto.getStatus() == MessageDto.STATUS_SENDING ? View.VISIBLE : View.GONE);
                holder.sendStatus.setVisibility(dto.getStatus() == MessageDto.STATUS_FAILURE ? View.VISIBLE : View.GONE);
            } else {
                ImageLoaderUtil.getInstance().displayImage(toUser == null ? null : toUser.getIm_avatar(), holder.head_from, R.drawable.default_face);
            }
            if (dto.getType() == MessageDto.TYPE_IMAGE) {
                text.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                // Prefers the local file path, otherwise the message body is used as the image
                // address. A new click listener is set on every bind, so a reused row opens the
                // current message.
                ImageLoaderUtil.getInstance().displayImage(dto.getFilePath() != null ? dto.getFilePath() : dto.getMessage(), img, R.drawable.bg_msg_img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the full screen view reads a local file
                        if (dto.getFilePath() != null) {
                            Intent intent = new Intent(IMActivity.this, ImageFullScreenActivity.class);
                            intent.putExtra(ImageFullScreenActivity.INTENT_DATA, dto.getFilePath());
                            startActivity(intent);
                        }
                    }
                });
            } else {
                img.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
                // Voice messages show a fixed label. All other text goes through the smiley parser
                // so smiley codes are drawn as images.
                text.setText(dto.getType() == MessageDto.TYPE_VOICE ? "[语音]"
                        : SmileyParser.getInstance(IMActivity.this).strToSmiley(dto.getMessage()));
            }
            return convertView;
        }
    }

    class Holder {
        View      time_split, from_layout, to_layout, sendProgress, sendStatus;
        TextView  time_hour, message_from, message_to;
        ImageView head_from, img_from, head_to, img_to;
    }

    /**
     * Grid of smiley images. Each cell's position is the same index used into the parser's codes
     * on click.
     */
    class FaceAdapter extends BaseAdapter {

        private int[] faces;

        FaceAdapter(int[] faces) {
            this.faces = faces;
        }

        @Override
        public int getCount() {
            return faces.length;
        }

        @Override
        public Object getItem(int position) {
            return faces[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(IMActivity.this).inflate(R.layout.item_grid_im_face, null);
            }
            ((ImageView) convertView.findViewById(R.id.iv_face)).setImageResource(faces[position]);
            return convertView;
        }
    }
}
