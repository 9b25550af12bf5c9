// Stand-in for the recharge portal's web services (not the real server): the AEPS 2 partner module (AppService.asmx, AEPS1Service.ashx).
package portal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The partner module's services. NWGAK hands out a session id and access key, which every
 * AppService.asmx request then carries in its NTAWLASoapHeader; the session names the member.
 * Menu rights (NPWAGAM), news (NPWAGNL), session close (NPWASC) and the agent's 2FA status
 * (NPWAA2FAS: 1 = not registered, 2 = registered but not authenticated today, 0 = done).
 */
final class NpHandlers {

    /** Open sessions of each portal: session id -> access key, member id. */
    private static final Map<PortalState, Map<String, String[]>> SESSIONS = new java.util.WeakHashMap<>();
    /** Menu codes the module grants (NPHomePage.getMenuCodes(), NPReportList.getReportCodes()). */
    private final String rights = "101,111,121,131,141,151,161,181,171,901,501,502,503,911,912,913,917,918,919,920,921";
    /** Service types: id, name, other utility (1) or utility (0). */
    private final String[][] serviceTypes = {{"15", "Electricity", "0"}, {"18", "Water", "0"},
            {"13", "Gas", "0"}, {"37", "FASTag", "1"}};
    /** Billers: SERID, SERNAME, SERTYPE, SERCODE, verify-before-pay mode (ISVBE). */
    private final String[][] billers = {{"NP1501", "MSEDCL Electricity", "15", "MSEB", "1"},
            {"NP1201", "Pune Municipal Water", "18", "PMCW", "2"}, {"NP3701", "IHMCL FASTag", "37", "IHMCL", "1"}};
    /** Fields by biller: FLDID, FLDNAME, FLDTYPE, MAXLEN, ISMND, ISAF. */
    private final Map<String, String[][]> fields = new LinkedHashMap<>();
    /** Master options by field id: DF, VF pairs. */
    private final Map<String, String[]> masters = new LinkedHashMap<>();
    /** Bills fetched (NPWAUBBV) by request id: biller, consumer number; chosen amounts after NPWAUBSOA. */
    private final Map<String, String[]> fetched = new LinkedHashMap<>();
    /** Banks an agent can add (Method 101): BankID, BankName. */
    private final String[][] banks = {{"101", "State Bank of India"}, {"102", "HDFC Bank"}, {"103", "Bank of Maharashtra"}};
    /** Agents' own banks by member id: BKID, BKNM, ACNO, IFSC. */
    final Map<String, List<String[]>> agentBanks = new LinkedHashMap<>();
    /** 2FA state by member id: "registered" or "authenticated". */
    final Map<String, String> twoFactor = new LinkedHashMap<>();

    private NpHandlers() {
        fields.put("NP1501", new String[][]{{"1", "Consumer Number", "Numeric", "12", "1", "0"},
                {"2", "Amount", "Numeric", "7", "1", "1"}});
        fields.put("NP1201", new String[][]{{"11", "Property Id", "Text", "10", "1", "0"},
                {"12", "Ward", "Master", "4", "1", "0"}, {"13", "Amount", "Numeric", "7", "1", "1"}});
        fields.put("NP3701", new String[][]{{"21", "Vehicle Number", "Text", "10", "1", "0"},
                {"22", "Amount", "Numeric", "7", "1", "1"}});
        masters.put("12", new String[]{"Kothrud", "KT", "Hadapsar", "HD"});
    }

