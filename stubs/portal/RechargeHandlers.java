// Stand-in for the recharge portal's web services (not the real server): mobile, DTH and postpaid recharges, plans, R-offers, bill and DTH look-ups, last recharges and complaints.
package portal;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers of the recharge screens (Prepaid, ROfferRecharge, Postpaid, DTH, DTHRefresh and the
 * last-recharge popup). Payments (MobileRecharge MRCH, DTHRecharge DRCH, PostPaidBillPay PPB) take
 * the amount off the member's balance and go into the transaction log; look-ups answer from the
 * services (operators), states (circles), postpaid bills and DTH subscribers of {@link PortalState}.
 * SERVICETYPE of a service: 1 prepaid, 2 DTH, 3 postpaid; the bill categories that the app pays on
 * the DTH screen carry PAYTYPE 2. Prepaid plans are the operator's in {@link PortalState#plans}.
 */
final class RechargeHandlers {

    private RechargeHandlers() {
    }

    static void register(PortalHandlers h) {
        h.register("MRCH", (r, s) -> pay(r, s, "CMOBNO", "1", "Recharge"));
        h.register("DRCH", (r, s) -> pay(r, s, "CID", "2", "DTH recharge"));
        h.register("PPB", (r, s) -> pay(r, s, "CMOBNO", "3", "Bill payment"));
        h.register("GCRL", RechargeHandlers::circles);
        h.register("GSPLAN", RechargeHandlers::simplePlans);
        h.register("GPROD", RechargeHandlers::rOffers);
        h.register("GPBI", RechargeHandlers::postpaidBill);
        h.register("GDID", RechargeHandlers::dthInfo);
        h.register("GDREF", RechargeHandlers::dthRefresh);
        h.register("LASTRECH", RechargeHandlers::lastRecharges);
        h.register("CMP", RechargeHandlers::complaint);
    }

    /** The service whose key field (SMSCODE or SERVICEID) is value and whose type (PAYTYPE, else SERVICETYPE) is type. */
    private static Map<String, Object> service(PortalState s, String key, String value, String type) {
        for (Map<String, Object> svc : s.services()) {
            if (value.equalsIgnoreCase(String.valueOf(svc.get(key)))
                    && type.equals(svc.getOrDefault("PAYTYPE", svc.get("SERVICETYPE")))) {
                return svc;
            }
        }
        return null;
    }

