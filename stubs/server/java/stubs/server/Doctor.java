// Replacement server standing in for the app's backend: a doctor's account, serialized under the field names User reads.
package stubs.server;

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
    /** md5(phone + password) hex, as the app sends it; never sent back. */
    public transient String password;
}
