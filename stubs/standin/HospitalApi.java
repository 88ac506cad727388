// Part of the stand-in for the app's backend server (the maker's server can't be had): a small working replacement.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Area hospital: hospitals (list, detail, follow state), a hospital's offices, floors and spaces,
 * inpatient stays, the likes and comments of articles, and the user's follows
 * (userSetup flags 7/8 follow a doctor/hospital, 5 unfollows; userInfo flags 7/8 list them).
 * Tables: hospital, office, doctor, area (seed.json); hospitalInfo (extra hospital fields), space,
 * inHospital, messageComment, and hospital articles in StartApi's publicMessage (seed-hospital.json);
 * follow, messageAgree (state only). The article list (publicMessage2) is StartApi's.
 */
public final class HospitalApi {
    private static final String[] HOSPITAL_FIELDS = {"hospitalCode", "hospitalName", "levelName", "address",
            "telephone", "hospitalPic", "latitude", "longitude"};
    private static final String[] INFO_FIELDS = {"regNumber", "hospitalBigPic", "hosFloorPic", "hosBusRoute", "summary"};
    private static final String[] DOCTOR_FIELDS = {"doctorId", "realName", "headPic", "officeName", "titleName",
            "hospitalName", "goodAt"};

    public static void register(BackendServer s) {
        s.on("hospitalMedicDict", HospitalApi::hospitals);
        s.on("hospitalMedicDetail", req -> {
            Map<String, Object> h = Store.get().find("hospital", "hospitalCode", req.need("hospitalCode"));
            if (h == null) throw new Fail("noData", "没有找到该医院信息");
            return Reply.ok().one("hospitalInfo", hospital(h, req.param("userId")));
        });
        s.on("hospitalOfficeDict", HospitalApi::offices);
        s.on("hosFloorInfoQuery", HospitalApi::spaces);
        s.on("getInHosLast", req -> {
            List<Map<String, Object>> stays = stays(req, "ALL");
            if (stays.isEmpty()) throw new Fail("noData", "该就诊人暂无住院信息！");
            return Reply.ok().one("inHosInfo", stays.get(0));
        });
        s.on("getInHosList", req -> Reply.ok().list("inHosInfo",
                req.page(stays(req, req.param("inOutFlag")))));
        s.on("messageComment", HospitalApi::comment);
        s.on("messageComments", req -> {
            List<Map<String, Object>> l = Store.get().filter("messageComment", "messageId", req.need("messageId"));
            l.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("commentDate"))).reversed());
            return Reply.ok().list("commentInfo", req.page(l));
        });
        s.on("userSetup", HospitalApi::follow);
        s.on("userInfo", HospitalApi::follows);
    }

    /** Hospitals of an area ("%" = all; a province or city code takes in the areas below it), by name part. */
    private static Reply hospitals(Req req) {
        String area = req.param("areaCode"), name = req.param("hospitalName").trim(), level = req.param("levelCode");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> h : Store.get().table("hospital")) {
            if (!inArea(String.valueOf(h.get("areaCode")), area)) continue;
            if (!name.isEmpty() && !String.valueOf(h.get("hospitalName")).contains(name)) continue;
            if (!level.isEmpty() && !level.equals("%") && !level.equals(h.get("hosLevel"))) continue;
            out.add(hospital(h, req.param("userId")));
        }
        return Reply.ok().list("hospitalInfo", req.page(out));
    }

    static boolean inArea(String hospitalArea, String area) {
        if (area.isEmpty() || area.equals("%")) return true;
        for (String a = hospitalArea; a != null && !a.isEmpty(); ) {
            if (a.equals(area)) return true;
            Map<String, Object> row = Store.get().find("area", "areaCode", a);
            a = row == null ? null : String.valueOf(row.get("upCode"));
        }
        // a city or province code that the area table lacks (e.g. from the location service)
        String prefix = area.replaceAll("(00)+$", "");
        return prefix.length() >= 2 && !prefix.equals(area) && hospitalArea.startsWith(prefix);
    }

    private static Map<String, Object> hospital(Map<String, Object> h, String userId) {
        Map<String, Object> r = pick(h, HOSPITAL_FIELDS);
        Map<String, Object> info = Store.get().find("hospitalInfo", "hospitalCode", h.get("hospitalCode"));
        for (String f : INFO_FIELDS) r.put(f, info == null || info.get(f) == null ? "" : info.get(f));
        if ("".equals(r.get("summary"))) r.put("summary", h.get("hospitalDesc"));
        r.put("isFollower", followed(userId, "8", h.get("hospitalCode")) != null ? "1" : "0");
        return r;
    }

    /** Level 1: the departments with offices at the hospital; level 2: the hospital's offices under upCode. */
    private static Reply offices(Req req) {
        String hospital = req.need("hospitalCode"), level = req.param("officeLevel");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : Store.get().filter("office", "officeLevel", level)) {
            boolean at = level.equals("1")
                    ? !ofHospital(Store.get().filter("office", "upCode", o.get("officeCode")), hospital).isEmpty()
                    : hospital.equals(o.get("hospitalCode")) && req.param("upCode").equals(o.get("upCode"));
            if (at) {
                Map<String, Object> r = pick(o, "officeCode", "officeName", "officeLevel", "officePic");
                r.put("hospitalCode", hospital);
                out.add(r);
            }
        }
        if (out.isEmpty()) throw new Fail("noData", "暂无科室信息");
        return Reply.ok().list("officeInfo", out);
    }

    private static List<Map<String, Object>> ofHospital(List<Map<String, Object>> rows, String hospital) {
        rows.removeIf(r -> !hospital.equals(r.get("hospitalCode")));
        return rows;
    }

    /** Spaces of a hospital at one level under upCode; a level-1 space carries its level-2 items. */
    private static Reply spaces(Req req) {
        String hospital = req.param("hospitalCode").isEmpty() ? req.hospitalCode : req.param("hospitalCode");
        String level = req.need("spaceLevel"), up = req.param("upCode"), code = req.param("spaceCode");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sp : ofHospital(Store.get().filter("space", "spaceLevel", level), hospital)) {
            if (!up.equals(sp.get("upCode")) || !code.isEmpty() && !code.equals(sp.get("spaceCode"))) continue;
            Map<String, Object> r = new LinkedHashMap<>(sp);
            if (level.equals("1")) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> i : ofHospital(Store.get().filter("space", "upCode", sp.get("spaceCode")), hospital))
                    items.add(pick(i, "spaceCode", "spaceName"));
                r.put("floorItemInfo", items);
            }
            out.add(r);
        }
        if (out.isEmpty()) throw new Fail("noData", "暂无楼层信息");
        return Reply.ok().list("floorInfo", out);
    }

    /** The patient's stays at the request's hospital, newest first; the patient is known by any of patId, card no. or ID no. */
    private static List<Map<String, Object>> stays(Req req, String inOut) {
        String hospital = req.hospitalCode.isEmpty() ? req.param("hospitalCode") : req.hospitalCode;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> st : Store.get().filter("inHospital", "hospitalCode", hospital)) {
            boolean mine = same(req.param("patId"), st.get("patId")) || same(req.param("patMedNo"), st.get("patMedNo"))
                    || same(req.param("patIdCard"), st.get("patIdCard"));
            if (!mine || !(inOut.isEmpty() || inOut.equals("ALL") || inOut.equals(st.get("inState")))) continue;
            Map<String, Object> stay = new LinkedHashMap<>(st);
            // A stay with daily charges (the payments area's inhosFee) shows its running totals.
            if (!Store.get().filter("inhosFee", "inhosNo", st.get("inhosNo")).isEmpty()) stay.putAll(RegPayApi.totals(st));
            out.add(stay);
        }
        out.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("admitDate"))).reversed());
        return out;
    }

    private static boolean same(String sent, Object stored) {
        return !sent.trim().isEmpty() && !sent.equals("null") && sent.equals(stored);
    }

    /** flag 1 likes, 2 takes the like back, 3 adds a comment; each counts on the article. */
    private static Reply comment(Req req) {
        Map<String, Object> m = Store.get().find("publicMessage", "messageId", req.need("messageId"));
        if (m == null) throw new Fail("noData", "文章不存在");
        String user = req.param("userId");
        if (user.trim().isEmpty() || Store.get().find("user", "userId", user) == null) throw new Fail("loginError", "请先登录");
        synchronized (Store.get()) {
            List<Map<String, Object>> agrees = Store.get().table("messageAgree");
            Map<String, Object> mine = null;
            for (Map<String, Object> a : agrees)
                if (user.equals(a.get("userId")) && m.get("messageId").equals(a.get("messageId"))) mine = a;
            switch (req.param("flag")) {
                case "1":
                    if (mine == null) {
                        Store.get().insert("messageAgree", row("userId", user, "messageId", m.get("messageId")));
                        add(m, "agreeNumber", 1);
                    }
                    break;
                case "2":
                    if (mine != null) {
                        agrees.remove(mine);
                        add(m, "agreeNumber", -1);
                    }
                    break;
                case "3":
                    String text = req.need("comments").trim();
                    Store.get().insert("messageComment", row("messageId", m.get("messageId"), "userId", user,
                            "mobileNo", req.param("mobileNo"), "comments", text,
                            "commentDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())));
                    add(m, "commentNumber", 1);
                    break;
                default:
                    throw new Fail("paramError", "flag 无效：" + req.param("flag"));
            }
        }
        return Reply.ok();
    }

    private static void add(Map<String, Object> row, String field, int d) {
        row.put(field, Math.max(0, Integer.parseInt(String.valueOf(row.get(field)).replaceAll("\\.0$", "")) + d));
    }

    /** userSetup flags of this area: 7 follows a doctor, 8 a hospital, 5 unfollows either. */
    private static Reply follow(Req req) {
        String flag = req.param("setupFlag");
        if (!flag.equals("5") && !flag.equals("7") && !flag.equals("8")) return null;
        String user = req.need("userId"), target = req.need("setupValue");
        if (Store.get().find("user", "userId", user) == null) throw new Fail("loginError", "请先登录");
        synchronized (Store.get()) {
            if (flag.equals("5")) {
                Store.get().table("follow").removeIf(f -> user.equals(f.get("userId")) && target.equals(f.get("targetId")));
                return Reply.ok();
            }
            String table = flag.equals("7") ? "doctor" : "hospital";
            if (Store.get().find(table, flag.equals("7") ? "doctorId" : "hospitalCode", target) == null)
                throw new Fail("noData", flag.equals("7") ? "医生不存在" : "医院不存在");
            if (followed(user, flag, target) == null)
                Store.get().insert("follow", row("userId", user, "setupFlag", flag, "targetId", target));
        }
        return Reply.ok();
    }

    /** userInfo flags of this area: 7 the followed doctors, 8 the followed hospitals. */
    private static Reply follows(Req req) {
        String flag = req.param("infoFlag");
        if (!flag.equals("7") && !flag.equals("8")) return null;
        String user = req.need("userId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : Store.get().filter("follow", "userId", user)) {
            if (!flag.equals(f.get("setupFlag"))) continue;
            Map<String, Object> t = flag.equals("7") ? Store.get().find("doctor", "doctorId", f.get("targetId"))
                    : Store.get().find("hospital", "hospitalCode", f.get("targetId"));
            if (t != null) out.add(flag.equals("7") ? pick(t, DOCTOR_FIELDS)
                    : pick(t, "hospitalCode", "hospitalName", "hospitalPic", "levelName", "address"));
        }
        return Reply.ok().list("userInfo", out);
    }

    /** The follow row of a user for a doctor (flag 7) or hospital (8), or null. */
    public static Map<String, Object> followed(String userId, String flag, Object targetId) {
        for (Map<String, Object> f : Store.get().filter("follow", "userId", userId))
            if (flag.equals(f.get("setupFlag")) && String.valueOf(targetId).equals(f.get("targetId"))) return f;
        return null;
    }

    private static Map<String, Object> pick(Map<String, Object> src, String... fields) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String f : fields) r.put(f, src.get(f) == null ? "" : src.get(f));
        return r;
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }
}