    static void register(PortalHandlers h) {
        NpHandlers n = new NpHandlers();
        h.register("NWGAK", n::accessKey);
        h.register("NPWA_GetAppMenu", n.session(n::appMenu));
        h.register("NPWA_GetNewsList", n.session((r, s, m) -> news(s)));
        h.register("NPWA_SessionClose", n.session(n::close));
        h.register("NPWA_AEPSAgent2FAStatus", n.session(n::twoFactorStatus));
        h.register("NPWA_GetServiceTypeList", n.session(n::serviceTypes));
        h.register("NPWA_GetServiceList", n.session(n::services));
        h.register("NPWA_GetServiceLogo", n.session((r, s, m) -> PortalHandlers.error("No logo for " + r.field("SID"))));
        h.register("NPWA_UBGetFieldList", n.session(n::fieldList));
        h.register("NPWA_UBGetMasterList", n.session(n::masterList));
        h.register("NPWA_UBBillVerify", n.session(n::verifyBill));
        h.register("NPWA_UBSaveOptionAmount", n.session(n::saveOptionAmount));
        h.register("NPWA_UBBillPayment", n.session(n::payBill));
        h.register("AEPS1Service.ashx?Method=101", (r, s) -> n.bankMaster());
        h.register("AEPS1Service.ashx?Method=7", n.aeps(n::addAgentBank));
        h.register("NPWA_GetAgentBankList", n.session(n::agentBanks));
        h.register("AEPS1Service.ashx?Method=8", n.aeps(n::settlement));
        h.register("AEPS1Service.ashx?Method=9", n.aeps(n::settlement));
        h.register("AEPS1Service.ashx?Method=10", n.aeps(n::twoFactorStep));
        h.register("AEPS1Service.ashx?Method=11", n.aeps(n::twoFactorStep));
        h.register("AEPS1Service.ashx?Method=1", (r, s) -> n.aepsBanks());
        h.register("AEPS1Service.ashx?Method=2", n.aeps(n::aepsTransaction));
        h.register("AEPS1Service.ashx?Method=3", n.aeps(n::aepsTransaction));
        h.register("AEPS1Service.ashx?Method=4", n.aeps(n::aepsTransaction));
        h.register("AEPS1Service.ashx?Method=5", n.aeps(n::aepsTransaction));
        h.register("NPWA_AEPSTrnRecData", n.session(n::aepsRecord));
    }

    /** A handler that needs the member of an open session. */
    interface MemberHandler {
        Map<String, Object> handle(PortalRequest r, PortalState state, Member m);
    }

    private static Map<String, String[]> sessions(PortalState state) {
        synchronized (SESSIONS) {
            return SESSIONS.computeIfAbsent(state, k -> new LinkedHashMap<>());
        }
    }

    /** The member of the open session whose id and access key the SOAP header carries, or null. */
    static Member member(PortalRequest r, PortalState state) {
        String[] s = sessions(state).get(r.header.getOrDefault("SessionID", ""));
        return s == null || !s[0].equals(r.header.get("AccessKey")) ? null : state.member(s[1]);
    }

    private PortalHandlers.Handler session(MemberHandler h) {
        return (r, state) -> {
            Member m = member(r, state);
            return m == null ? PortalHandlers.error("Invalid session, please login again") : h.handle(r, state, m);
        };
    }

    private Map<String, Object> accessKey(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Map<String, Object> o = PortalHandlers.ok("Access key generated");
        String id = state.nextSessionId();
        String key = "AK" + m.memberId + "-" + Math.abs(r.field("DID").hashCode());
        sessions(state).put(id, new String[]{key, m.userId});
        o.put("SESSIONID", id);
        o.put("ACCESSKEY", key);
        o.put("ACCESSTO", m.memberCode);
        return o;
    }

    private Map<String, Object> appMenu(PortalRequest r, PortalState state, Member m) {
        Map<String, Object> o = PortalHandlers.ok("Menu");
        o.put("MRIGHTS", rights);
        return o;
    }

    private static Map<String, Object> news(PortalState state) {
        List<Object> rows = new ArrayList<>();
        for (String n : state.news()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("NEWSID", String.valueOf(rows.size() + 1));
            row.put("NEWS", n);
            rows.add(row);
        }
        return rows.isEmpty() ? PortalHandlers.error("No news found") : PortalHandlers.ok(rows);
    }

    private Map<String, Object> close(PortalRequest r, PortalState state, Member m) {
        sessions(state).remove(r.header.get("SessionID"));
        return PortalHandlers.ok("Session closed");
    }

