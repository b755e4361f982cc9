/*
 * Edits the remark for the contact given by the "id" and "phone" extras, prefilled from "name".
 * Saving posts the text through saveRemark. When the request ends, PatientListActivity is always
 * opened and this screen closes.
 */
package com.valletia.professor.me.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.professor.R;
import com.valletia.professor.im.PatientListActivity;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;

public class RemarkActivity extends BaseActivity {

    @BindView(R.id.mEtName)
    EditText mEtName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        // Binding runs after setContentView so mEtName is found in the inflated layout.
        ButterKnife.bind(this);
        setTitleText("修改昵称");
        setupViews();
    }

    private void setupViews() {
        if (getIntent().getStringExtra("name") != null) {
            mEtName.setText(getIntent().getStringExtra("name"));
            // Puts the cursor after the prefilled text.
            mEtName.setSelection(mEtName.length());
        }
        addToolbarAction("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mEtName.getText().toString();
                // The id and phone are read from the intent at click time. The text is sent as
                // typed, even when it is empty.
                ApiClient.saveRemark(RemarkActivity.this.context, getIntent().getStringExtra("id"), getIntent().getStringExtra("phone"), name, new ResponseCallback<NewBaseResp>(NewBaseResp.class) {
                    @Override
                    protected void onBizSuccess(NewBaseResp data) {
                        super.onBizSuccess(data);
                    }

                    @Override
                    public void onFinish() {
                        // Whatever the status, PatientListActivity is opened and this screen
                        // closes. onFinish runs once the request ends, whether it succeeded or
                        // failed.
                        // result is null when the request failed before an answer was parsed.
                        if (result != null && result.getStatus() != null && result.getStatus() == -2) {
                            RemarkActivity.this.startActivity(new Intent(RemarkActivity.this.context, PatientListActivity.class));

                        } else {
                            RemarkActivity.this.startActivity(new Intent(RemarkActivity.this.context, PatientListActivity.class));
                        }
                        // Closes this screen after the list is opened, so going back does not
                        // return to the editor.
                        RemarkActivity.this.finish();
                        super.onFinish();
                    }
                });
            }
        });
    }


}
