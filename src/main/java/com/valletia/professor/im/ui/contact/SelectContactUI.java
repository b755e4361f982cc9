/*
 * Lists the doctor's chat sessions by display name and, on a tap, sends the "url" extra as a text
 * to that session's id through ChatHelper, then closes. onCreate fills two lists in step:
 * contactIds holds the session ids and the adapter's names hold their display names at the same
 * index, so a row position maps straight to an id.
 */
package com.valletia.professor.im.ui.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valletia.professor.R;
import com.valletia.professor.im.ContactDisplayHelper;
import com.valletia.professor.im.observer.SessionStore;
import com.valletia.professor.im.ui.ECSuperActivity;
import com.valletia.professor.im.ui.chatting.ChatHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人: the doctor's chat contacts; a tap sends them the "url" extra as a text, then closes.
 */
public class SelectContactUI extends ECSuperActivity implements View.OnClickListener {

    /**
     * Parallel to the adapter's names: index i here is the session shown in row i, in the order
     * SessionStore returns the sessions.
     */
    private final List<String> contactIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top bar reports clicks to this activity, and onClick closes the screen when the left
        // back button is tapped.
        getTopBarView().setTopBarStyle(1, R.drawable.topbar_back_bt, 0, null, null, "选择联系人", null, this);
        List<String> names = new ArrayList<>();
        for (SessionStore.Session session : SessionStore.getInstance().getSessions()) {
            contactIds.add(session.getSessionId());
            names.add(ContactDisplayHelper.getInstance().getDisplayName(session.getSessionId()));
        }
        ListView listView = (ListView) findViewById(R.id.contact_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes contactIds directly because both lists were filled in
                // the same loop; the screen closes right after the send call returns.
                ChatHelper.getInstance().sendText(contactIds.get(position), getIntent().getStringExtra("url"));
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_contact;
    }
}
