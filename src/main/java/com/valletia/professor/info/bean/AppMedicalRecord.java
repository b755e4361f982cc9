/*
 * Serializable record of one medical case: patient name, age, gender, relation, city, description,
 * type, dates, a fast flag and a list of image groups. The string getters for the patient and case
 * fields turn null or empty into "", so callers can show or send them without null checks. The
 * image group list starts empty, but its setter replaces it with whatever is passed, including
 * null.
 */
package com.valletia.professor.info.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppMedicalRecord implements Serializable{

	private String medicalRecordId;
	/**
	 * 名字
	 */
	private String name;
	/**
	 * 年龄
	 */
	private String age;
	/**
	 * 地址
	 */
	private String city;
	/**
	 * 描述
	 */
	private String descript;
	/**
	 * 性别
	 */
	private String gender;
	/**
	 * 关系
	 */
	private String relation;

	/**
	 * A plain boolean that is false until setFast is called.
	 */
	private boolean isFast;

	public boolean isFast() {
		return isFast;
	}

	public void setFast(boolean isFast) {
		this.isFast = isFast;
	}

	/**
	 * Unlike the other string getters, this returns writeDate raw, so an unset date reads as null.
	 */
	public String getWriteDate() {
		return writeDate;
	}

	public void setWriteDate(String writeDate) {
		this.writeDate = writeDate;
	}

	/** 填时日期 */
	private String writeDate;

	/**
	 * 类型
	 */
	private String medicalRecordType;

	/**
	 * 创建时间
	 */
	private String createDate;

	/**
	 * Starting with an empty list means a new record returns an empty list from its getter, not
	 * null.
	 */
	private List<AppMedicalRecordImagePosition> appMedicalRecordImagePositions = new ArrayList<AppMedicalRecordImagePosition>();

	public String getMedicalRecordId() {
		// TextUtils.isEmpty treats both null and "" as empty; for example, an unset id reads as
		// "".
		return TextUtils.isEmpty(medicalRecordId)?"":medicalRecordId;
	}

	public void setMedicalRecordId(String medicalRecordId) {
		this.medicalRecordId = medicalRecordId;
	}

	public String getName() {
		return TextUtils.isEmpty(name)?"":name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAge() {
		return TextUtils.isEmpty(age)?"":age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getCity() {
		return TextUtils.isEmpty(city) ? "" : city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDescript() {
		return TextUtils.isEmpty(descript) ? "" : descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getGender() {
		return TextUtils.isEmpty(gender) ? "" : gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getRelation() {
		return TextUtils.isEmpty(relation) ? "" : relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getMedicalRecordType() {
		return TextUtils.isEmpty(medicalRecordType) ? "" : medicalRecordType;
	}

	public void setMedicalRecordType(String medicalRecordType) {
		this.medicalRecordType = medicalRecordType;
	}

	public String getCreateDate() {
		return TextUtils.isEmpty(createDate) ? "" : createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * Returns the live list, so a caller that adds to it changes this record.
	 */
	public List<AppMedicalRecordImagePosition> getAppMedicalRecordImagePositions() {
		return appMedicalRecordImagePositions;
	}

	public void setAppMedicalRecordImagePositions(List<AppMedicalRecordImagePosition> appMedicalRecordImagePositions) {
		this.appMedicalRecordImagePositions = appMedicalRecordImagePositions;
	}

}
