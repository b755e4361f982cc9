/*
 * Serializable holder for area, hospital and department ids, a message, a state code, and lists of
 * areas, doctors and departments. It has plain getters and setters and no logic, and RespExpert
 * carries it as its payload.
 */
package com.valletia.professor.shared.bean;

import com.valletia.professor.info.bean.ContentBean;

import java.io.Serializable;
import java.util.List;

public class ExpertListBean implements Serializable {
    /**
     * A fixed id keeps serialized instances readable after compatible changes to the class,
     * instead of Java computing a new id from the class shape.
     */
    private static final long serialVersionUID = -3935641728599706570L;
    /**
     * Boxed types let absent values stay null rather than becoming 0, so callers must check for
     * null before unboxing.
     */
    private Long areaId;
    private Long hospitalId;
    private Long departmentId;
    private String msg;
    private Integer states;
    private List<ContentBean> appAreas;
    private List<AppDoctorList> appDoctorLists;
    private List<Department> appDepartmentSimples;

    public ExpertListBean() {
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public Long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(Long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    public List<Department> getAppDepartmentSimples() {
        return appDepartmentSimples;
    }

    public void setAppDepartmentSimples(List<Department> appDepartmentSimples) {
        this.appDepartmentSimples = appDepartmentSimples;
    }

    public List<ContentBean> getAppAreas() {
        return appAreas;
    }

    public void setAppAreas(List<ContentBean> appAreas) {
        this.appAreas = appAreas;
    }

    public Integer getStates() {
        return states;
    }

    public void setStates(Integer states) {
        this.states = states;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<AppDoctorList> getAppDoctorLists() {
        return appDoctorLists;
    }

    public void setAppDoctorLists(List<AppDoctorList> appDoctorLists) {
        this.appDoctorLists = appDoctorLists;
    }
}
