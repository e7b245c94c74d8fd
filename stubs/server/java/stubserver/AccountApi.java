/*
 * Part of the stand-in server (see StubServer): the endpoints of the account screens. Accounts
 * live in the table "accounts"; SMS codes, which a real server would text to the phone, are kept in
 * "smscodes" and written to the log (StubServer.LOG), where a tester reads them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Registers the account endpoints on the server. Each is a lambda that reads the request and
 * either returns the JSON to answer or throws StubServer.Fail with a message. Login finds the
 * account by phone and checks its type and password. It answers a copy of the account without the
 * password, plus a session token from Store.login. Registration and password reset need the last
 * code sent to that mobile, matched by both msgid and code. Phone and password changes act on
 * req.account() after checking the current password. The same lambda serves both the user and the
 * admin endpoint.
 */
class AccountApi {

    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        Store store = s.store;
        s.on("HouseInf/house/login.do", req -> login(store, req, "user", "userInfo"));
        s.on("HouseInf/house/checkAdminLogin.do", req -> login(store, req, "agent", "adminInfo"));
        s.on("usercenter", req -> {
            JsonObject a = req.account();
            JsonObject p = new JsonObject();
            for (String f : new String[] {"id", "username", "nickname", "phone", "points", "sign"}) {
                p.add(f, a.get(f));
            }
            p.add("photo", a.get("headimg"));
            JsonArray list = new JsonArray();
            list.add(p);
            return list;
        });
        s.on("HouseInf/house/getValidateCode.do", req -> {
            String mobile = req.need("mobile", "请输入手机号");
            JsonObject sms = new JsonObject();
            sms.addProperty("mobile", mobile);
            sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            sms.addProperty("msgid", Long.toHexString(RANDOM.nextLong()));
            store.insert("smscodes", sms);
            StubServer.LOG.info("短信验证码 " + mobile + " " + sms.get("code").getAsString());
            JsonObject out = new JsonObject();
            out.add("msgid", sms.get("msgid"));
            return out;
        });
        s.on("HouseInf/house/register.do", req -> {
            String mobile = checkCode(store, req);
            if (store.find("accounts", "phone", mobile) != null) {
                throw new StubServer.Fail("该手机号已注册");
            }
            JsonObject a = new JsonObject();
            a.addProperty("type", "user");
            a.addProperty("phone", mobile);
            a.addProperty("username", mobile);
            a.addProperty("nickname", mobile);
            a.addProperty("password", password(req, null));
            a.addProperty("points", 0);
            store.insert("accounts", a);
            return null;
        });
        s.on("HouseInf/house/forgetPassword.do", req -> {
            JsonObject a = store.find("accounts", "phone", checkCode(store, req));
            if (a == null) {
                throw new StubServer.Fail("该手机号未注册");
            }
            a.addProperty("password", password(req, "repassword"));
            return null;
        });
        StubServer.Endpoint phone = req -> {
            JsonObject a = req.account();
            checkPassword(a, req.str("password"));
            String mobile = req.need("mobile", "请输入手机号");
            JsonObject other = store.find("accounts", "phone", mobile);
            if (other != null && other != a) {
                throw new StubServer.Fail("该手机号已被使用");
            }
            a.addProperty("phone", mobile);
            a.addProperty("username", mobile);
            return null;
        };
        s.on("HouseInf/house/UpdateUserAccount.do", phone);
        s.on("HouseInf/house/UpdateAdminAccount.do", phone);
        StubServer.Endpoint pwd = req -> {
            JsonObject a = req.account();
            checkPassword(a, req.str("oldpassword"));
            a.addProperty("password", password(req, "repassword"));
            return null;
        };
        s.on("HouseInf/house/UpdateUserPwd.do", pwd);
        s.on("HouseInf/house/UpdateAdminPwd.do", pwd);
        s.on("HouseInf/house/saveFeedbacks.do", req -> {
            JsonObject f = new JsonObject();
            f.addProperty("uid", req.str("uid"));
            f.addProperty("phone", req.str("phone"));
            f.addProperty("content", req.need("content", "请输入反馈内容"));
            return store.insert("feedbacks", f);
        });
        s.on("device", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("uid", req.str("uid"));
            d.addProperty("regId", req.need("RegistrationID", "缺少设备号"));
            return store.insert("devices", d);
        });
        s.on("logout", req -> {
            JsonObject l = new JsonObject();
            l.addProperty("uid", req.str("uid"));
            l.addProperty("token", req.need("token", "缺少令牌"));
            store.logout(req.str("token"));
            return store.insert("logouts", l);
        });
    }

    /** the account of this type with the phone and password given, and a new session's token */
    private static JsonObject login(Store store, Req req, String type, String infoKey) throws StubServer.Fail {
        JsonObject a = store.find("accounts", "phone", req.need("mobile", "请输入手机号"));
        if (a == null || !type.equals(a.get("type").getAsString())) {
            throw new StubServer.Fail("用户不存在");
        }
        checkPassword(a, req.str("password"));
        JsonObject info = a.deepCopy();
        info.remove("password");
        JsonObject out = new JsonObject();
        out.addProperty("token", store.login(a));
        out.add(infoKey, info);
        return out;
    }

    private static void checkPassword(JsonObject account, String password) throws StubServer.Fail {
        if (!account.get("password").getAsString().equals(password)) {
            throw new StubServer.Fail("密码错误");
        }
    }

    /** the new password, 6 to 12 characters, equal to the parameter confirm where one is named */
    private static String password(Req req, String confirm) throws StubServer.Fail {
        String p = req.need("password", "请输入密码");
        if (p.length() < 6 || p.length() > 12) {
            throw new StubServer.Fail("密码长度为6-12位");
        }
        if (confirm != null && !p.equals(req.str(confirm))) {
            throw new StubServer.Fail("两次输入的密码不一致");
        }
        return p;
    }

    /** the mobile whose last code sent is the one given under its msgid */
    private static String checkCode(Store store, Req req) throws StubServer.Fail {
        String mobile = req.need("mobile", "请输入手机号");
        JsonObject sent = null;
        for (JsonElement e : store.list("smscodes")) {
            if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                sent = e.getAsJsonObject();
            }
        }
        if (sent == null || !sent.get("msgid").getAsString().equals(req.str("msgid"))
                || !sent.get("code").getAsString().equals(req.str("validateCode"))) {
            throw new StubServer.Fail("验证码错误");
        }
        return mobile;
    }
}
