// Part of the stand-in for the app's backend server (the maker's server can't be had): a small working replacement.
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Area account: register, login, password, profile and wallet.
// Table "user": userId, mobileNo, password (MD5 hex), realName, idNumber, sex, birthDate, areaCode, areaName, cidOn,
// headPic, payPwd (MD5 hex), payNopwdAmount, cid. Table "openid": openId, openType, userId. Table "sms": mobileNo,
// messageType, code (the last code sent to the phone). Table "suggestion": userId, mobileNo, suggestion, appName.
public final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(BackendServer s) {
        s.on("userLogin", AccountApi::login);
        s.on("userLogin2", AccountApi::openIdLogin);
        s.on("shortMessage", req -> sendCode(req, false));
        s.on("shortMessageMD5", req -> sendCode(req, true));
        s.on("userRegister", req -> {
            newUser(req.need("mobileNo"), md5(req.need("password")));
            return Reply.ok().msg("注册成功");
        });
        s.on("userRegister2", AccountApi::register2);
        s.on("userSetup", AccountApi::setup);
        s.on("userInfo", req -> {
            if (!"12".equals(req.param("infoFlag"))) return null;
            Map<String, Object> u = user(req.need("userId"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("payPwdFlag", isBlank(u.get("payPwd")) ? "0" : "1");
            info.put("payNopwdAmount", str(u.get("payNopwdAmount"), "0"));
            return Reply.ok().one("userInfo", info);
        });
        s.on("userMember", req -> {
            if (!"3".equals(req.param("flag"))) return null;
            Map<String, Object> u = user(req.need("userId"));
            for (String k : new String[] {"realName", "idNumber"}) u.put(k, req.need(k));
            for (String k : new String[] {"sex", "birthDate", "areaCode", "areaName"}) u.put(k, req.param(k));
            return Reply.ok().msg("认证成功");
        });
        s.on("areaDict", AccountApi::areaDict);
        s.on("suggestionAdd", req -> {
            String phone = req.need("mobileNo");
            if (!phone.matches("\\d{11}")) throw new Fail("paramError", "手机号码错误");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("suggestionId", Store.get().nextId("S"));
            row.put("userId", req.param("userId"));
            row.put("mobileNo", phone);
            row.put("suggestion", req.need("suggestion"));
            row.put("appName", req.param("appName"));
            Store.get().insert("suggestion", row);
            return Reply.ok().msg("提交成功");
        });
    }

    private static Reply login(Req req) {
        Map<String, Object> u = Store.get().find("user", "mobileNo", req.need("mobileNo"));
        if (u == null) throw new Fail("noUser", "该手机号尚未注册");
        if (!req.need("password").equalsIgnoreCase(String.valueOf(u.get("password"))))
            throw new Fail("pwdError", "密码错误");
        u.put("cid", req.param("cid"));
        return Reply.ok().one("userInfo", view(u));
    }

    private static Reply openIdLogin(Req req) {
        Map<String, Object> bind = openId(req.need("openId"), req.need("openType"));
        if (bind == null) throw new Fail("noBind", "该帐号尚未绑定手机号");
        Map<String, Object> u = user(String.valueOf(bind.get("userId")));
        u.put("cid", req.param("cid"));
        return Reply.ok().one("userInfo", view(u));
    }

    /** regType 1: a new account that carries the open id; 2: binds it to an existing phone + password. */
    private static Reply register2(Req req) {
        String openId = req.need("openId"), openType = req.need("openType");
        if (openId.equals("null")) throw new Fail("paramError", "缺少参数：openId");
        if (openId(openId, openType) != null) throw new Fail("bindExist", "该帐号已绑定其他手机号");
        String phone = req.need("mobileNo"), pwd = md5(req.need("password"));
        Map<String, Object> u;
        if ("1".equals(req.param("regType"))) {
            u = newUser(phone, pwd);
        } else if ("2".equals(req.param("regType"))) {
            u = Store.get().find("user", "mobileNo", phone);
            if (u == null) throw new Fail("noUser", "该手机号尚未注册");
            if (!pwd.equalsIgnoreCase(String.valueOf(u.get("password")))) throw new Fail("pwdError", "密码错误");
        } else {
            throw new Fail("paramError", "注册类型错误：" + req.param("regType"));
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("openId", openId);
        row.put("openType", openType);
        row.put("userId", u.get("userId"));
        Store.get().insert("openid", row);
        return Reply.ok();
    }

    private static Reply setup(Req req) {
        String flag = req.param("setupFlag"), value = req.param("setupValue");
        switch (flag) {
            case "2": {
                Map<String, Object> u = user(req.need("userId"));
                if (!value.matches("1\\d{10}")) throw new Fail("paramError", "手机号码错误");
                Map<String, Object> other = Store.get().find("user", "mobileNo", value);
                if (other != null && other != u) throw new Fail("mobileExist", "该手机号已注册");
                u.put("mobileNo", value);
                return Reply.ok();
            }
            case "3":
                user(req.need("userId")).put("password", md5(value));
                return Reply.ok();
            case "4": { // password reset: the app sends the phone number as userId
                Map<String, Object> u = Store.get().find("user", "mobileNo", req.need("userId"));
                if (u == null) throw new Fail("noUser", "该手机号尚未注册");
                u.put("password", md5(value));
                return Reply.ok();
            }
            case "6":
                if (!value.equals("0") && !value.equals("1")) throw new Fail("paramError", "设置值错误");
                user(req.need("userId")).put("cidOn", value);
                return Reply.ok();
            case "11":
                user(req.need("userId")).put("payPwd", md5(value));
                return Reply.ok();
            case "12": {
                Map<String, Object> u = user(req.need("userId"));
                try {
                    if (Double.parseDouble(value) < 0) throw new NumberFormatException();
                } catch (NumberFormatException e) {
                    throw new Fail("paramError", "免密金额错误");
                }
                u.put("payNopwdAmount", value);
                return Reply.ok();
            }
            default:
                return null;
        }
    }

    /** Sends a 6-digit code to the phone (kept per phone); the MD5 form answers its hash as verifyNo. */
    private static Reply sendCode(Req req, boolean md5) {
        String phone = req.need("mobileNo"), type = req.need("messageType");
        if (!phone.matches("1\\d{10}")) throw new Fail("paramError", "手机号码错误");
        boolean known = Store.get().find("user", "mobileNo", phone) != null;
        if (type.equals("U1") && known) throw new Fail("mobileExist", "该手机号已注册");
        if (type.equals("2") && !known) throw new Fail("noUser", "该手机号尚未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        List<Map<String, Object>> sms = Store.get().table("sms");
        sms.removeIf(r -> phone.equals(r.get("mobileNo")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("mobileNo", phone);
        row.put("messageType", type);
        row.put("code", code);
        Store.get().insert("sms", row);
        Reply r = Reply.ok().msg("验证码已发送");
        return md5 ? r.put("verifyNo", md5Hex(code)) : r;
    }

    private static Reply areaDict(Req req) {
        String level = req.need("areaLevel"), up = req.param("upCode"), hot = req.param("hotFlag");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : Store.get().filter("area", "level", level)) {
            if (!level.equals("1") && !up.equals("%") && !up.equals(String.valueOf(a.get("upCode")))) continue;
            if (!hot.isEmpty() && !hot.equals("%") && !hot.equals(str(a.get("hotFlag"), "0"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("areaCode", a.get("areaCode"));
            m.put("areaName", a.get("areaName"));
            m.put("areaLevel", level);
            m.put("upCode", a.get("upCode"));
            out.add(m);
        }
        return Reply.ok().list("areaInfo", out);
    }

    private static Map<String, Object> newUser(String phone, String pwd) {
        if (!phone.matches("1\\d{10}")) throw new Fail("paramError", "手机号码错误");
        if (Store.get().find("user", "mobileNo", phone) != null) throw new Fail("mobileExist", "该手机号已注册");
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userId", Store.get().nextId("U"));
        u.put("mobileNo", phone);
        u.put("password", pwd);
        u.put("realName", "");
        u.put("cidOn", "1");
        u.put("headPic", "");
        u.put("payPwd", "");
        u.put("payNopwdAmount", "0");
        return Store.get().insert("user", u);
    }

    private static Map<String, Object> user(String userId) {
        Map<String, Object> u = Store.get().find("user", "userId", userId);
        if (u == null) throw new Fail("noUser", "用户不存在");
        return u;
    }

    private static Map<String, Object> openId(String openId, String openType) {
        for (Map<String, Object> r : Store.get().filter("openid", "openId", openId))
            if (openType.equals(r.get("openType"))) return r;
        return null;
    }

    /** The user as the app reads it (UserInfo fields), without the pay password. */
    private static Map<String, Object> view(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>(u);
        m.remove("payPwd");
        m.remove("cid");
        return m;
    }

    private static String md5(String v) {
        if (!v.matches("[0-9a-fA-F]{32}")) throw new Fail("paramError", "密码格式错误");
        return v.toLowerCase();
    }

    static String md5Hex(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
                b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isBlank(Object o) {
        return o == null || String.valueOf(o).trim().isEmpty();
    }

    private static String str(Object o, String def) {
        return isBlank(o) ? def : String.valueOf(o);
    }
}
