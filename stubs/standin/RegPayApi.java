// Part of the stand-in for the app's backend server (the maker's server can't be had): a small working replacement.
package standin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// Area registration and payment: booking, orders, bills and paying.
// Tables: regSchedule (weekly doctor schedules, seed-regpay.json) -> sources of the next 7 days; regOrder, clinicBill,
// clinicOrder, inhosFee (daily charges of a stay of the hospital area's inHospital table), inhosDeposit, inhosOrder, account (wallet history), recharge (unpaid top-ups).
public final class RegPayApi {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static void register(BackendServer s) {
        s.on("regDoctorSourceQuery", RegPayApi::doctors);
        s.on("regDateRange", RegPayApi::dateRange);
        s.on("regDateSourceQuery", req -> page(req, Reply.ok(), "regInfo", sources(req.hospitalCode.isEmpty() ? req.param("hospitalCode") : req.hospitalCode,
                req.param("deptId"), req.param("doctorId"), req.param("beginDate"), req.param("endDate"))));
        s.on("addPreRegOrder", RegPayApi::addRegOrder);
        s.on("myRegOrder", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : newestFirst(Store.get().filter("regOrder", "userId", req.need("userId"))))
                if (req.param("memberId").isEmpty() || req.param("memberId").equals(o.get("memberId"))) {
                    Map<String, Object> r = regView(o);
                    r.put("scheduleFlag", r.get("scheduleFlagName"));
                    out.add(r);
                }
            return page(req, Reply.ok(), "orderInfo", out);
        });
        s.on("regOrderInfo", req -> Reply.ok().one("orderInfo", regView(order("regOrder", req.need("orderNo")))));
        s.on("refundPreReg", RegPayApi::refund);
        s.on("payOrder", RegPayApi::payOrder);
        s.on("payPreRegOrder", req -> {
            Map<String, Object> o = order("regOrder", req.need("orderNo"));
            return pay(o, (String) o.get("userId"), "挂号支付", Collections.singletonMap("orderNo", o.get("orderNo")));
        });
        s.on("getNoPayVisitInfo", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : Store.get().filter("clinicBill", "patId", req.need("patId")))
                if (!b.containsKey("paidOrderNo") && req.hospitalCode.equals(b.get("hospitalCode"))) out.add(bill(b));
            return page(req, Reply.ok(), "billInfo", out);
        });
        s.on("getPayDetailInfo", req -> {
            Map<String, Object> b = Store.get().find("clinicBill", "billNo", req.need("billNo"));
            if (b == null || !b.get("patId").equals(req.param("patId"))) throw new Fail("notFound", "未找到处方单");
            Reply r = page(req, Reply.ok(), "itemInfo", (List<?>) b.get("itemInfo"));
            for (Map.Entry<String, Object> e : bill(b).entrySet()) r.put(e.getKey(), e.getValue());
            return r;
        });
        s.on("addPreClinicOrder", RegPayApi::addClinicOrder);
        s.on("getPayVisitInfo", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : newestFirst(Store.get().filter("clinicOrder", "patId", req.need("patId"))))
                if ("1".equals(o.get("orderState")) && req.hospitalCode.equals(o.get("hospitalCode"))) out.add(visit(o));
            return page(req, Reply.ok(), "orderInfo", out);
        });
        s.on("getClinicOrderDetail", req -> Reply.ok().one("orderInfo", visit(order("clinicOrder", req.need("orderNo")))));
        s.on("addPreInHosOrder", RegPayApi::addInhosOrder);
        s.on("getInHosDepositDetail", req -> page(req, Reply.ok(), "depositInfo",
                newestFirst(Store.get().filter("inhosDeposit", "inhosNo", inhos(req.need("inhosNo")).get("inhosNo")))));
        s.on("inhosOrderInfo", req -> {
            Map<String, Object> o = order("inhosOrder", req.need("orderNo"));
            Map<String, Object> r = depositData(o);
            r.put("deptName", inhos((String) o.get("inhosNo")).get("deptName"));
            r.put("hisOrderNo", r.get("hisOrderId"));
            return Reply.ok().one("orderInfo", r);
        });
        s.on("getInHosFeeTotal", RegPayApi::feeTotal);
        s.on("getInHosFeeDetail", req -> {
            List<Map<String, Object>> items = new ArrayList<>();
            double total = 0;
            for (Map<String, Object> f : fees(req, req.need("feeClassId"))) {
                items.add(f);
                total += num(f.get("feeItemAmount"));
            }
            List<Map<String, Object>> pageRows = items.subList(Math.min(items.size(), Math.max(0, req.paramInt("start", 0))),
                    Math.min(items.size(), Math.max(0, req.paramInt("start", 0)) + req.paramInt("limit", 100)));
            return Reply.ok().list("feeItemInfos", pageRows).put("totalAmount", money(total));
        });
        s.on("accountDetail", req -> {
            String sign = req.param("accountSign");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : newestFirst(Store.get().filter("account", "userId", req.need("doctorId"))))
                if (sign.isEmpty() || sign.equals("%") || sign.equals(a.get("accountSign"))) out.add(a);
            return page(req, Reply.ok(), "accountInfo", out);
        });
        s.on("rechargeOrder", req -> {
            double amount = num(req.need("rechargeMoney"));
            if (amount <= 0) throw new Fail("paramError", "充值金额不正确");
            user(req.need("doctorId"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("orderNo", Store.get().nextId("CZ"));
            r.put("userId", req.param("doctorId"));
            r.put("rechargeMoney", money(amount));
            r.put("mobileNo", req.param("mobileNo"));
            r.put("orderDate", now());
            r.put("orderState", "0"); // unpaid: the bank gateway behind a top-up can't be had, so nothing ever pays it
            Store.get().insert("recharge", r);
            String page = "<html><body><h3>银联支付</h3><p>充值订单 " + r.get("orderNo") + " ￥" + r.get("rechargeMoney")
                    + "</p><p>银行支付网关不可用，订单未支付。</p></body></html>";
            return Reply.ok().put("orderNo", r.get("orderNo")).put("rechargeMoney", r.get("rechargeMoney"))
                    .put("payUrl", "data:text/html;charset=utf-8," + URLEncoder.encode(page, StandardCharsets.UTF_8).replace("+", "%20"));
        });
    }

    // ---- registration

    private static Reply doctors(Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : Store.get().filter("doctor", "officeCode", req.need("deptId"))) {
            if (!req.hospitalCode.equals(d.get("hospitalCode"))) continue;
            List<Map<String, Object>> src = sources(req.hospitalCode, req.param("deptId"), (String) d.get("doctorId"), req.param("beginDate"), req.param("endDate"));
            if (src.isEmpty()) continue;
            String state = "3";
            for (Map<String, Object> s : src) {
                if ("1".equals(s.get("isCanReg"))) state = "1";
                else if ("2".equals(s.get("isCanReg")) && !state.equals("1")) state = "2";
            }
            Map<String, Object> r = new LinkedHashMap<>(src.get(0));
            r.put("goodAt", d.get("goodAt"));
            r.put("isCanReg", state);
            r.put("visitNumber", String.valueOf(Store.get().filter("regOrder", "doctorId", d.get("doctorId")).size()));
            r.put("evaluateScore", str(d.get("evaluateScore")).isEmpty() ? "5.0" : str(d.get("evaluateScore")));
            out.add(r);
        }
        return page(req, Reply.ok(), "regInfo", out);
    }

    private static Reply dateRange(Req req) {
        String hospital = req.hospitalCode.isEmpty() ? req.param("hospitalCode") : req.hospitalCode;
        List<Map<String, Object>> days = new ArrayList<>();
        String last = "";
        for (Map<String, Object> s : sources(hospital, req.need("officeCode"), "", "", "")) {
            if (s.get("regDate").equals(last)) continue;
            last = (String) s.get("regDate");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("dayDy", s.get("regDateWeek"));
            d.put("dayMd", last.substring(5));
            d.put("dayYmd", last);
            days.add(d);
        }
        return Reply.ok().list("regDate", days);
    }

    /** The sources of the next 7 days (from tomorrow) made from the weekly schedules, ordered by date. */
    public static List<Map<String, Object>> sources(String hospitalCode, String deptId, String doctorId, String begin, String end) {
        List<Map<String, Object>> out = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (int i = 1; i <= 7; i++) {
            c.add(Calendar.DATE, 1);
            String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            if ((!begin.isEmpty() && day.compareTo(begin) < 0) || (!end.isEmpty() && day.compareTo(end) > 0)) continue;
            int week = c.get(Calendar.DAY_OF_WEEK) - 1;
            for (Map<String, Object> sc : Store.get().table("regSchedule")) {
                Map<String, Object> d = Store.get().find("doctor", "doctorId", sc.get("doctorId"));
                if (d == null || (int) num(sc.get("weekday")) % 7 != week || !hospitalCode.equals(d.get("hospitalCode"))
                        || (!deptId.isEmpty() && !deptId.equals(d.get("officeCode"))) || (!doctorId.isEmpty() && !doctorId.equals(d.get("doctorId"))))
                    continue;
                Map<String, Object> h = Store.get().find("hospital", "hospitalCode", hospitalCode);
                Map<String, Object> r = new LinkedHashMap<>();
                String regId = d.get("doctorId") + "-" + day.replace("-", "") + "-" + sc.get("scheduleType");
                r.put("hospitalCode", hospitalCode);
                r.put("hospitalName", h == null ? "" : h.get("hospitalName"));
                r.put("deptId", d.get("officeCode"));
                r.put("deptName", d.get("officeName"));
                r.put("doctorId", d.get("doctorId"));
                r.put("doctorName", d.get("realName"));
                r.put("doctorTitle", d.get("titleName"));
                r.put("doctorPic", d.get("headPic"));
                r.put("regId", regId);
                r.put("regName", d.get("realName") + " " + sc.get("regClassName"));
                r.put("regClassId", sc.get("regClassId"));
                r.put("regClassName", sc.get("regClassName"));
                r.put("regDate", day);
                r.put("regDateWeek", WEEK[week]);
                r.put("scheduleType", sc.get("scheduleType"));
                r.put("scheduleTypeName", "1".equals(str(sc.get("scheduleType"))) ? "上午" : "下午");
                r.put("regFee", num(sc.get("regFee")));
                r.put("treatFee", num(sc.get("treatFee")));
                r.put("recordFee", 0.0);
                r.put("cardFee", 0.0);
                r.put("discountInfo", str(sc.get("discountInfo")));
                int booked = 0;
                for (Map<String, Object> o : Store.get().filter("regOrder", "regId", regId))
                    if ("0".equals(o.get("orderState")) || "1".equals(o.get("orderState"))) booked++;
                r.put("isCanReg", "1".equals(str(sc.get("stop"))) ? "3" : booked >= num(sc.get("quota")) ? "2" : "1");
                out.add(r);
            }
        }
        return out;
    }

    private static Reply addRegOrder(Req req) {
        Map<String, Object> src = null;
        for (Map<String, Object> s : sources(req.hospitalCode, "", req.need("doctorId"), req.need("regDate"), req.param("regDate")))
            if (s.get("regId").equals(req.need("regId"))) src = s;
        if (src == null) throw new Fail("regError", "号源不存在");
        if (!"1".equals(src.get("isCanReg"))) throw new Fail("regFull", "该号源已约满或停诊");
        user(req.need("userId"));
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[]{"userId", "memberId", "patId", "patName", "patSex", "patBirth", "patMobile", "operMobile", "visitType", "diseaseName", "regMode"})
            o.put(k, req.param(k));
        o.put("patIdcard", req.need("patIdCard"));
        o.put("patName", req.need("patName"));
        for (String k : new String[]{"hospitalCode", "hospitalName", "deptId", "deptName", "doctorId", "doctorName", "regId", "regName", "regClassId", "regDate", "scheduleType", "scheduleTypeName"})
            o.put(k, src.get(k));
        o.put("scheduleFlag", src.get("scheduleType"));
        o.put("scheduleFlagName", src.get("scheduleTypeName"));
        double fee = num(src.get("regFee")) + num(src.get("treatFee"));
        o.put("regFee", money(num(src.get("regFee"))));
        o.put("treatFee", money(num(src.get("treatFee"))));
        o.put("payAmount", money(fee));
        o.put("visitLoc", src.get("hospitalName") + " " + src.get("deptName") + "门诊");
        return newOrder("regOrder", "GH", o, "T", "挂号支付", src.get("regDate") + " " + src.get("scheduleTypeName") + " " + src.get("doctorName"));
    }

    /** The order as the detail and list screens read it (RegOrderInfo / ReservationOrderInfo names). */
    private static Map<String, Object> regView(Map<String, Object> o) {
        Map<String, Object> r = new LinkedHashMap<>(o);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int cmp = str(o.get("regDate")).compareTo(today);
        long days = 0;
        try {
            days = (new SimpleDateFormat("yyyy-MM-dd").parse(str(o.get("regDate"))).getTime()
                    - new SimpleDateFormat("yyyy-MM-dd").parse(today).getTime()) / 86400000L;
        } catch (java.text.ParseException e) {
            throw new Fail("dataError", "就诊日期有误");
        }
        r.put("regDaysName", cmp == 0 ? "当日就诊" : cmp < 0 ? "已就诊" : days + "天后就诊");
        r.put("needPay", o.get("payAmount"));
        r.put("orderFee", o.get("payAmount"));
        return r;
    }

    private static Reply refund(Req req) {
        Map<String, Object> o = order("regOrder", req.need("orderNo"));
        if (!o.get("userId").equals(req.need("userId"))) throw new Fail("orderError", "订单不属于该用户");
        String state = str(o.get("orderState"));
        String flag = req.need("dealFlag");
        if (flag.equals("8")) {
            if (!state.equals("0")) throw new Fail("stateError", state.equals("1") ? "已支付的预约请申请退费" : "订单已取消");
            o.put("cancelTime", now());
        } else if (flag.equals("9")) {
            if (!state.equals("1")) throw new Fail("stateError", "订单未支付，不能退费");
            Store.get().book(str(o.get("userId")), o.get("orderNo"), "挂号退费", now(), 1, num(o.get("payAmount")));
            o.put("refundTime", now());
            o.put("refundAmount", o.get("payAmount"));
            o.put("refundReason", req.param("refundReason"));
        } else {
            throw new Fail("paramError", "处理标志不正确");
        }
        o.put("orderState", flag);
        return Reply.ok();
    }

    // ---- clinic bills

    private static Map<String, Object> bill(Map<String, Object> b) {
        Map<String, Object> r = new LinkedHashMap<>(b);
        r.remove("itemInfo");
        r.remove("paidOrderNo");
        r.put("billAmount", num(b.get("billAmount")));
        return r;
    }

    private static Reply addClinicOrder(Req req) {
        Map<String, Object> b = Store.get().find("clinicBill", "billNo", req.need("billNo"));
        if (b == null || !b.get("patId").equals(req.need("patId")) || !req.hospitalCode.equals(b.get("hospitalCode")))
            throw new Fail("notFound", "未找到处方单");
        if (b.containsKey("paidOrderNo")) throw new Fail("stateError", "该处方单已支付");
        if (Math.abs(num(req.need("billAmount")) - num(b.get("billAmount"))) > 0.001) throw new Fail("amountError", "金额与处方单不符");
        user(req.need("userId"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("userId", req.param("userId"));
        o.put("memberId", req.param("memberId"));
        o.put("patId", req.param("patId"));
        o.put("billNo", b.get("billNo"));
        o.put("mobileNo", req.param("mobileNo"));
        o.put("hospitalCode", b.get("hospitalCode"));
        Map<String, Object> h = Store.get().find("hospital", "hospitalCode", b.get("hospitalCode"));
        o.put("hospitalName", h == null ? "" : h.get("hospitalName"));
        o.put("payAmount", money(num(b.get("billAmount"))));
        return newOrder("clinicOrder", "MZ", o, "M", "诊间支付", str(b.get("billName")));
    }

    private static Map<String, Object> visit(Map<String, Object> o) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : new String[]{"orderNo", "hospitalName", "receiptNo", "payTime"}) r.put(k, str(o.get(k)));
        r.put("dealStateName", "1".equals(o.get("orderState")) ? "已缴费" : "待支付");
        r.put("orderAmount", o.get("payAmount"));
        r.put("payAmount", o.get("payAmount"));
        r.put("payDiscount", "ZC");
        r.put("payDiscountName", "");
        r.put("billInfo", Collections.singletonList(bill(Store.get().find("clinicBill", "billNo", o.get("billNo")))));
        return r;
    }

    // ---- inpatient

    private static Map<String, Object> inhos(String inhosNo) {
        Map<String, Object> i = Store.get().find("inHospital", "inhosNo", inhosNo);
        if (i == null) throw new Fail("notFound", "未找到住院记录");
        return i;
    }

    private static Reply addInhosOrder(Req req) {
        Map<String, Object> i = inhos(req.need("inhosNo"));
        double amount = num(req.need("payAmount"));
        if (amount <= 0) throw new Fail("paramError", "金额不正确");
        user(req.need("userId"));
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[]{"userId", "memberId", "patId", "inhosNo", "mobileNo"}) o.put(k, req.param(k));
        o.put("hospitalCode", i.get("hospitalCode"));
        Map<String, Object> h = Store.get().find("hospital", "hospitalCode", i.get("hospitalCode"));
        o.put("hospitalName", h == null ? "" : h.get("hospitalName"));
        o.put("payAmount", money(amount));
        return newOrder("inhosOrder", "ZY", o, "Y", "预交金缴纳", i.get("patName") + " 住院预交金");
    }

    private static Map<String, Object> depositData(Map<String, Object> o) {
        Map<String, Object> i = inhos((String) o.get("inhosNo"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("patName", i.get("patName"));
        r.put("inhosCode", i.get("inhosCode"));
        r.put("patLoc", i.get("deptName") + " " + i.get("areaName") + i.get("bedNo") + "床");
        r.put("orderNo", o.get("orderNo"));
        r.put("payAmount", o.get("payAmount"));
        r.put("hisOrderId", str(o.get("hisPayNo")));
        r.put("receiptNo", str(o.get("receiptNo")));
        return r;
    }

    /** The daily charges of the stay on each day of [beginDate, endDate] within [admitDate, today], of one class or all. */
    private static List<Map<String, Object>> fees(Req req, String feeClassId) {
        Map<String, Object> i = inhos(req.need("inhosNo"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String from = max(str(i.get("admitDate")), req.need("beginDate"));
        String to = min(today, req.need("endDate"));
        List<Map<String, Object>> out = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(from));
        } catch (java.text.ParseException e) {
            throw new Fail("paramError", "日期格式不正确");
        }
        for (String day = from; day.compareTo(to) <= 0; c.add(Calendar.DATE, 1), day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()))
            for (Map<String, Object> f : Store.get().filter("inhosFee", "inhosNo", i.get("inhosNo")))
                if (feeClassId.isEmpty() || feeClassId.equals(f.get("feeClassId"))) {
                    Map<String, Object> r = new LinkedHashMap<>(f);
                    r.put("feeDate", day);
                    out.add(r);
                }
        return out;
    }

    private static Reply feeTotal(Req req) {
        Map<String, Object> i = inhos(req.need("inhosNo"));
        Map<String, Map<String, Object>> classes = new LinkedHashMap<>();
        double query = 0;
        for (Map<String, Object> f : fees(req, "")) {
            Map<String, Object> c = classes.computeIfAbsent((String) f.get("feeClassId"), k -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("feeClassId", k);
                m.put("feeClassName", f.get("feeClassName"));
                m.put("feeAmount", 0.0);
                return m;
            });
            c.put("feeAmount", Math.round(((double) c.get("feeAmount") + num(f.get("feeItemAmount"))) * 100) / 100.0);
            query += num(f.get("feeItemAmount"));
        }
        Reply reply = Reply.ok();
        totals(i).forEach(reply::put);
        return reply.put("queryTotal", money(query)).list("feeClassInfo", classes.values());
    }

    /** A stay's running totals from its charges up to today and its deposits (the hospital area's stay rows show them too). */
    public static Map<String, Object> totals(Map<String, Object> stay) {
        double total = 0;
        for (Map<String, Object> f : fees(new Req("", "", "",
                Map.of("inhosNo", str(stay.get("inhosNo")), "beginDate", str(stay.get("admitDate")), "endDate", "9999-12-31")), ""))
            total += num(f.get("feeItemAmount"));
        double deposit = 0;
        for (Map<String, Object> d : Store.get().filter("inhosDeposit", "inhosNo", stay.get("inhosNo"))) deposit += num(d.get("payMoney"));
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("totalAmount", money(total));
        t.put("totalDeposit", money(deposit));
        t.put("accountBlance", money(deposit - total));
        return t;
    }

    // ---- orders and paying

    private static Reply newOrder(String table, String prefix, Map<String, Object> o, String type, String typeName, String memo) {
        o.put("orderNo", Store.get().nextId(prefix));
        o.put("orderType", type);
        o.put("orderTypeName", typeName);
        o.put("orderMemo", memo);
        o.put("orderDate", now());
        o.put("orderState", "0");
        Store.get().insert(table, o);
        return Reply.ok().put("orderNo", o.get("orderNo")).put("payAmount", o.get("payAmount")).put("orderMemo", memo)
                .put("payeeId", o.get("hospitalCode")).put("payeeName", o.get("hospitalName")).put("orderDate", o.get("orderDate"))
                .put("orderType", type).put("orderTypeName", typeName);
    }

    private static Map<String, Object> order(String table, String orderNo) {
        Map<String, Object> o = Store.get().find(table, "orderNo", orderNo);
        if (o == null) throw new Fail("notFound", "订单不存在");
        return o;
    }

    private static Reply payOrder(Req req) {
        String orderNo = req.need("orderNo");
        Map<String, Object> o = Store.get().find("regOrder", "orderNo", orderNo);
        if (o == null) o = Store.get().find("clinicOrder", "orderNo", orderNo);
        if (o == null) o = Store.get().find("inhosOrder", "orderNo", orderNo);
        if (o == null) return null; // another area's order
        if (!o.get("userId").equals(req.need("userId"))) throw new Fail("orderError", "订单不属于该用户");
        Map<String, Object> u = user(req.param("userId"));
        if (str(u.get("payPwd")).isEmpty()) throw new Fail("payPwdError", "请先设置支付密码");
        double amount = num(o.get("payAmount"));
        if (Math.abs(num(req.need("payAmount")) - amount) > 0.001) throw new Fail("amountError", "支付金额与订单不符");
        double free = str(u.get("payNopwdAmount")).isEmpty() ? 0 : num(u.get("payNopwdAmount"));
        if (amount > free && !str(u.get("payPwd")).equalsIgnoreCase(req.param("payPwd"))) throw new Fail("payPwdError", "支付密码错误");
        Map<String, Object> data = o.containsKey("inhosNo") ? null : Collections.singletonMap("orderNo", o.get("orderNo"));
        return pay(o, req.param("userId"), (String) o.get("orderTypeName"), data);
    }

    /** Debits the wallet (Fail balanceError when short), marks the order paid and records the wallet row. */
    private static Reply pay(Map<String, Object> o, String userId, String typeName, Map<String, Object> userData) {
        if (!"0".equals(o.get("orderState"))) throw new Fail("stateError", "订单已支付或已取消");
        double amount = num(o.get("payAmount"));
        String time = now();
        Store.get().book(userId, o.get("orderNo"), typeName, time, -1, amount);
        o.put("orderState", "1");
        o.put("payTime", time);
        o.put("receiptNo", Store.get().nextId("SJ"));
        o.put("hisPayNo", Store.get().nextId("HIS"));
        if (o.containsKey("billNo")) Store.get().find("clinicBill", "billNo", o.get("billNo")).put("paidOrderNo", o.get("orderNo"));
        if (o.containsKey("inhosNo")) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("inhosNo", o.get("inhosNo"));
            d.put("patId", o.get("patId"));
            d.put("orderNo", o.get("orderNo"));
            d.put("payDate", o.get("payTime"));
            d.put("payMoney", o.get("payAmount"));
            d.put("payMode", "APP");
            Store.get().insert("inhosDeposit", d);
            userData = depositData(o);
        }
        return Reply.ok().one("userData", userData);
    }

    // ---- helpers

    private static Map<String, Object> user(String userId) {
        Map<String, Object> u = Store.get().find("user", "userId", userId);
        if (u == null) throw new Fail("userError", "用户不存在");
        return u;
    }

    private static Reply page(Req req, Reply r, String key, List<?> rows) {
        return r.list(key, req.page(rows));
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> l = new ArrayList<>(rows);
        Collections.reverse(l);
        return l;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static double num(Object o) {
        try {
            return Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            throw new Fail("paramError", "金额不正确：" + o);
        }
    }

    private static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    private static String max(String a, String b) {
        return a.compareTo(b) >= 0 ? a : b;
    }

    private static String min(String a, String b) {
        return a.compareTo(b) <= 0 ? a : b;
    }
}
