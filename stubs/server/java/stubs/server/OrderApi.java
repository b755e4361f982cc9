// Replacement server standing in for the app's backend: patients, orders and their life cycle, calls, home, wallet, bank card, feedback.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

class OrderApi {
    private static final long MIN = 60000L;
    /** After a dropped call (hangUp "2") the order completes by itself this much later. */
    private static final long AUTO_COMPLETE = 30 * MIN;

    private final StubServer server;
    private final JsonObject seed;
    private static final Gson GSON = new Gson();
    private final JsonArray banners;
    /** Orders by id and by sn: some endpoints send no token. */
    private final Map<String, Order> index = new HashMap<>();
    private int nextOrder = 5001;

    /** Thrown to answer at once: a missing token or order. */
    private static class Refused extends RuntimeException {
        final JsonObject answer;

        Refused(JsonObject answer) {
            super(null, null, false, false);
            this.answer = answer;
        }
    }

    OrderApi(StubServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        banners = array("banners").deepCopy();
        for (int i = 0; i < banners.size(); i++) {
            JsonObject b = banners.get(i).getAsJsonObject();
            b.addProperty("bannerSpecialCoverUrl", png(b.get("bannerSpecialCoverUrl").getAsString(), i, null));
        }
    }

    /** A new doctor's patients (seed "patients") and orders (seed "orderPlan"). */
    void seed(Doctor d) {
        for (JsonElement e : array("patients")) {
            patient(d, GSON.fromJson(e, Patient.class), String.format("139%04d%04d", Integer.parseInt(d.doctorId) % 10000, d.patients.size() + 1));
        }
        long now = System.currentTimeMillis();
        int start = Math.max(8, Math.min(22, LocalTime.now().getHour() + 1)) * 60;
        // [patient, type, kind, minutes ago]: N immediate, U unaccepted, A accepted, S scheduled today, C completed, X cancelled.
        for (JsonElement e : array("orderPlan")) {
            JsonArray r = e.getAsJsonArray();
            int i = r.get(0).getAsInt();
            String kind = r.get(2).getAsString();
            long at = now - r.get(3).getAsLong() * MIN;
            Order o = create(d, d.patients.get(i), r.get(1).getAsInt(), kind.equals("N"), at);
            for (int k = 0; k <= i % 2; k++) {
                o.images.add(png("case-" + (i + k) % 3 + ".png", 3 + (i + k) % 3, null));
            }
            if ("ASCX".contains(kind)) {
                accept(d, o, at + 10 * MIN);
            }
            if (kind.equals("S")) {
                schedule(o, hhmm(start), hhmm(start + 60), at + 20 * MIN);
            } else if (kind.equals("C")) {
                callOut(o, at + 60 * MIN);
                hangUp(o, "1", at + 60 * MIN + (240 + 75 * i) * 1000L);
            } else if (kind.equals("X")) {
                o.orderStatus = 4;
                o.log(at + 30 * MIN, "患者已取消订单", false);
            }
        }
    }

