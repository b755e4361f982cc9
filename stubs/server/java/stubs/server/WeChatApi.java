// Replacement server standing in for WeChat's OAuth endpoints (sns/*) and the backend's WeChat code exchange, sign-in and binding.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

/**
 * Plays WeChat's OAuth endpoints and the backend's WeChat sign-in. Identities are queued by
 * bindNext or made fresh by mint. The code exchange hands them out, sns/auth and sns/userinfo look
 * them up by access token, and login and bind match them by unionid against server.doctors.
 */
class WeChatApi {
    private final StubServer server;
    /** Identities (userinfo answers) by access token and by refresh token; codes once used. */
    private final Map<String, JsonObject> tokens = new HashMap<>(), refreshTokens = new HashMap<>();
    private final Map<String, JsonObject> byUnionid = new HashMap<>();
    private final Set<String> codes = new HashSet<>();
    /** Identities the next codes give (bindNext), before fresh ones. */
    private final Queue<JsonObject> next = new ArrayDeque<>();
    private int count;

    WeChatApi(StubServer server) {
        this.server = server;
    }

    /** A new identity bound to d (a doctor who signs in with WeChat from then on); answers its unionid. */
    String bindNext(Doctor d) {
        if (d == null) {
            throw new IllegalArgumentException("no such account");
        }
        JsonObject who = mint();
        d.unionid = who.get("unionid").getAsString();
        next.add(who);
        return d.unionid;
    }

    JsonObject sns(String key, Map<String, String> p) {
        JsonObject who;
        switch (key) {
            case "sns/oauth2/access_token":
                String code = p.get("code");
                // Any non-empty code is accepted and appid and secret are ignored, unlike WeChat,
                // which takes only codes it issued to that app, with a matching secret.
                if (StubServer.isEmpty(code) || !"authorization_code".equals(p.get("grant_type"))) {
                    return error(40029, "invalid code");
                }
                if (!codes.add(code)) {
                    return error(40163, "code been used");
                }
                who = next.isEmpty() ? mint() : next.poll();
                String refresh = id("r");
                refreshTokens.put(refresh, who);
                return token(who, refresh);
            case "sns/oauth2/refresh_token":
                who = refreshTokens.get(p.get("refresh_token"));
                return who == null ? error(40030, "invalid refresh_token") : token(who, p.get("refresh_token"));
            case "sns/auth":
            case "sns/userinfo":
                who = tokens.get(p.get("access_token"));
                if (who == null || !who.get("openid").getAsString().equals(p.get("openid"))) {
                    return error(40001, "invalid credential, access_token is invalid or not latest");
                }
                return key.equals("sns/auth") ? error(0, "ok") : who.deepCopy();
            default:
                return null;
        }
    }

    /** expert/login/wechatLogin: openid is the unionid. */
    JsonObject login(String unionid) {
        for (Doctor d : server.doctors.values()) {
            if (d.unionid != null && d.unionid.equals(unionid)) {
                return server.signedIn(server.signIn(d), "登录成功");
            }
        }
        return StubServer.envelope(false, -1012, "请绑定手机号");
    }

    /** expert/login/bindMobile: mobile + verifCode (type doctor_bind_mobile) take the identity (openid = unionid); a new number opens an account. */
    JsonObject bind(Map<String, String> p) {
        String mobile = p.get("mobile"), unionid = p.get("openid");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return StubServer.fail("手机号码格式不正确");
        }
        if (unionid == null || !byUnionid.containsKey(unionid)) {
            return StubServer.fail("微信授权已失效，请重新登录");
        }
        Doctor d = server.doctors.get(mobile);
        for (Doctor x : server.doctors.values()) {
            if (x != d && unionid.equals(x.unionid)) {
                return StubServer.fail("该微信已绑定其他手机号");
            }
        }
        if (d != null && d.unionid != null && !d.unionid.equals(unionid)) {
            return StubServer.fail("该手机号已绑定其他微信");
        }
        String error = server.useCode(mobile, p.get("verifCode"));
        if (error != null) {
            return StubServer.fail(error);
        }
        if (d == null) {
            d = server.newDoctor(mobile, null);
            d.workPhoto = p.get("headimgurl");
        }
        d.unionid = unionid;
        return server.signedIn(server.signIn(d), "绑定成功");
    }

    private JsonObject mint() {
        JsonObject who = new JsonObject();
        count++;
        who.addProperty("openid", id("o"));
        who.addProperty("nickname", "微信用户" + count);
        who.addProperty("sex", count % 2 == 1 ? 1 : 2);
        who.addProperty("province", "广东");
        who.addProperty("city", "广州");
        who.addProperty("country", "中国");
        who.addProperty("headimgurl", OrderApi.png("wx-" + count + ".png", count, null));
        who.add("privilege", new com.google.gson.JsonArray());
        who.addProperty("unionid", id("u"));
        byUnionid.put(who.get("unionid").getAsString(), who);
        return who;
    }

    private JsonObject token(JsonObject who, String refresh) {
        String access = id("a");
        tokens.put(access, who);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        // Tokens here never expire despite this figure, whereas WeChat's access tokens lapse after
        // these two hours.
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", refresh);
        o.addProperty("openid", who.get("openid").getAsString());
        o.addProperty("scope", "snsapi_userinfo");
        o.addProperty("unionid", who.get("unionid").getAsString());
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", message);
        return o;
    }

    private static String id(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 26);
    }
}
