/*
 * Imports patients from the phone's address book and invites the ticked ones. onCreate sets up the
 * adapter over contacts and asks for READ_CONTACTS; only a grant runs loadContacts, which reads
 * every phone row sorted by name, keeps mainland mobile numbers through toMobile and drops
 * repeated numbers. A row tap toggles its mobile in checked and redraws that row and the invite
 * button count; invite sends the ticked mobiles to the server and closes on business success.
 * Selection state is keyed by mobile number, not by row position, so it stays right when the list
 * is reloaded.
 */
package com.valletia.professor.me.info;

import android.Manifest;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.common.widget.RRecyclerView;
import com.valletia.professor.R;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Imports patients from the phone's contacts: lists the contacts that have a mobile number, lets
 * the doctor tick some and invites them (they become the doctor's latent patients).
 */
public class ContactsActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RRecyclerView mRecyclerView;

    /**
     * Found with findViewById rather than bound, so it must exist in activity_contacts.
     */
    private Button mBtnInvite;
    private final List<Contact> contacts = new ArrayList<>();
    /**
     * Keyed by mobile number; LinkedHashSet keeps the order the numbers were ticked, which becomes
     * the order sent by invite.
     */
    private final Set<String> checked = new LinkedHashSet<>();
    private CommonAdapter<Contact> adapter;

    /** One contact: a display name and a mobile number (11 digits, starting with 1). */
    static class Contact {
        final String name;
        final String mobile;

        Contact(String name, String mobile) {
            this.name = name;
            this.mobile = mobile;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        ButterKnife.bind(this);
        setTitleText("通讯录导入");
        mBtnInvite = (Button) findViewById(R.id.mBtnInvite);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<Contact>(this, contacts, R.layout.item_contact) {
            @Override
            public void convert(ViewHolder holder, Contact contact) {
                holder.setText(R.id.mTvContactName, contact.name);
                holder.setText(R.id.mTvContactPhone, contact.mobile);
                ((CheckBox) holder.getView(R.id.mCbContact)).setChecked(checked.contains(contact.mobile));
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                String mobile = ((Contact) item).mobile;
                // remove returns false when the number was not ticked, so one call either unticks
                // it or falls through to tick it.
                if (!checked.remove(mobile)) {
                    checked.add(mobile);
                }
                // Rebinding this row makes convert redraw its checkbox from checked.
                adapter.notifyItemChanged(position);
                updateInviteButton();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
        mBtnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite();
            }
        });
        // Shows "邀请(0)" before anything is ticked.
        updateInviteButton();
        // Denying the permission closes the screen, so the list is loaded only after a grant.
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                loadContacts();
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                ToastUtils2.show("没有读取通讯录的权限");
                finish();
            }
        }, Manifest.permission.READ_CONTACTS);
    }

    private void loadContacts() {
        contacts.clear();
        // Numbers already listed; a second row with the same normalised mobile is skipped.
        Set<String> seen = new LinkedHashSet<>();
        // Sorted by display name, so when several contacts share a number the first name in that
        // order is the one kept.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String mobile = toMobile(cursor.getString(1));
                    // Rows that are not a mainland mobile give null and are left out.
                    if (mobile != null && seen.add(mobile)) {
                        String name = cursor.getString(0);
                        // A contact without a name shows its number as the name.
                        contacts.add(new Contact(name == null ? mobile : name, mobile));
                    }
                }
            } finally {
                // Closed in finally so a failure while reading rows still releases the cursor.
                cursor.close();
            }
        }
        // The empty view appears when no row had a usable mobile, including when the query
        // returned no cursor.
        adapter.notifyDataSetChanged();
        boolean empty = contacts.isEmpty();
        findViewById(R.id.mTvEmpty).setVisibility(empty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** "+86 138-0000 0000" gives "13800000000"; anything that is not a mainland mobile gives null. */
    static String toMobile(String number) {
        if (number == null) return null;
        // All non-digits go, spaces, dashes and plus signs included.
        String digits = number.replaceAll("\\D", "");
        // Only a 13-digit number starting with 86 loses the prefix; "0086 138 0000 0000" gives 15
        // digits and is rejected.
        if (digits.length() == 13 && digits.startsWith("86")) digits = digits.substring(2);
        // A landline such as "010-12345678" becomes "01012345678", eleven digits not starting with
        // 1, and gives null.
        return digits.length() == 11 && digits.startsWith("1") ? digits : null;
    }

    private void updateInviteButton() {
        mBtnInvite.setText("邀请(" + checked.size() + ")");
    }

    private void invite() {
        // With nothing ticked no request is made.
        if (checked.isEmpty()) {
            ToastUtils2.show("请选择要邀请的联系人");
            return;
        }
        // The set is copied into a list in tick order; only onBizSuccess is overridden here, so
        // the screen closes and the ticks are dropped only on business success.
        ApiClient.sendInvitations(context, new ArrayList<>(checked), new ResponseCallback<NewBaseResp>(NewBaseResp.class) {
            @Override
            protected void onBizSuccess(NewBaseResp data) {
                super.onBizSuccess(data);
                ToastUtils2.show("邀请已发送");
                finish();
            }
        });
    }
}
