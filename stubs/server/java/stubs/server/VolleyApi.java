// Replacement server standing in for the backend's Volley-era endpoints (*.do form posts, {"states","msg"} envelope).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubs.server.OrderApi.put;

/**
 * Keyed by the path after the host's service prefix (/service/app/, /app/app/, /app/doctor/member/, ...).
 * Answers carry both envelopes: states (1 ok, 0 refused, -100 no data, -104 empty list, -1011 token
 * invalid) with msg, and success/status/statusZH for the beans built on NewBaseResp.
 */
class VolleyApi {
    private static final long HOUR = 3600000L;
    /** A day's bookable slots: hour-long, by starting hour; a slot's id is epoch day * 100 + hour. */
    private static final int[] HOURS = {8, 9, 10, 11, 14, 15, 16, 17};
    private static final ZoneId ZONE = ZoneId.systemDefault();
    /** The same answers as the OkGo-era endpoints. */
    private static final Map<String, String> SAME = new HashMap<>();
    private static final Set<String> OWN = new HashSet<>(Arrays.asList("login_change_password", "order/save_video_log",
            "order/order_medical_record", "profile/willVideo", "order/list", "agreed_time/list", "agreed_time/save",
            "agreed_time/delete", "agreed_time/doctor_agreed_count", "agreed_time/doctor_agreed_time"));

    static {
        String[] pairs = {"common/send_code", "common/api/send_code", "common/check_version", "common/api/checkVersion",
                "common/get_doctor_title", "common/api/getDoctorTitle", "common/get_department", "common/api/getDoctorDepartment",
                "common/get_areas", "common/api/getAreas", "common/get_hospital_by_area", "common/api/getHospitalByArea",
                "file/upload", "file/upload", "profile/update", "expert/account/update",
                "profile/upload_profile_image", "expert/account/uploadProfileImage", "doctor_change_password", "expert/account/doctorChangePassword",
                "billSummary", "expert/account/billSummary", "billList", "expert/account/billList", "info", "expert/account/info",
                "profile/information", "expert/account/information", "account", "expert/account"};
        for (int i = 0; i < pairs.length; i += 2) {
            SAME.put(pairs[i], pairs[i + 1]);
        }
    }

    private final StubServer server;
    private final Gson gson = new Gson();
    /** doctor_reset_key.do's keys: key → phone, single use. */
    private final Map<String, String> resetKeys = new HashMap<>();

    VolleyApi(StubServer server) {
        this.server = server;
    }

    JsonObject dispatch(String path, Map<String, String> p) {
        String key = path.replaceFirst("^((service|app)/)*(doctor/(member|login)/)?", "").replaceFirst("\\.do$", "");
        // Volley sends the stored token with every post: sign-in and dictionaries ignore a stale one.
        if (key.startsWith("common/") || key.startsWith("doctor_reset") || key.equals("verif_code")) {
            p.remove("access_token");
        }
        if (key.equals("common/get_department")) {
            p.put("fc", "1");
        } else if (p.containsKey("pageNumber")) {
            // Pages count from 0 here; the hospital list counts from 1, the bill list from 0.
            p.put("pageNum", String.valueOf(number(p.get("pageNumber"), 0) + (key.equals("billList") ? 0 : 1)));
        }
        Doctor d = server.auth(p);
        JsonObject o = key.equals("verif_code") ? server.dispatch(StubServer.isEmpty(p.get("password")) ? "expert/login/verifCode" : "expert/login", p)
                : key.equals("doctor_reset_key") ? resetKey(p)
                : key.equals("doctor_reset_password") ? resetPassword(p)
                : SAME.containsKey(key) ? server.dispatch(SAME.get(key), p)
                : !OWN.contains(key) ? null
                : d == null ? StubServer.tokenInvalid() : own(key, d, p);
        if (o != null) {
            o.addProperty("states", o.get("success").getAsBoolean() ? 1 : o.get("status").getAsInt());
            o.addProperty("msg", o.get("statusZH").getAsString());
        }
        return o;
    }

