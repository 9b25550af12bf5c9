// Stand-in for the recharge portal's web services (not the real server): the AEPS 2 partner module's utility and other-utility reports, bill receipts and complaints (AppService.asmx).
package portal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The partner module's utility reports. They list the bills paid through NpHandlers (which marks each
 * transaction with SERID, SERTYPE, SERCODE, OU and the customer's name CSNM); a paid bill's receipt and
 * complaints about it are answered here. The caller is the member of the SOAP header's AccessKey
 * ({@link NpReportHandlers#npCaller}).
 */
final class NpUtilityReportHandlers {

    /** Per portal state: complaints by id (TNO, REFNO, DESC, SREAS, MEMBERID, CASS). */
    static final class Complaints {
        final Map<String, Map<String, String>> byId = new LinkedHashMap<>();
    }

    private static final Map<PortalState, Complaints> COMPLAINTS = new WeakHashMap<>();

    /** Complaint reasons (NPWAUBGCD): ID, NM. */
    static final String[][] REASONS = {{"1", "Transaction successful, amount not credited"},
            {"2", "Amount deducted, biller account not credited"}, {"3", "Wrong amount paid"}, {"4", "Duplicate payment"}};

    private NpUtilityReportHandlers() {
    }

    static void register(PortalHandlers h) {
        h.register("NPWA_UBTransactionRep", NpUtilityReportHandlers::report);
        h.register("NPWA_UBTrnRecData", NpUtilityReportHandlers::receipt);
        h.register("NPWA_UBGetComplaintDespBA", NpUtilityReportHandlers::reasons);
        h.register("NPWA_UBRegComplaintBA", NpUtilityReportHandlers::registerComplaint);
        h.register("NPWA_UBComplaintStatusBA", NpUtilityReportHandlers::complaintStatus);
    }

    private static synchronized Complaints complaints(PortalState state) {
        return COMPLAINTS.computeIfAbsent(state, s -> new Complaints());
    }

    /** The member's paid bill with transaction id trnId, or null. */
    private static Map<String, Object> bill(PortalState state, Member m, String trnId) {
        for (Map<String, Object> t : state.transactions(m)) {
            if (t.containsKey("SERID") && t.get("TRNID").equals(trnId)) return t;
        }
        return null;
    }

    /**
     * NPWA_UBTransactionRep: the member's bills from FDT to TDT of status ST ("0" all), biller SERCODE (if
     * given) and kind OU (0 utility, 1 other utility).
     */
    private static Map<String, Object> report(PortalRequest r, PortalState state) {
        Member m = NpReportHandlers.npCaller(r, state);
        if (m == null) return PortalHandlers.error("Invalid session");
        String from = NpReportHandlers.day(r.field("FDT")), to = NpReportHandlers.day(r.field("TDT"));
        if (from == null || to == null) return PortalHandlers.error("Invalid date");
        int st = r.field("ST").matches("[0-3]") ? Integer.parseInt(r.field("ST")) : 0;
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : state.transactions(m)) {
            String d = NpReportHandlers.day(String.valueOf(t.get("DATE")));
            if (!t.containsKey("SERID") || d.compareTo(from) < 0 || d.compareTo(to) > 0
                    || st > 0 && !NpReportHandlers.STATUS[st].equals(t.get("STATUS"))
                    || !r.field("SERCODE").isEmpty() && !r.field("SERCODE").equals(t.get("SERCODE"))
                    || !t.getOrDefault("OU", "0").equals(r.field("OU").isEmpty() ? "0" : r.field("OU"))) {
                continue;
            }
            rows.add(NpHandlers.row("TRNNO", t.get("TRNID"), "TRNDATE", t.get("DATE"), "SERID", t.get("SERID"),
                    "PROID", "BBPS", "SERNAME", t.get("SERVICE"), "SERTYPE", t.get("SERTYPE"),
                    "CUSTNO", t.get("NUMBER"), "AMT", t.get("AMOUNT"), "OPRID", String.valueOf(t.get("SERID")).substring(2),
                    "STTDSC", t.get("STATUS"), "STTMSG", "Bill payment " + t.get("STATUS")));
        }
        return rows.isEmpty() ? PortalHandlers.error("No transactions found") : PortalHandlers.ok(rows);
    }

    /** NPWA_UBTrnRecData: the receipt of the member's bill TNO. */
    private static Map<String, Object> receipt(PortalRequest r, PortalState state) {
        Member m = NpReportHandlers.npCaller(r, state);
        if (m == null) return PortalHandlers.error("Invalid session");
        Map<String, Object> t = bill(state, m, r.field("TNO"));
        if (t == null) return PortalHandlers.error("No bill payment " + r.field("TNO"));
        return PortalHandlers.ok(NpHandlers.row("FRNM", m.firm, "TRDT", t.get("DATE"), "BLNM", t.get("SERVICE"),
                "BLID", t.get("SERID"), "TRID", t.get("TRNID"), "TRMD", "Cash", "CSNM", t.getOrDefault("CSNM", ""),
                "BLPR", "", "BLNO", t.get("NUMBER"), "BLDT", "", "DUDT", t.getOrDefault("DUDT", ""), "INCH", "AGT",
                "APNO", "AP" + t.get("TRNID"), "TRST", t.get("STATUS"), "RFMN", m.mobile));
    }

    private static Map<String, Object> reasons(PortalRequest r, PortalState state) {
        if (NpReportHandlers.npCaller(r, state) == null) return PortalHandlers.error("Invalid session");
        List<Object> rows = new ArrayList<>();
        for (String[] c : REASONS) rows.add(NpHandlers.row("ID", c[0], "NM", c[1]));
        return PortalHandlers.ok(rows);
    }

    private static Map<String, Object> complaintReply(String msg, String id, Map<String, String> c) {
        return PortalHandlers.ok(NpHandlers.row("MSG", msg, "CMPID", id, "CASS", c.get("CASS")));
    }

    /** NPWA_UBRegComplaintBA: a complaint about the member's bill TNO, of reason SREAS, assigned to its biller. */
    private static Map<String, Object> registerComplaint(PortalRequest r, PortalState state) {
        Member m = NpReportHandlers.npCaller(r, state);
        if (m == null) return PortalHandlers.error("Invalid session");
        Map<String, Object> t = bill(state, m, r.field("TNO"));
        if (t == null) return PortalHandlers.error("No bill payment " + r.field("TNO"));
        String reason = null;
        for (String[] c : REASONS) if (c[0].equals(r.field("SREAS"))) reason = c[1];
        if (reason == null || r.field("DESC").isEmpty()) return PortalHandlers.error("Enter the complaint reason and description");
        Complaints all = complaints(state);
        String id = "CMP" + (all.byId.size() + 1);
        Map<String, String> c = new LinkedHashMap<>();
        c.put("TNO", r.field("TNO"));
        c.put("REFNO", r.field("REFNO"));
        c.put("DESC", r.field("DESC"));
        c.put("SREAS", reason);
        c.put("MEMBERID", m.memberId);
        c.put("CASS", String.valueOf(t.get("SERVICE")));
        all.byId.put(id, c);
        return complaintReply("Complaint registered", id, c);
    }

    /** NPWA_UBComplaintStatusBA: the status of the member's complaint CMPID. */
    private static Map<String, Object> complaintStatus(PortalRequest r, PortalState state) {
        Member m = NpReportHandlers.npCaller(r, state);
        if (m == null) return PortalHandlers.error("Invalid session");
        Map<String, String> c = complaints(state).byId.get(r.field("CMPID"));
        if (c == null || !c.get("MEMBERID").equals(m.memberId)) return PortalHandlers.error("No complaint " + r.field("CMPID"));
        return complaintReply("Open: " + c.get("SREAS") + " (transaction " + c.get("TNO") + ")", r.field("CMPID"), c);
    }
}
