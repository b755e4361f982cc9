package com.valletia.professor.im.ui.chatting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.professor.R;
import com.valletia.professor.im.ContactDisplayHelper;
import com.valletia.professor.im.observer.MessageManager;
import com.valletia.professor.im.observer.SessionStore;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation with one patient: the messages, and an input that sends a text.
 */
public class ChattingActivity extends BaseActivity implements SessionStore.OnSessionChangedListener {

    public static final String EXTRA_CONTACT_ID = "contactId";
    public static final String EXTRA_NAME = "name";

    private String contactId;
    private EditText input;
    private final List<ECMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);
        contactId = getIntent().getStringExtra(EXTRA_CONTACT_ID);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        setToolbarTitle(TextUtils.isEmpty(name) ? ContactDisplayHelper.getInstance().getDisplayName(contactId) : name);
        ((ListView) findViewById(R.id.chatting_list)).setAdapter(adapter);
        input = (EditText) findViewById(R.id.chatting_input);
        findViewById(R.id.chatting_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!text.isEmpty()) {
                    ChatHelper.getInstance().sendText(contactId, text);
                    input.setText("");
                }
            }
        });
        SessionStore.getInstance().registerObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MessageManager.setOpenSession(contactId);
        onSessionChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MessageManager.setOpenSession(null);
    }

    @Override
    protected void onDestroy() {
        SessionStore.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void onSessionChanged() {
        messages.clear();
        messages.addAll(MessageManager.getMessages(contactId));
        adapter.notifyDataSetChanged();
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public ECMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TextView row = view == null ? new TextView(parent.getContext()) : (TextView) view;
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            ECMessage message = getItem(position);
            String text = message.getBody() instanceof ECTextMessageBody
                    ? ((ECTextMessageBody) message.getBody()).getMessage() : "";
            boolean mine = message.getDirection() == ECMessage.Direction.SEND;
            row.setGravity(mine ? Gravity.END : Gravity.START);
            if (mine && message.getMsgStatus() == ECMessage.MessageStatus.SENDING) {
                text += "（发送中）";
            } else if (mine && message.getMsgStatus() == ECMessage.MessageStatus.FAILED) {
                text += "（发送失败）";
            }
            row.setText(text);
            return row;
        }
    }
}