    private JsonObject own(String key, Doctor d, Map<String, String> p) {
        OrderApi.tick(d);
        switch (key) {
            case "login_change_password":
                if (StubServer.isEmpty(p.get("password")) || "1".equals(d.isPassword)) {
                    return StubServer.fail("1".equals(d.isPassword) ? "已设置密码" : "请设置密码");
                }
                StubServer.setPassword(d, p.get("password"));
                return StubServer.ok("设置成功");
            case "order/save_video_log":
                if (order(d, p.get("sn")) == null) {
                    return StubServer.fail("订单不存在");
                }
                Map<String, String> log = new HashMap<>();
                for (String k : new String[]{"sn", "videoTypeSymbol", "memo"}) {
                    log.put(k, p.get(k));
                }
                log.put("username", d.username);
                server.videoLogs.add(log);
                return StubServer.ok("保存成功");
            case "order/order_medical_record":
                return record(order(d, p.get("sn")));
            case "profile/willVideo":
                for (Order o : agreed(d, true)) {
                    long[] s = span(o);
                    if (o.orderType == 0) {
                        return with("appDoctor", put(gson.toJsonTree(d).getAsJsonObject(), "orderSn", o.orderSn, "memberUsername", o.patient.mobile,
                                "memberNickname", name(o.patient), "memberHeadPortrait", o.patient.headPortrait, "countDownTime", countdown(s),
                                "endVideoTime", remaining(s), "videoHintTime", 150));
                    }
                }
                return StubServer.envelope(false, -100, "暂无待开始的视频咨询");
            case "order/list":
                return orders(d, p);
            case "agreed_time/list":
                return day(d, p);
            case "agreed_time/save":
            case "agreed_time/delete":
                return toggle(d, (int) number(p.get("doctorAgreedTimeId"), -1), key.endsWith("save"));
            case "agreed_time/doctor_agreed_count":
                return counts(d, p);
            default:
                return upcomingSlots(d, (int) number(p.get("pageNumber"), 0));
        }
    }

    // ---- sign-in: a key for a verified code, then the new password with it

    private JsonObject resetKey(Map<String, String> p) {
        String phone = String.valueOf(p.get("username"));
        if (!server.doctors.containsKey(phone)) {
            return StubServer.fail("该手机号尚未注册");
        }
        String error = server.useCode(phone, p.get("verifCode"));
        if (error != null) {
            return StubServer.fail(error);
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        resetKeys.put(key, phone);
        return put(StubServer.ok("验证成功"), "key", key);
    }

    private JsonObject resetPassword(Map<String, String> p) {
        String phone = resetKeys.get(String.valueOf(p.get("key")));
        if (phone == null || !phone.equals(p.get("username")) || StubServer.isEmpty(p.get("newPassword"))) {
            return StubServer.fail(phone == null || !phone.equals(p.get("username")) ? "验证已失效，请重新获取验证码" : "请输入新密码");
        }
        resetKeys.remove(p.get("key"));
        Doctor d = server.doctors.get(phone);
        StubServer.setPassword(d, p.get("newPassword"));
        server.signOut(d);
        return StubServer.ok("密码重置成功");
    }

    // ---- orders

    /** The case of one of the doctor's orders, by sn (RespCaseDetail.appOrders). */
    private JsonObject record(Order o) {
        if (o == null) {
            return StubServer.fail("订单不存在");
        }
        Patient pt = o.patient;
        JsonArray images = new JsonArray();
        for (String url : o.images) {
            images.add(put(new JsonObject(), "medicalRecordImageId", o.orderId + images.size(), "source", url, "thumbnail", url));
        }
        JsonArray positions = new JsonArray();
        if (images.size() > 0) {
            positions.add(put(new JsonObject(), "position", "0", "name", "病历/出院小结", "appMedicalRecordImages", images));
        }
        return with("appOrders", put(new JsonObject(), "medicalRecordId", o.orderId, "name", name(pt), "age", String.valueOf(pt.age),
                "city", pt.city, "descript", o.descript, "gender", pt.sex, "relation", "本人".equals(o.relationShip) ? "0" : o.relationShip,
                "isFast", o.isOnline, "writeDate", date(o.orderCreateDate, "yyyy-MM-dd"), "medicalRecordType", String.valueOf(o.orderType),
                "createDate", String.valueOf(o.orderCreateDate), "appMedicalRecordImagePositions", positions));
    }

    /** pageNumber (0 first, 10 a page), direction "0": open orders with a time not yet over, soonest first; else the others, latest first. */
    private JsonObject orders(Doctor d, Map<String, String> p) {
        List<Order> list = agreed(d, "0".equals(p.getOrDefault("direction", "0")));
        JsonArray page = new JsonArray();
        long now = System.currentTimeMillis();
        String[] states = {"", "待服务", "已完成", "未完成", "已取消", "失效", "待服务"};
        for (int i = (int) number(p.get("pageNumber"), 0) * 10, n = i + 10; i < Math.min(n, list.size()); i++) {
            Order o = list.get(i);
            long[] s = span(o);
            page.add(put(new JsonObject(), "sn", o.orderSn, "nickName", name(o.patient), "name", name(o.patient), "userName", o.patient.mobile,
                    "headPortrait", o.patient.headPortrait, "day", date(s[0], "MM-dd"), "week", week(s[0]), "beginTime", date(s[0], "HH:mm"),
                    "endTime", date(s[1], "HH:mm"), "agreedBeginTime", date(s[0], "yyyy-MM-dd HH:mm"), "agreedEndTime", date(s[1], "yyyy-MM-dd HH:mm"),
                    "agreedTime", date(s[0], "yyyy-MM-dd HH:mm") + "-" + date(s[1], "HH:mm"), "countdownTime", countdown(s),
                    "endVideoTime", remaining(s), "price", (double) o.price, "orderStatus", states[o.orderStatus], "imVideo", o.orderType == 0,
                    "orderItemType", o.orderType == 0 ? "video" : "tel", "videoStatus", s[0] <= now && now < s[1] ? "1" : "0", "medicalRecordStatus", "1"));
        }
        return page.size() == 0 ? StubServer.envelope(false, -104, "暂无预约") : with("appDoctorOrders", page);
    }

    private List<Order> agreed(Doctor d, boolean upcoming) {
        List<Order> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Order o : d.orders) {
            long[] s = span(o);
            if (s != null && upcoming == (o.isOpen() && s[1] > now)) {
                list.add(o);
            }
        }
        list.sort((a, b) -> Long.compare(span(a)[0], span(b)[0]) * (upcoming ? 1 : -1));
        return list;
    }

