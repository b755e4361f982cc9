/*
 * Response holding one doctor record: AppDoctor extends NewBaseResp and carries an AppDoctorBean
 * under the appDoctor property. The bean is a flat holder of account, profile, order, money and
 * service-setting fields with plain getters and setters. The setters do no checks, and the getters
 * return the stored value as it is, null included.
 */
package com.valletia.professor.working.bean;

import com.valletia.common.bean.NewBaseResp;

public class AppDoctor extends NewBaseResp {

    /**
     * This is null until it is set, so callers reading a nested field must check it first.
     */
    private AppDoctorBean appDoctor;

    public AppDoctorBean getAppDoctor() {
        return appDoctor;
    }

    public void setAppDoctor(AppDoctorBean appDoctor) {
        this.appDoctor = appDoctor;
    }


    /**
     * Static nested class, so it can be created without an AppDoctor instance, for example by
     * reflection-based bean code.
     */
    public static class AppDoctorBean {
        /**
         * Declaration order here does not match accessor order; the accessors for accessToken sit
         * after those for username.
         */
        private String accessToken;
        /**
         * Fields typed Object accept any value the caller or a deserializer supplies. Callers must
         * check the runtime type before casting, because a wrong cast throws ClassCastException.
         */
        private Object spareParams;

        private String username;
        /**
         * expiresIn is a String rather than a number, so any arithmetic on it needs parsing first.
         */
        private String expiresIn;
        /**
         * Boolean fields are primitives that default to false when never set, so a missing value
         * cannot be told apart from false.
         */
        private boolean isProfile;

        private String realName;
        private boolean isEnabled;
        private String workPhoto;
        /**
         * Int fields default to 0 when never set, which looks the same as a real zero.
         */
        private int confirmedOrderNum;
        private boolean isVideo;
        private String sn;
        private String url;
        /**
         * balance, settled and income are doubles and default to 0.0, whereas the price fields
         * below are int and hold whole numbers only.
         */
        private double balance;
        private double settled;
        private double income;
        private Object useSign;
        /**
         * The three timing ints (endVideoTime, countDownTime, videoHintTime) have no unit or range
         * checks here; callers decide how to read them.
         */
        private int endVideoTime;
        private String orderSn;
        private String memberUsername;
        private String memberNickname;
        private String memberHeadPortrait;
        private Object isRegister;
        private Object isPassword;
        private int countDownTime;
        private Object title;
        private Object lastAgreeTime;
        private int videoHintTime;
        private Object doctorTitle;
        private String doctorTitleName;
        private Object hospital;
        private String hospitalName;
        private String doctorDepartment;
        private Object doctorDepartmentId;
        private Object area;
        private Object city;
        private Object province;
        private String specialty;
        private String introduction;
        private Object surgery;
        /**
         * Each price field has its own getter and setter and is stored independently; nothing here
         * keeps telPrice and telMinPrice consistent with each other.
         */
        private int telPrice;
        private int telMinPrice;
        private int videoMinPrice;
        private int doctorPersonagePrice;
        /**
         * The field names start with a lowercase single letter, so the accessors are
         * getVAppointmentTime and getTAppointmentTime.
         */
        private int vAppointmentTime;
        private int tAppointmentTime;
        private boolean isVideoServer;
        private boolean isTelServer;
        private boolean isOnline;

        /**
         * String and Object getters return null when the value was never set, unlike beans that
         * turn null into an empty string.
         */
        public Object getSpareParams() {
            return spareParams;
        }