    JsonObject dispatch(String key, Map<String, String> p) {
        Doctor d = server.auth(p);
        if (d != null) {
            tick(d);
        }
        try {
            switch (key) {
                case "common/api/getBankList":
                    return banks();
                case "patient/feedback/save":
                    return feedback(p);
                case "common/order/putOrder":
                    return putOrder(p);
                case "expert/order/get_order_list":
                    return list(d != null ? d : need(server.find(p.get("doctorSn"))), p);
                case "expert/order/getOrderDetail":
                    return orderDetail(must(find(p.get("orderId")), "订单不存在"));
                case "expert/order/getMedicalRecord":
                    return medicalRecord(must(find(p.get("orderId")), "订单异常，请稍后重试"));
                case "expert/order/getDoctorServiceTimeId":
                    return serviceTimeId(must(find(p.get("orderId")), "订单不存在"));
                case "expert/order/doctorServiceTime":
                    return serviceTime(must(find(p.get("orderId")), "订单不存在"), p);
                case "common/api/sendWxMsg":
                    return message(must(server.find(p.get("doctorId")), "医生不存在"), p);
                case "patient/order/confirmServiceTime":
                    return confirm(must(find(p.get("orderSn")), "订单不存在"), p.get("mobile"));
                case "patient/order/sendInform":
                    return inform(must(find(p.get("orderSn")), "订单不存在"), p.get("type"));
                case "expert/doctor/home":
                    return home(need(d));
                case "expert/doctor/update_online":
                    return online(need(d), p.get("isOnline"));
                case "expert/doctor/locked_order":
                    return lock(need(d), must(mine(d, p.get("orderSn")), "订单不存在"), Boolean.parseBoolean(p.get("isLocked")));
                case "expert/doctor/schedule":
                    return schedule(need(d), p);
                case "expert/order/callOut":
                    return callOut(serviceable(d, p.get("orderSn")), System.currentTimeMillis());
                case "expert/order/hangUp":
                    return hangUp(serviceable(d, p.get("orderSn")), p.get("status"), System.currentTimeMillis());
                case "expert/order/completeOrder":
                    return completeOrder(serviceable(d, p.get("orderSn")));
                case "expert/order/getOrderServiceDetail":
                    return serviceDetail(must(mine(need(d), p.get("orderSn")), "订单不存在"));
                case "patient/doctor/pushMember":
                    return pushMember(serviceable(d, p.get("orderId")), p);
                case "patient/doctor/detail":
                    return doctorDetail(must(server.find(p.getOrDefault("username", need(d).username)), "医生不存在"));
                case "expert/doctor/getDoctorPrice":
                    need(d);
                    return tiers(p.get("type"));
                case "expert/doctor/updatedoctor_info":
                    return setTier(need(d), p.get("id"), p.get("type"));
                case "expert/doctorMember/list":
                case "expert/doctorMemberLatent/list":
                    return patients(need(d), key.contains("Latent"));
                case "expert/doctorMemberLatent/update":
                    return remark(need(d), p);
                case "expert/doctorMemberLatent/importPatient":
                    return importPatients(need(d), p.get("mobiles"));
                case "expert/doctorMember/patientCaseList":
                    return cases(need(d), p.get("memberId"));
                case "expert/account":
                    return with("data", need(d).bank);
                case "expert/doctor/updateAccount":
                    return bank(need(d), p);
                case "expert/account/info":
                case "expert/account/billSummary":
                case "expert/account/billList":
                    return wallet(need(d), key, p.get("pageNum"));
                default:
                    return null;
            }
        } catch (Refused e) {
            return e.answer;
        }
    }

    // ---- orders

    /** As a patient orders: doctorSn (or doctorId, username), mobile, name, sex, age, city, descript, orderType 0|1, isOnline. */
    private JsonObject putOrder(Map<String, String> p) {
        Doctor d = server.find(p.getOrDefault("doctorSn", p.getOrDefault("doctorId", p.get("username"))));
        String mobile = p.get("mobile"), type = p.getOrDefault("orderType", "0");
        boolean online = Boolean.parseBoolean(p.get("isOnline"));
        String error = d == null ? "医生不存在" : !String.valueOf(mobile).matches("1\\d{10}") ? "手机号码格式不正确"
                : !type.matches("[01]") ? "服务类型错误" : online && !d.isOnline ? "医生当前不在线，请预约" : null;
        if (error != null) {
            return StubServer.fail(error);
        }
        tick(d);
        Patient pt = patientByMobile(d, mobile);
        pt = pt != null ? pt : patient(d, new Patient(), mobile);
        pt.nickname = p.getOrDefault("name", pt.nickname);
        pt.sex = p.getOrDefault("sex", pt.sex);
        pt.age = number(p.get("age"), pt.age);
        pt.city = p.getOrDefault("city", pt.city);
        pt.descript = p.getOrDefault("descript", "");
        Order o = create(d, pt, Integer.parseInt(type), online, System.currentTimeMillis());
        server.push(d, 14, o.orderSn, "新订单", "您有新的订单，请及时处理");
        return put(StubServer.ok("下单成功"), "orderId", o.orderId, "orderSn", o.orderSn, "order", json(o));
    }

