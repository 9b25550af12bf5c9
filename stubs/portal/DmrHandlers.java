// Stand-in for the recharge portal's web services (not the real server): money transfer of the fourth provider (DMRCMN senders, beneficiaries, transfers, report, refund).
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
import java.util.WeakHashMap;

/**
 * Handlers of the DMRCMN money-transfer screens (services dmt, dmt2, dmt4, dmt5, dmt6, told apart
 * by SPTP). Senders and their beneficiaries live in this object, one per server; transfers lower
 * the member's balance and the sender's monthly limit and go to {@link PortalState#addTransaction}
 * (SERVICE "Money Transfer", told from the first provider's transfers by their SPTP), where the report,
 * inquiry and refund read them. The portal sends its one-time passwords to the sender's phone; here
 * each is kept in {@link #otps}.
 */
public final class DmrHandlers {

    static final String SERVICE = "Money Transfer";
    static final String MONTHLY_LIMIT = "25000.00";
    static final BigDecimal VERIFY_CHARGE = new BigDecimal("3.00");
    private static final Map<PortalState, Map<String, String>> OTPS = new WeakHashMap<>();

    /** Bank gateways of service 2 (dmt4): type (GTID), name, code sent back as BNKPP. */
    static final Object[][] GATEWAYS = {{1, "Airtel Payments Bank", "APB"}, {2, "Fino Payments Bank", "FINO"}};
    /** Banks: id, name, master IFSC, account verification offered (1) or not (0). */
    static final Object[][] BANKS = {{1, "HDFC Bank", "HDFC0000001", 1}, {2, "State Bank of India", "SBIN0000001", 1},
            {3, "ICICI Bank", "ICIC0000001", 0}};
    /** The banks' accounts: account no, IFSC, holder, open (false: the bank rejects credits). */
    static final Object[][] ACCOUNTS = {{"50100012345678", "HDFC0001234", "Anita Desai", true},
            {"20012345678", "SBIN0000456", "Rahul Verma", true}, {"777700001111", "ICIC0000777", "Kiran Rao", false}};

    static final class Beneficiary {
        String rno, name, mobile, bank, ifsc, account;
        boolean active;
    }

    static final class Sender {
        String mobile, firstName, lastName;
        int number;
        boolean verified;
        BigDecimal remaining = new BigDecimal(MONTHLY_LIMIT);
        final List<Beneficiary> beneficiaries = new ArrayList<>();
    }

    private final Map<String, Sender> senders = new LinkedHashMap<>();
    private final List<String> kycDone = new ArrayList<>();
    private final List<String> otpRefs = new ArrayList<>();
    private int senderSeq = 300, beneficiarySeq = 8000, utrSeq = 410000;

    private DmrHandlers() {
        // A sender already known to the portal, with one beneficiary.
        Sender s = newSender("9123456780", "Meena", "Shah");
        s.verified = true;
        addBeneficiary(s, "Anita Desai", "9822000011", "HDFC Bank", "HDFC0001234", "50100012345678").active = true;
        addBeneficiary(s, "Kiran Rao", "9822000033", "ICICI Bank", "ICIC0000777", "777700001111").active = true;
    }

    static void register(PortalHandlers h) {
        DmrHandlers d = new DmrHandlers();
        h.register("DMRBGL", d::gatewayList);
        h.register("DMRCL", d::customerLogin);
        h.register("DMRCE", d::enroll);
        h.register("DMRKYC", d::ekyc);
        h.register("DMRCO", d::resendOtp);
        h.register("DMRRABO", d::resendOtp);
        h.register("DMRDBO", d::resendOtp);
        h.register("DMRSCO", d::submitSenderOtp);
        h.register("DMRGBL", d::bankList);
        h.register("DMRGO", d::generateOtp);
        h.register("DMRVB", d::verifyAccount);
        h.register("DMRAB", d::addBeneficiary);
        h.register("DMRSABO", d::submitBeneficiaryOtp);
        h.register("DMRDB", d::deleteBeneficiary);
        h.register("DMRSDBO", d::submitDeleteOtp);
        h.registerAlso("DSB", d::searchBeneficiary);
        h.register("DMRGTC", d::transactionCharge);
        h.register("DMRTR", d::transfer);
        h.register("DMRTRP", d::report);
        h.registerAlso("CFBPTINQ", d::inquiry);
        h.registerAlso("CFBPDTREF", d::refund);
    }

