package com.valletia.professor.im.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.valletia.professor.R;
import com.valletia.professor.im.PatientListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebAboutActivityTest {

    @Test
    public void thePageLoadsAndItsMenuForwardsItToAPatient() {
        String url = "http://hybrid.example/bannerifo/guide/guide.html";
        WebAboutActivity web = Robolectric.buildActivity(WebAboutActivity.class,
                new Intent().putExtra("url", url).putExtra("isFormAbout", false)).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        web.findViewById(R.id.text_right).performClick();
        ListView menu = shadowOf(web.getApplication()).getLatestListPopupWindow().getListView();
        assertEquals(2, menu.getAdapter().getCount());
        menu.performItemClick(null, 0, 0);
        Intent patients = shadowOf(web).getNextStartedActivity();
        assertEquals(PatientListActivity.class.getName(), patients.getComponent().getClassName());
        assertEquals(url, patients.getStringExtra("url"));
    }
}
