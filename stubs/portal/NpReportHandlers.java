// Stand-in for the recharge portal's web services (not the real server): the AEPS 2 partner module's wallet send, credit-card bill, UPI collect link, reports (wallet, credit card, UPI, AEPS, Aadhaar Pay, settlement) and settings (AppService.asmx).
package portal;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Handlers of com.nornenix's own SOAP methods. The caller is the member of the module session
 * (opened by NWGAK, see {@link NpHandlers}) that the SOAP header names. Money moves on the {@link Member} and is
 * recorded with {@link PortalState#addTransaction}; the reports list those records.
 */
public final class NpReportHandlers {

    /** Per portal state: wallet sends waiting for the customer's OTP, by REFNO. */
    public static final class Records {
        final Map<String, Map<String, String>> pendingSends = new LinkedHashMap<>();
        /** The OTP last texted to each wallet customer's mobile (what the customer would read in the SMS). */
        public final Map<String, String> otps = new LinkedHashMap<>();
        int refSeq;
    }

    private static final Map<PortalState, Records> RECORDS = new WeakHashMap<>();

    /** Card issuers by the card number's first six digits: bank name, IFSC, branch number. */
    static final String[][] CARD_ISSUERS = {
            {"411111", "HDFC Bank", "HDFC0000001", "001"},
            {"524193", "ICICI Bank", "ICIC0000002", "002"}};

    private NpReportHandlers() {
    }

    static void register(PortalHandlers h) {
        h.register("NPWAEPPWSO", NpReportHandlers::walletSendOtp);
        h.register("NPWAEPPWSM", NpReportHandlers::walletSendMoney);
        h.register("NPWAIPCCBR", NpReportHandlers::cardBillRequest);
        h.register("NPWAIPCCBP", NpReportHandlers::cardBillPayment);
        h.register("NPWAPTUA", NpReportHandlers::upiLink);
        h.register("NPWAEPPWTR", (r, state) -> report(r, state, "CMOBNO", "Wallet"));
        h.register("NPWAIPCCBPTR", (r, state) -> report(r, state, "CCN", "Credit Card"));
        h.register("NPWAPTUTR", (r, state) -> report(r, state, "CMOBNO", "UPI"));
        h.register("NPWAAEPSTR", (r, state) -> report(r, state, "UIDVID", aepsServices(r.field("TT"))));
        h.register("NPWAAEPSFSR", (r, state) -> report(r, state, "ACNO", "AEPS Settlement"));
    }

    public static synchronized Records records(PortalState state) {
        return RECORDS.computeIfAbsent(state, s -> new Records());
    }

    /** The member of the open module session that the SOAP header names, or null. */
    static Member npCaller(PortalRequest r, PortalState state) {
        return NpHandlers.member(r, state);
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text.trim());
            return a.signum() > 0 ? a.setScale(2, java.math.RoundingMode.HALF_UP) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** NPWA_EPPWSendOTP: checks number and amount against the balance, texts an OTP, answers REFNO. */
    private static Map<String, Object> walletSendOtp(PortalRequest r, PortalState state) {
        Member m = npCaller(r, state);
        if (m == null) return PortalHandlers.error("Invalid session");
        BigDecimal amt = amount(r.field("AMT"));
        if (!r.field("CMOBNO").matches("\\d{10}")) return PortalHandlers.error("Invalid customer mobile number");
        if (amt == null) return PortalHandlers.error("Invalid amount");
        if (m.balance.compareTo(amt) < 0) return PortalHandlers.error("Insufficient balance");
        Records rec = records(state);
        String refNo = "NPW" + (++rec.refSeq);
        Map<String, String> send = new LinkedHashMap<>();
        send.put("CMOBNO", r.field("CMOBNO"));
        send.put("AMT", Member.money(amt));
        send.put("MEMBERID", m.memberId);
        rec.pendingSends.put(refNo, send);
        rec.otps.put(r.field("CMOBNO"), PortalHandlers.otp(4));
        Map<String, Object> o = PortalHandlers.ok("OTP sent to " + r.field("CMOBNO"));
        o.put("REFNO", refNo);
        return o;
    }

    /** NPWA_EPPWSendMoney: with the OTP of REFNO, moves the amount from the member to the customer's wallet. */
    private static Map<String, Object> walletSendMoney(PortalRequest r, PortalState state) {
        Member m = npCaller(r, state);
        if (m == null) return PortalHandlers.error("Invalid session");
        Map<String, String> send = records(state).pendingSends.get(r.field("REFNO"));
        if (send == null || !send.get("MEMBERID").equals(m.memberId)
                || !send.get("CMOBNO").equals(r.field("CMOBNO"))) {
            return PortalHandlers.error("Invalid reference number");
        }
        if (!r.field("OTP").equals(records(state).otps.get(send.get("CMOBNO")))) return PortalHandlers.error("Invalid OTP");
        BigDecimal amt = new BigDecimal(send.get("AMT"));
        if (m.balance.compareTo(amt) < 0) return PortalHandlers.error("Insufficient balance");
        m.balance = m.balance.subtract(amt);
        records(state).pendingSends.remove(r.field("REFNO"));
        Map<String, Object> t = state.addTransaction(m, "Wallet", send.get("CMOBNO"), amt, "Success");
        t.put("REFNO", r.field("REFNO"));
        return PortalHandlers.ok("Rs. " + Member.money(amt) + " sent to wallet " + send.get("CMOBNO")
                + ", transaction id " + t.get("TRNID"));
    }

    /** The issuer row of a 16-digit card number, or null. */
    private static String[] issuer(String cardNo) {
        if (!cardNo.matches("\\d{16}")) return null;
        for (String[] i : CARD_ISSUERS) {
            if (cardNo.startsWith(i[0])) return i;
        }
        return null;
    }

    /** NPWA_IPCCBillRequest: names the card's issuer for the confirmation, after checking the amount. */
    private static Map<String, Object> cardBillRequest(PortalRequest r, PortalState state) {
        Member m = npCaller(r, state);
        if (m == null) return PortalHandlers.error("Invalid session");
        String[] bank = issuer(r.field("CCN"));
        if (bank == null) return PortalHandlers.error("Card issuer not supported");
        BigDecimal amt = amount(r.field("AMT"));
        if (amt == null) return PortalHandlers.error("Invalid amount");
        if (m.balance.compareTo(amt) < 0) return PortalHandlers.error("Insufficient balance");
        return PortalHandlers.ok(bank[1] + " credit card");
    }

    /** NPWA_IPCCBillPayment: pays the card bill from the member's balance. */
    private static Map<String, Object> cardBillPayment(PortalRequest r, PortalState state) {
        Member m = npCaller(r, state);
        if (m == null) return PortalHandlers.error("Invalid session");
        String[] bank = issuer(r.field("CCN"));
        BigDecimal amt = amount(r.field("AMT"));
        if (bank == null || amt == null) return PortalHandlers.error("Invalid card number or amount");
        if (m.balance.compareTo(amt) < 0) return PortalHandlers.error("Insufficient balance");
        m.balance = m.balance.subtract(amt);
        Map<String, Object> t = state.addTransaction(m, "Credit Card", r.field("CCN"), amt, "Success");
        t.put("CMOBNO", r.field("CMOBNO"));
        t.put("CCNM", r.field("CCNM"));
        t.put("BKNM", bank[1]);
        t.put("IFSC", bank[2]);
        t.put("BRNO", bank[3]);
        return PortalHandlers.ok("Bill of Rs. " + Member.money(amt) + " paid to " + bank[1]
                + " card " + r.field("CCN") + ", transaction id " + t.get("TRNID"));
    }

    /** NPWA_PayTMUPIACT: opens a UPI collect link for the customer; it stays pending (unpaid). */
    private static Map<String, Object> upiLink(PortalRequest r, PortalState state) {
        Member m = npCaller(r, state);
        if (m == null) return PortalHandlers.error("Invalid session");
        if (r.field("CSNM").isEmpty() || !r.field("CSMN").matches("\\d{10}")) {
            return PortalHandlers.error("Invalid customer name or mobile number");
        }
        Map<String, Object> t = state.addTransaction(m, "UPI", r.field("CSMN"), BigDecimal.ZERO, "Pending");
        t.put("CSNM", r.field("CSNM"));
        t.put("LNK", "upi://pay?pa=portal@upi&pn=" + r.field("CSNM").replace(" ", "%20") + "&tr=" + t.get("TRNID"));
        Map<String, Object> o = PortalHandlers.ok("UPI link created for " + r.field("CSNM"));
        o.put("LNK", t.get("LNK"));
        return o;
    }

    /** Status names by the ST code the report screens send (np_statusID; "0" is all). */
    static final String[] STATUS = {"", "Success", "Pending", "Failed"};

    /**
     * Services of the AEPS report's TT: the type ids of np_statusttID ("0" all, "9" cash withdrawal,
     * "10" balance enquiry, "11" mini statement), or "AadharPay" as the Aadhaar Pay report sends it.
     */
    static String[] aepsServices(String tt) {
        switch (tt) {
            case "AadharPay": return new String[]{"Aadhaar Pay"};
            case "9": return new String[]{"AEPS Cash Withdrawal"};
            case "10": return new String[]{"AEPS Balance Enquiry"};
            case "11": return new String[]{"AEPS Mini Statement"};
            default: return new String[]{"AEPS Cash Withdrawal", "AEPS Balance Enquiry", "AEPS Mini Statement"};
        }
    }

    /** Reply keys a row takes from the recorded transaction's own fields (put there by its handler), else "". */
    static final String[] ROW_KEYS = {"CMOBNO", "BKNM", "IFSC", "CCF", "ABL", "TRNMODE", "CHG"};

    /** Day of a "d/M/yyyy" text as yyyyMMdd, or null. */
    static String day(String text) {
        String[] p = text.trim().split("[/ ]");
        try {
            return p.length < 3 ? null : String.format("%04d%02d%02d", Integer.parseInt(p[2]),
                    Integer.parseInt(p[1]), Integer.parseInt(p[0]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The member's transactions of the services from FDT to TDT, of status ST ("0" all), customer
     * mobile CMOBNO and Aadhaar number UIDVID (if given), as the report screens read them; the
     * transaction's NUMBER is answered under numberKey.
     */
    private static Map<String, Object> report(PortalRequest r, PortalState state, String numberKey, String... services) {
        Member m = npCaller(r, state);
        if (m == null) return PortalHandlers.error("Invalid session");
        String from = day(r.field("FDT")), to = day(r.field("TDT"));
        if (from == null || to == null) return PortalHandlers.error("Invalid date");
        int st = r.field("ST").matches("[0-3]") ? Integer.parseInt(r.field("ST")) : 0;
        String uid = r.field("UIDVID");
        java.util.List<Map<String, Object>> rows = new java.util.ArrayList<>();
        for (Map<String, Object> t : state.transactions(m)) {
            String d = day(String.valueOf(t.get("DATE")));
            if (!java.util.Arrays.asList(services).contains(t.get("SERVICE")) || d.compareTo(from) < 0 || d.compareTo(to) > 0
                    || st > 0 && !STATUS[st].equals(t.get("STATUS"))
                    || !r.field("CMOBNO").isEmpty() && !r.field("CMOBNO").equals(t.getOrDefault("CMOBNO", t.get("NUMBER")))
                    // Aadhaar numbers are recorded masked, so they are matched by the last four digits
                    || !uid.isEmpty() && !String.valueOf(t.get("NUMBER")).endsWith(uid.substring(Math.max(0, uid.length() - 4)))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("TRNID", t.get("TRNID"));
            row.put("STLID", t.get("TRNID"));
            row.put("TRNDATE", t.get("DATE"));
            row.put("TRNTYP", t.get("SERVICE"));
            row.put("AMT", t.get("AMOUNT"));
            row.put("STATUS", t.get("STATUS"));
            row.put("STATUSMSG", "Transaction " + t.get("STATUS"));
            row.put("FRNM", m.firm);
            for (String k : ROW_KEYS) row.put(k, t.getOrDefault(k, ""));
            row.put(numberKey, t.get("NUMBER"));
            row.put("BRNO", t.containsKey("BRNO") ? t.get("BRNO") : t.getOrDefault("REFNO", ""));
            row.put("CNM", t.getOrDefault("CSNM", ""));
            row.put("CEML", "");
            row.put("DISC", t.getOrDefault("LNK", ""));
            rows.add(row);
        }
        return rows.isEmpty() ? PortalHandlers.error("No transactions found") : PortalHandlers.ok(rows);
    }
}