    private Sender newSender(String mobile, String first, String last) {
        Sender s = new Sender();
        s.mobile = mobile;
        s.firstName = first;
        s.lastName = last;
        s.number = ++senderSeq;
        senders.put(mobile, s);
        return s;
    }

    private Beneficiary addBeneficiary(Sender s, String name, String mobile, String bank, String ifsc, String account) {
        Beneficiary b = new Beneficiary();
        b.rno = String.valueOf(++beneficiarySeq);
        b.name = name;
        b.mobile = mobile;
        b.bank = bank;
        b.ifsc = ifsc;
        b.account = account;
        s.beneficiaries.add(b);
        return b;
    }

    private static Object[] find(Object[][] table, int column, Object value) {
        for (Object[] row : table) {
            if (String.valueOf(row[column]).equalsIgnoreCase(String.valueOf(value))) return row;
        }
        return null;
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text.trim());
            return a.signum() > 0 ? a.setScale(2, RoundingMode.HALF_UP) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The transfer fee: 1 % of the amount, at least Rs. 10. */
    private static BigDecimal fee(BigDecimal amount) {
        return amount.movePointLeft(2).max(BigDecimal.TEN).setScale(2, RoundingMode.HALF_UP);
    }

    /** The OTP last sent to each sender's mobile (what the sender would read in the SMS) of a portal. */
    public static Map<String, String> otps(PortalState state) {
        synchronized (OTPS) {
            return OTPS.computeIfAbsent(state, k -> new LinkedHashMap<>());
        }
    }

    private void sendOtp(PortalState state, String mobile) {
        otps(state).put(mobile, PortalHandlers.otp(6));
    }

    /** True when the request's OTP is the one last sent to sender CM; it is then used up. */
    private static boolean otpOk(PortalRequest r, PortalState state) {
        return otps(state).remove(r.field("CM"), r.field("OTP"));
    }

