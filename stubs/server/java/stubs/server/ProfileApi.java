// Replacement server standing in for the app's backend: profile, pickers (titles, departments, areas, hospitals), prices, file uploads.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the profile and picker endpoints from the seed JSON and from the Doctor objects held in
 * memory: dispatch chooses a handler by endpoint key, and the token-protected handlers answer
 * tokenInvalid when auth finds no doctor for the request. The constructor builds the hospital list
 * once, first the hospitals generated for each area of the seed's rule city (ids area id * 100 +
 * n), then the seed's own hospitals. It also records each area's and city's parent, so a search by
 * province or city id can walk up from each hospital's area. The parts field must be set before
 * file/upload is dispatched. Uploaded files are written under UPLOADS, and serve reads them back
 * by name.
 */
class ProfileApi {
    static final Path UPLOADS = Paths.get(System.getProperty("stub.server.uploads", "target/stub-uploads"));
    private static final int PORT = Integer.getInteger("stub.server.port", 80);

    private final StubServer server;
    private final JsonObject seed;
    private final Gson gson = new Gson();
    private final JsonArray hospitals = new JsonArray();
    /** Area id → the city's id, city id → the province's. */
    private final Map<Long, Long> parents = new HashMap<>();
    /** The files of the multipart request being dispatched. */
    List<Part> parts = new ArrayList<>();

    static class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    ProfileApi(StubServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        // The rule city gets kinds x ordinals hospitals in each of its areas, e.g. "广州市天河区第一人民医院".
        JsonObject rule = seed.getAsJsonObject("hospitalRule");
        for (JsonElement p : array("appAreaSimples")) {
            for (JsonElement c : children(p)) {
                parents.put(id(c), id(p));
                for (JsonElement a : children(c)) {
                    parents.put(id(a), id(c));
                    int n = 0;
                    for (JsonElement kind : rule != null && id(c) == rule.get("cityId").getAsLong() ? rule.getAsJsonArray("kinds") : new JsonArray()) {
                        for (JsonElement ordinal : rule.getAsJsonArray("ordinals")) {
                            JsonObject h = new JsonObject();
                            h.addProperty("id", id(a) * 100 + ++n);
                            h.addProperty("name", name(c) + name(a) + ordinal.getAsString() + kind.getAsString());
                            h.addProperty("areaId", id(a));
                            hospitals.add(h);
                        }
                    }
                }
            }
        }
        hospitals.addAll(array("hospitals"));
    }

    JsonObject dispatch(String key, Map<String, String> p) {
        Doctor d = server.auth(p);
        switch (key) {
            case "common/api/getDoctorTitle":
                return with("appDoctorTitles", array("appDoctorTitles"));
            case "common/api/getDoctorDepartment":
                return departments(p.get("fc"));
            case "common/api/getAreas":
                return with("appAreaSimples", array("appAreaSimples"));
            case "common/api/getHospitalByArea":
                return hospitals(p);
            case "common/api/getServerPrices":
                return prices(p.get("doctorTitleId"), p.get("type"));
            case "file/upload":
                return d == null ? StubServer.tokenInvalid() : upload(d);
            case "expert/account/update":
                return d == null ? StubServer.tokenInvalid() : update(d, p);
            case "expert/account/uploadProfileImage":
                return d == null ? StubServer.tokenInvalid() : images(d, p);
            case "expert/account/information":
                return d == null ? StubServer.tokenInvalid() : information(d);
            case "expert/doctor/updateDoctor":
                return d == null ? StubServer.tokenInvalid() : updateDoctor(d, p);
            default:
                return null;
        }
    }

    // ---- endpoints

    /** fc=1: parents with their children; otherwise the parents alone. */
    private JsonObject departments(String fc) {
        JsonArray list = array("appDepartmentSimples");
        if (!"1".equals(fc)) {
            list = list.deepCopy();
            for (JsonElement e : list) {
                e.getAsJsonObject().remove("child");
            }
        }
        return with("appDepartmentSimples", list);
    }

