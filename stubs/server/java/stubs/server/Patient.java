// Replacement server standing in for the app's backend: a doctor's patient, a member once they order, latent while only invited.
package stubs.server;

public class Patient {
    public String id;
    public String nickname;
    public String mobile;
    /** "0" male, "1" female. */
    public String sex = "0";
    public int age;
    public String city = "";
    /** null shows the nickname, "" the mobile. */
    public String remark;
    public String headPortrait;
    /** Only invited (imported, or a remark saved for a new number); becomes a member with an order. */
    public boolean latent;
    /** What the patient last described; a new order's medical record takes it. */
    public String descript = "";
}
