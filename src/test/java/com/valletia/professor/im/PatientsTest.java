/*
 * Robolectric tests drive the patient screens against the stub server and check both the screens
 * and what the server records. One test saves a remark for a new phone number, follows the started
 * intent into the patient list, switches between its two tabs and opens a patient's medical
 * records. A second test lists contacts from a fake address-book provider and invites one. A third
 * changes a member's remark on the server, then checks that a session-deleted broadcast makes the
 * shown list reload. Each test signs in first, and polls with waitFor for any answer that arrives
 * asynchronously.
 */
package com.valletia.professor.im;

import static com.valletia.professor.TestSupport.answered;
import static com.valletia.professor.TestSupport.nextStarted;
import static com.valletia.professor.TestSupport.newPhone;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.toast;
import static com.valletia.professor.TestSupport.waitFor;
import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valletia.professor.R;
import com.valletia.professor.me.info.ContactsActivity;
import com.valletia.professor.me.info.RemarkActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Doctor;
import stubs.server.Patient;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PatientsTest {

    /** The phone's address book. */
    public static class AddressBook extends com.valletia.professor.TestSupport.QueryProvider {
        /**
         * Static because Robolectric creates the provider instance itself, so the test can only
         * hand it the number through the class; it must be set before the activity queries.
         */
        static String mobile;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"周明", "+86 " + mobile});
            cursor.addRow(new Object[]{"座机", "020-12345678"});
            return cursor;
        }
    }

    /**
     * Linear search of the doctor's patients by mobile number. It returns null until the stub
     * server has recorded a match, which the waitFor conditions treat as "not yet". The mobile
     * argument must be non-null, since equals is called on it.
     */
    private static Patient patient(Doctor doctor, String mobile) {
        for (Patient p : doctor.patients) {
            if (mobile.equals(p.mobile)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Returns -1 while no adapter is set, so a waitFor comparing against a count stays false until
     * the list is bound. For example, an adapter count of 7 gives 5 patient rows.
     */
    private static int rows(RecyclerView list) {
        // The list wraps its rows in a refresh header and a load-more footer.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount() - 2;
    }

    @Test
    public void remarkSavedThenBothListsThenAPatientOpened() throws Exception {
        final Doctor doctor = signIn();
        final String mobile = newPhone();
        // The remark screen takes the new number through the "phone" extra.
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class,
                new Intent().putExtra("phone", mobile)).setup().get();
        ((EditText) remark.findViewById(R.id.mEtName)).setText("新患者 周五复诊");
        // The save action is the first child of the toolbar's right-hand area; the save is
        // asynchronous, hence the waitFor that follows.
        remark.getToolbar().getToolbarRightLin().getChildAt(0).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return patient(doctor, mobile) != null;
            }
        });
        assertEquals("新患者 周五复诊", patient(doctor, mobile).remark);
        // The intent the remark screen started after saving is reused to build the list, so any
        // extras it carries reach PatientListActivity.
        Intent list = nextStarted(remark);
        assertEquals(PatientListActivity.class.getName(), list.getComponent().getClassName());

        PatientListActivity patients = Robolectric.buildActivity(PatientListActivity.class, list).setup().get();
        final RecyclerView rows = patients.findViewById(R.id.mLrvPatient);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first tab is expected to hold five patient rows and the second tab four;
                // both counts depend on the stub server's data for the signed-in doctor.
                return rows(rows) == 5;
            }
        });
        ((TabLayout) patients.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(rows) == 4;
            }
        });

        ((TabLayout) patients.findViewById(R.id.mTabLayout)).getTabAt(0).select();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // RecyclerView only creates view holders for laid-out positions, so each poll
                // measures and lays the list out again before looking up position 1.
                rows.measure(0, 0);
                rows.layout(0, 0, 720, 1280);
                return rows(rows) == 5 && rows.findViewHolderForAdapterPosition(1) != null;
            }
        });
        // Position 1 is the first patient, because position 0 is the refresh header.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(patients).getNextStartedActivity();
        assertEquals(PatientInfoActivity.class.getName(), open.getComponent().getClassName());
        PatientInfoActivity info = Robolectric.buildActivity(PatientInfoActivity.class, open).setup().get();
        // This view switches the info screen to medical records, which load asynchronously.
        info.findViewById(R.id.mTvMedical).performClick();
        final RecyclerView cases = info.findViewById(R.id.mRvMedical);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cases.getAdapter() != null && cases.getAdapter().getItemCount() > 0;
            }
        });
    }

    @Test
    public void contactsAreInvitedAsPatients() throws Exception {
        final Doctor doctor = signIn();
        AddressBook.mobile = newPhone();
        Application app = RuntimeEnvironment.getApplication();
        // Without this permission the contacts screen cannot query the address book.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registering under ContactsContract.AUTHORITY routes the activity's contact queries to
        // AddressBook.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        // With nothing selected, the invite click shows its toast at once, so it is read without
        // waiting.
        contacts.findViewById(R.id.mBtnInvite).performClick();
        assertEquals("请选择要邀请的联系人", toast());

        final RecyclerView list = contacts.findViewById(R.id.recycler_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 720, 1280);
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                        && list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        // Selecting the only contact, then inviting it again, sends the invite request.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        contacts.findViewById(R.id.mBtnInvite).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return patient(doctor, AddressBook.mobile) != null;
            }
        });
        // An invited contact is stored as a latent patient, not a full member.
        assertTrue(patient(doctor, AddressBook.mobile).latent);
        waitForToast("邀请已发送");
    }

    @Test
    public void deletedSessionReloadsTheShownList() throws Exception {
        Doctor doctor = signIn();
        PatientListActivity patients = Robolectric.buildActivity(PatientListActivity.class).setup().get();
        RecyclerView rows = patients.findViewById(R.id.mLrvPatient);
        // The test treats the return of answered() as the point where the list's first load is
        // complete.
        answered();
        rows.measure(0, 0);
        // The 4000-pixel height lets rows below a normal screen get view holders too.
        rows.layout(0, 0, 720, 4000);
        // The first member gets a remark elsewhere; a deleted chat session then reloads the list.
        Patient first = null;
        for (Patient p : doctor.patients) {
            // Keeps the first non-latent patient once found; for example, with patients [latent A,
            // B, C] it picks B.
            first = first == null && !p.latent ? p : first;
        }
        java.util.Map<String, String> remark = new java.util.HashMap<>();
        remark.put("access_token", doctor.accessToken);
        remark.put("id", first.id);
        remark.put("remark", "王先生 术后复查");
        // The remark is changed directly on the stub server, so the app can only see it by
        // reloading.
        StubServer.start().request("expert/doctorMemberLatent/update", remark);
        patients.sendBroadcast(new Intent("com.yuntonxun.ecdemo.ACTION_SESSION_DEL"));
        answered();
        // Laying out again after the reload rebinds position 1 to the new data.
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 4000);
        // Behind the refresh header, the row shows the remark (the row's left text).
        ViewGroup info = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mStvInfo);
        assertEquals("王先生 术后复查", ((TextView) info.getChildAt(1)).getText().toString());
    }
}