    /** status 4: unscheduled appointments, 2: scheduled, 1: immediate, 5: finished, other: all; or by orderStatus (+ confirmStatus). */
    private JsonObject list(Doctor d, Map<String, String> p) {
        String status = String.valueOf(p.get("status")), os = p.get("orderStatus"), cs = p.get("confirmStatus");
        List<Order> hits = new ArrayList<>();
        for (Order o : sorted(d)) {
            boolean open = o.isOpen();
            if (os != null ? os.equals("" + o.orderStatus) && (cs == null || cs.equals("" + o.confirmStatus))
                    : status.equals("4") ? advance(o)
                    : status.equals("2") ? open && o.scheduleDate != null
                    : status.equals("1") ? open && o.isOnline
                    : !status.equals("5") || !open) {
                hits.add(o);
            }
        }
        int pageNum = Math.max(1, number(p.get("pageNum"), 1)), size = Math.max(1, number(p.get("numPerPage"), 10));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * size; i < Math.min(hits.size(), pageNum * size); i++) {
            page.add(json(hits.get(i)));
        }
        return put(with("appOrderDoctorList", page), "totalCount", hits.size(), "pageNum", pageNum, "numPerPage", size);
    }

    /** statusZH is the order's state, orderLogList newest first. */
    private JsonObject orderDetail(Order o) {
        JsonArray logs = new JsonArray();
        for (int i = o.log.size() - 1; i >= 0; i--) {
            logs.add(o.log.get(i));
        }
        return put(StubServer.envelope(true, 1, state(o)), "orderLogList", logs);
    }

    /** The app drops an answer containing "异常": an unknown order answers so. */
    private JsonObject medicalRecord(Order o) {
        return put(StubServer.ok("获取成功"), "orderId", o.orderId, "orderSn", o.orderSn,
                "orderDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.orderCreateDate)), "medicalRecord", record(o), "medicalRecordImage", images(o));
    }

    private JsonObject serviceTimeId(Order o) {
        if (o.agreedBeginTime == null) {
            return StubServer.fail("尚未设置服务时间");
        }
        return with("doctorServiceTime", put(new JsonObject(), "doctorServiceTimeId", "T" + o.orderId, "serviceDate", o.agreedBeginTime));
    }

    /** The doctor proposes a time ("yyyy-MM-dd HH:mm:ss", 30 minutes ahead at least) for the patient to confirm. */
    private JsonObject serviceTime(Order o, Map<String, String> p) {
        long at, now = System.currentTimeMillis();
        try {
            at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(p.get("serviceDateStr"))).getTime();
        } catch (ParseException e) {
            at = 0;
        }
        String error = !o.isOpen() ? "订单已结束" : !o.doctor.doctorId.equals(p.get("doctor")) ? "医生信息不符"
                : at < now + 30 * MIN ? "离视频时间太近，请另安排时间" : null;
        if (error == null) {
            o.agreedBeginTime = String.valueOf(at);
            o.orderStatus = 1;
            o.confirmStatus = 0;
            o.doctorId = o.doctor.doctorId;
            o.log(now, "医生已设置咨询时间，待患者确认", false);
        }
        return put(error == null ? StubServer.ok("设置成功") : StubServer.fail(error), "serviceTimeFlag", error == null);
    }

    /** As the patient confirms the time the doctor proposed: mobile is the patient's; the order becomes 6 (用户已确认). */
    private static JsonObject confirm(Order o, String mobile) {
        String error = !o.patient.mobile.equals(mobile) ? "患者信息不符" : o.orderStatus == 6 ? "已确认过咨询时间"
                : !o.isOpen() ? "订单已结束" : o.agreedBeginTime == null ? "医生尚未设置咨询时间" : null;
        if (error != null) {
            return StubServer.fail(error);
        }
        o.orderStatus = 6;
        o.confirmStatus = 1;
        o.log(System.currentTimeMillis(), "患者已确认咨询时间", false);
        return StubServer.ok("确认成功");
    }

    /** type 6: hung up before the patient answered; 1: the patient's call refused. */
    private JsonObject inform(Order o, String type) {
        o.log(System.currentTimeMillis(), "6".equals(type) ? "医生已挂断呼叫" : "1".equals(type) ? "医生拒绝接听" : "已通知患者", false);
        return StubServer.ok("通知已发送");
    }

    /** Immediate: open orders, online or scheduled today; advance: unscheduled appointments. */
    private JsonObject home(Doctor d) {
        JsonArray now = new JsonArray(), advance = new JsonArray();
        for (Order o : sorted(d)) {
            if (o.isOpen()) {
                (advance(o) ? advance : now).add(json(o));
            }
        }
        return with("appDoctorHome", put(new JsonObject(), "isOnline", d.isOnline, "isVideoServer", d.isVideoServer, "isTelServer", d.isTelServer,
                "price", d.doctorPersonagePrice, "telPrice", d.telPrice, "appointmentOrderNum", advance.size(), "bannerList", banners,
                "doctorImmediatelyOrderList", now, "doctorAdvanceOrderList", advance));
    }

    private JsonObject online(Doctor d, String value) {
        if (!"true".equals(value) && !"false".equals(value)) {
            return StubServer.fail("参数错误");
        }
        d.isOnline = Boolean.parseBoolean(value);
        return put(StubServer.ok(d.isOnline ? "已切换至在线" : "已切换至离线"), "isOnline", d.isOnline);
    }

    /** Accepting sets the order's doctorId (未接单 → 未排期); releasing clears it while not scheduled. */
    private JsonObject lock(Doctor d, Order o, boolean locked) {
        if (!advance(o) || locked == (o.doctorId != null)) {
            return StubServer.fail(!advance(o) ? "该订单不是待排期的预约订单" : locked ? "该订单已接单" : "该订单尚未接单");
        }
        if (locked) {
            accept(d, o, System.currentTimeMillis());
        } else {
            o.doctorId = null;
            o.log(System.currentTimeMillis(), "医生已取消接单", false);
        }
        return StubServer.ok(locked ? "接单成功" : "已取消接单");
    }

    /** Today "H:00"-"H:00" for orderSns (none: all accepted unscheduled ones); an overlap fails. */
    private JsonObject schedule(Doctor d, Map<String, String> p) {
        int from = minutes(p.get("schedule_start")), to = minutes(p.get("schedule_end"));
        String sns = "," + String.valueOf(p.get("orderSns")).replace(" ", "") + ",";
        boolean all = p.get("orderSns") == null || sns.equals(",,");
        List<Order> batch = new ArrayList<>();
        for (Order o : d.orders) {
            if (all ? advance(o) && o.doctorId != null : sns.contains("," + o.orderSn + ",")) {
                if (!advance(o)) {
                    return StubServer.fail("订单" + o.orderSn + "已排期或已结束");
                }
                batch.add(o);
            }
        }
        if (from < 0 || to <= from || batch.isEmpty()) {
            return StubServer.fail(batch.isEmpty() ? "没有待排期的订单" : "请选择咨询时间");
        }
        for (Order o : d.orders) {
            if (o.isOpen() && o.scheduleDate != null && minutes(o.scheduleStartTime) < to && from < minutes(o.scheduleEndTime)) {
                return StubServer.fail("与其他咨询时间太近，请重新安排");
            }
        }
        long now = System.currentTimeMillis();
        StringBuilder done = new StringBuilder();
        for (Order o : batch) {
            if (o.doctorId == null) {
                accept(d, o, now);
            }
            schedule(o, hhmm(from), hhmm(to), now);
            done.append(done.length() == 0 ? "" : ",").append(o.orderSn);
        }
        return put(StubServer.ok("排号成功"), "orderSns", done.toString());
    }

    private static JsonObject callOut(Order o, long now) {
        o.callStart = now;
        o.calls++;
        o.deadline = 0;
        o.log(now, o.orderType == 0 ? "视频通话开始" : "电话接通", true);
        return StubServer.ok("通话开始");
    }

    /** status 1: the order completes; 2: the call dropped, the order stays open a while. */
    private static JsonObject hangUp(Order o, String status, long now) {
        if (!"1".equals(status) && !"2".equals(status)) {
            return StubServer.fail("状态错误");
        }
        if (o.callStart > 0) {
            int seconds = (int) ((now - o.callStart) / 1000);
            o.seconds += seconds;
            o.callStart = 0;
            o.log(now, "通话结束，时长" + duration(seconds), true);
        }
        if ("1".equals(status)) {
            complete(o, now, "医生已结束咨询，订单完成");
            return StubServer.ok("咨询已结束");
        }
        o.isServiced = true;
        o.deadline = now + AUTO_COMPLETE;
        o.log(now, "通话中断，可继续服务", false);
        return StubServer.ok("通话已中断");
    }

    private JsonObject completeOrder(Order o) {
        complete(o, System.currentTimeMillis(), "医生已完成订单");
        return StubServer.ok("订单已完成");
    }

    private JsonObject serviceDetail(Order o) {
        JsonArray logs = new JsonArray();
        for (JsonObject e : o.log) {
            if (e.get("call").getAsBoolean()) {
                logs.add(e);
            }
        }
        return with("appOrderServiceDetail", put(new JsonObject(), "serviceTime", o.calls, "serciceDuration", duration(o.seconds), "orderServiceLogList", logs));
    }

    /** Before a video call: userName is the patient's mobile. */
    private JsonObject pushMember(Order o, Map<String, String> p) {
        if (!o.patient.mobile.equals(p.get("userName"))) {
            return StubServer.fail("患者信息不符");
        }
        o.patient.latent = false;
        o.log(System.currentTimeMillis(), "医生" + p.getOrDefault("realName", "") + "发起视频邀请", false);
        return StubServer.ok("已通知患者");
    }

    // ---- prices, patients, wallet, bank

    private JsonObject doctorDetail(Doctor x) {
        JsonObject a = GSON.toJsonTree(x).getAsJsonObject();
        a.remove("accessToken");
        return with("appDoctor", put(a, "vAppointmentTime", 10, "tAppointmentTime", 10));
    }

    /** Seed "appointmentPrices": [type, startPrice for 10 minutes, perPrice a minute beyond]; id = row + 1. */
    private JsonObject tiers(String type) {
        JsonArray list = new JsonArray(), rows = array("appointmentPrices");
        for (int i = 0; i < rows.size(); i++) {
            JsonArray r = rows.get(i).getAsJsonArray();
            if (r.get(0).getAsString().equals(type)) {
                list.add(put(new JsonObject(), "id", i + 1, "type", r.get(0), "startPrice", r.get(1), "perPrice", r.get(2)));
            }
        }
        return list.size() == 0 ? StubServer.fail("服务类型错误") : with("priceDictionarylist", list);
    }

    private JsonObject setTier(Doctor d, String id, String type) {
        JsonArray rows = array("appointmentPrices");
        int i = number(id, 0) - 1;
        if (i < 0 || i >= rows.size() || !rows.get(i).getAsJsonArray().get(0).getAsString().equals(type)) {
            return StubServer.fail("请选择可选的价格");
        }
        int start = rows.get(i).getAsJsonArray().get(1).getAsInt(), per = rows.get(i).getAsJsonArray().get(2).getAsInt();
        if (type.equals("0")) {
            d.doctorPersonagePrice = start;
            d.videoMinPrice = per;
        } else {
            d.telPrice = start;
            d.telMinPrice = per;
        }
        return StubServer.ok("设置成功");
    }

    private JsonObject patients(Doctor d, boolean latent) {
        JsonArray list = new JsonArray();
        for (Patient pt : d.patients) {
            if (pt.latent == latent) {
                // A latent patient has no account yet: no memberId ("该患者尚未注册").
                list.add(put(GSON.toJsonTree(pt).getAsJsonObject(), "memberId", latent ? null : pt.id));
            }
        }
        return with(latent ? "doctorMemberLatentList" : "doctorMemberBeanList", list);
    }

    /** By id; by mobile alone: that patient's, or a new latent patient's. */
    private JsonObject remark(Doctor d, Map<String, String> p) {
        String id = p.get("id"), mobile = p.get("mobile");
        Patient pt = id != null ? null : patientByMobile(d, mobile);
        for (Patient x : d.patients) {
            pt = x.id.equals(id) ? x : pt;
        }
        if (pt == null && (id != null || !String.valueOf(mobile).matches("1\\d{10}"))) {
            return StubServer.fail(id != null ? "患者不存在" : "手机号码格式不正确");
        }
        if (pt == null) {
            pt = patient(d, new Patient(), mobile);
            pt.latent = true;
        }
        pt.remark = p.getOrDefault("remark", "").trim();
        return put(StubServer.ok("保存成功"), "id", pt.id);
    }

    /** mobiles: a JSON array; each new valid number becomes a latent patient. */
    private JsonObject importPatients(Doctor d, String mobiles) {
        int added = 0;
        try {
            for (JsonElement e : new JsonParser().parse(String.valueOf(mobiles)).getAsJsonArray()) {
                String m = e.getAsString().replaceAll("[\\s-]", "").replaceFirst("^\\+?86", "");
                if (m.matches("1\\d{10}") && patientByMobile(d, m) == null) {
                    Patient pt = patient(d, new Patient(), m);
                    pt.latent = true;
                    pt.remark = "";
                    added++;
                }
            }
        } catch (RuntimeException e) {
            return StubServer.fail("请选择联系人");
        }
        return put(StubServer.ok("成功导入" + added + "位患者"), "count", added);
    }

    /** A message to a member (memberId) of the doctor (doctorId); sent with no token. */
    private static JsonObject message(Doctor d, Map<String, String> p) {
        for (Patient pt : d.patients) {
            if (!pt.latent && pt.id.equals(p.get("memberId"))) {
                return p.get("message") == null || p.get("message").trim().isEmpty() ? StubServer.fail("请输入消息内容") : StubServer.ok("发送成功");
            }
        }
        return StubServer.fail("该患者尚未注册");
    }

    private JsonObject cases(Doctor d, String memberId) {
        JsonArray list = new JsonArray();
        for (Order o : sorted(d)) {
            if (o.patient.id.equals(memberId)) {
                list.add(record(o));
            }
        }
        for (Patient pt : d.patients) {
            if (pt.id.equals(memberId)) {
                return with("medicalRecordBeanList", list);
            }
        }
        return StubServer.fail("患者不存在");
    }

    /** info: Me summary; billSummary: waitCredit is this month's income (settled next month); billList: income bills, page 0 first. */
    private JsonObject wallet(Doctor d, String key, String pageNum) {
        long month = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        double income = 0, pending = 0;
        int count = 0, seconds = 0, page = Math.max(0, number(pageNum, 0));
        JsonArray bills = new JsonArray();
        List<Order> done = sorted(d);
        done.sort((a, b) -> Long.compare(b.completeDate, a.completeDate));
        for (Order o : done) {
            if (o.orderStatus == 2) {
                seconds += o.seconds;
                income += o.price;
                pending += o.completeDate >= month ? o.price : 0;
                if (count++ / 10 == page) {
                    bills.add(put(new JsonObject(), "type", 0, "memo", (o.orderType == 0 ? "视频咨询-" : "电话咨询-") + name(o.patient),
                            "amount", money(o.price), "billDate", String.valueOf(o.completeDate)));
                }
            }
        }
        if (key.endsWith("billList")) {
            return with("data", bills);
        }
        JsonObject x = seed.has("meInfo") ? seed.getAsJsonObject("meInfo").deepCopy() : new JsonObject();
        return with("data", key.endsWith("info")
                ? put(x, "headPortrait", d.workPhoto, "realName", d.realName, "serviceTimes", "" + count,
                        "serviceMinutes", String.format(Locale.ROOT, "%.1f", seconds / 60.0), "income", money(income))
                : put(new JsonObject(), "balance", money(income - pending), "income", money(income), "waitCredit", money(pending)));
    }

    /** bankAccount (12-19 digits), bankName, branchName, name (owner); an id sent must be the card's. */
    private JsonObject bank(Doctor d, Map<String, String> p) {
        String account = String.valueOf(p.get("bankAccount")).replace(" ", ""), id = p.get("id");
        String[] fields = {"bankName", "银行名称不能为空", "branchName", "开户支行不能为空", "name", "用户名不能为空"};
        for (int i = 0; i < fields.length; i += 2) {
            if (p.get(fields[i]) == null || p.get(fields[i]).trim().isEmpty()) {
                return StubServer.fail(fields[i + 1]);
            }
        }
        if (!account.matches("\\d{12,19}") || id != null && !id.isEmpty() && (d.bank == null || !id.equals(d.bank.get("id").getAsString()))) {
            return StubServer.fail(account.matches("\\d{12,19}") ? "账户不存在" : "银行卡号格式不正确");
        }
        JsonObject r = StubServer.ok(d.bank == null ? "添加成功" : "修改成功");
        d.bank = put(new JsonObject(), "id", "B" + d.doctorId, "bankName", p.get("bankName").trim(), "branchName", p.get("branchName").trim(),
                "ownerName", p.get("name").trim(), "bankAccout", account);
        return r;
    }

    /** {"blankList":[{"id","blankName"}]}, spelt as the app reads it. */
    private JsonObject banks() {
        JsonArray list = new JsonArray();
        for (JsonElement e : array("banks")) {
            list.add(put(new JsonObject(), "id", list.size() + 1, "blankName", e));
        }
        return with("blankList", list);
    }

    private JsonObject feedback(Map<String, String> p) {
        String content = String.valueOf(p.get("content")).trim();
        if (p.get("content") == null || content.isEmpty()) {
            return StubServer.fail("请输入反馈内容");
        }
        server.feedbacks.add(p);
        return StubServer.ok("提交成功，感谢您的反馈");
    }

    // ---- state

    private Order create(Doctor d, Patient pt, int type, boolean online, long at) {
        Order o = new Order();
        o.orderId = String.valueOf(nextOrder++);
        o.orderSn = new SimpleDateFormat("yyyyMMdd").format(new Date(at)) + o.orderId;
        o.orderType = type;
        o.isOnline = online;
        o.orderCreateDate = at;
        o.patient = pt;
        o.doctor = d;
        o.descript = pt.descript;
        o.price = type == 0 ? d.doctorPersonagePrice : d.telPrice;
        for (JsonElement e : array("appointmentPrices")) {
            // A doctor with no price yet charges the type's first tier.
            o.price = o.price <= 0 && e.getAsJsonArray().get(0).getAsInt() == type ? e.getAsJsonArray().get(1).getAsInt() : o.price;
        }
        o.doctorId = online ? d.doctorId : null;
        pt.latent = false;
        o.log(at, "患者已下单并完成支付", false);
        d.orders.add(o);
        index.put(o.orderId, o);
        index.put(o.orderSn, o);
        return o;
    }

    private static Patient patient(Doctor d, Patient pt, String mobile) {
        pt.id = d.doctorId + String.format("%02d", d.patients.size() + 1);
        pt.mobile = mobile;
        d.patients.add(pt);
        return pt;
    }

    private static Patient patientByMobile(Doctor d, String mobile) {
        for (Patient pt : d.patients) {
            if (pt.mobile.equals(mobile)) {
                return pt;
            }
        }
        return null;
    }

    private static void accept(Doctor d, Order o, long at) {
        o.doctorId = d.doctorId;
        o.log(at, "医生已接单", false);
    }

    private static void schedule(Order o, String from, String to, long at) {
        o.scheduleDate = LocalDate.now().toString();
        o.scheduleStartTime = from;
        o.scheduleEndTime = to;
        o.log(at, "已安排咨询时间：今天 " + from + "-" + to, false);
    }

    private static void complete(Order o, long at, String text) {
        o.orderStatus = 2;
        o.completeDate = at;
        o.isServiced = false;
        o.deadline = 0;
        o.log(at, text, false);
    }

    /** A dropped call's order completes at its deadline; one scheduled on a past day is missed (3). */
    static void tick(Doctor d) {
        long now = System.currentTimeMillis();
        for (Order o : d.orders) {
            if (o.isOpen() && o.deadline > 0 && o.deadline <= now) {
                complete(o, o.deadline, "未继续服务，订单自动完成");
            } else if (o.isOpen() && o.scheduleDate != null && o.scheduleDate.compareTo(LocalDate.now().toString()) < 0) {
                o.orderStatus = 3;
                o.log(now, "未在预约时间内完成服务", false);
            }
        }
    }

    private static boolean advance(Order o) {
        return o.isOpen() && !o.isOnline && o.scheduleDate == null;
    }

    private Order find(String key) {
        Order o = key == null ? null : index.get(key);
        if (o != null) {
            tick(o.doctor);
        }
        return o;
    }

    private Order mine(Doctor d, String key) {
        Order o = find(key);
        return o != null && o.doctor == d ? o : null;
    }

    /** An open order of this doctor that they accepted (immediate orders are at once). */
    private Order serviceable(Doctor d, String key) {
        Order o = mine(need(d), key);
        return must(o != null && o.isOpen() && d.doctorId.equals(o.doctorId) ? o : null, "订单不存在或已结束");
    }

    private static List<Order> sorted(Doctor d) {
        List<Order> list = new ArrayList<>(d.orders);
        list.sort((a, b) -> Long.compare(b.orderCreateDate, a.orderCreateDate));
        return list;
    }

    private static String state(Order o) {
        if (o.orderStatus == 1) {
            return o.doctorId == null ? "待接单" : advance(o) ? "待排期" : o.agreedBeginTime != null ? "待用户确认" : "待服务";
        }
        return new String[]{"", "", "已完成", "未完成", "已取消", "失效", "用户已确认"}[o.orderStatus];
    }

    // ---- JSON

    private JsonObject json(Order o) {
        long now = System.currentTimeMillis();
        return put(GSON.toJsonTree(o).getAsJsonObject(), "statusZH", state(o), "memberMobile", o.patient.mobile, "workPhoto", o.patient.headPortrait,
                "expectIncome", String.valueOf((double) o.price), "remainingTime", o.deadline > now ? (o.deadline - now) / 1000 : 0,
                "isBeforeService", o.isOpen() && o.scheduleDate != null && LocalTime.now().toString().compareTo(o.scheduleStartTime) < 0,
                "medicalRecord", record(o));
    }

    private JsonObject record(Order o) {
        Patient pt = o.patient;
        return put(new JsonObject(), "medicalRecordId", o.orderId, "name", name(pt), "sex", "0".equals(pt.sex) ? "男" : "女",
                "gender", "0".equals(pt.sex) ? 0 : 1, "age", pt.age, "city", pt.city, "mobile", pt.mobile, "member", pt.mobile,
                "createDate", o.orderCreateDate, "descript", o.descript, "relationShip", o.relationShip, "agreedBeginTime", o.agreedBeginTime,
                "doctorServiceTimeId", o.agreedBeginTime == null ? null : "T" + o.orderId, "medicalRecordImages", images(o));
    }

    private static JsonArray images(Order o) {
        JsonArray list = new JsonArray();
        for (String url : o.images) {
            list.add(put(new JsonObject(), "thumbnail", url, "source", url));
        }
        return list;
    }

    /** Writes a PNG into the uploads once, answers its URL: a QR code's modules, or a plain picture. */
    static String png(String name, int tone, BitMatrix qr) {
        Path f = ProfileApi.UPLOADS.resolve(name);
        if (!Files.isRegularFile(f)) {
            int w = qr == null ? 320 : qr.getWidth(), h = qr == null ? 200 : qr.getHeight();
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(qr == null ? new Color(Color.HSBtoRGB(tone / 7f, 0.4f, 0.9f)) : Color.WHITE);
            g.fillRect(0, 0, w, h);
            g.setColor(qr == null ? Color.WHITE : Color.BLACK);
            if (qr == null) {
                g.fillOval(30 + 20 * tone, 40, 120, 120);
            }
            for (int y = 0; qr != null && y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (qr.get(x, y)) {
                        g.fillRect(x, y, 1, 1);
                    }
                }
            }
            try {
                Files.createDirectories(f.getParent());
                ImageIO.write(img, "png", f.toFile());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return ProfileApi.url(name);
    }

    /** The doctor's card QR code (DoctorDetailBean.qrCodeUrl): the card's address with the doctor's number, for patients to scan. */
    static String qrCode(Doctor d) {
        try {
            // Level Q: with the default L, zxing's own reader misses one code in four of this size.
            return png("card-" + d.sn + ".png", 0, new QRCodeWriter().encode("http://m.vendor.example/doctor/card?doctorSn=" + d.sn, BarcodeFormat.QR_CODE, 264, 264,
                    Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q)));
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers

    private static Doctor need(Doctor d) {
        return must(d, null);
    }

    /** value, or a refusal (error; the token one when null). */
    private static <T> T must(T value, String error) {
        if (value == null) {
            throw new Refused(error == null ? StubServer.tokenInvalid() : StubServer.fail(error));
        }
        return value;
    }

    /** Sets name/value pairs: strings, numbers, booleans, JSON, null. */
    static JsonObject put(JsonObject o, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private JsonArray array(String name) {
        JsonArray a = seed.getAsJsonArray(name);
        return a == null ? new JsonArray() : a;
    }

    private static JsonObject with(String name, JsonElement payload) {
        return put(StubServer.ok("获取成功"), name, payload);
    }

    private static String name(Patient pt) {
        return pt.nickname != null ? pt.nickname : pt.mobile;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String duration(int seconds) {
        return seconds / 60 + "分" + seconds % 60 + "秒";
    }

    /** "8:00" or "08:30" as minutes of the day; -1 if not a time. */
    private static int minutes(String hm) {
        String[] s = String.valueOf(hm).trim().split(":");
        int h = s.length == 2 ? number(s[0], -1) : -1, m = s.length == 2 ? number(s[1], -1) : -1;
        return h < 0 || h > 23 || m < 0 || m > 59 ? -1 : h * 60 + m;
    }

    private static String hhmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