    /** areaId "0" or "" is everywhere; a province or city id takes in the areas below it. */
    private JsonObject hospitals(Map<String, String> p) {
        String keyword = String.valueOf(p.getOrDefault("keyword", "")).trim();
        long area = toLong(p.get("areaId"), 0);
        int pageNum = (int) Math.max(1, toLong(p.get("pageNum"), 1)), pageSize = (int) Math.max(1, toLong(p.get("pageSize"), 20));
        List<JsonElement> hits = new ArrayList<>();
        for (JsonElement e : hospitals) {
            JsonObject h = e.getAsJsonObject();
            Long at = h.get("areaId").getAsLong();
            while (area != 0 && at != null && at != area) {
                at = parents.get(at);
            }
            if (at != null && h.get("name").getAsString().contains(keyword)) {
                hits.add(h);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(hits.size(), pageNum * pageSize); i++) {
            page.add(hits.get(i));
        }
        JsonObject o = with("hospitalDtoList", page);
        o.addProperty("totalCount", hits.size());
        o.addProperty("pageNum", pageNum);
        o.addProperty("pageSize", pageSize);
        return o;
    }

    /** The tiers of a title and type (1 phone, 0 video); a seed row is [doctorTitle, type, startPrice, perPrice]. */
    private JsonObject prices(String titleId, String type) {
        if (find(array("appDoctorTitles"), "doctorTitleId", titleId) == null) {
            return StubServer.fail("请先选择职称");
        }
        JsonArray list = new JsonArray();
        JsonArray rows = array("serverPrices");
        for (int i = 0; i < rows.size(); i++) {
            JsonArray r = rows.get(i).getAsJsonArray();
            if (r.get(0).getAsString().equals(titleId) && r.get(1).getAsString().equals(type)) {
                JsonObject t = new JsonObject();
                t.addProperty("id", i + 1);
                t.addProperty("doctorTitle", r.get(0).getAsInt());
                t.addProperty("type", r.get(1).getAsInt());
                t.addProperty("startPrice", r.get(2).getAsInt());
                t.addProperty("perPrice", r.get(3).getAsInt());
                list.add(t);
            }
        }
        return list.size() == 0 ? StubServer.fail("服务类型错误") : with("priceDictionarys", list);
    }

    /** Only the fields sent change. The profile counts as complete once name, hospital, department and title are set. */
    private JsonObject update(Doctor d, Map<String, String> p) {
        String name = p.get("realName"), departmentName = p.get("departmentName");
        JsonObject h = find(hospitals, "id", p.get("hospitalId"));
        JsonObject t = find(array("appDoctorTitles"), "doctorTitleId", p.get("doctorTitleId"));
        JsonObject dep = null;
        String depId = p.get("departmentIds") == null ? null : p.get("departmentIds").split(",")[0].trim();
        for (JsonElement e : array("appDepartmentSimples")) {
            if (dep == null) {
                dep = e.getAsJsonObject().get("departmentId").getAsString().equals(depId) ? e.getAsJsonObject() : find(children(e), "departmentId", depId);
            }
        }
        if (name != null && name.trim().isEmpty()) {
            return StubServer.fail("请输入真实姓名");
        }
        if (p.containsKey("hospitalId") && h == null) {
            return StubServer.fail("医院不存在");
        }
        if (p.containsKey("departmentIds") && dep == null) {
            return StubServer.fail("科室不存在");
        }
        if (p.containsKey("doctorTitleId") && t == null) {
            return StubServer.fail("职称不存在");
        }
        if (name != null) {
            d.realName = name.trim();
        }
        if (h != null) {
            d.hospital = h.get("id").getAsString();
            d.hospitalName = h.get("name").getAsString();
        }
        if (dep != null) {
            d.doctorDepartmentId = depId;
            // A typed name comes with the id of the last listed department.
            d.doctorDepartment = departmentName == null || departmentName.trim().isEmpty() ? dep.get("name").getAsString() : departmentName.trim();
        }
        if (t != null) {
            d.doctorTitle = t.get("doctorTitleId").getAsString();
            d.doctorTitleName = t.get("name").getAsString();
        }
        d.specialty = p.getOrDefault("specialty", d.specialty);
        d.introduction = p.getOrDefault("introduction", d.introduction);
        d.workPhoto = p.getOrDefault("workPhoto", d.workPhoto);
        if (d.realName != null && d.hospital != null && d.doctorDepartmentId != null && d.doctorTitle != null) {
            d.isRegister = "0";
            d.isProfile = true;
        }
        JsonObject o = StubServer.ok("修改成功");
        o.add("appDoctor", gson.toJsonTree(d));
        return o;
    }

    /** imageTypeN with sourceN and thumbnailN (N 1..3) set the image of that type; an empty source clears it. */
    private JsonObject images(Doctor d, Map<String, String> p) {
        Map<Long, JsonElement> slots = new java.util.TreeMap<>();
        for (JsonElement e : d.images) {
            slots.put(e.getAsJsonObject().get("type").getAsLong(), e);
        }
        for (int i = 1; i <= 3; i++) {
            long type = toLong(p.get("imageType" + i), i);
            String source = p.get("source" + i), thumbnail = p.get("thumbnail" + i);
            if (source == null || source.isEmpty()) {
                if (p.containsKey("imageType" + i) || source != null) {
                    slots.remove(type);
                }
                continue;
            }
            JsonObject image = new JsonObject();
            image.addProperty("source", source);
            image.addProperty("thumbnail", thumbnail == null || thumbnail.isEmpty() ? source : thumbnail);
            image.addProperty("type", type);
            slots.put(type, image);
        }
        d.images = new JsonArray();
        slots.values().forEach(d.images::add);
        JsonObject o = StubServer.ok("保存成功");
        o.add("images", d.images);
        return o;
    }

    private JsonObject information(Doctor d) {
        JsonObject x = new JsonObject();
        x.addProperty("realName", d.realName);
        x.addProperty("headPortrait", d.workPhoto);
        x.addProperty("hospitalName", d.hospitalName);
        x.addProperty("departmentName", d.doctorDepartment);
        x.addProperty("titleId", d.doctorTitle);
        x.addProperty("titleName", d.doctorTitleName);
        x.addProperty("specialty", d.specialty);
        x.addProperty("intro", d.introduction);
        x.addProperty("heat", "0");
        x.add("images", d.images);
        x.addProperty("isOnLine", d.isOnline);
        x.addProperty("qrCodeUrl", OrderApi.qrCode(d));
        return with("doctorDetailDto", x);
    }

    /** Prices must be one of the title's tiers (or stay as they are); a missing field is left unchanged. */
    private JsonObject updateDoctor(Doctor d, Map<String, String> p) {
        String[] fields = {"telPrice", "doctorPersonagePrice"};
        int[] prices = {d.telPrice, d.doctorPersonagePrice};
        for (int i = 0; i < 2; i++) {
            String v = p.get(fields[i]);
            if (v == null || v.trim().isEmpty()) {
                continue;
            }
            try {
                prices[i] = new BigDecimal(v.trim()).intValueExact();
            } catch (ArithmeticException | NumberFormatException e) {
                return StubServer.fail("价格格式不正确");
            }
            boolean tier = prices[i] == (i == 0 ? d.telPrice : d.doctorPersonagePrice);
            for (JsonElement e : array("serverPrices")) {
                JsonArray r = e.getAsJsonArray();
                tier |= r.get(0).getAsString().equals(d.doctorTitle) && r.get(1).getAsInt() == 1 - i && r.get(2).getAsInt() == prices[i];
            }
            if (!tier) {
                return StubServer.fail(d.doctorTitle == null ? "请先选择职称" : "请选择可选的价格");
            }
        }
        d.telPrice = prices[0];
        d.doctorPersonagePrice = prices[1];
        d.isTelServer = p.containsKey("isTelServer") ? Boolean.parseBoolean(p.get("isTelServer")) : d.isTelServer;
        d.isVideoServer = p.containsKey("isVideoServer") ? Boolean.parseBoolean(p.get("isVideoServer")) : d.isVideoServer;
        JsonObject o = StubServer.ok("设置成功");
        o.addProperty("telPrice", d.telPrice);
        o.addProperty("doctorPersonagePrice", d.doctorPersonagePrice);
        o.addProperty("isTelServer", d.isTelServer);
        o.addProperty("isVideoServer", d.isVideoServer);
        return o;
    }

    /** Every file part ("file" or "files") is stored; data lists [{source, thumbnail}] in the order sent. */
    private JsonObject upload(Doctor d) {
        if (parts.isEmpty()) {
            return StubServer.fail("请选择文件");
        }
        JsonArray data = new JsonArray();
        try {
            Files.createDirectories(UPLOADS);
            for (Part f : parts) {
                int dot = f.filename.lastIndexOf('.');
                String name = d.doctorId + "-" + UUID.randomUUID().toString().substring(0, 8)
                        + (dot < 0 ? "" : f.filename.substring(dot).replaceAll("[^.\\w]", ""));
                Files.write(UPLOADS.resolve(name), f.data);
                String url = url(name);
                JsonObject o = new JsonObject();
                o.addProperty("source", url);
                o.addProperty("thumbnail", url);
                data.add(o);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject o = StubServer.ok("上传成功");
        o.add("data", data);
        return o;
    }

    /** The address a stored file is served at. */
    static String url(String name) {
        return "http://img.vendor.example" + (PORT == 80 ? "" : ":" + PORT) + "/uploads/" + name;
    }

    /** GET uploads/NAME answers a stored file; false for any other path. */
    boolean serve(HttpExchange ex, String key) throws IOException {
        if (!key.startsWith("uploads/")) {
            return false;
        }
        String name = key.substring(8);
        Path f = UPLOADS.resolve(name);
        if (!name.matches("[-\\w]+(\\.\\w+)?") || !Files.isRegularFile(f)) {
            ex.sendResponseHeaders(404, -1);
            return true;
        }
        byte[] bytes = Files.readAllBytes(f);
        String type = URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        return true;
    }

    /** Puts a multipart/form-data body's text fields into p and answers its files. */
    static List<Part> multipart(String type, byte[] body, Map<String, String> p) {
        List<Part> files = new ArrayList<>();
        if (type == null || !type.startsWith("multipart/") || !type.contains("boundary=")) {
            return files;
        }
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so the parts' bytes come back unchanged.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String headers = new String(part.substring(0, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(headers, "name"), filename = attribute(headers, "filename");
            if (filename != null) {
                files.add(new Part(filename, data));
            } else if (name != null) {
                p.put(name, new String(data, StandardCharsets.UTF_8));
            }
        }
        return files;
    }

    // ---- helpers

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private JsonArray array(String name) {
        JsonArray a = seed.getAsJsonArray(name);
        return a == null ? new JsonArray() : a;
    }

    private static JsonObject with(String name, JsonElement payload) {
        JsonObject o = StubServer.ok("获取成功");
        o.add(name, payload);
        return o;
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list == null || value == null ? new JsonArray() : list) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray children(JsonElement e) {
        JsonArray a = e.getAsJsonObject().getAsJsonArray("child");
        return a == null ? new JsonArray() : a;
    }

    private static long id(JsonElement e) {
        return e.getAsJsonObject().get("id").getAsLong();
    }

    private static String name(JsonElement e) {
        return e.getAsJsonObject().get("name").getAsString();
    }

    private static long toLong(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
