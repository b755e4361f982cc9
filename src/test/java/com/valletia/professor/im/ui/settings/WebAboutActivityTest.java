/*
 * One Robolectric test connects the chat SDK as the signed-in doctor and has a patient write to
 * the doctor. It then opens the web page screen with a url and checks that the WebView loaded it.
 * Next it opens the right-hand menu, picks the first of its two entries, and chooses the patient
 * in the contact picker. Finally it waits until the SDK's sent messages hold a text message to
 * that patient whose body is the url. The connect state must reach CONNECT_SUCCESS before the
 * message is delivered, so that step is awaited first.
 */
package com.valletia.professor.im.ui.settings;

import static com.valletia.professor.TestSupport.deliverFromPatient;
import static com.valletia.professor.TestSupport.newPhone;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.valletia.professor.R;
import com.valletia.professor.im.core.ClientUser;
import com.valletia.professor.im.common.ChatLauncher;
import com.valletia.professor.im.ui.ChatSessionHelper;
import com.valletia.professor.im.ui.contact.SelectContactUI;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECPeer;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebAboutActivityTest {

    @Test
    public void thePageLoadsAndItsMenuForwardsItToAPatient() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The client user is set before init, so the session helper connects as the signed-in
        // doctor.
        ChatLauncher.setClientUser(new ClientUser(signIn().username));
        ChatSessionHelper.init(app);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatSessionHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS;
            }
        });
        // A patient has written to the doctor, so the two have a conversation.
        final String patient = newPhone();
        // The delivered message creates the conversation, which is what puts the patient among the
        // picker's contacts.
        deliverFromPatient(patient, "医生您好");

        final String url = "http://hybrid.example/bannerifo/guide/guide.html";
        WebAboutActivity web = Robolectric.buildActivity(WebAboutActivity.class,
                new Intent().putExtra("url", url).putExtra("isFormAbout", false)).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        web.findViewById(R.id.text_right).performClick();
        // The menu is the latest list popup window the shadow application has recorded.
        ListView menu = shadowOf(web.getApplication()).getLatestListPopupWindow().getListView();
        assertEquals(2, menu.getAdapter().getCount());
        // Entry 0 is the forward action; it starts SelectContactUI.
        menu.performItemClick(null, 0, 0);
        Intent select = shadowOf(web).getNextStartedActivity();
        assertEquals(SelectContactUI.class.getName(), select.getComponent().getClassName());

        // The patient is picked from the doctor's chat contacts; the page's url goes to them.
        SelectContactUI contacts = Robolectric.buildActivity(SelectContactUI.class, select).setup().get();
        ListView list = contacts.findViewById(R.id.contact_list);
        int row = 0;
        // Scans the picker's items until one equals the patient's number; the test expects the
        // patient to be listed.
        while (!patient.equals(list.getAdapter().getItem(row))) {
            row++;
        }
        list.performItemClick(null, row, row);
        // The picker finishes as soon as a row is picked, while the send itself is asynchronous
        // and is awaited below.
        assertTrue(contacts.isFinishing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each recorded sent message is cast to a text body, so the condition expects only
                // text messages in ECPeer.sent.
                for (ECMessage m : ECPeer.sent) {
                    if (patient.equals(m.getTo()) && url.equals(((ECTextMessageBody) m.getBody()).getMessage())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