    private static Map<String, Object> pay(PortalRequest r, PortalState s, String numberKey, String type,
                                           String what) {
        Member m = PortalHandlers.caller(r, s);
        if (m == null) return PortalHandlers.authError();
        Map<String, Object> op = service(s, "SMSCODE", r.field("OPCODE"), type);
        if (op == null) return PortalHandlers.error("Invalid operator " + r.field("OPCODE"));
        String number = r.field(numberKey);
        if (number.isEmpty()) return PortalHandlers.error("Invalid number");
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.field("AMT"));
        } catch (NumberFormatException e) {
            return PortalHandlers.error("Invalid amount");
        }
        if (amount.signum() <= 0) return PortalHandlers.error("Invalid amount");
        if (amount.compareTo(m.balance) > 0) {
            Map<String, Object> o = PortalHandlers.error("Insufficient balance " + Member.money(m.balance));
            o.put("BAL", Member.money(m.balance));
            return o;
        }
        if ("3".equals(type)) {
            Map<String, Object> bill = s.postpaidBills.get(number);
            if (bill != null) {
                BigDecimal due = new BigDecimal(String.valueOf(bill.get("AMT"))).subtract(amount).max(BigDecimal.ZERO);
                bill.put("AMT", due.stripTrailingZeros().toPlainString());
            }
        } else if ("2".equals(type)) {
            Map<String, Object> sub = s.dthCustomers.get(number);
            if (op.containsKey("PAYTYPE")) {
                if (sub == null || !op.get("SERVICEID").equals(sub.get("SERID"))) {
                    return PortalHandlers.error("Customer " + number + " not found");
                }
                what = op.get("SERVICENAME") + " payment";
            }
            if (sub != null) {
                sub.put("BAL", Member.money(new BigDecimal(String.valueOf(sub.get("BAL"))).add(amount)));
            }
        }
        m.balance = m.balance.subtract(amount);
        Map<String, Object> t = s.addTransaction(m, String.valueOf(op.get("SERVICENAME")), number, amount, "Success");
        t.put("SERID", op.get("SERVICEID"));
        t.put("SERTYPE", type);
        t.put("OPRID", "OP" + t.get("TRNID"));
        Map<String, Object> o = PortalHandlers.ok(what + " of Rs " + Member.money(amount) + " on " + number
                + " successful. Txn No " + t.get("TRNID") + ". Balance Rs " + Member.money(m.balance));
        o.put("BAL", Member.money(m.balance));
        return o;
    }

    /** Telecom circles: the portal's states. */
    private static Map<String, Object> circles(PortalRequest r, PortalState s) {
        if (PortalHandlers.caller(r, s) == null) return PortalHandlers.authError();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> st : s.states()) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("CIRNM", st.get("STNM"));
            list.add(c);
        }
        return list.isEmpty() ? PortalHandlers.error("No circles found") : PortalHandlers.ok(list);
    }

    /** The plan table of an operator in a circle, as Base64 HTML. */
    private static Map<String, Object> simplePlans(PortalRequest r, PortalState s) {
        if (PortalHandlers.caller(r, s) == null) return PortalHandlers.authError();
        Map<String, Object> op = service(s, "SERVICEID", r.field("SERID"), "1");
        String[][] plans = op == null ? null : s.plans.get(String.valueOf(op.get("SERVICEID")));
        if (plans == null) return PortalHandlers.error("No plans found for this operator");
        boolean known = false;
        for (Map<String, Object> st : s.states()) {
            known |= r.field("CIRCLE").equalsIgnoreCase(String.valueOf(st.get("STNM")));
        }
        if (!known) return PortalHandlers.error("Invalid circle " + r.field("CIRCLE"));
        StringBuilder html = new StringBuilder("<html><body><h3>" + op.get("SERVICENAME") + " - "
                + r.field("CIRCLE") + "</h3><table>");
        for (String[] p : plans) {
            html.append("<tr><td>Rs ").append(p[0]).append("</td><td>").append(p[1]).append("</td></tr>");
        }
        html.append("</table></body></html>");
        return PortalHandlers.ok(Base64.getEncoder().encodeToString(html.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** Offers for one mobile number of a prepaid operator (RS, DESC). */
    private static Map<String, Object> rOffers(PortalRequest r, PortalState s) {
        if (PortalHandlers.caller(r, s) == null) return PortalHandlers.authError();
        Map<String, Object> op = service(s, "SERVICEID", r.field("SERID"), "1");
        String[][] plans = op == null ? null : s.plans.get(String.valueOf(op.get("SERVICEID")));
        if (plans == null) return PortalHandlers.error("R-offers are not available for this operator");
        String mobile = r.field("MOBILE");
        if (!mobile.matches("[6-9][0-9]{9}")) return PortalHandlers.error("Invalid mobile number " + mobile);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] p : plans) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("RS", p[0]);
            o.put("DESC", op.get("SERVICENAME") + " offer for " + mobile + ": " + p[1]);
            list.add(o);
        }
        return PortalHandlers.ok(list);
    }

    private static Map<String, Object> postpaidBill(PortalRequest r, PortalState s) {
        if (PortalHandlers.caller(r, s) == null) return PortalHandlers.authError();
        if (service(s, "SERVICEID", r.field("SERID"), "3") == null) return PortalHandlers.error("Invalid operator");
        Map<String, Object> bill = s.postpaidBills.get(r.field("MOBILE"));
        if (bill == null) return PortalHandlers.error("No bill found for " + r.field("MOBILE"));
        if (new BigDecimal(String.valueOf(bill.get("AMT"))).signum() == 0) {
            return PortalHandlers.error("No bill due for " + r.field("MOBILE"));
        }
        return PortalHandlers.ok(new LinkedHashMap<>(bill));
    }

    private static Map<String, Object> dthInfo(PortalRequest r, PortalState s) {
        if (PortalHandlers.caller(r, s) == null) return PortalHandlers.authError();
        Map<String, Object> op = service(s, "SERVICEID", r.field("SERID"), "2");
        Map<String, Object> sub = s.dthCustomers.get(r.field("MOBILE"));
        if (op == null || sub == null || !op.get("SERVICEID").equals(sub.get("SERID"))) {
            return PortalHandlers.error("Customer " + r.field("MOBILE") + " not found");
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("F1", "Customer Name : " + sub.get("NAME"));
        o.put("F2", "Customer Id : " + r.field("MOBILE"));
        o.put("F3", "Operator : " + op.get("SERVICENAME"));
        o.put("F4", "Plan : " + sub.get("PLAN"));
        o.put("F5", "Monthly Rent : Rs " + sub.get("RENT"));
        o.put("F6", "Balance : Rs " + sub.get("BAL"));
        return PortalHandlers.ok(o);
    }

    private static Map<String, Object> dthRefresh(PortalRequest r, PortalState s) {
        if (PortalHandlers.caller(r, s) == null) return PortalHandlers.authError();
        Map<String, Object> op = service(s, "SERVICEID", r.field("SERID"), "2");
        Map<String, Object> sub = s.dthCustomers.get(r.field("MOBILE"));
        if (op == null || sub == null || !op.get("SERVICEID").equals(sub.get("SERID"))) {
            return PortalHandlers.error("Customer " + r.field("MOBILE") + " not found");
        }
        sub.put("REFRESHED", Boolean.TRUE);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("CSTNO", r.field("MOBILE"));
        o.put("OPR", op.get("SERVICENAME"));
        o.put("DESC", "Refresh sent to the box of " + sub.get("NAME") + ", balance Rs " + sub.get("BAL"));
        return PortalHandlers.ok(o);
    }

    /** The member's services paid (credits such as refunds left out), newest first, with the keys of the last-recharge lists. */
    private static Map<String, Object> lastRecharges(PortalRequest r, PortalState s) {
        Member m = PortalHandlers.caller(r, s);
        if (m == null) return PortalHandlers.authError();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : s.transactions(m)) {
            if (!ReportHandlers.paid(t)) continue;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("TRNNO", t.get("TRNID"));
            e.put("TRNDATE", t.get("DATE"));
            e.put("SERNAME", t.get("SERVICE"));
            e.put("CUSTNO", t.get("NUMBER"));
            e.put("AMT", t.get("AMOUNT"));
            e.put("STATUS", t.get("STATUS"));
            e.put("STATUSMSG", t.get("STATUS"));
            e.put("OPRID", t.getOrDefault("OPRID", ""));
            e.put("SERID", t.getOrDefault("SERID", "0"));
            e.put("OPRI", t.getOrDefault("SERID", ""));
            e.put("SERTYPE", t.getOrDefault("SERTYPE", "0"));
            Map<String, Object> row = ReportHandlers.transactionRow(s, m, t);
            e.put("RTDP", row.get("RTDP"));
            e.put("RTDR", row.get("RTDR"));
            list.add(e);
        }
        return list.isEmpty() ? PortalHandlers.error("No recharges found") : PortalHandlers.ok(list);
    }

    /** A complaint on one of the member's transactions, named in CDTL as "... Trn No.: id". */
    private static Map<String, Object> complaint(PortalRequest r, PortalState s) {
        Member m = PortalHandlers.caller(r, s);
        if (m == null) return PortalHandlers.authError();
        String detail = r.field("CDTL");
        if (detail.isEmpty()) return PortalHandlers.error("Complaint details are required");
        int at = detail.lastIndexOf("Trn No.:");
        if (at < 0) {
            Object id = ReportHandlers.addComplaint(s, m, r.field("CTYPE"), detail).get("COMPLAINTID");
            return PortalHandlers.ok("Complaint registered, complaint id " + id);
        }
        String trn = detail.substring(at + 8).trim();
        for (Map<String, Object> t : s.transactions(m)) {
            if (trn.equals(t.get("TRNID"))) {
                t.put("COMPLAINT", detail.substring(0, at).trim());
                ReportHandlers.addComplaint(s, m, r.field("CTYPE"), detail);
                return PortalHandlers.ok("Complaint registered for Txn No " + trn);
            }
        }
        return PortalHandlers.error("Transaction " + trn + " not found");
    }
}
