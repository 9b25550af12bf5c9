// Stand-in for the recharge portal's web services (not the real server): insurance portal login and policy reports.
package portal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GetEasyPolicy (GEP): the member's login to the insurance portal page; GetEasyPolicyReport
 * (GEPR): the policies the member sold ({@link PortalState#addPolicy}) in a date range and
 * status; GetEasyPolicyReportDetails (GEPRD): one policy's details by TRNID.
 */
final class InsuranceHandlers {

    /** Report status filter ids as the app's statusID array numbers them ("" = all). */
    private static final String[] STATUS = {"", "Success", "Pending", "Failed"};

    private InsuranceHandlers() {
    }

    static void register(PortalHandlers h) {
        h.register("GEP", InsuranceHandlers::login);
        h.register("GEPR", InsuranceHandlers::report);
        h.register("GEPRD", InsuranceHandlers::details);
    }

    private static Map<String, Object> login(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("APIURL", state.company.get("CUSITE") + "/easypolicy/login");
        o.put("APIUSERNAME", m.memberCode);
        o.put("APIPASSWORD", "EP" + Math.abs((m.memberCode + m.smsPwd).hashCode()));
        o.put("APIAGENTID", "AG" + m.memberId);
        return PortalHandlers.ok(o);
    }

    private static Map<String, Object> report(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Date from;
        Date to;
        try {
            SimpleDateFormat f = new SimpleDateFormat("d/M/yyyy", Locale.US);
            from = f.parse(r.field("FDT"));
            to = new Date(f.parse(r.field("TDT")).getTime() + 24L * 3600 * 1000);
        } catch (ParseException e) {
            return PortalHandlers.error("Invalid date range");
        }
        String st = r.field("ST");
        String status = st.matches("[0-3]") ? STATUS[Integer.parseInt(st)] : st;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : state.transactions(m)) {
            Date d = date(t);
            if (!"Insurance".equals(t.get("SERVICE")) || d.before(from) || !d.before(to)
                    || (!status.isEmpty() && !status.equalsIgnoreCase((String) t.get("STATUS")))) continue;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("REFID", "EP" + t.get("TRNID"));
            e.put("PWREFID", "PW" + t.get("TRNID"));
            e.put("POLICYNO", t.get("POLICYNO"));
            e.put("INSURER", t.get("INSURER"));
            e.put("CUSNM", t.get("CUSNM"));
            e.put("CUSMOB", t.get("NUMBER"));
            e.put("STATUS", t.get("STATUS"));
            e.put("REMARKS", "Policy issued");
            e.put("TRNDATE", t.get("DATE"));
            e.put("NOP", "1");
            e.put("AMOUNT", t.get("AMOUNT"));
            e.put("RTDR", t.get("AMOUNT"));
            e.put("RTDN", "0.00");
            e.put("RTTDS", "0.00");
            e.put("TRNID", t.get("TRNID"));
            list.add(e);
        }
        return list.isEmpty() ? PortalHandlers.error("No policy found") : PortalHandlers.ok(list);
    }

    private static Map<String, Object> details(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        for (Map<String, Object> t : state.transactions(m)) {
            if (!"Insurance".equals(t.get("SERVICE")) || !r.field("TRNID").equals(t.get("TRNID"))) continue;
            String start = ((String) t.get("DATE")).substring(0, 10);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("RSDATE", start);
            o.put("REDATE", start.substring(0, 6) + (Integer.parseInt(start.substring(6)) + 1));
            o.put("SA", t.get("SA"));
            o.put("PF", "Yearly");
            o.put("PPT", "1");
            o.put("PT", "1");
            // The insured's age and address, entered on the insurance portal page, as the policy records them.
            for (String k : new String[]{"INSURERAGE", "INSURERCITY", "INSURERSTATE", "INSURERADDRESS", "INSURERPINCODE"}) {
                o.put(k, t.getOrDefault(k, ""));
            }
            // Premium including 18 % GST.
            BigDecimal total = new BigDecimal((String) t.get("AMOUNT"));
            BigDecimal net = total.divide(new BigDecimal("1.18"), 2, RoundingMode.HALF_UP);
            o.put("NP", Member.money(net));
            o.put("GST", Member.money(total.subtract(net)));
            o.put("TOTAL", t.get("AMOUNT"));
            return PortalHandlers.ok(o);
        }
        return PortalHandlers.error("Policy " + r.field("TRNID") + " not found");
    }

    private static Date date(Map<String, Object> t) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).parse((String) t.get("DATE"));
        } catch (ParseException e) {
            return new Date(0);
        }
    }
}
