/*
 * Binds the case-creation screen's input views from a CaseCreateActivity and holds state for one
 * visit: a new AppMedicalRecord and a millisecond timestamp taken at construction. The constructor
 * sets those first and then looks up views, so the activity must already have set a layout holding
 * these ids. Sex, age, relation and city clicks go to the activity itself, which must therefore be
 * a View.OnClickListener.
 */
package com.valletia.professor.info;

import android.widget.EditText;
import android.widget.TextView;

import com.valletia.professor.R;
import com.valletia.professor.info.bean.AppMedicalRecord;

import java.util.ArrayList;
import java.util.List;

public class CaseCreateForm {

	private CaseCreateActivity activity;
	
	
	private EditText nameEdit;
	private TextView sexView;	// 性别
	private TextView ageView;	// 年龄
    private TextView relationView; // 关系
    private TextView cityView;  // 城市
    
    private TextView caseDescribeView;	// 病例描述
	

	private String[] uploadTypes = { "病历/出院小结", "血/尿/粪常规", "肝功能/血脂", "肾功能","肿瘤指标", "心电图", "超声", "CT/核磁", "其他" };
	

	/** 时间戳 ,每次进入此页面的时候都生成！*/
	private String timestamp = "";		

	private AppMedicalRecord medicalRecord;
	
	public CaseCreateForm(CaseCreateActivity activity) {

		this.activity = activity;
		medicalRecord = new AppMedicalRecord();
		timestamp = String.valueOf(System.currentTimeMillis());

		initViews();
	}
	

	private void initViews() {
		
		// With a null activity no lookups happen and every view field stays null.
		if(activity != null){
			nameEdit = (EditText) activity.findViewById(R.id.et_name);
	        
	        sexView = (TextView) activity.findViewById(R.id.tv_sex);
	        
			ageView = (TextView) activity.findViewById(R.id.tv_age);
	        
	        relationView = (TextView) activity.findViewById(R.id.tv_relation);
							
			cityView = (TextView) activity.findViewById(R.id.tv_city);
			
			caseDescribeView = (TextView) activity.findViewById(R.id.et_case_describe);
				
	        sexView.setOnClickListener(activity);
	        ageView.setOnClickListener(activity);
	        relationView.setOnClickListener(activity);
			cityView.setOnClickListener(activity);
	        // One label per year from 0 to 119; for example, i = 3 gives "3岁".
	        final List<String> ageList = new ArrayList<String>();
	        for (int i = 0; i < 120; i++) {
	            ageList.add(i + "岁");
	        }

		}
		
	}

	
}
