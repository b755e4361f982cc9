// Replacement server standing in for the app's backend: a doctor's account, serialized under the field names User reads.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Doctor {
    public String doctorId;
    public String sn;
    public String username;
    public String accessToken;
    public String expiresIn = "2592000";
    public String realName;
    /** "1" while the profile still has to be completed after sign-up; "0" once done. */
    public String isRegister = "1";
    /** "1" once a password is set. */
    public String isPassword = "0";
    public String isEnabled = "1";
    public String isVideo = "0";
    public boolean isProfile;
    public double balance;
    public double income;
    public double settled;
    /** Profile, under the names the app's beans read; the ids are the seed's. */
    public String workPhoto;
    public String hospital;
    public String hospitalName;
    public String doctorDepartmentId;
    public String doctorDepartment;
    public String doctorTitle;
    public String doctorTitleName;
    public String specialty;
    public String introduction;
    /** Phone and video prices (yuan, one of the title's tiers) and whether each service is open. */
    public int telPrice;
    public int doctorPersonagePrice;
    public boolean isTelServer;
    public boolean isVideoServer;
    /** Appointment tiers' per-minute prices beyond the first minutes (expert/doctor/updatedoctor_info). */
    public int telMinPrice;
    public int videoMinPrice;
    /** Takes immediate orders while true (expert/doctor/update_online). */
    public boolean isOnline;
    /** Certificate images [{source, thumbnail, type}], shown by expert/account/information. */
    public transient JsonArray images = new JsonArray();
    /** Orders placed with this doctor, patients (members and latent), the bank card {id, bankName, branchName, ownerName, bankAccout}. */
    public transient List<Order> orders = new ArrayList<>();
    public transient List<Patient> patients = new ArrayList<>();
    public transient JsonObject bank;
    /** The WeChat unionid bound to the account (expert/login/bindMobile), signs in through expert/login/wechatLogin. */
    public transient String unionid;
    /** Pushes waiting for the device (StubServer.push), schedule slots opened (VolleyApi: epoch day * 100 + hour). */
    public transient List<JsonObject> pushes = new ArrayList<>();
    public transient java.util.Set<Integer> slots = new java.util.TreeSet<>();
    /** md5(phone + password) hex, as the app sends it; never sent back. */
    public transient String password;
}