    /** Begin and end (epoch ms) of a scheduled order (expert/doctor/schedule) or one with an agreed time (half an hour); else null. */
    private static long[] span(Order o) {
        if (o.scheduleDate != null) {
            LocalDate day = LocalDate.parse(o.scheduleDate);
            return new long[]{millis(day, o.scheduleStartTime), millis(day, o.scheduleEndTime)};
        }
        return o.agreedBeginTime == null ? null : new long[]{Long.parseLong(o.agreedBeginTime), Long.parseLong(o.agreedBeginTime) + HOUR / 2};
    }

    private static long countdown(long[] s) {
        return Math.max(0, (s[0] - System.currentTimeMillis()) / 1000);
    }

    private static long remaining(long[] s) {
        long now = System.currentTimeMillis();
        return s[0] <= now && now < s[1] ? (s[1] - now) / 1000 : 0;
    }

    private static Order order(Doctor d, String sn) {
        for (Order o : d.orders) {
            if (o.orderSn.equals(sn) || o.orderId.equals(sn)) {
                return o;
            }
        }
        return null;
    }

    // ---- schedule: the hours a doctor opens for booking

    /** year "yyyy", day "MM-dd": that day's slots (appDoctorAgreedTimes). */
    private JsonObject day(Doctor d, Map<String, String> p) {
        LocalDate day;
        try {
            day = LocalDate.parse(p.get("year") + "-" + p.get("day"));
        } catch (RuntimeException e) {
            return StubServer.fail("日期格式不正确");
        }
        JsonArray list = new JsonArray();
        for (int h : HOURS) {
            list.add(slot(d, (int) day.toEpochDay() * 100 + h));
        }
        return with("appDoctorAgreedTimes", list);
    }

