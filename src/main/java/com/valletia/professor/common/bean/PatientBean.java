package com.valletia.professor.common.bean;

import com.valletia.common.bean.NewBaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of expert/doctorMember/list (doctorMemberBeanList: the doctor's patients) and
 * expert/doctorMemberLatent/list (doctorMemberLatentList: patients added by phone, not yet joined).
 */
public class PatientBean extends NewBaseResp {

    private List<DoctorMemberBeanListBean> doctorMemberBeanList;
    private List<DoctorMemberBeanListBean> doctorMemberLatentList;

    public List<DoctorMemberBeanListBean> getDoctorMemberBeanList() {
        return doctorMemberBeanList;
    }

    public List<DoctorMemberBeanListBean> getDoctorMemberLatentList() {
        return doctorMemberLatentList;
    }

    /**
     * One patient row. id is the row's own id (the remark is saved under it); memberId is the
     * patient's account, null for a patient who has not joined yet.
     */
    public static class DoctorMemberBeanListBean implements Serializable {
        private String id;
        private String memberId;
        private String headPortrait;
        private String remark;
        private String nickname;
        private String mobile;
        private String sex;

        public String getId() {
            return id;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getRemark() {
            return remark;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSex() {
            return sex;
        }
    }
}
