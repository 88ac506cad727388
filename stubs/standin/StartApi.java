// Part of the stand-in for the app's backend server (the maker's server can't be had): a small working replacement.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Area start: app version and its package download, SSO entry, recommended doctors, system messages,
 * the article feed, and the tab host's userInfo flags 1, 2, 4, 5, 6 and userSetup flag 1 (avatar).
 * Tables: appVersion, ssoApp, ssoBind, selfMessage (userId "" = every user), messageRead, publicMessage,
 * file (uploaded images, served on the app's file hosts); read: user, doctor, hospital, and the consult area's
 * consultOrder and transfer (a user's current services and doctors).
 */
public final class StartApi {
    private static String files;

    public static void register(BackendServer s) {
        files = s.context("/files/", StartApi::packages);
        for (String path : new String[]{"/server/files/", "/Server/files/", "/AppServer/"}) s.context(path, StartApi::hosted);
        s.on("versionInfo", StartApi::versionInfo);
        s.on("userLoginApp", StartApi::userLoginApp);
        s.on("doctorList", StartApi::doctorList);
        s.on("selfMessage", StartApi::selfMessage);
        s.on("messageDeal", StartApi::messageDeal);
        s.on("publicMessage2", StartApi::publicMessage2);
        s.on("userInfo", StartApi::userInfo);
        s.on("userSetup", StartApi::userSetup);
    }

    // ---- version and package download

    private static Reply versionInfo(Req req) {
        String app = req.need("appName");
        String have = req.param("version");
        Map<String, Object> newest = null;
        for (Map<String, Object> row : Store.get().filter("appVersion", "app", app))
            if (newest == null || compareVersion(str(row, "version"), str(newest, "version")) > 0) newest = row;
        if (newest == null) throw new Fail("paramError", "未知应用：" + app);
        if (compareVersion(str(newest, "version"), have) <= 0)
            return Reply.ok().msg("已是最新版本").list("versionInfo", new ArrayList<>());
        Map<String, Object> info = new LinkedHashMap<>(newest);
        info.put("downloadUrl", files + str(newest, "appName"));
        return Reply.ok().one("versionInfo", info);
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The install packages of appVersion (GET <files>/<appName>). */
    private static void packages(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        Map<String, Object> row;
        synchronized (Store.get()) {
            row = Store.get().find("appVersion", "appName", name);
        }
        send(ex, row == null ? null : packageBytes(row), "application/vnd.android.package-archive");
    }

    /** Answers the bytes with their content type, or 404 when there are none. */
    private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The package's bytes: its header line repeated up to the row's fileSize. */
    private static byte[] packageBytes(Map<String, Object> row) {
        int size = (int) Math.max(1, Double.parseDouble(String.valueOf(row.getOrDefault("fileSize", 1024))));
        byte[] line = ("YLWJ stand-in package " + row.get("app") + " " + row.get("version") + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) out[i] = line[i % line.length];
        return out;
    }

    /**
     * What the app loads from its fixed file hosts (they reach this server as the JVM's HTTP proxy, settings
     * http.proxyHost/Port): a stored upload of that name, else the file of that name in standin/files (the
     * seeds' pictures, the protocol and article pages), whatever the host; else 404.
     */
    private static void hosted(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = null;
        synchronized (Store.get()) {
            Map<String, Object> row = Store.get().find("file", "fileName", name);
            if (row != null) body = Base64.getDecoder().decode(str(row, "data"));
        }
        if (body == null && !name.isEmpty())
            try (InputStream in = StartApi.class.getResourceAsStream("files/" + name)) {
                if (in != null) body = in.readAllBytes();
            }
        send(ex, body, URLConnection.guessContentTypeFromName(name));
    }

    // ---- SSO entry from another app

    private static Reply userLoginApp(Req req) {
        Store st = Store.get();
        Map<String, Object> app = st.find("ssoApp", "keyCode", req.need("keyCode"));
        if (app == null) throw new Fail("ssoError", "无效的第三方标识码");
        String appName = str(app, "appName");
        String mobileNo = req.param("mobileNo").trim();
        if (mobileNo.isEmpty() || "null".equals(mobileNo))
            return Reply.ok().put("ssoFlag", "0").put("ssoAppName", appName);
        Map<String, Object> user = st.find("user", "mobileNo", mobileNo);
        if (user == null) {
            // The calling app vouches for the phone: the account is opened without a password, to be completed.
            user = new LinkedHashMap<>();
            user.put("userId", st.nextId("U"));
            user.put("mobileNo", mobileNo);
            user.put("password", "");
            user.put("realName", "");
            user = st.insert("user", user);
        }
        if (st.filter("ssoBind", "userId", user.get("userId")).stream().noneMatch(b -> app.get("keyCode").equals(b.get("keyCode")))) {
            Map<String, Object> bind = new LinkedHashMap<>();
            bind.put("keyCode", app.get("keyCode"));
            bind.put("openId", req.param("openId"));
            bind.put("userId", user.get("userId"));
            st.insert("ssoBind", bind);
        }
        if (str(user, "password").isEmpty())
            return Reply.ok().put("ssoFlag", "1").put("ssoAppName", appName);
        return Reply.ok().put("ssoFlag", "2").put("ssoAppName", appName).one("userInfo", user);
    }

    // ---- doctors

    /** The home tab's recommended doctors (queryType 1); the consult screens' queries are ConsultApi's. */
    private static Reply doctorList(Req req) {
        if (!"1".equals(req.param("queryType"))) return null;
        Store st = Store.get();
        String location = area(req.param("location"));
        String areaCode = area(req.param("areaCode"));
        String office = any(req.param("officeCode"));
        String service = any(req.param("serviceType"));
        String title = any(req.param("doctorTitle"));
        String level = any(req.param("hosLevel"));
        String text = any(req.param("searchText"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : st.table("doctor")) {
            if (!str(d, "officeCode").startsWith(office)) continue;
            if (!service.isEmpty() && !service.equals(str(d, "serviceType"))) continue;
            if (!title.isEmpty() && !title.equals(str(d, "titleCode"))) continue;
            if (!level.isEmpty()) {
                Map<String, Object> h = st.find("hospital", "hospitalCode", d.get("hospitalCode"));
                if (h == null || !level.equals(str(h, "hosLevel"))) continue;
            }
            if (!text.isEmpty() && !(str(d, "realName") + str(d, "hospitalName") + str(d, "officeName") + str(d, "goodAt")).contains(text))
                continue;
            out.add(d);
        }
        // Doctors of the user's own region first, then of the located city, then by recommendations.
        out.sort(Comparator.<Map<String, Object>, Boolean>comparing(d -> !(areaCode.length() > 0 && str(d, "areaCode").startsWith(areaCode)))
                .thenComparing(d -> !(location.length() > 0 && str(d, "areaCode").startsWith(location)))
                .thenComparingDouble(d -> -dbl(d, "recommendNumber")));
        return Reply.ok().list("doctorInfo", req.page(out));
    }

    /** An area code as a prefix of the codes inside it: 440100 -> 4401, 440000 -> 44; "%" or "" -> any. */
    private static String area(String code) {
        String c = any(code);
        while (c.length() > 2 && c.endsWith("00")) c = c.substring(0, c.length() - 2);
        return c;
    }

    private static String any(String v) {
        v = v == null ? "" : v.trim();
        return "%".equals(v) || "null".equals(v) ? "" : v;
    }

    // ---- system messages

    private static List<Map<String, Object>> messagesOf(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : Store.get().table("selfMessage")) {
            String to = str(m, "userId");
            if (!to.isEmpty() && !to.equals(userId)) continue;
            Map<String, Object> row = new LinkedHashMap<>(m);
            row.remove("userId");
            Map<String, Object> read = readRow(userId, str(m, "messageId"));
            row.put("messageState", read == null ? "0" : read.get("dealFlag"));
            out.add(row);
        }
        out.sort(Comparator.comparing((Map<String, Object> m) -> str(m, "messageDate")).reversed());
        return out;
    }

    private static Map<String, Object> readRow(String userId, String messageId) {
        for (Map<String, Object> r : Store.get().filter("messageRead", "userId", userId))
            if (messageId.equals(r.get("messageId"))) return r;
        return null;
    }

    private static Reply selfMessage(Req req) {
        String userId = req.param("userId");
        List<Map<String, Object>> rows = userId.isEmpty() ? new ArrayList<>() : messagesOf(userId);
        return Reply.ok().list("messageInfo", req.page(rows));
    }

    private static Reply messageDeal(Req req) {
        String userId = req.param("userId");
        if (userId.isEmpty()) throw new Fail("loginError", "请先登录");
        String dealFlag = req.need("dealFlag");
        if (!dealFlag.matches("[123]")) throw new Fail("paramError", "处理标记错误：" + dealFlag);
        String messageId = req.param("messageId");
        List<Map<String, Object>> mine = messagesOf(userId);
        boolean found = false;
        for (Map<String, Object> m : mine) {
            String id = str(m, "messageId");
            if (!messageId.isEmpty() && !messageId.equals(id)) continue;
            found = true;
            Map<String, Object> read = readRow(userId, id);
            if (read == null) {
                read = new LinkedHashMap<>();
                read.put("userId", userId);
                read.put("messageId", id);
                Store.get().insert("messageRead", read).put("dealFlag", dealFlag);
            } else {
                read.put("dealFlag", dealFlag);
            }
        }
        if (!found && !messageId.isEmpty()) throw new Fail("paramError", "消息不存在");
        return Reply.ok();
    }

    // ---- articles

    private static Reply publicMessage2(Req req) {
        String userType = req.param("userType");
        String type = req.param("messageType");
        String from = any(req.param("fromId"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : Store.get().table("publicMessage")) {
            if (!userType.isEmpty() && !userType.equals(str(m, "userType"))) continue;
            if (!type.isEmpty() && !type.equals(str(m, "messageType"))) continue;
            if (!from.isEmpty() && !from.equals(str(m, "fromId"))) continue;
            out.add(m);
        }
        out.sort(Comparator.comparing((Map<String, Object> m) -> str(m, "messageDate")).reversed());
        return Reply.ok().list("messageInfo", req.page(out));
    }

    // ---- userInfo 1, 2, 4, 5, 6 and userSetup 1

    private static Reply userInfo(Req req) {
        String userId = req.param("userId");
        switch (req.param("infoFlag")) {
            case "6": {
                int unread = 0;
                if (!userId.isEmpty())
                    for (Map<String, Object> m : messagesOf(userId)) if ("0".equals(m.get("messageState"))) unread++;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("newmsgCount", unread);
                return Reply.ok().one("userInfo", r);
            }
            case "1": {
                Map<String, Object> u = user(userId);
                Map<String, Object> r = new LinkedHashMap<>();
                for (String k : new String[]{"userId", "mobileNo", "realName", "headPic"}) r.put(k, str(u, k));
                return Reply.ok().one("userInfo", r);
            }
            case "2": {
                user(userId);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("userId", userId);
                r.put("accountBalance", String.valueOf(Store.get().balance(userId)));
                return Reply.ok().one("userInfo", r);
            }
            case "4": {
                user(userId);
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> o : Store.get().filter("consultOrder", "userId", userId))
                    if ("0".equals(o.get("orderState")) || "1".equals(o.get("orderState"))) out.add(consultService(o));
                for (Map<String, Object> t : Store.get().filter("transfer", "userId", userId)) {
                    int state = (int) dbl(t, "orderState");
                    if (state >= 0 && state <= 2) out.add(transferService(t, state));
                }
                out.sort(Comparator.comparing((Map<String, Object> m) -> str(m, "orderDate")).reversed());
                return Reply.ok().list("userInfo", out);
            }
            case "5": {
                user(userId);
                Set<Object> ids = new LinkedHashSet<>();
                for (Map<String, Object> o : Store.get().filter("consultOrder", "userId", userId))
                    if (!"9".equals(o.get("orderState"))) ids.add(o.get("doctorId"));
                List<Map<String, Object>> out = new ArrayList<>();
                for (Object id : ids) {
                    Map<String, Object> d = Store.get().find("doctor", "doctorId", id);
                    if (d != null) out.add(d);
                }
                return Reply.ok().list("userInfo", out);
            }
            default:
                return null;
        }
    }

    /** A consult order (consult area's table) as a current service: Q text, R phone, S video. */
    private static Map<String, Object> consultService(Map<String, Object> o) {
        String type = str(o, "consultType");
        Map<String, Object> d = Store.get().find("doctor", "doctorId", o.get("doctorId"));
        String head = d == null ? "" : str(d, "headPic");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("serviceType", type);
        r.put("serviceTitle", type.equals("Q") ? "图文咨询" : type.equals("R") ? "电话咨询" : "视频咨询");
        r.put("serviceName", str(o, "consultProblem"));
        r.put("servicePic", head);
        r.put("doctorHead", head);
        for (String k : new String[]{"orderNo", "orderDate", "doctorId", "bookDate", "finishDate"}) r.put(k, str(o, k));
        r.put("orderState", "0".equals(o.get("orderState")) ? "待支付" : "待回复");
        r.put("orderType", "0".equals(o.get("orderType")) ? "免费咨询" : "付费咨询");
        r.put("payMethod", o.get("payTime") != null ? "余额支付" : "");
        return r;
    }

    /** A referral (tranFlag 1, O) or check transfer (2, P) of the consult area's table as a current service. */
    private static Map<String, Object> transferService(Map<String, Object> t, int state) {
        boolean referral = "1".equals(str(t, "tranFlag"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("serviceType", referral ? "O" : "P");
        r.put("serviceTitle", referral ? "转诊" : "转检");
        r.put("serviceName", str(t, "inHospitalName"));
        r.put("servicePic", "");
        for (String k : new String[]{"orderNo", "orderDate", "doctorId", "finishDate"}) r.put(k, str(t, k));
        r.put("orderState", new String[]{"待缴费", "已缴费", "已接收"}[state]);
        r.put("orderType", referral ? "转诊" : "转检");
        r.put("payMethod", str(t, "payMethodName"));
        return r;
    }

    private static Reply userSetup(Req req) {
        if (!"1".equals(req.param("setupFlag"))) return null;
        Map<String, Object> u = user(req.need("userId"));
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(req.need("setupValue"));
        } catch (IllegalArgumentException e) {
            throw new Fail("paramError", "头像数据错误");
        }
        if (image.length == 0) throw new Fail("paramError", "头像数据错误");
        Map<String, Object> file = new LinkedHashMap<>();
        String name = "head_" + u.get("userId") + "_" + Store.get().nextId("") + ".png";
        file.put("fileName", name);
        file.put("data", Base64.getEncoder().encodeToString(image));
        Store.get().insert("file", file);
        u.put("headPic", name);
        return Reply.ok();
    }

    // ---- helpers

    private static Map<String, Object> user(String userId) {
        Map<String, Object> u = userId.isEmpty() ? null : Store.get().find("user", "userId", userId);
        if (u == null) throw new Fail("userError", "用户不存在");
        return u;
    }

    static String str(Map<String, Object> row, String k) {
        Object v = row.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    private static double dbl(Map<String, Object> row, String k) {
        try {
            return Double.parseDouble(str(row, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
