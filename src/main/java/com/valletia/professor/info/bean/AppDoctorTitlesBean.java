/*
 * Serializable holder for one doctor title record: an id, a display name and a spare parameter
 * string. The getters return the fields as stored, with no defaults, so any unset field reads as
 * null.
 */
package com.valletia.professor.info.bean;

import java.io.Serializable;

/**职称*/
public class AppDoctorTitlesBean implements Serializable{

	/** ID */
	private String doctorTitleId;
	/** 职称名称 */
	private String name;
	/** 备用字段 */
	private String spareParams;

	public String getDoctorTitleId() {
		return doctorTitleId;
	}

	public void setDoctorTitleId(String doctorTitleId) {
		this.doctorTitleId = doctorTitleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpareParams() {
		return spareParams;
	}

	public void setSpareParams(String spareParams) {
		this.spareParams = spareParams;
	}

	
}
