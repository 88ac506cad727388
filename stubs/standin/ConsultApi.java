// Part of the stand-in for the app's backend server (the maker's server can't be had): a small working replacement.
package standin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// Area consult: doctor lists and profiles, consult orders (book, pay, cancel, evaluate), referrals and
// check-transfers, and the hospital's reports, prescriptions and visit evaluations.
// Tables: consultOrder, doctorEvaluate, transfer (rows of the hospitals' referral systems), report, drugBill,
// drugItem, hosEval (visits of a hospital's patients, by patId, to evaluate), hosEvalValue, hosEvalFile; dictionaries in seed-consult.json.
public final class ConsultApi {
    /** Consult order states: code -> name shown by the app. */
    private static final String[][] STATES = {{"0", "待支付"}, {"1", "待回复"}, {"2", "已完成"}, {"9", "已取消"}};
    private static final String[] DOCTOR_FIELDS = {"doctorId", "onLine", "realName", "headPic", "hospitalName", "officeName",
            "titleName", "goodAt", "recommendNumber", "acceptText", "acceptTelephone", "acceptVideo", "familyDoctor",
            "textPrice", "telephonePrice", "videoPrice", "leastPrice"};

    public static void register(BackendServer s) {
        s.on("doctorTitle", req -> Reply.ok().list("titleInfo", Store.get().table("doctorTitleDict")));
        s.on("officeDict", ConsultApi::offices);
        s.on("doctorList", ConsultApi::doctors);
        s.on("doctorDetail", ConsultApi::doctorDetail);
        s.on("consultBill", ConsultApi::consultBill);
        s.on("payAccount", ConsultApi::payAccount);
        s.on("consultOrder", ConsultApi::consultOrders);
        s.on("consultDeal", ConsultApi::consultDeal);
        s.on("doctorEvaluate", ConsultApi::evaluate);
        s.on("userInfo", ConsultApi::transfers);
        s.on("transferInfo", ConsultApi::transferInfo);
        s.on("payOrder", ConsultApi::payTransfer);
        s.on("getCheckList", ConsultApi::reports);
        s.on("getDrugBillList", req -> {
            List<Map<String, Object>> l = hospitalRecords("drugBill", req);
            l.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("billDate"))).reversed());
            return Reply.ok().list("billInfo", req.page(l));
        });
        s.on("getDrugBillDetail", ConsultApi::drugBill);
        s.on("hosEvalQuery", ConsultApi::visits);
        s.on("hosEvalItemDict", req -> Reply.ok().list("evalItemInfo", evalItems()));
        s.on("hosEvalDeal", ConsultApi::evalDeal);
        s.on("hosEvalItemValueQuery", req -> Reply.ok().list("evalValueInfo",
                Store.get().filter("hosEvalValue", "evalNo", visit(req).get("evalNo"))));
        s.on("hosEvalFileQuery", req -> Reply.ok().list("evalFileInfo",
                Store.get().filter("hosEvalFile", "evalNo", visit(req).get("evalNo"))));
    }

    // ---- dictionaries and doctors

    /** Level 1 departments, or the children of upCode; each with all four fields the app parses. */
    private static Reply offices(Req req) {
        String level = req.need("officeLevel"), up = req.param("upCode");
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> o : Store.get().table("office")) {
            boolean hit = level.equals("1") ? "1".equals(o.get("officeLevel")) : up.equals(o.get("upCode"));
            if (!hit || seen.contains(str(o.get("officeCode")))) continue;
            seen.add(str(o.get("officeCode")));
            out.add(row("officeCode", o.get("officeCode"), "officeName", o.get("officeName"),
                    "officeLevel", o.get("officeLevel"), "officePic", str(o.get("officePic"))));
        }
        return Reply.ok().list("officeInfo", out);
    }

    /** queryType 2 (free consults) and 3 (expert consults); other types belong to another area. */
    private static Reply doctors(Req req) {
        String type = req.param("queryType");
        if (!type.equals("2") && !type.equals("3")) return null;
        String office = wild(req.param("officeCode")), service = wild(req.param("serviceType")), title = wild(req.param("doctorTitle"));
        String level = wild(req.param("hosLevel")), text = req.param("searchText").trim();
        String levelName = "";
        if (!level.isEmpty()) {
            Map<String, Object> l = Store.get().find("hosLevelDict", "hosLevel", level);
            levelName = l == null ? "?" : str(l.get("levelName"));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        // Experts: the picked area decides ("%" is 全部地区), the located city only when none is picked; free consults: both.
        boolean picked = type.equals("3") && (req.param("areaCode").equals("%") || !wild(req.param("areaCode")).isEmpty());
        for (Map<String, Object> d : Store.get().table("doctor")) {
            String area = str(d.get("areaCode"));
            if (!picked && !inArea(area, req.param("location")) || !inArea(area, req.param("areaCode"))) continue;
            if (!str(d.get("officeCode")).startsWith(office)) continue;
            if (!title.isEmpty() && !sameCode(title, d.get("titleCode"))) continue;
            if (!service.isEmpty() && !"1".equals(d.get(acceptField(service)))) continue;
            if (!levelName.isEmpty()) {
                Map<String, Object> h = Store.get().find("hospital", "hospitalCode", d.get("hospitalCode"));
                if (h == null || !levelName.equals(h.get("levelName"))) continue;
            }
            if (!text.isEmpty() && !(str(d.get("realName")) + d.get("goodAt") + d.get("hospitalName")).contains(text)) continue;
            out.add(d);
        }
        String order = req.param("orderType");
        Comparator<Map<String, Object>> c = order.equals("2") ? Comparator.comparingInt(d -> answers(d.get("doctorId")))
                : order.equals("3") ? Comparator.comparingInt(d -> goodEvaluations(d.get("doctorId")))
                : Comparator.comparingDouble(d -> num(d.get("recommendNumber")));
        out.sort(c.reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : req.page(out)) rows.add(pick(d, DOCTOR_FIELDS));
        return Reply.ok().list("doctorInfo", rows);
    }

    /** infoFlag 1: the profile with its counts; E: evaluations, newest first; R/S: bookable days. */
    private static Reply doctorDetail(Req req) {
        Map<String, Object> d = doctor(req.need("doctorId"));
        String flag = req.need("infoFlag");
        if (flag.equals("1")) {
            Map<String, Object> r = pick(d, DOCTOR_FIELDS);
            Object id = d.get("doctorId");
            int followers = 0;
            for (Map<String, Object> f : Store.get().table("follow"))
                if ("7".equals(f.get("setupFlag")) && str(id).equals(f.get("targetId"))) followers++;
            r.put("followerNumber", String.valueOf(followers));
            r.put("answerNumber", String.valueOf(answers(id)));
            r.put("evaluationNumber", String.valueOf(Store.get().filter("doctorEvaluate", "doctorId", id).size()));
            r.put("recommendNumber", str(d.get("recommendNumber")).replaceAll("\\.0$", ""));
            r.put("textNumber", String.valueOf(orders(id, "Q")));
            r.put("telephoneNumber", String.valueOf(orders(id, "R")));
            r.put("videoNumber", String.valueOf(orders(id, "S")));
            return Reply.ok().one("orderInfo", r).one("doctorInfo", r);
        }
        if (flag.equals("E")) {
            List<Map<String, Object>> l = Store.get().filter("doctorEvaluate", "doctorId", d.get("doctorId"));
            l.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("evaluateDate"))).reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> e : req.page(l)) {
                Map<String, Object> r = pick(e, "orderContent", "mobileNo", "evaluateDate");
                r.put("evaluateGrade", new String[]{"", "很满意", "满意", "不满意"}[Integer.parseInt(str(e.get("evaluateGrade")))]);
                String labels = str(e.get("evaluate")).replaceAll("\\|$", "").replace("|", "，");
                r.put("evaluateDesc", (labels + " " + str(e.get("evaluateDesc"))).trim());
                out.add(r);
            }
            return Reply.ok().list("orderInfo", out);
        }
        if (flag.equals("R") || flag.equals("S")) {
            Map<String, Object> plan = null;
            for (Map<String, Object> p : Store.get().filter("consultSchedule", "doctorId", d.get("doctorId")))
                if (flag.equals(p.get("consultType"))) plan = p;
            if (plan == null) throw new Fail("noData", "医生暂未开通该咨询时间");
            List<Map<String, Object>> days = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            for (int i = 0; i < 3; i++) {
                c.add(Calendar.DAY_OF_MONTH, 1);
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
                StringBuilder timed = new StringBuilder();
                for (Map<String, Object> o : Store.get().filter("consultOrder", "doctorId", d.get("doctorId")))
                    if (str(o.get("bookDate")).startsWith(day) && !"9".equals(o.get("orderState")))
                        timed.append(str(o.get("bookDate")).substring(11)).append('|');
                days.add(row("sdate", day, "week", new SimpleDateFormat("EEEE", Locale.CHINA).format(c.getTime()),
                        "times", plan.get("times"), "timed", timed.toString()));
            }
            return Reply.ok().list("orderInfo", days);
        }
        throw new Fail("paramError", "infoFlag无效");
    }

    // ---- consult orders

    private static Reply consultBill(Req req) {
        String type = req.need("consultType"), user = req.need("userId"), orderType = req.need("orderType");
        if (!type.equals("Q") && !type.equals("R") && !type.equals("S")) throw new Fail("paramError", "咨询类型无效");
        if (Store.get().find("user", "userId", user) == null) throw new Fail("loginError", "请先登录");
        Map<String, Object> d = doctor(req.need("doctorId"));
        if (!orderType.equals("0") && !"1".equals(d.get(acceptField(type)))) throw new Fail("serviceError", "医生暂未开通该咨询");
        String book = req.param("bookDate"), duration = req.param("bookDuration");
        double money = num(req.param("orderMoney"));
        if (!orderType.equals("0")) {
            double price = num(d.get(type.equals("Q") ? "textPrice" : type.equals("R") ? "telephonePrice" : "videoPrice"));
            if (!type.equals("Q")) {
                if (book.isEmpty()) throw new Fail("paramError", "请选择预约时间");
                price *= num(duration);
            }
            if (Math.abs(price - money) > 0.001) throw new Fail("amountError", "订单金额与医生价格不符");
        } else if (money != 0) {
            throw new Fail("amountError", "免费咨询金额须为0");
        }
        synchronized (Store.get()) {
            if (!book.isEmpty())
                for (Map<String, Object> o : Store.get().filter("consultOrder", "doctorId", d.get("doctorId")))
                    if (book.equals(o.get("bookDate")) && !"9".equals(o.get("orderState")))
                        throw new Fail("timeError", "该时间已被预约，请重新选择");
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("orderNo", Store.get().nextId("ZX"));
            o.put("orderDate", now());
            for (String k : new String[]{"consultType", "userId", "mobileNo", "patientName", "sex", "idNumber", "birthDate",
                    "consultProblem", "orderType", "bookDate", "bookDuration", "price", "answerPhone", "doctorId", "doctorName"})
                o.put(k, req.param(k));
            o.put("orderMoney", money(money));
            o.put("orderState", money > 0 ? "0" : "1");
            o.put("finishDate", "");
            Store.get().insert("consultOrder", o);
            return Reply.ok().put("orderNo", o.get("orderNo"));
        }
    }

    /** Pays a consult order from the wallet (the backend's own bookkeeping); other orders are not this area's. */
    private static Reply payAccount(Req req) {
        Map<String, Object> o = Store.get().find("consultOrder", "orderNo", req.need("orderNo"));
        if (o == null) return null;
        String user = req.need("userId");
        if (!user.equals(o.get("userId"))) throw new Fail("orderError", "订单不属于该用户");
        synchronized (Store.get()) {
            if (!"0".equals(o.get("orderState"))) throw new Fail("stateError", "订单已支付或已取消");
            double amount = num(o.get("orderMoney"));
            if (Math.abs(num(req.need("payMoney")) - amount) > 0.001) throw new Fail("amountError", "支付金额与订单不符");
            String time = now();
            Store.get().book(user, o.get("orderNo"), typeName(o), time, -1, amount);
            o.put("orderState", "1");
            o.put("payTime", time);
        }
        return Reply.ok();
    }

    private static Reply consultOrders(Req req) {
        String user = req.need("userId"), type = req.need("consultType");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> o : Store.get().filter("consultOrder", "userId", user))
            if (type.equals(o.get("consultType"))) l.add(o);
        l.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("orderNo"))).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : req.page(l)) {
            Map<String, Object> r = pick(o, "orderNo", "orderDate", "consultProblem", "doctorId", "doctorName", "bookDate", "finishDate");
            r.put("orderState", stateName(o.get("orderState")));
            r.put("orderType", "0".equals(o.get("orderType")) ? "免费" + typeName(o) : typeName(o));
            Map<String, Object> d = Store.get().find("doctor", "doctorId", o.get("doctorId"));
            r.put("doctorHead", d == null ? "" : str(d.get("headPic")));
            out.add(r);
        }
        return Reply.ok().list("orderInfo", out);
    }

    /** dealFlag 9: the user cancels an order the doctor has not answered yet; what the wallet paid goes back to it. */
    private static Reply consultDeal(Req req) {
        Map<String, Object> o = Store.get().find("consultOrder", "orderNo", req.need("orderNo"));
        if (o == null) throw new Fail("notFound", "订单不存在");
        if (!req.need("userId").equals(o.get("userId"))) throw new Fail("orderError", "订单不属于该用户");
        if (!req.need("dealFlag").equals("9")) throw new Fail("paramError", "不支持的处理方式");
        synchronized (Store.get()) {
            if (!"0".equals(o.get("orderState")) && !"1".equals(o.get("orderState")))
                throw new Fail("stateError", "订单" + stateName(o.get("orderState")) + "，不能取消");
            if (o.get("payTime") != null) Store.get().book(str(o.get("userId")), o.get("orderNo"), typeName(o) + "退款", now(), 1, num(o.get("orderMoney")));
            o.put("orderState", "9");
            o.put("cancelMemo", req.param("orderMemo"));
        }
        return Reply.ok();
    }

    /** A user's evaluation of the doctor of one of his consult orders, once per order. */
    private static Reply evaluate(Req req) {
        Map<String, Object> o = Store.get().find("consultOrder", "orderNo", req.need("orderNo"));
        if (o == null) throw new Fail("notFound", "订单不存在");
        if (!req.need("userId").equals(o.get("userId")) || !req.need("doctorId").equals(o.get("doctorId")))
            throw new Fail("orderError", "订单与用户或医生不符");
        String grade = req.param("evaluateGrade");
        if (!grade.matches("[123]")) throw new Fail("paramError", "请选择评价等级");
        if (req.need("mobileNo").length() < 7) throw new Fail("paramError", "手机号码无效");
        synchronized (Store.get()) {
            if (Store.get().find("doctorEvaluate", "orderNo", o.get("orderNo")) != null) throw new Fail("repeatError", "该订单已评价");
            Map<String, Object> e = pick(req.params, "orderNo", "userId", "mobileNo", "doctorId", "orderContent", "evaluateGrade", "evaluate", "evaluateDesc");
            e.put("evaluateDate", now());
            Store.get().insert("doctorEvaluate", e);
        }
        return Reply.ok();
    }

    // ---- referrals (转诊, tranFlag 1, userInfo 10) and check-transfers (转检, tranFlag 2, userInfo 11)

    private static Reply transfers(Req req) {
        String flag = req.param("infoFlag");
        if (!flag.equals("10") && !flag.equals("11")) return null;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : Store.get().filter("transfer", "userId", req.need("userId"))) {
            if (!(flag.equals("10") ? "1" : "2").equals(t.get("tranFlag"))) continue;
            Map<String, Object> r = pick(t, "orderNo", "orderDate", "orderMoney", "patientName", "sex", "age", "inHospitalName", "transferDate");
            r.put("orderState", transferState(t));
            r.put("payMethod", str(t.get("payMethodName")));
            out.add(r);
        }
        out.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("orderDate"))).reversed());
        return Reply.ok().list("userInfo", out);
    }

    private static Reply transferInfo(Req req) {
        Map<String, Object> t = Store.get().find("transfer", "orderNo", req.need("orderNo"));
        if (t == null || !req.need("tranFlag").equals(t.get("tranFlag"))) throw new Fail("notFound", "转诊单不存在");
        Map<String, Object> r = pick(t, "orderNo", "orderDate", "orderState", "orderMemo", "orderMoney", "patientName", "sex", "age",
                "idNumber", "telephone", "mobileNo", "itemName", "transferDate", "transferTypeName", "transferReason", "illnessCondition",
                "payMethodName", "messageShort", "outHospitalName", "inHospitalCode", "inHospitalName", "inPatientId", "doctorName");
        r.put("orderStateName", transferState(t));
        return Reply.ok().one("orderInfo", r);
    }

    /** Pays an unpaid check-transfer (order type P) from the wallet, with the pay password rule of the payment screens. */
    private static Reply payTransfer(Req req) {
        Map<String, Object> t = Store.get().find("transfer", "orderNo", req.need("orderNo"));
        if (t == null) return null;
        String user = req.need("userId");
        if (!user.equals(t.get("userId"))) throw new Fail("orderError", "订单不属于该用户");
        Map<String, Object> u = Store.get().find("user", "userId", user);
        if (u == null) throw new Fail("loginError", "请先登录");
        if (str(u.get("payPwd")).isEmpty()) throw new Fail("payPwdError", "请先设置支付密码");
        double amount = num(t.get("orderMoney"));
        if (Math.abs(num(req.need("payAmount")) - amount) > 0.001) throw new Fail("amountError", "支付金额与订单不符");
        double free = str(u.get("payNopwdAmount")).isEmpty() ? 0 : num(u.get("payNopwdAmount"));
        if (amount > free && !str(u.get("payPwd")).equalsIgnoreCase(req.param("payPwd"))) throw new Fail("payPwdError", "支付密码错误");
        synchronized (Store.get()) {
            if (!"0".equals(t.get("orderState"))) throw new Fail("stateError", "订单已支付或已取消");
            String time = now();
            Store.get().book(user, t.get("orderNo"), "转检", time, -1, amount);
            t.put("orderState", "1");
            t.put("payTime", time);
        }
        return Reply.ok().put("orderNo", t.get("orderNo"));
    }

    // ---- the hospital's records: reports, prescriptions, visits to evaluate

    /** Reports of a patient of the hospital by type (1 检验, 2 检查, 3 体检); a report that is out links to its page. */
    private static Reply reports(Req req) {
        String flag = req.need("flag");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : hospitalRecords("report", req)) {
            if (!flag.equals(r.get("flag"))) continue;
            Map<String, Object> x = new LinkedHashMap<>(r);
            boolean out1 = "1".equals(r.get("reportState"));
            x.put("homeHttp", out1 ? page(r, false) : "");
            x.put("homeHttp2", out1 ? page(r, true) : "");
            out.add(x);
        }
        out.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("billDate"))).reversed());
        return Reply.ok().put("checkList", Reply.GSON.toJson(req.page(out)));
    }

    private static Reply drugBill(Req req) {
        Map<String, Object> b = null;
        for (Map<String, Object> r : hospitalRecords("drugBill", req)) if (req.need("billNo").equals(r.get("billNo"))) b = r;
        if (b == null) throw new Fail("notFound", "处方不存在");
        List<Map<String, Object>> diseases = new ArrayList<>();
        for (String name : str(b.get("disease")).split("\\|")) if (!name.isEmpty()) diseases.add(row("diseaseName", name));
        List<Map<String, Object>> drugs = new ArrayList<>();
        for (Map<String, Object> d : Store.get().filter("drugItem", "billNo", b.get("billNo")))
            drugs.add(pick(d, "drugName", "drugAmount", "drugUnit", "usageName", "frequencyName", "useDesc"));
        return Reply.ok().list("diseaseInfo", diseases).list("drugInfo", drugs);
    }

    /** Visits of the patient of the member's card at the hospital: flag 0 not yet evaluated, 1 evaluated. */
    private static Reply visits(Req req) {
        String flag = req.need("flag");
        List<String> pats = patIds(req);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : Store.get().table("hosEval")) {
            if (!hospital(req).equals(v.get("hospitalCode")) || !pats.contains(str(v.get("patId")))) continue;
            boolean done = !str(v.get("evalDate")).isEmpty();
            if (done != flag.equals("1")) continue;
            Map<String, Object> r = new LinkedHashMap<>(v);
            r.put("memberId", req.param("memberId"));
            r.put("state", done ? "已评价" : "待评价");
            r.put("suggest", str(v.get("suggest")));
            r.put("evalDate", str(v.get("evalDate")));
            out.add(r);
        }
        out.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("visitDate"))).reversed());
        return Reply.ok().put("evalInfo", Reply.GSON.toJson(req.page(out)));
    }

    /** Saves the evaluation of a visit: one value of each item ("itemId:valueId|..."), the text and the photos. */
    private static Reply evalDeal(Req req) {
        Map<String, Object> v = visit(req);
        if (!patIds(req).contains(str(v.get("patId")))) throw new Fail("orderError", "就诊记录不属于该就诊人");
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : req.need("itemInfo").split("\\|")) {
            String[] kv = pair.split(":");
            if (kv.length == 2) values.put(kv[0], kv[1]);
        }
        for (Map<String, Object> item : evalItems()) {
            String value = values.get(str(item.get("itemId")));
            boolean known = false;
            for (Object o : (List<?>) item.get("itemValue")) known |= ((Map<?, ?>) o).get("valueId").equals(value);
            if (!known) throw new Fail("paramError", "请评价：" + item.get("itemName"));
        }
        List<Map<String, Object>> files = req.param("evalFileList").trim().startsWith("[")
                ? Reply.GSON.fromJson(req.param("evalFileList"), new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() { }.getType())
                : Collections.emptyList();
        synchronized (Store.get()) {
            if (!str(v.get("evalDate")).isEmpty()) throw new Fail("repeatError", "该就诊已评价");
            for (Map.Entry<String, String> e : values.entrySet())
                Store.get().insert("hosEvalValue", row("evalNo", v.get("evalNo"), "itemId", e.getKey(), "itemValue", e.getValue()));
            for (Map<String, Object> f : files)
                Store.get().insert("hosEvalFile", row("evalNo", v.get("evalNo"), "fileType", str(f.get("fileType")), "fileContext", str(f.get("fileContext"))));
            v.put("suggest", req.param("suggest"));
            v.put("evalDate", now());
        }
        return Reply.ok();
    }

    private static Map<String, Object> visit(Req req) {
        Map<String, Object> v = Store.get().find("hosEval", "evalNo", req.need("evalNo"));
        if (v == null || !hospital(req).equals(v.get("hospitalCode"))) throw new Fail("notFound", "就诊记录不存在");
        return v;
    }

    /** The patIds of the cards the member of the request has bound at its hospital. */
    private static List<String> patIds(Req req) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> c : Store.get().filter("patientCard", "memberId", req.need("memberId")))
            if (hospital(req).equals(c.get("hospitalCode"))) out.add(str(c.get("patId")));
        return out;
    }

    /** The evaluation items with their values, from the dictionary's "id:name|..." text. */
    private static List<Map<String, Object>> evalItems() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> i : Store.get().table("evalItem")) {
            List<Map<String, Object>> values = new ArrayList<>();
            for (String v : str(i.get("values")).split("\\|")) values.add(row("valueId", v.split(":")[0], "valueName", v.split(":")[1]));
            out.add(row("itemId", i.get("itemId"), "itemName", i.get("itemName"), "itemValue", values));
        }
        return out;
    }

    /** Rows of a hospital record table for the hospital of the request and its patient. */
    private static List<Map<String, Object>> hospitalRecords(String table, Req req) {
        String hos = hospital(req), pat = req.need("patId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : Store.get().filter(table, "patId", pat)) if (hos.equals(r.get("hospitalCode"))) out.add(r);
        return out;
    }

    /** The report itself as a page the WebView can show (the hospital's report server can't be had). */
    private static String page(Map<String, Object> r, boolean backup) {
        String html = "<html><body><h3>" + r.get("reportName") + "</h3><p>" + r.get("patientName") + "</p><p>报告时间：" + r.get("reportDate")
                + "</p><p>报告医生：" + r.get("reportDoctor") + "</p>" + (backup ? "<p>(备用地址)</p>" : "") + "</body></html>";
        return "data:text/html;charset=utf-8," + URLEncoder.encode(html, StandardCharsets.UTF_8).replace("+", "%20");
    }

    // ---- helpers

    private static String hospital(Req req) {
        String h = req.hospitalCode.isEmpty() ? req.param("hospitalCode") : req.hospitalCode;
        if (h.isEmpty()) throw new Fail("paramError", "缺少医院代码");
        return h;
    }

    private static Map<String, Object> doctor(String id) {
        Map<String, Object> d = Store.get().find("doctor", "doctorId", id);
        if (d == null) throw new Fail("notFound", "医生不存在");
        return d;
    }

    private static String transferState(Map<String, Object> t) {
        String[] names = {"待缴费", "已缴费", "已接收", "检查完成", "已结束"};
        int s = (int) num(t.get("orderState"));
        return s >= 0 && s < names.length ? names[s] : "已取消";
    }

    private static String stateName(Object code) {
        for (String[] s : STATES) if (s[0].equals(code)) return s[1];
        return str(code);
    }

    private static String typeName(Map<String, Object> o) {
        String t = str(o.get("consultType"));
        return t.equals("Q") ? "图文咨询" : t.equals("R") ? "电话咨询" : "视频咨询";
    }

    private static String acceptField(String consultType) {
        return consultType.equals("Q") ? "acceptText" : consultType.equals("R") ? "acceptTelephone" : "acceptVideo";
    }

    /** Answered consults of a doctor: orders that are paid or free and not cancelled. */
    private static int answers(Object doctorId) {
        int n = 0;
        for (Map<String, Object> o : Store.get().filter("consultOrder", "doctorId", doctorId))
            if ("1".equals(o.get("orderState")) || "2".equals(o.get("orderState"))) n++;
        return n;
    }

    private static int orders(Object doctorId, String type) {
        int n = 0;
        for (Map<String, Object> o : Store.get().filter("consultOrder", "doctorId", doctorId))
            if (type.equals(o.get("consultType")) && !"9".equals(o.get("orderState"))) n++;
        return n;
    }

    private static int goodEvaluations(Object doctorId) {
        int n = 0;
        for (Map<String, Object> e : Store.get().filter("doctorEvaluate", "doctorId", doctorId)) if (!"3".equals(e.get("evaluateGrade"))) n++;
        return n;
    }

    /** Whether an area code lies in the area asked for: "" or "%" all, a province (xx0000) or city (xxxx00) its areas. */
    private static boolean inArea(String area, String code) {
        code = wild(code);
        if (code.isEmpty()) return true;
        if (code.endsWith("0000")) return area.startsWith(code.substring(0, 2));
        if (code.endsWith("00")) return area.startsWith(code.substring(0, 4));
        return area.equals(code);
    }

    /** "%" and "null" (a null param) mean no condition. */
    private static String wild(String v) {
        return v.equals("%") || v.equals("null") ? "" : v;
    }

    /** Dictionary codes compared by value, so "01" matches a doctor's title code "1". */
    private static boolean sameCode(String a, Object b) {
        return a.replaceFirst("^0+", "").equals(str(b).replaceFirst("^0+", ""));
    }

    private static Map<String, Object> pick(Map<String, ?> src, String... fields) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String f : fields) r.put(f, src.get(f) == null ? "" : src.get(f));
        return r;
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static double num(Object o) {
        try {
            return Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
