// Part of the stand-in for the app's backend server (the maker's server can't be had): a small working replacement.
package standin;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Area family: a user's family members, their health-history checklists, patient cards and check records.
 * Tables: member (the user is his own first member once he has a real name), phr (one checklist per member
 * and category 1..7), patientCard (cards bound by members); hospital data from seed-family.json:
 * hospitalPatient (cards a hospital knows, with its patId), checkOrder (checks of a card) and checkItem.
 */
public final class FamilyApi {
    static final String[] MEMBER_FIELDS = {"realName", "sex", "idNumber", "birthDate", "areaCode", "areaName",
            "healthNo", "mobileNo", "insuranceNo", "height", "weight", "marriage", "bear"};
    static final String[] CARD_TYPES = {"社(医)保卡", "就诊卡", "农合证号", "居民健康卡号"};

    public static void register(BackendServer s) {
        s.on("userInfo", req -> "9".equals(req.param("infoFlag")) ? Reply.ok().list("userInfo", members(req.param("userId"))) : null);
        s.on("userMember", FamilyApi::userMember);
        s.on("userPhr", FamilyApi::userPhr);
        s.on("memberInfo", FamilyApi::memberInfo);
        s.on("checkInfo", req -> {
            String orderNo = req.need("orderNo");
            if (db().find("checkOrder", "orderNo", orderNo) == null) throw new Fail("paramError", "检查单不存在");
            List<Map<String, Object>> items = db().filter("checkItem", "orderNo", orderNo);
            items.sort(Comparator.comparingInt(r -> Integer.parseInt(str(r, "itemIdx"))));
            return Reply.ok().list("checkInfo", items);
        });
        s.on("patInfoBind", FamilyApi::patInfoBind);
        s.on("memberCardInfo", req -> {
            Map<String, Object> m = member(req.need("memberId"));
            String hos = req.param("hospitalCode");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : db().filter("patientCard", "memberId", m.get("memberId")))
                if (hos.isEmpty() || hos.equals(str(c, "hospitalCode"))) out.add(card(c));
            return Reply.ok().list("cardInfo", req.page(out));
        });
        s.on("myHospitalMember", req -> {
            String hos = req.need("hospitalCode");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : members(req.param("userId"))) {
                Map<String, Object> c = null;
                for (Map<String, Object> x : db().filter("patientCard", "memberId", m.get("memberId")))
                    if (hos.equals(str(x, "hospitalCode"))) c = x;
                m.put("patId", c == null ? "" : str(c, "patId"));
                m.put("cardType", c == null ? "" : str(c, "cardType"));
                m.put("cardNo", c == null ? "" : str(c, "cardNo"));
                m.put("cardTypeName", c == null ? "" : cardName(str(c, "cardType")));
                out.add(m);
            }
            return Reply.ok().list("memberInfo", out);
        });
    }

    static Store db() {
        return Store.get();
    }

    static String str(Map<String, Object> row, String k) {
        Object v = row.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    /** The user's members (copies with their age), the user himself first; an unknown user fails. */
    static List<Map<String, Object>> members(String userId) {
        Map<String, Object> user = db().find("user", "userId", userId);
        if (user == null) throw new Fail("userError", "用户不存在");
        if (!str(user, "realName").isEmpty() && db().filter("member", "userId", userId).stream()
                .noneMatch(m -> "1".equals(m.get("self")))) {
            Map<String, Object> self = new LinkedHashMap<>();
            self.put("memberId", db().nextId("M"));
            self.put("userId", userId);
            self.put("self", "1");
            for (String f : MEMBER_FIELDS) self.put(f, str(user, f));
            db().table("member").add(0, self);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : db().filter("member", "userId", userId)) out.add(withAge(m));
        return out;
    }

    static Map<String, Object> withAge(Map<String, Object> m) {
        Map<String, Object> r = new LinkedHashMap<>(m);
        String age = "";
        try {
            age = String.valueOf(Period.between(LocalDate.parse(str(m, "birthDate")), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            // no or unreadable birth date: no age
        }
        r.put("age", age);
        return r;
    }

    static Map<String, Object> member(String memberId) {
        Map<String, Object> m = db().find("member", "memberId", memberId);
        if (m == null) throw new Fail("paramError", "成员不存在");
        return m;
    }

    /** flag 0 adds a member of the user, flag 1 changes one; other flags (3 = real-name auth) are not this area's. */
    static Reply userMember(Req req) {
        String flag = req.param("flag");
        if (!"0".equals(flag) && !"1".equals(flag)) return null;
        String userId = req.need("userId");
        members(userId);
        for (String f : new String[]{"realName", "sex", "idNumber", "birthDate"}) req.need(f);
        Map<String, Object> m;
        if ("0".equals(flag)) {
            for (Map<String, Object> x : db().filter("member", "userId", userId))
                if (req.param("idNumber").equalsIgnoreCase(str(x, "idNumber"))) throw new Fail("memberExists", "该家人已存在");
            m = new LinkedHashMap<>();
            m.put("memberId", db().nextId("M"));
            m.put("userId", userId);
            m.put("self", "0");
            m = db().insert("member", m);
        } else {
            m = member(req.need("memberId"));
            if (!userId.equals(str(m, "userId"))) throw new Fail("paramError", "成员不存在");
        }
        for (String f : MEMBER_FIELDS) m.put(f, req.param(f));
        return Reply.ok().put("memberId", m.get("memberId"));
    }

    /** Saves a member's checklist of category flag 1..7: the ticked labels joined by "|" and a text. */
    static Reply userPhr(Req req) {
        int flag = req.paramInt("flag", 0);
        if (flag < 1 || flag > 7) throw new Fail("paramError", "类别错误");
        Map<String, Object> m = member(req.need("memberId"));
        Map<String, Object> phr = null;
        for (Map<String, Object> x : db().filter("phr", "memberId", m.get("memberId")))
            if (String.valueOf(flag).equals(str(x, "flag"))) phr = x;
        if (phr == null) {
            phr = new LinkedHashMap<>();
            phr.put("memberId", m.get("memberId"));
            phr.put("flag", String.valueOf(flag));
            phr = db().insert("phr", phr);
        }
        phr.put("optionName", req.param("optionName"));
        phr.put("otherDesc", req.param("otherDesc"));
        return Reply.ok();
    }

    /** infoFlag 1: base info; 2..8: the checklist of category flag-1; "%": check records of the member's cards, newest first. */
    static Reply memberInfo(Req req) {
        Map<String, Object> m = member(req.need("memberId"));
        String flag = req.param("infoFlag");
        List<Map<String, Object>> out = new ArrayList<>();
        if ("1".equals(flag)) {
            out.add(withAge(m));
        } else if (flag.matches("[2-8]")) {
            String cat = String.valueOf(Integer.parseInt(flag) - 1);
            for (Map<String, Object> x : db().filter("phr", "memberId", m.get("memberId")))
                if (cat.equals(str(x, "flag"))) {
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("optionName", str(x, "optionName"));
                    r.put("otherDesc", str(x, "otherDesc"));
                    out.add(r);
                }
        } else if ("%".equals(flag)) {
            String age = str(withAge(m), "age");
            for (Map<String, Object> c : db().filter("patientCard", "memberId", m.get("memberId")))
                for (Map<String, Object> o : db().filter("checkOrder", "cardNo", c.get("cardNo")))
                    if (str(o, "hospitalCode").equals(str(c, "hospitalCode"))) {
                        Map<String, Object> r = new LinkedHashMap<>(o);
                        r.put("memberId", m.get("memberId"));
                        r.put("patientName", str(m, "realName"));
                        r.put("sex", str(m, "sex"));
                        r.put("age", age);
                        out.add(r);
                    }
            out.sort(Comparator.comparing((Map<String, Object> r) -> str(r, "checkDate")).reversed());
            out = req.page(out);
        } else {
            throw new Fail("paramError", "信息类别错误");
        }
        return Reply.ok().list("memberInfo", out);
    }

    /**
     * Binds a card of a hospital to a member. A card the hospital knows must be the member's (same ID number);
     * an unknown one is registered there as a new patient.
     */
    static Reply patInfoBind(Req req) {
        String userId = req.need("userId");
        Map<String, Object> m = member(req.need("memberId"));
        if (!userId.equals(str(m, "userId"))) throw new Fail("paramError", "成员不存在");
        String hos = req.need("hospitalCode"), type = req.need("cardType"), no = req.need("cardNo").trim();
        if (db().find("hospital", "hospitalCode", hos) == null) throw new Fail("paramError", "医院不存在");
        if (cardName(type).isEmpty()) throw new Fail("paramError", "卡类型错误");
        Map<String, Object> pat = null;
        for (Map<String, Object> x : db().filter("hospitalPatient", "cardNo", no))
            if (hos.equals(str(x, "hospitalCode"))) pat = x;
        if (pat != null && !str(pat, "idNumber").equalsIgnoreCase(str(m, "idNumber")))
            throw new Fail("cardError", "卡号与就诊人身份证号不符");
        for (Map<String, Object> x : db().filter("patientCard", "cardNo", no))
            if (hos.equals(str(x, "hospitalCode")) && str(x, "memberId").equals(str(m, "memberId")))
                throw new Fail("cardError", "该卡已绑定");
        if (pat == null) {
            pat = new LinkedHashMap<>();
            pat.put("hospitalCode", hos);
            pat.put("cardNo", no);
            pat.put("cardType", type);
            pat.put("patId", db().nextId("P"));
            pat.put("realName", str(m, "realName"));
            pat.put("idNumber", str(m, "idNumber"));
            pat = db().insert("hospitalPatient", pat);
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("userId", userId);
        c.put("memberId", m.get("memberId"));
        c.put("hospitalCode", hos);
        c.put("cardType", type);
        c.put("cardNo", no);
        c.put("patId", pat.get("patId"));
        db().insert("patientCard", c);
        return Reply.ok().put("patId", pat.get("patId"));
    }

    static Map<String, Object> card(Map<String, Object> c) {
        Map<String, Object> r = new LinkedHashMap<>(c);
        Map<String, Object> h = db().find("hospital", "hospitalCode", c.get("hospitalCode"));
        r.put("hospitalName", h == null ? "" : str(h, "hospitalName"));
        r.put("cardName", cardName(str(c, "cardType")));
        r.put("cardStateName", "已绑定");
        return r;
    }

    static String cardName(String type) {
        int i = "1234".indexOf(type);
        return type.length() == 1 && i >= 0 ? CARD_TYPES[i] : "";
    }
}