        public void setSpareParams(Object spareParams) {
            this.spareParams = spareParams;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getExpiresIn() {
            return expiresIn;
        }

        public void setExpiresIn(String expiresIn) {
            this.expiresIn = expiresIn;
        }

        /**
         * For a boolean field that is itself named isX, the getter becomes isIsX and the setter
         * setIsX, so callers must use these doubled names.
         */
        public boolean isIsProfile() {
            return isProfile;
        }

        public void setIsProfile(boolean isProfile) {
            this.isProfile = isProfile;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public boolean isIsEnabled() {
            return isEnabled;
        }

        public void setIsEnabled(boolean isEnabled) {
            this.isEnabled = isEnabled;
        }

        public String getWorkPhoto() {
            return workPhoto;
        }

        public void setWorkPhoto(String workPhoto) {
            this.workPhoto = workPhoto;
        }

        public int getConfirmedOrderNum() {
            return confirmedOrderNum;
        }

        public void setConfirmedOrderNum(int confirmedOrderNum) {
            this.confirmedOrderNum = confirmedOrderNum;
        }

        public boolean isIsVideo() {
            return isVideo;
        }

        public void setIsVideo(boolean isVideo) {
            this.isVideo = isVideo;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public double getSettled() {
            return settled;
        }

        public void setSettled(double settled) {
            this.settled = settled;
        }

        public double getIncome() {
            return income;
        }

        public void setIncome(double income) {
            this.income = income;
        }

        public Object getUseSign() {
            return useSign;
        }

        public void setUseSign(Object useSign) {
            this.useSign = useSign;
        }

        public int getEndVideoTime() {
            return endVideoTime;
        }

        public void setEndVideoTime(int endVideoTime) {
            this.endVideoTime = endVideoTime;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getMemberUsername() {
            return memberUsername;
        }

        public void setMemberUsername(String memberUsername) {
            this.memberUsername = memberUsername;
        }

        public String getMemberNickname() {
            return memberNickname;
        }

        public void setMemberNickname(String memberNickname) {
            this.memberNickname = memberNickname;
        }

        public String getMemberHeadPortrait() {
            return memberHeadPortrait;
        }

        public void setMemberHeadPortrait(String memberHeadPortrait) {
            this.memberHeadPortrait = memberHeadPortrait;
        }

        public Object getIsRegister() {
            return isRegister;
        }

        public void setIsRegister(Object isRegister) {
            this.isRegister = isRegister;
        }

        public Object getIsPassword() {
            return isPassword;
        }

        public void setIsPassword(Object isPassword) {
            this.isPassword = isPassword;
        }

        public int getCountDownTime() {
            return countDownTime;
        }

        public void setCountDownTime(int countDownTime) {
            this.countDownTime = countDownTime;
        }

        public Object getTitle() {
            return title;
        }

        public void setTitle(Object title) {
            this.title = title;
        }

        public Object getLastAgreeTime() {
            return lastAgreeTime;
        }

        public void setLastAgreeTime(Object lastAgreeTime) {
            this.lastAgreeTime = lastAgreeTime;
        }

        public int getVideoHintTime() {
            return videoHintTime;
        }

        public void setVideoHintTime(int videoHintTime) {
            this.videoHintTime = videoHintTime;
        }

        public Object getDoctorTitle() {
            return doctorTitle;
        }

        public void setDoctorTitle(Object doctorTitle) {
            this.doctorTitle = doctorTitle;
        }

        public String getDoctorTitleName() {
            return doctorTitleName;
        }

        public void setDoctorTitleName(String doctorTitleName) {
            this.doctorTitleName = doctorTitleName;
        }

        public Object getHospital() {
            return hospital;
        }

        public void setHospital(Object hospital) {
            this.hospital = hospital;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public String getDoctorDepartment() {
            return doctorDepartment;
        }

        public void setDoctorDepartment(String doctorDepartment) {
            this.doctorDepartment = doctorDepartment;
        }

        public Object getDoctorDepartmentId() {
            return doctorDepartmentId;
        }

        public void setDoctorDepartmentId(Object doctorDepartmentId) {
            this.doctorDepartmentId = doctorDepartmentId;
        }

        public Object getArea() {
            return area;
        }

        public void setArea(Object area) {
            this.area = area;
        }

        public Object getCity() {
            return city;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public Object getProvince() {
            return province;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public String getSpecialty() {
            return specialty;
        }

        public void setSpecialty(String specialty) {
            this.specialty = specialty;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public Object getSurgery() {
            return surgery;
        }

        public void setSurgery(Object surgery) {
            this.surgery = surgery;
        }

        public int getTelPrice() {
            return telPrice;
        }

        public void setTelPrice(int telPrice) {
            this.telPrice = telPrice;
        }

        public int getTelMinPrice() {
            return telMinPrice;
        }

        public void setTelMinPrice(int telMinPrice) {
            this.telMinPrice = telMinPrice;
        }

        public int getVideoMinPrice() {
            return videoMinPrice;
        }

        public void setVideoMinPrice(int videoMinPrice) {
            this.videoMinPrice = videoMinPrice;
        }

        public int getDoctorPersonagePrice() {
            return doctorPersonagePrice;
        }

        public void setDoctorPersonagePrice(int doctorPersonagePrice) {
            this.doctorPersonagePrice = doctorPersonagePrice;
        }

        public int getVAppointmentTime() {
            return vAppointmentTime;
        }

        public void setVAppointmentTime(int vAppointmentTime) {
            this.vAppointmentTime = vAppointmentTime;
        }

        public int getTAppointmentTime() {
            return tAppointmentTime;
        }

        public void setTAppointmentTime(int tAppointmentTime) {
            this.tAppointmentTime = tAppointmentTime;
        }

        public boolean isIsVideoServer() {
            return isVideoServer;
        }

        public void setIsVideoServer(boolean isVideoServer) {
            this.isVideoServer = isVideoServer;
        }

        public boolean isIsTelServer() {
            return isTelServer;
        }

        public void setIsTelServer(boolean isTelServer) {
            this.isTelServer = isTelServer;
        }

        /**
         * Returns false whenever the flag was never set.
         */
        public boolean isIsOnline() {
            return isOnline;
        }

        public void setIsOnline(boolean isOnline) {
            this.isOnline = isOnline;
        }
    }
}
