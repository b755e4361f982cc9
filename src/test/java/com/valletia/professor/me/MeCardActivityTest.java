package com.valletia.professor.me;

import static com.valletia.professor.TestSupport.YES;
import static com.valletia.professor.TestSupport.pickFromListDialog;
import static com.valletia.professor.TestSupport.pressDialogButton;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.toast;
import static com.valletia.professor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletia.professor.R;
import com.valletia.professor.me.bean.DoctorDetailBean;
import com.valletia.professor.me.info.ContactsActivity;
import com.valletia.professor.me.info.RemarkActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Doctor;

@RunWith(RobolectricTestRunner.class)
public class MeCardActivityTest {

    private MeCardActivity activity;

    @Before
    public void setUp() {
        Doctor doctor = signIn();
        DoctorDetailBean card = new DoctorDetailBean();
        card.setRealName("张医生");
        card.setTitleName("主任医师");
        card.setHospitalName("广州市天河区第一人民医院");
        card.setQrCodeUrl("http://img.vendor.example/uploads/qr-" + doctor.sn + ".png");
        activity = Robolectric.buildActivity(MeCardActivity.class, new Intent().putExtra("doctor", card)).setup().get();
    }

    private void toolbarAction() {
        activity.getToolbar().getToolbarRightLin().getChildAt(0).performClick();
    }

    @Test
    public void cardShowsTheDoctorAndTheServersQrCodeAndShares() throws Exception {
        assertEquals("张医生  主任医师", ((TextView) activity.findViewById(R.id.mTvMeNameAndTitle)).getText().toString());
        final ImageView qr = activity.findViewById(R.id.mIvQrcode);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qr.getDrawable() != null && qr.getDrawable().getIntrinsicWidth() > 0;
            }
        });
        toolbarAction();
        pickFromListDialog(0);
        assertEquals("分享成功", toast());
    }

    @Test
    public void phoneEntryAddsAPatientAndContactsCanBeImported() throws Exception {
        ((TabLayout) activity.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        EditText mobile = activity.findViewById(R.id.mEtMobile);
        mobile.setText("1234");
        activity.findViewById(R.id.mBtnSubmit).performClick();
        assertEquals("手机号码格式不正确", toast());
        mobile.setText("13912345678");
        activity.findViewById(R.id.mBtnSubmit).performClick();
        Intent remark = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemarkActivity.class.getName(), remark.getComponent().getClassName());
        assertEquals("13912345678", remark.getStringExtra("phone"));

        toolbarAction();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        pressDialogButton(YES);
        assertEquals(ContactsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
