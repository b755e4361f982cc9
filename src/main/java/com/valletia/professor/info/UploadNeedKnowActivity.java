/*
 * Shows the upload notice screen: it sets the activity_upload_need_know layout and the title
 * "上传须知" and does nothing more.
 */
package com.valletia.professor.info;

import android.os.Bundle;

import com.valletia.common.basic.BaseActivity;
import com.valletia.professor.R;

public class UploadNeedKnowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_need_know);
		setTitleText("上传须知");
	}
	
}