    private JsonObject toggle(Doctor d, int id, boolean open) {
        boolean known = Arrays.stream(HOURS).anyMatch(h -> h == id % 100) && id > 0;
        long from = known ? start(id) : 0;
        String error = !known ? "时段不存在" : open && from < System.currentTimeMillis() ? "该时段已过期"
                : open == d.slots.contains(id) ? (open ? "该时段已放号" : "该时段未放号")
                : !open && booked(d, from) > 0 ? "该时段已被预约" : null;
        if (error != null) {
            return StubServer.fail(error);
        }
        if (open) {
            d.slots.add(id);
        } else {
            d.slots.remove(id);
        }
        return StubServer.ok(open ? "放号成功" : "已取消放号");
    }

    /** beginTime..endTime ("yyyy-MM-dd"): the days with opened slots, {day "MM-dd", agreedCount}. */
    private JsonObject counts(Doctor d, Map<String, String> p) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(p.get("beginTime"));
            to = LocalDate.parse(p.get("endTime"));
        } catch (RuntimeException e) {
            return StubServer.fail("日期格式不正确");
        }
        Map<Long, Integer> days = new java.util.TreeMap<>();
        for (int id : d.slots) {
            days.merge((long) id / 100, 1, Integer::sum);
        }
        JsonArray list = new JsonArray();
        days.forEach((day, n) -> {
            if (day >= from.toEpochDay() && day <= to.toEpochDay()) {
                list.add(put(new JsonObject(), "day", LocalDate.ofEpochDay(day).format(DateTimeFormatter.ofPattern("MM-dd")), "agreedCount", n));
            }
        });
        return with("doctorAgreedCountDto", list);
    }

    /** The opened slots not yet over, soonest first, 10 a page from pageNumber 0 (appDoctorAgreedTimes, isOrder "1" when booked). */
    private JsonObject upcomingSlots(Doctor d, int page) {
        JsonArray list = new JsonArray();
        int i = 0;
        for (int id : d.slots) {
            if (start(id) + HOUR > System.currentTimeMillis() && i++ / 10 == page) {
                JsonObject s = slot(d, id);
                list.add(put(s, "isOrder", s.get("isOrder").getAsBoolean() ? "1" : "0"));
            }
        }
        return list.size() == 0 ? StubServer.envelope(false, -104, "暂无可预约时间") : with("appDoctorAgreedTimes", list);
    }

    /** orderItemType 0 opened, 1 not; isOrder and lookCount: open orders starting in it. */
    private JsonObject slot(Doctor d, int id) {
        long from = start(id);
        int h = id % 100, n = booked(d, from);
        String time = String.format("%02d:00-%02d:00", h, h + 1);
        return put(new JsonObject(), "doctorAgreedTimeId", id, "time", time, "agreedTime", date(from, "yyyy-MM-dd ") + time,
                "day", date(from, "MM-dd"), "week", week(from), "orderItemType", d.slots.contains(id) ? 0 : 1, "isOrder", n > 0,
                "lookCount", n, "agreeStatus", from + HOUR > System.currentTimeMillis() ? 1 : 0, "price", String.valueOf(d.doctorPersonagePrice));
    }

    private static int booked(Doctor d, long from) {
        int n = 0;
        for (Order o : d.orders) {
            long[] s = span(o);
            n += o.isOpen() && s != null && s[0] >= from && s[0] < from + HOUR ? 1 : 0;
        }
        return n;
    }

    // ---- helpers

    private static long start(int id) {
        return LocalDate.ofEpochDay(id / 100).atTime(id % 100, 0).atZone(ZONE).toInstant().toEpochMilli();
    }

    private static long millis(LocalDate day, String hm) {
        return day.atTime(java.time.LocalTime.parse(hm.length() == 4 ? "0" + hm : hm)).atZone(ZONE).toInstant().toEpochMilli();
    }

    private static String date(long millis, String pattern) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZONE).format(DateTimeFormatter.ofPattern(pattern));
    }

    private static String week(long millis) {
        return "周" + "一二三四五六日".charAt(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZONE).getDayOfWeek().ordinal());
    }

    private static String name(Patient pt) {
        return pt.nickname != null ? pt.nickname : pt.mobile;
    }

    private static JsonObject with(String name, com.google.gson.JsonElement payload) {
        return put(StubServer.ok("获取成功"), name, payload);
    }

    private static long number(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
