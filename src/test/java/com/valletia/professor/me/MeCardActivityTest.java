/*
 * Tests the doctor's card screen, built from a DoctorDetailBean whose QR-code URL is fetched in
 * setUp from the stub server's account information request. The first test checks the name and
 * title line, then renders the QR ImageView to a bitmap and decodes it with ZXing, polling until
 * the drawn code is readable, and compares the text with this doctor's card link before sharing
 * through the toolbar. The second switches to the phone tab, checks mobile-number validation and
 * the RemarkActivity start, then confirms the toolbar's dialog to reach ContactsActivity. Both
 * tests rely on setUp having signed in and built the activity.
 */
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valletia.professor.R;
import com.valletia.professor.me.bean.DoctorDetailBean;
import com.valletia.professor.me.info.ContactsActivity;
import com.valletia.professor.me.info.RemarkActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Doctor;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MeCardActivityTest {

    private Doctor doctor;
    private MeCardActivity activity;

    @Before
    public void setUp() {
        doctor = signIn();
        DoctorDetailBean card = new DoctorDetailBean();
        card.setRealName("张医生");
        card.setTitleName("主任医师");
        card.setHospitalName("广州市天河区第一人民医院");
        Map<String, String> token = new HashMap<>();
        token.put("access_token", doctor.accessToken);
        // The QR URL comes from the same request the app would make with the signed-in doctor's
        // access token, so the card shows what the server hands out.
        card.setQrCodeUrl(StubServer.start().request("expert/account/information", token)
                .getAsJsonObject("doctorDetailDto").get("qrCodeUrl").getAsString());
        activity = Robolectric.buildActivity(MeCardActivity.class, new Intent().putExtra("doctor", card)).setup().get();
    }

    /** The text of the QR code that the view shows as drawn, or null while it shows none. */
    private static String decoded(ImageView view) {
        // A view not yet laid out has zero width or height, and createBitmap rejects zero sizes,
        // so such a view reports no code.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the view captures what it actually displays, including an image loaded later,
        // rather than what was set on it.
        view.draw(new Canvas(shown));
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        try {
            // HybridBinarizer turns the ARGB pixels into black and white for the reader.
            // ReaderException covers both no code found and an unreadable one, so a half-loaded
            // image yields null and the wait keeps polling.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void toolbarAction() {
        // The first child of the toolbar's right area is the action button. The first test finds a
        // share list behind it; the second, after switching tabs, finds a confirm dialog.
        activity.getToolbar().getToolbarRightLin().getChildAt(0).performClick();
    }

    @Test
    public void cardShowsTheDoctorAndTheServersQrCodeAndShares() throws Exception {
        assertEquals("张医生  主任医师", ((TextView) activity.findViewById(R.id.mTvMeNameAndTitle)).getText().toString());
        final ImageView qr = activity.findViewById(R.id.mIvQrcode);
        // The QR image arrives asynchronously, so the test waits until the drawn pixels decode.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return decoded(qr) != null;
            }
        });
        // The decoded text must be the card link for this doctor's sn, not merely any readable
        // code.
        assertEquals("http://m.vendor.example/doctor/card?doctorSn=" + doctor.sn, decoded(qr));
        toolbarAction();
        // Picking the first entry of the share list must end in the success toast.
        pickFromListDialog(0);
        assertEquals("分享成功", toast());
    }

    @Test
    public void phoneEntryAddsAPatientAndContactsCanBeImported() throws Exception {
        ((TabLayout) activity.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        EditText mobile = activity.findViewById(R.id.mEtMobile);
        mobile.setText("1234");
        activity.findViewById(R.id.mBtnSubmit).performClick();
        // "1234" is too short for a mobile number, so submit must toast the format error; the
        // 11-digit number then passes.
        assertEquals("手机号码格式不正确", toast());
        mobile.setText("13912345678");
        activity.findViewById(R.id.mBtnSubmit).performClick();
        Intent remark = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemarkActivity.class.getName(), remark.getComponent().getClassName());
        // The valid number is handed on to RemarkActivity under the "phone" extra.
        assertEquals("13912345678", remark.getStringExtra("phone"));

        toolbarAction();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Confirming the dialog must open the contacts import screen.
        pressDialogButton(YES);
        assertEquals(ContactsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
