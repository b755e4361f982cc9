/*
 * Shared constants: dialog button results, a wait time, an event code, a URL key and screen tag
 * strings.
 */
package com.valletia.tencent.avsdk.control;

public class Constant {
	public static final int DILOG_SURE = -7;//点击了dialog的确定键
	public static final int DILOG_CANCEL = -8;//点击了dialog的取消键
	/**
	 * Evaluates to 8000.
	 */
	public static final int WAIT_TIME = 8 * 1000;//等待时间

	// 触发Event
	public static final int WHAT_INIT_VIDEO = 4000;//初始化视频显示

	public static final int URL_SAVE_VIDEO_LOG = 27; //保存音视频Log的Url

	/**
	 * Each tag string is the lowercase form of its constant's name.
	 */
	public static final String MIAN_ACTIVE = "mian_active";//首页
	public static final String MIAN_NEW_ACTIVE = "mian_new_active";//最新界面
	public static final String ADD_CASEIMG_ACTIVE = "add_caseimg_active";
	public static final String CALLOUT_ACTIVE = "callout_active";
	public static final String CASE_ACTIVE = "case_active";
	public static final String DOCTOR_ACTIVE = "doctor_active";
	public static final String MEMBERINVITATION_ACTIVE = "memberinvitation_active";
	public static final String MY_CASE_ACTIVE = "my_case_active";
	public static final String MY_PREMENT_ACTIVE = "my_prement_active";
	public static final String MY_SUBSCRIBE_ACTIVE = "my_subscribe_active";
	public static final String PUBLISH_INVITATION_ACTIVE = "publish_invitation_active";
	public static final String SYSMSG_ACTIVE = "sysmsg_active";


}
