// Replacement server standing in for the app's backend: an order with its medical record, schedule, calls and log.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Order {
    public String orderId;
    public String orderSn;
    /** 0 video, 1 phone. */
    public int orderType;
    /** 1 open, 6 time confirmed by the patient, 2 completed, 3 missed, 4 cancelled, 5 invalid. */
    public int orderStatus = 1;
    public int paymentStatus = 2;
    public int confirmStatus;
    /** The doctor's id once accepted (immediate orders at once); null before. */
    public String doctorId;
    /** An immediate order (the doctor was online), else an appointment. */
    public boolean isOnline;
    /** Set by expert/doctor/schedule: "yyyy-MM-dd", "HH:mm", "HH:mm". */
    public String scheduleDate;
    public String scheduleStartTime;
    public String scheduleEndTime;
    /** Epoch ms as a string, set by expert/order/doctorServiceTime. */
    public String agreedBeginTime;
    public long orderCreateDate;
    public long completeDate;
    public int price;
    public transient String descript = "";
    public transient String relationShip = "本人";
    public transient List<String> images = new ArrayList<>();
    /** A call was made and dropped (hangUp "2"): the order completes by itself at deadline. */
    public boolean isServiced;
    public transient long deadline;
    public transient long callStart;
    public int calls;
    public int seconds;
    /** {createDate, statusZH, remark, call}; call entries make the service log. */
    public transient List<JsonObject> log = new ArrayList<>();
    public transient Patient patient;
    transient Doctor doctor;

    public boolean isOpen() {
        return orderStatus == 1 || orderStatus == 6;
    }

    void log(long at, String text, boolean call) {
        JsonObject e = new JsonObject();
        e.addProperty("createDate", at);
        e.addProperty("statusZH", text);
        e.addProperty("remark", text);
        e.addProperty("call", call);
        log.add(e);
    }
}
