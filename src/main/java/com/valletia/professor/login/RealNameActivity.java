/*
 * Edits a single name and hands it back to the caller as an activity result. Callers build the
 * launch intent with createIntent and read the answer with getResultName; both use the same "name"
 * key that submit writes into the result intent.
 */
package com.valletia.professor.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.R;

/**
 * 填写真实姓名: edits the doctor's real name and returns it with RESULT_OK (request code 628 at
 * the callers).
 */
public class RealNameActivity extends BaseActivity {

    /**
     * Key for both the incoming current name and the returned name.
     */
    private static final String EXTRA_NAME = "name";

    private EditText nameInput;

    /**
     * Opens the editor filled with the current name.
     */
    public static Intent createIntent(Context context, String currentName) {
        return new Intent(context, RealNameActivity.class).putExtra(EXTRA_NAME, currentName);
    }

    /**
     * The name the editor returned, or null without a result.
     */
    public static String getResultName(Intent data) {
        // Leaving with back sets no result, so Android delivers RESULT_CANCELED with null data and
        // this returns null.
        return data == null ? null : data.getStringExtra(EXTRA_NAME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        setToolbarTitle("真实姓名");
        nameInput = (EditText) findViewById(R.id.real_name_input);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        if (!TextUtils.isEmpty(name)) {
            nameInput.setText(name);
            // Puts the cursor after the prefilled text so typing continues at its end.
            nameInput.setSelection(nameInput.length());
        }
        findViewById(R.id.real_name_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Surrounding spaces are dropped: "  张三 " is returned as "张三".
        String name = nameInput.getText().toString().trim();
        // A blank or all-space entry stays on the screen with a toast and sets no result.
        if (TextUtils.isEmpty(name)) {
            ToastUtils2.show("请输入您的真实姓名");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_NAME, name));
        finish();
    }
}
