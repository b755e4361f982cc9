package com.valletia.professor.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valletia.professor.R;
import com.valletia.professor.im.PatientListActivity;
import com.valletia.professor.im.ContactDisplayHelper;
import com.valletia.professor.im.common.ChatLauncher;
import com.valletia.professor.im.observer.SessionStore;
import com.valletia.professor.im.storage.UserInfoStore;
import com.yuntongxun.ecsdk.ECDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者消息: the conversations with patients, each with its unread count, and the connect state.
 */
public class ConversationListFragment extends Fragment implements SessionStore.OnSessionChangedListener {

    /**
     * The screen holding the list; told when the unread counts change.
     */
    public interface OnConversationListener {
        void refreshUnreadCount();
    }

    ListView mainChattingLv;
    TextView emptyConversationTv;
    TextView mTvMyPatient;

    private TextView connectStateTv;
    private Unbinder unbinder;
    private final List<SessionStore.Session> sessions = new ArrayList<>();
    private final SessionAdapter adapter = new SessionAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        mTvMyPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PatientListActivity.class));
            }
        });
        connectStateTv = (TextView) view.findViewById(R.id.connect_state_tv);
        mainChattingLv.setAdapter(adapter);
        mainChattingLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String sessionId = sessions.get(position).getSessionId();
                ChatLauncher.startChat(getActivity(), sessionId,
                        ContactDisplayHelper.getInstance().getDisplayName(sessionId), false,
                        UserInfoStore.queryAvatarUrl(sessionId));
            }
        });
        SessionStore.getInstance().registerObserver(this);
        refresh();
        updateConnectState();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SessionStore.getInstance().unregisterObserver(this);
        unbinder.unbind();
        connectStateTv = null;
    }

    @Override
    public void onSessionChanged() {
        refresh();
        if (getActivity() instanceof OnConversationListener) {
            ((OnConversationListener) getActivity()).refreshUnreadCount();
        }
    }

    /**
     * Shows whether messages can come and go: nothing while connected.
     */
    public void updateConnectState() {
        if (connectStateTv == null) {
            return;
        }
        ECDevice.ECConnectState state = ChatSessionHelper.getConnectState();
        if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
            connectStateTv.setVisibility(View.GONE);
            return;
        }
        connectStateTv.setVisibility(View.VISIBLE);
        if (state == ECDevice.ECConnectState.CONNECTING) {
            connectStateTv.setText("正在连接…");
        } else if (ChatSessionHelper.isKickedOff()) {
            connectStateTv.setText("账号已在其他设备登录");
        } else {
            connectStateTv.setText("连接已断开，无法收发消息");
        }
    }

    private void refresh() {
        if (mainChattingLv == null) {
            return;
        }
        sessions.clear();
        sessions.addAll(SessionStore.getInstance().getSessions());
        adapter.notifyDataSetChanged();
        emptyConversationTv.setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class SessionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sessions.size();
        }

        @Override
        public SessionStore.Session getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false);
            }
            SessionStore.Session session = getItem(position);
            ContactDisplayHelper display = ContactDisplayHelper.getInstance();
            ImageView avatar = (ImageView) view.findViewById(R.id.conversation_avatar);
            avatar.setImageDrawable(null);
            display.showAvatar(avatar, R.drawable.icon_default_doctor, session.getSessionId());
            ((TextView) view.findViewById(R.id.conversation_name)).setText(display.getDisplayName(session.getSessionId()));
            ((TextView) view.findViewById(R.id.conversation_text)).setText(session.getText());
            ((TextView) view.findViewById(R.id.conversation_time)).setText(DateFormat.format("HH:mm", session.getTime()));
            TextView unread = (TextView) view.findViewById(R.id.conversation_unread);
            int count = session.getUnreadCount();
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
            return view;
        }
    }
}