    private static Map<String, Object> row(Beneficiary b) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("RNO", b.rno);
        o.put("RID", b.rno);
        o.put("RNM", b.name);
        o.put("RMNO", b.mobile);
        o.put("RBNM", b.bank);
        o.put("RIFSC", b.ifsc);
        o.put("RACNO", b.account);
        o.put("ASTATUS", 1);
        return o;
    }

    private static List<Map<String, Object>> rows(Sender s) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Beneficiary b : s.beneficiaries) {
            if (b.active) list.add(row(b));
        }
        return list;
    }

    private static Beneficiary beneficiary(Sender s, String rno) {
        for (Beneficiary b : s.beneficiaries) {
            if (b.rno.equals(rno)) return b;
        }
        return null;
    }

    private String newRef() {
        String ref = "OR" + (otpRefs.size() + 52001);
        otpRefs.add(ref);
        return ref;
    }

    /** DMRCMN_BankGatewayList: the gateways a dmt4 sender can be served through. */
    private Map<String, Object> gatewayList(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] g : GATEWAYS) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("GTID", g[0]);
            o.put("GTNAME", g[1]);
            o.put("APIGN", g[2]);
            list.add(o);
        }
        return PortalHandlers.ok(list);
    }

    /**
     * DMRCMN_CustomerLogin: 0 with the sender and beneficiaries; 2 unknown sender; 3 sender OTP
     * pending; 4 a new sender of a type-1/3 gateway must pass eKYC before enrolling.
     */
    private Map<String, Object> customerLogin(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        String mobile = r.field("CM");
        if (!mobile.matches("\\d{10}")) return PortalHandlers.error("Invalid sender mobile number");
        Sender s = senders.get(mobile);
        if (s == null) {
            Object[] gateway = find(GATEWAYS, 2, r.field("BNKPP"));
            boolean kycFirst = "2".equals(r.field("SPTP")) && gateway != null && (int) gateway[0] != 2;
            Map<String, Object> o = kycFirst && !kycDone.contains(mobile)
                    ? PortalHandlers.error("Sender eKYC required before registration")
                    : PortalHandlers.error("Sender not registered. Kindly register the sender.");
            o.put("STCODE", kycFirst && !kycDone.contains(mobile) ? "4" : "2");
            return o;
        }
        if (!s.verified) {
            sendOtp(state, mobile);
            Map<String, Object> o = PortalHandlers.error("Sender mobile not verified. OTP sent to " + mobile);
            o.put("STCODE", "3");
            return o;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("CNO", s.number);
        d.put("CMNO", s.mobile);
        d.put("CNM", (s.firstName + " " + s.lastName).trim());
        d.put("LIMIT", MONTHLY_LIMIT);
        d.put("RVC", Member.money(VERIFY_CHARGE));
        d.put("IMPS", 1);
        d.put("NEFT", 1);
        d.put("LOCATION", 0);
        // A sender without beneficiaries gets no RECP key, as the screens expect.
        if (!rows(s).isEmpty()) d.put("RECP", rows(s));
        return PortalHandlers.ok(d);
    }

    /** DMRCMN_CustomerEnroll: registers the sender, who then confirms the mobile with an OTP. */
    private Map<String, Object> enroll(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        String mobile = r.field("CUSTOMERNO");
        if (!mobile.matches("\\d{10}") || r.field("FNAME").isEmpty()) return PortalHandlers.error("Invalid sender details");
        if (senders.containsKey(mobile)) return PortalHandlers.error("Sender already registered");
        newSender(mobile, r.field("FNAME"), r.field("LNAME"));
        sendOtp(state, mobile);
        Map<String, Object> o = PortalHandlers.ok("Sender registered. OTP sent to " + mobile);
        o.put("OTPREQ", 1);
        return o;
    }

    /** DMRCMN_CustomerEKYC: Aadhaar number and the RD service's PID block. */
    private Map<String, Object> ekyc(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        if (!r.field("ADRNO").matches("\\d{12}")) return PortalHandlers.error("Invalid Aadhaar number");
        if (r.field("PID").isEmpty()) return PortalHandlers.error("Biometric data missing");
        kycDone.add(r.field("CUSTOMERNO"));
        return PortalHandlers.ok("eKYC completed for " + r.field("CUSTOMERNO"));
    }

    private Map<String, Object> resendOtp(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        Sender s = senders.get(r.field("CM"));
        if (s == null) return PortalHandlers.error("Sender not registered");
        sendOtp(state, s.mobile);
        return PortalHandlers.ok("OTP sent to " + s.mobile);
    }

    private Map<String, Object> submitSenderOtp(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        Sender s = senders.get(r.field("CM"));
        if (s == null) return PortalHandlers.error("Sender not registered");
        if (!otpOk(r, state)) return PortalHandlers.error("Invalid OTP");
        s.verified = true;
        return PortalHandlers.ok("Sender verified successfully");
    }

    /** DMRCMN_GetBankList. */
    private Map<String, Object> bankList(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] b : BANKS) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("BANKID", b[0]);
            o.put("BANKNAME", b[1]);
            o.put("MASTERIFSC", b[2]);
            o.put("ACCVERIFY", b[3]);
            list.add(o);
        }
        return PortalHandlers.ok(list);
    }

    /** DMRCMN_GenerateOTP: an OTP to the sender, with the reference the next request quotes. */
    private Map<String, Object> generateOtp(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        Sender s = senders.get(r.field("CUSTOMERNO"));
        if (s == null) return PortalHandlers.error("Sender not registered");
        sendOtp(state, s.mobile);
        Map<String, Object> o = PortalHandlers.ok("OTP sent to " + s.mobile);
        o.put("OTPREF", newRef());
        o.put("OTPREQ", 1);
        return o;
    }

    /** DMRCMN_VerifyBeneficiary: the bank names the account's holder for the verify charge (dmt4 quotes an OTP first). */
    private Map<String, Object> verifyAccount(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        if ("2".equals(r.field("SPTP")) && (!otpOk(r, state) || !otpRefs.contains(r.field("OTPREF")))) {
            return PortalHandlers.error("Invalid OTP");
        }
        Object[] account = find(ACCOUNTS, 0, r.field("ACNO"));
        if (account == null || !account[1].equals(r.field("IFSC").toUpperCase(Locale.ROOT))) {
            return PortalHandlers.error("Account not found at the bank");
        }
        if (m.balance.compareTo(VERIFY_CHARGE) < 0) return PortalHandlers.error("Insufficient balance");
        m.balance = m.balance.subtract(VERIFY_CHARGE);
        state.addTransaction(m, SERVICE + " account verify", r.field("ACNO"), VERIFY_CHARGE, "Success");
        Map<String, Object> o = PortalHandlers.ok("Account verified: " + account[2]);
        o.put("RNM", account[2]);
        return o;
    }

    /** DMRCMN_AddBeneficiary: the beneficiary waits for the sender's OTP. */
    private Map<String, Object> addBeneficiary(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        Sender s = senders.get(r.field("CM"));
        if (s == null) return PortalHandlers.error("Sender not registered");
        Object[] bank = find(BANKS, 0, r.field("BKID"));
        if (bank == null || r.field("ACNO").isEmpty() || r.field("RNM").isEmpty()) {
            return PortalHandlers.error("Invalid beneficiary details");
        }
        for (Beneficiary b : s.beneficiaries) {
            if (b.active && b.account.equals(r.field("ACNO"))) return PortalHandlers.error("Beneficiary already added");
        }
        Beneficiary b = addBeneficiary(s, r.field("RNM"), r.field("RMNO"), (String) bank[1],
                r.field("IFSC").toUpperCase(Locale.ROOT), r.field("ACNO"));
        sendOtp(state, s.mobile);
        Map<String, Object> o = PortalHandlers.ok("OTP sent to " + s.mobile);
        o.put("OTPREQ", 1);
        o.put("RNO", b.rno);
        return o;
    }

    private Map<String, Object> submitBeneficiaryOtp(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        Sender s = senders.get(r.field("CM"));
        Beneficiary b = s == null ? null : beneficiary(s, r.field("RNO"));
        if (b == null) return PortalHandlers.error("Beneficiary not found");
        if (!otpOk(r, state)) return PortalHandlers.error("Invalid OTP");
        b.active = true;
        return PortalHandlers.ok(rows(s));
    }

    private Map<String, Object> deleteBeneficiary(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        Sender s = senders.get(r.field("CM"));
        Beneficiary b = s == null ? null : beneficiary(s, r.field("RNO"));
        if (b == null || !b.active) return PortalHandlers.error("Beneficiary not found");
        sendOtp(state, s.mobile);
        Map<String, Object> o = PortalHandlers.ok("OTP sent to " + s.mobile);
        o.put("OTPREQ", 1);
        return o;
    }

    private Map<String, Object> submitDeleteOtp(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        Sender s = senders.get(r.field("CM"));
        Beneficiary b = s == null ? null : beneficiary(s, r.field("RNO"));
        if (b == null) return PortalHandlers.error("Beneficiary not found");
        if (!otpOk(r, state)) return PortalHandlers.error("Invalid OTP");
        s.beneficiaries.remove(b);
        return PortalHandlers.ok(rows(s));
    }

    /** DMR_SearchBeneficiary: the account as added by any sender. */
    private Map<String, Object> searchBeneficiary(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Sender s : senders.values()) {
            for (Beneficiary b : s.beneficiaries) {
                if (b.active && b.account.equals(r.field("ACNO"))) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("BN", b.name);
                    o.put("BKN", b.bank);
                    o.put("IFS", b.ifsc);
                    o.put("ACN", b.account);
                    o.put("VER", "1");
                    o.put("LTD", "");
                    list.add(o);
                }
            }
        }
        return list.isEmpty() ? PortalHandlers.error("No beneficiary found") : PortalHandlers.ok(list);
    }

    /** Checks of a transfer request; null when it may go ahead. */
    private Map<String, Object> refuse(Member m, Sender s, Beneficiary b, BigDecimal amount) {
        if (s == null) return PortalHandlers.error("Sender not registered");
        if (b == null || !b.active) return PortalHandlers.error("Beneficiary not found");
        if (amount == null) return PortalHandlers.error("Invalid amount");
        if (amount.compareTo(s.remaining) > 0) return PortalHandlers.error("Amount exceeds the sender's remaining limit Rs. " + Member.money(s.remaining));
        if (amount.add(fee(amount)).compareTo(m.balance) > 0) return PortalHandlers.error("Insufficient balance");
        return null;
    }

    /** DMRCMN_GetTransactionCharge: the fee, and an OTP reference (dmt4 confirms with the OTP). */
    private Map<String, Object> transactionCharge(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Sender s = senders.get(r.field("CM"));
        BigDecimal amount = amount(r.field("AMT"));
        Map<String, Object> refused = refuse(m, s, s == null ? null : beneficiary(s, r.field("RNO")), amount);
        if (refused != null) return refused;
        sendOtp(state, s.mobile);
        Map<String, Object> o = PortalHandlers.ok("Charge Rs. " + Member.money(fee(amount)));
        o.put("OTPREF", newRef());
        return o;
    }

    /** DMRCMN_TransactionRequest: debits amount and fee; a bank that rejects the credit leaves it Failed for refund. */
    private Map<String, Object> transfer(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Sender s = senders.get(r.field("CM"));
        Beneficiary b = s == null ? null : beneficiary(s, r.field("RNO"));
        BigDecimal amount = amount(r.field("AMT"));
        Map<String, Object> refused = refuse(m, s, b, amount);
        if (refused != null) return refused;
        if ("2".equals(r.field("SPTP")) && (!otpOk(r, state) || !otpRefs.contains(r.field("OTPREF")))) {
            return PortalHandlers.error("Invalid OTP");
        }
        Object[] account = find(ACCOUNTS, 0, b.account);
        boolean credited = account == null || (boolean) account[3];
        BigDecimal fee = fee(amount);
        m.balance = m.balance.subtract(amount).subtract(fee);
        s.remaining = s.remaining.subtract(amount);
        Map<String, Object> t = state.addTransaction(m, SERVICE, b.account, amount, credited ? "Success" : "Failed");
        t.put("SPTP", r.field("SPTP"));
        t.put("CN", (s.firstName + " " + s.lastName).trim());
        t.put("CM", s.mobile);
        t.put("RN", b.name);
        t.put("RM", b.mobile);
        t.put("BN", b.bank);
        t.put("FEE", Member.money(fee));
        t.put("CH", "1".equals(r.field("TTYP")) ? "IMPS" : "NEFT");
        t.put("RNO", b.rno);
        t.put("UTR", credited ? String.valueOf(++utrSeq) : "");
        t.put("REM", credited ? "Credited to beneficiary" : "Beneficiary account closed");
        if (!credited) {
            return PortalHandlers.error("Transfer failed: beneficiary account closed. Claim the refund from the refund report.");
        }
        Map<String, Object> o = PortalHandlers.ok("Rs. " + Member.money(amount) + " sent to " + b.name + ", UTR " + t.get("UTR"));
        o.put("BALANCE", Member.money(m.balance));
        o.put("DISCOUNT", Member.money(m.discount));
        o.put("OS", Member.money(m.outstanding));
        return o;
    }

    private static Date day(String text) {
        try {
            return new SimpleDateFormat("d/M/yyyy", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** DMRCMN_TransactionReport: the member's transfers of the service between the dates, by status/mobiles. */
    private Map<String, Object> report(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Date from = day(r.field("FDT")), to = day(r.field("TDT"));
        if (from == null || to == null) return PortalHandlers.error("Invalid date range");
        String[] statuses = {"Pending", "Success", "Failed", "Refunded", "Hold"};
        int st = r.field("ST").matches("\\d") ? Integer.parseInt(r.field("ST")) : -1;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : state.transactions(m)) {
            if (!SERVICE.equals(t.get("SERVICE")) || !r.field("SPTP").equals(t.get("SPTP"))) continue;
            Date date = day(((String) t.get("DATE")).substring(0, 10));
            if (date.before(from) || date.after(to)) continue;
            if (st >= 0 && st < statuses.length && !statuses[st].equals(t.get("STATUS"))) continue;
            if (!r.field("SMN").isEmpty() && !r.field("SMN").equals(t.get("CM"))) continue;
            if (!r.field("RMN").isEmpty() && !r.field("RMN").equals(t.get("RM"))) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("TID", t.get("TRNID"));
            o.put("TD", t.get("DATE"));
            for (String k : new String[]{"CN", "CM", "RN", "RM", "BN"}) o.put(k, t.get(k));
            o.put("AC", t.get("NUMBER"));
            o.put("AMT", t.get("AMOUNT"));
            for (String k : new String[]{"UTR", "FEE", "CH", "RNO"}) o.put(k, t.get(k));
            o.put("ST", t.get("STATUS"));
            o.put("STC", t.get("STATUS"));
            o.put("REM", t.get("REM"));
            list.add(o);
        }
        return list.isEmpty() ? PortalHandlers.error("No transactions found") : PortalHandlers.ok(list);
    }

    private static Map<String, Object> transferOf(PortalState state, Member m, String tid) {
        for (Map<String, Object> t : state.transactions(m)) {
            if (SERVICE.equals(t.get("SERVICE")) && t.containsKey("SPTP") && tid.equals(t.get("TRNID"))) return t;
        }
        return null;
    }

    /** CFBP_TransactionInquiry: the transfer's status at the bank. */
    private Map<String, Object> inquiry(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Map<String, Object> t = transferOf(state, m, r.field("TID"));
        if (t == null) return PortalHandlers.error("Transaction not found");
        return PortalHandlers.ok("Transaction " + t.get("TRNID") + " is " + t.get("STATUS")
                + ("".equals(t.get("UTR")) ? "" : ", UTR " + t.get("UTR")));
    }

    /** CFBP_TransactionRefund: a failed transfer's amount and fee go back to the member, once. */
    private Map<String, Object> refund(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Map<String, Object> t = transferOf(state, m, r.field("TID"));
        if (t == null) return PortalHandlers.error("Transaction not found");
        if (!"Failed".equals(t.get("STATUS"))) return PortalHandlers.error("Only failed transactions can be refunded");
        BigDecimal back = new BigDecimal((String) t.get("AMOUNT")).add(new BigDecimal((String) t.get("FEE")));
        m.balance = m.balance.add(back);
        t.put("STATUS", "Refunded");
        state.addTransaction(m, SERVICE + " Refund", (String) t.get("TRNID"), back, "Success").put("CREDIT", "1");
        t.put("REM", "Refunded to wallet");
        return PortalHandlers.ok("Rs. " + Member.money(back) + " refunded for transaction " + t.get("TRNID"));
    }
}