    private Map<String, Object> twoFactorStatus(PortalRequest r, PortalState state, Member m) {
        String s = twoFactor.get(m.userId);
        Map<String, Object> o = PortalHandlers.ok("2FA status");
        o.put("TFAS", s == null ? "1" : s.equals("registered") ? "2" : "0");
        o.put("AANO", "XXXXXXXX" + m.mobile.substring(m.mobile.length() - 4));
        o.put("AMNO", m.mobile);
        return o;
    }

    // ---- utility bills

    private Map<String, Object> serviceTypes(PortalRequest r, PortalState state, Member m) {
        List<Object> rows = new ArrayList<>();
        for (String[] t : serviceTypes) {
            if (t[2].equals(r.field("OU").isEmpty() ? "0" : r.field("OU"))) rows.add(row("SERTYPEID", t[0], "SERTYPENAME", t[1]));
        }
        return PortalHandlers.ok(rows);
    }

    private Map<String, Object> services(PortalRequest r, PortalState state, Member m) {
        List<Object> rows = new ArrayList<>();
        String ou = r.field("OU").isEmpty() ? "0" : r.field("OU");
        for (String[] b : billers) {
            boolean listed = false;
            for (String[] t : serviceTypes) listed |= t[0].equals(b[2]) && t[2].equals(ou);
            if (listed) rows.add(row("SERID", b[0], "OPRID", b[0].substring(2), "SERMODE", "BBPS", "SERNAME", b[1],
                    "SERTYPE", b[2], "SERCODE", b[3], "REM", "", "UB", "1"));
        }
        return PortalHandlers.ok(rows);
    }

    private String[] biller(String sid) {
        for (String[] b : billers) if (b[0].equals(sid)) return b;
        return null;
    }

    private Map<String, Object> fieldList(PortalRequest r, PortalState state, Member m) {
        String[] b = biller(r.field("SID"));
        if (b == null) return PortalHandlers.error("Unknown biller " + r.field("SID"));
        List<Object> rows = new ArrayList<>();
        for (String[] f : fields.get(b[0])) {
            rows.add(row("FLDID", f[0], "FLDNAME", f[1], "FLDTYPE", f[2], "MAXLEN", f[3], "ISMND", f[4],
                    "ISPF", f[4].equals("1") && f[5].equals("0") ? "1" : "0", "ISAF", f[5]));
        }
        Map<String, Object> o = PortalHandlers.ok(rows);
        o.put("ISVBE", b[4]);
        return o;
    }

