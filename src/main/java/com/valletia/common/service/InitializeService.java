/*
 * Runs crash-report setup off the main thread. startInit sends an intent carrying ACTION_INIT, and
 * the IntentService queues it. onHandleIntent then runs on the service's worker thread and calls
 * initCrashReport, which hands the application context to Bugly's CrashReport.
 */
package com.valletia.common.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.tencent.bugly.crashreport.CrashReport;

public class InitializeService extends IntentService {
    private static final String ACTION_INIT = "com.valletia.client.service.action.INIT";

    public InitializeService() {
        super("InitializeService");
    }

    /**
     * Starts this service to initialize crash reporting. If the service is
     * already performing a task this action will be queued.
     */
    public static void startInit(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // A null intent or any other action is ignored, so only the action set in startInit
            // triggers setup.
            if (ACTION_INIT.equals(action)) {
                initCrashReport();
            }
        }
    }

    private void initCrashReport(){
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

}
