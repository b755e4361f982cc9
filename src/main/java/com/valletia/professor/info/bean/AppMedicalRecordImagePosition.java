/*
 * Serializable group of images for one position in a medical record, with a name and an ImageBean
 * list that starts empty.
 */
package com.valletia.professor.info.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 上传病历的图片实体类
 */
public class AppMedicalRecordImagePosition implements Serializable {

	private String position;

	private String name;

	private List<ImageBean> appMedicalRecordImages = new ArrayList<ImageBean>();

	public String getPosition() {
		// An unset or empty position reads as "0", while an unset name reads as "".
		return TextUtils.isEmpty(position) ? "0" : position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getName() {
		return TextUtils.isEmpty(name) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ImageBean> getAppMedicalRecordImages() {
		return appMedicalRecordImages;
	}

	public void setAppMedicalRecordImages(List<ImageBean> appMedicalRecordImages) {
		this.appMedicalRecordImages = appMedicalRecordImages;
	}

}