    private Map<String, Object> masterList(PortalRequest r, PortalState state, Member m) {
        String[] v = masters.get(r.field("FID"));
        if (v == null) return PortalHandlers.error("No list for field " + r.field("FID"));
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i + 1 < v.length; i += 2) rows.add(row("DF", v[i], "VF", v[i + 1]));
        return PortalHandlers.ok(rows);
    }

    /** DATA "FLDID|value$FLDID|value" by field name; the consumer number is the biller's first field. */
    private Map<String, String> data(PortalRequest r, String[] b) {
        Map<String, String> d = new LinkedHashMap<>();
        for (String pair : r.field("DATA").split("\\$")) {
            int bar = pair.indexOf('|');
            if (bar < 0) continue;
            for (String[] f : fields.get(b[0])) {
                if (f[0].equals(pair.substring(0, bar))) d.put(f[5].equals("1") ? "AMOUNT" : f[1], pair.substring(bar + 1));
            }
        }
        return d;
    }

    private Map<String, Object> verifyBill(PortalRequest r, PortalState state, Member m) {
        String[] b = biller(r.field("SID"));
        if (b == null) return PortalHandlers.error("Unknown biller " + r.field("SID"));
        String consumer = data(r, b).getOrDefault(fields.get(b[0])[0][1], "");
        Map<String, Object> bill = state.bill(b[0], consumer);
        if (bill == null) return PortalHandlers.error("No bill due for " + consumer);
        String reqId = "NPR" + (fetched.size() + 1);
        fetched.put(reqId, new String[]{b[0], consumer, ""});
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("REQID", reqId);
        msg.put("BILLRESP", row("Biller-Name", b[1], "Customer-Name", bill.get("NAME"), "Bill-Date", "",
                "Bill-Period", "", "Bill-Number", consumer, "DueDate", bill.get("DUEDATE"),
                "BAMT", Member.money((java.math.BigDecimal) bill.get("AMOUNT"))));
        return PortalHandlers.ok(msg);
    }

    private Map<String, Object> saveOptionAmount(PortalRequest r, PortalState state, Member m) {
        String[] f = fetched.get(r.field("REQID"));
        if (f == null) return PortalHandlers.error("Fetch the bill first");
        f[2] = r.field("AMTLST");
        return PortalHandlers.ok("Amount options saved");
    }

    private Map<String, Object> payBill(PortalRequest r, PortalState state, Member m) {
        String[] b = biller(r.field("SID"));
        if (b == null) return PortalHandlers.error("Unknown biller " + r.field("SID"));
        Map<String, String> d = data(r, b);
        String consumer = d.getOrDefault(fields.get(b[0])[0][1], "");
        Map<String, Object> bill = state.bill(b[0], consumer);
        if (bill == null) return PortalHandlers.error("No bill due for " + consumer);
        java.math.BigDecimal amount;
        try {
            amount = new java.math.BigDecimal(d.get("AMOUNT").trim());
        } catch (RuntimeException e) {
            return PortalHandlers.error("Enter a valid amount");
        }
        if (amount.signum() <= 0) return PortalHandlers.error("Enter a valid amount");
        if (m.balance.compareTo(amount) < 0) return PortalHandlers.error("Insufficient balance");
        m.balance = m.balance.subtract(amount);
        bill.put("AMOUNT", ((java.math.BigDecimal) bill.get("AMOUNT")).subtract(amount).max(java.math.BigDecimal.ZERO));
        Map<String, Object> t = state.addTransaction(m, b[1], consumer, amount, "Success");
        // biller, service type's OU flag and bill for the utility reports and receipts (NpUtilityReportHandlers)
        t.put("SERID", b[0]);
        t.put("SERTYPE", b[2]);
        t.put("SERCODE", b[3]);
        for (String[] s : serviceTypes) if (s[0].equals(b[2])) t.put("OU", s[2]);
        t.put("CSNM", bill.get("NAME"));
        t.put("DUDT", bill.get("DUEDATE"));
        return PortalHandlers.ok("Bill of Rs " + Member.money(amount) + " for " + consumer + " paid, ref " + t.get("TRNID"));
    }

    // ---- AEPS1Service.ashx: request JSON base64 in the body (SSNID, ASKEY, Method, ...), reply {Success, Error}

    /** A handler of AEPS1Service.ashx, given the request JSON's fields. */
    interface AepsHandler {
        Map<String, Object> handle(Map<String, String> d, PortalState state, Member m);
    }

    private PortalHandlers.Handler aeps(AepsHandler h) {
        return (r, state) -> {
            Map<String, String> d = new LinkedHashMap<>();
            String body = r.xml.trim();
            if (body.startsWith("CData=")) body = java.net.URLDecoder.decode(body.substring(6), java.nio.charset.StandardCharsets.UTF_8);
            String json = new String(java.util.Base64.getMimeDecoder().decode(body), java.nio.charset.StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"(\\w+)\":\"?([^\",}]*)").matcher(json);
            while (m.find()) d.put(m.group(1), m.group(2));
            String[] s = sessions(state).get(d.getOrDefault("SSNID", ""));
            if (s == null || !s[0].equals(d.get("ASKEY"))) return reply(null, "Invalid session, please login again");
            return h.handle(d, state, state.member(s[1]));
        };
    }

    private static Map<String, Object> reply(String success, String error) {
        return row("Success", success == null ? "null" : success, "Error", error == null ? "null" : error);
    }

    private Map<String, Object> bankMaster() {
        List<Object> rows = new ArrayList<>();
        for (String[] b : banks) rows.add(row("BankID", b[0], "BankName", b[1]));
        return row("ARRAY", rows);
    }

    private Map<String, Object> addAgentBank(Map<String, String> d, PortalState state, Member m) {
        String[] bank = null;
        for (String[] b : banks) if (b[0].equals(d.getOrDefault("BKID", ""))) bank = b;
        if (bank == null) return reply(null, "Select a valid bank");
        if (!d.getOrDefault("IFSC", "").matches("[A-Za-z]{4}0[A-Za-z0-9]{6}")) return reply(null, "Invalid IFSC code");
        agentBanks.computeIfAbsent(m.userId, k -> new ArrayList<>())
                .add(new String[]{bank[0], bank[1], d.getOrDefault("ACNO", ""), d.getOrDefault("IFSC", "").toUpperCase()});
        return reply("Bank account " + d.getOrDefault("ACNO", "") + " added", null);
    }

    private Map<String, Object> agentBanks(PortalRequest r, PortalState state, Member m) {
        List<Object> rows = new ArrayList<>();
        for (String[] b : agentBanks.getOrDefault(m.userId, new ArrayList<>())) {
            rows.add(row("BKID", b[0], "BKNM", b[1] + " " + b[2], "ACNO", b[2], "IFSC", b[3]));
        }
        return rows.isEmpty() ? PortalHandlers.error("No bank account added") : PortalHandlers.ok(rows);
    }

    /** Method 8 answers the charge of settling SAMT to bank BKID by mode TRMD; Method 9 settles it from the balance. */
    private Map<String, Object> settlement(Map<String, String> d, PortalState state, Member m) {
        String[] bank = null;
        for (String[] b : agentBanks.getOrDefault(m.userId, new ArrayList<>())) if (b[0].equals(d.getOrDefault("BKID", ""))) bank = b;
        if (bank == null) return reply(null, "Select one of your banks");
        java.math.BigDecimal amount;
        try {
            amount = new java.math.BigDecimal(d.getOrDefault("SAMT", ""));
        } catch (RuntimeException e) {
            return reply(null, "Enter a valid amount");
        }
        java.math.BigDecimal charge = new java.math.BigDecimal("IMPS".equals(d.getOrDefault("TRMD", "")) ? "5.00" : "2.50");
        if (amount.signum() <= 0 || m.balance.compareTo(amount.add(charge)) < 0) return reply(null, "Insufficient balance");
        if (d.getOrDefault("Method", "").equals("8")) return reply(Member.money(charge), null);
        m.balance = m.balance.subtract(amount.add(charge));
        Map<String, Object> t = state.addTransaction(m, "AEPS Settlement", bank[2], amount, "Success");
        t.put("TRNMODE", d.getOrDefault("TRMD", ""));
        t.put("CHG", Member.money(charge));
        return reply("Settlement of Rs " + Member.money(amount) + " to " + bank[1] + " accepted, ref " + t.get("TRNID"), null);
    }

    // ---- AEPS: agent 2FA (Methods 10, 11), banks (1), withdrawal (2), balance (3), mini statement (4),
    // Aadhaar Pay (5), receipt

    /** AEPS banks: IIN, name. */
    private final String[][] aepsBanks = {{"607094", "HDFC Bank"}, {"608001", "State Bank of India"}};
    /** Customers' bank balances by Aadhaar number; a new customer starts with 10000.00. */
    private final Map<String, java.math.BigDecimal> customers = new LinkedHashMap<>();
    /** AEPS receipts by transaction id: the NPWAAEPSTRD fields. */
    private final Map<String, Map<String, Object>> aepsRecords = new LinkedHashMap<>();

    /** The captured PID data (RDCI, HTML-escaped) must carry a successful Resp. */
    private static boolean captured(Map<String, String> d) {
        return d.getOrDefault("RDCI", "").contains("errCode=&quot;0&quot;");
    }

    private Map<String, Object> twoFactorStep(Map<String, String> d, PortalState state, Member m) {
        if (!captured(d)) return reply(null, "Invalid biometric data, please capture again");
        if (!d.getOrDefault("CNO", "").equals(m.mobile)) return reply(null, "Mobile number does not match the agent's");
        if (d.get("Method").equals("10")) {
            twoFactor.put(m.userId, "registered");
            return reply("Agent 2FA registration successful", null);
        }
        if (twoFactor.get(m.userId) == null) return reply(null, "Agent 2FA registration is pending");
        twoFactor.put(m.userId, "authenticated");
        return reply("Agent 2FA authentication successful", null);
    }

    private Map<String, Object> aepsBanks() {
        List<Object> rows = new ArrayList<>();
        for (String[] b : aepsBanks) rows.add(row("IIN", Long.parseLong(b[0]), "BankName", b[1]));
        return row("ARRAY", rows);
    }

    /**
     * Method 2 withdraws AMT from the customer's bank and credits the agent; 3 answers the balance; 4 a statement;
     * 5 (Aadhaar Pay) pays AMT from the customer's bank to the agent like a withdrawal.
     */
    private Map<String, Object> aepsTransaction(Map<String, String> d, PortalState state, Member m) {
        if (!"authenticated".equals(twoFactor.get(m.userId))) return reply(null, "Agent 2FA authentication is pending");
        String[] bank = null;
        for (String[] b : aepsBanks) if (b[0].equals(d.getOrDefault("BIN", ""))) bank = b;
        if (bank == null) return reply(null, "Select a valid bank");
        String uid = d.getOrDefault("UID", "");
        if (!uid.matches("\\d{12}")) return reply(null, "Invalid Aadhaar number");
        if (!captured(d)) return reply(null, "Invalid biometric data, please capture again");
        java.math.BigDecimal balance = customers.computeIfAbsent(uid, k -> new java.math.BigDecimal("10000.00"));
        String method = d.get("Method");
        if (method.equals("3")) return reply("Balance in " + bank[1] + " account: Rs " + Member.money(balance), null);
        java.math.BigDecimal amount = java.math.BigDecimal.ZERO;
        if (method.equals("2") || method.equals("5")) {
            amount = new java.math.BigDecimal(d.getOrDefault("AMT", "0"));
            if (amount.signum() <= 0) return reply(null, "Enter a valid amount");
            if (balance.compareTo(amount) < 0) return reply(null, "Insufficient funds in customer account");
            balance = balance.subtract(amount);
            customers.put(uid, balance);
            m.balance = m.balance.add(amount);
        }
        String masked = "XXXXXXXX" + uid.substring(8);
        Map<String, Object> t = state.addTransaction(m, method.equals("2") ? "AEPS Cash Withdrawal"
                : method.equals("5") ? "Aadhaar Pay" : "AEPS Mini Statement", masked, amount, "Success");
        if (amount.signum() > 0) t.put("WALLET", "credit"); // the customer's money came into the wallet
        // the receipt's fields also go on the transaction, where the AEPS report's rows read them
        t.putAll(row("AMT", Member.money(amount), "CCF", "0.00",
                "FRNM", m.firm, "TRNID", t.get("TRNID"), "ARNO", "AR" + t.get("TRNID"), "TRNTYP", t.get("SERVICE"),
                "TRNDATE", t.get("DATE"), "BKNM", bank[1], "CMOBNO", d.getOrDefault("CNO", ""), "UIDVID", masked,
                "BRNO", "BR" + t.get("TRNID"), "STATUS", "Success", "ABL", Member.money(balance)));
        aepsRecords.put((String) t.get("TRNID"), new LinkedHashMap<>(t));
        Map<String, Object> o = method.equals("4")
                ? reply("<html><body><p>" + bank[1] + " " + masked + "</p><p>Balance: " + Member.money(balance) + "</p></body></html>", null)
                : reply((method.equals("5") ? "Aadhaar Pay" : "Cash withdrawal") + " of Rs " + Member.money(amount) + " successful", null);
        o.put("TrnID", t.get("TRNID"));
        return o;
    }

    private Map<String, Object> aepsRecord(PortalRequest r, PortalState state, Member m) {
        Map<String, Object> rec = aepsRecords.get(r.field("TID"));
        if (rec == null || !state.transactions(m).stream().anyMatch(t -> t.get("TRNID").equals(r.field("TID")))) {
            return PortalHandlers.error("No AEPS transaction " + r.field("TID"));
        }
        return PortalHandlers.ok(rec);
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
}
