// Stand-in for the recharge portal's web services (not the real server): money transfer through the second provider (CFBP_* on DMRService.asmx).
package portal;

import java.math.BigDecimal;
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
 * Senders (remitters) log in by mobile (CFBPCSL), enroll (CFBPCENR) and are verified by an OTP
 * (CFBPVC; resent by CFBPRCOTP/NRCOTP). Each sender has beneficiaries: the bank list (CFBPGBL),
 * account verification against the stand-in's bank accounts (CFBPVB, charged RVC), add with OTP
 * (CFBPAB, then CFBPOTP/CFBPABOTP; resend CFBPROTP), delete with OTP (CFBPDB, then CFBPSDBOTP) and
 * the search of earlier beneficiaries by account number (DSB). Transfers are priced (CFBPGTC),
 * take amount + charge off the member's balance and the sender's monthly limit, and go to the
 * shared transaction log (CFBPTR; one to an account the banks do not know fails); the report
 * (CFBPTRP) lists them, and a failed one is refunded (CFBPDTREF). OTPs are not put in replies: they are "sent" to the sender's mobile, see
 * {@link State#lastOtp}.
 */
public final class CfTransferHandlers {

    /** Transaction log service name of these transfers. */
    public static final String SERVICE = "Money Transfer 2";
    static final BigDecimal LIMIT = new BigDecimal("25000");
    static final BigDecimal VERIFY_CHARGE = new BigDecimal("3");

    private static final Map<PortalState, State> STATES = new WeakHashMap<>();

    /** The senders, banks, accounts and OTPs of one portal. */
    public static final class State {
        public final Map<String, Map<String, Object>> senders = new LinkedHashMap<>();
        /** Banks as CFBPGBL lists them (BANKID, BANKNAME, MASTERIFSC, ACCVERIFY). */
        public final List<Map<String, Object>> banks = new ArrayList<>();
        /** Accounts the banks know, by account number: holder name. */
        public final Map<String, String> accounts = new LinkedHashMap<>();
        /** The last OTP sent to each mobile number. */
        public final Map<String, String> lastOtp = new LinkedHashMap<>();
        private int senderSeq = 500;
        private int recipientSeq = 7000;

        State() {
            bank(1, "State Bank of India", "SBIN0000001", 1);
            bank(2, "HDFC Bank", "HDFC0000001", 1);
            bank(3, "Punjab National Bank", "PUNB0000001", 0);
            accounts.put("30012345678", "Ravi Kumar");
            accounts.put("50100223344", "Sunita Patil");
        }

        private void bank(int id, String name, String ifsc, int verify) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("BANKID", id);
            b.put("BANKNAME", name);
            b.put("MASTERIFSC", ifsc);
            b.put("ACCVERIFY", verify);
            banks.add(b);
        }

        /** A verified sender with a name; returns it for adding beneficiaries. */
        public synchronized Map<String, Object> addSender(String mobile, String first, String last) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("CNO", ++senderSeq);
            s.put("CMNO", mobile);
            s.put("FNAME", first);
            s.put("LNAME", last);
            s.put("VERIFIED", true);
            s.put("USED", BigDecimal.ZERO);
            s.put("RECP", new ArrayList<Map<String, Object>>());
            senders.put(mobile, s);
            return s;
        }

        /** An active beneficiary of the sender; returns it (RNO, RID, RNM, ...). */
        public synchronized Map<String, Object> addRecipient(Map<String, Object> sender, String name, String mobile,
                                                             int bankId, String account, String ifsc) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("RNO", String.valueOf(++recipientSeq));
            r.put("RID", "CF" + recipientSeq);
            r.put("RNM", name);
            r.put("RMNO", mobile);
            r.put("RBNM", bankName(bankId));
            r.put("RIFSC", ifsc);
            r.put("RACNO", account);
            r.put("ASTATUS", 1);
            recipients(sender).add(r);
            return r;
        }

        @SuppressWarnings("unchecked")
        public List<Map<String, Object>> recipients(Map<String, Object> sender) {
            return (List<Map<String, Object>>) sender.get("RECP");
        }

        String bankName(int id) {
            for (Map<String, Object> b : banks) {
                if (b.get("BANKID").equals(id)) return (String) b.get("BANKNAME");
            }
            return null;
        }

        /**
         * Pays amount to the sender's beneficiary: amount + charge off the member's balance, amount
         * onto the sender's monthly use; recorded as a transaction and returned, which fails (for
         * refund) when the account is unknown to the banks.
         */
        public synchronized Map<String, Object> transfer(PortalState state, Member m, Map<String, Object> sender,
                                                         Map<String, Object> rec, BigDecimal amount, String mode) {
            BigDecimal fee = chargeOf(amount);
            m.balance = m.balance.subtract(amount).subtract(fee);
            sender.put("USED", ((BigDecimal) sender.get("USED")).add(amount));
            boolean credited = accounts.containsKey(rec.get("RACNO"));
            Map<String, Object> t = state.addTransaction(m, SERVICE, (String) rec.get("RACNO"), amount, credited ? "Success" : "Failed");
            t.put("FEE", Member.money(fee));
            t.put("CH", "2".equals(mode) ? "NEFT" : "IMPS");
            t.put("CM", sender.get("CMNO"));
            t.put("CN", sender.get("FNAME") + " " + sender.get("LNAME"));
            t.put("RN", rec.get("RNM"));
            t.put("RM", rec.get("RMNO"));
            t.put("BN", rec.get("RBNM"));
            t.put("UTR", credited ? "UTR" + (100000 + Integer.parseInt((String) t.get("TRNID"))) : "");
            return t;
        }

        String sendOtp(String mobile) {
            String otp = PortalHandlers.otp(6);
            lastOtp.put(mobile, otp);
            return otp;
        }
    }

    private CfTransferHandlers() {
    }

    /** The money-transfer state of a portal. */
    public static State of(PortalState state) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(state, k -> new State());
        }
    }

    static void register(PortalHandlers h) {
        h.register("CFBPCSL", CfTransferHandlers::customerLogin);
        h.register("CFBPCENR", CfTransferHandlers::enroll);
        h.register("CFBPVC", CfTransferHandlers::verifyCustomer);
        h.registerAlso("CFBPRCOTP", CfTransferHandlers::resendCustomerOtp);
        h.registerAlso("NRCOTP", CfTransferHandlers::resendCustomerOtp);
        h.register("CFBPGBL", CfTransferHandlers::bankList);
        h.register("CFBPVB", CfTransferHandlers::verifyAccount);
        h.register("CFBPAB", CfTransferHandlers::addRecipient);
        h.register("CFBPOTP", CfTransferHandlers::submitAddOtp);
        h.register("CFBPABOTP", CfTransferHandlers::submitAddOtp);
        h.register("CFBPROTP", CfTransferHandlers::resendRecipientOtp);
        h.register("CFBPDB", CfTransferHandlers::deleteRecipient);
        h.register("CFBPSDBOTP", CfTransferHandlers::submitDeleteOtp);
        h.registerAlso("DSB", CfTransferHandlers::searchRecipients);
        h.register("CFBPGTC", CfTransferHandlers::charge);
        h.register("CFBPTR", CfTransferHandlers::transfer);
        h.register("CFBPTRP", CfTransferHandlers::report);
        h.registerAlso("CFBPDTREF", CfTransferHandlers::refund);
    }

    // ---- senders

    private static Map<String, Object> customerLogin(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        State cf = of(state);
        Map<String, Object> s = cf.senders.get(r.field("CM"));
        if (s == null) {
            Map<String, Object> o = PortalHandlers.error("Sender " + r.field("CM") + " is not registered, kindly register");
            o.put("STCODE", "2");
            return o;
        }
        if (!Boolean.TRUE.equals(s.get("VERIFIED"))) {
            cf.sendOtp(r.field("CM"));
            Map<String, Object> o = PortalHandlers.error("Sender is not verified, OTP sent to " + r.field("CM"));
            o.put("STCODE", "3");
            return o;
        }
        BigDecimal used = (BigDecimal) s.get("USED");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("CNO", s.get("CNO"));
        c.put("CMNO", s.get("CMNO"));
        c.put("CNM", s.get("FNAME") + " " + s.get("LNAME"));
        c.put("LIMIT", Member.money(LIMIT));
        c.put("USED", Member.money(used));
        c.put("REM", Member.money(LIMIT.subtract(used)));
        c.put("RVC", Member.money(VERIFY_CHARGE));
        c.put("IMPS", 1);
        c.put("NEFT", 1);
        c.put("LOCATION", 1);
        c.put("RECP", cf.recipients(s));
        return PortalHandlers.ok(c);
    }

    private static Map<String, Object> enroll(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        State cf = of(state);
        String mobile = r.field("CUSTOMERNO");
        if (!mobile.matches("\\d{10}")) return PortalHandlers.error("Invalid sender mobile number");
        if (cf.senders.containsKey(mobile)) return PortalHandlers.error("Sender " + mobile + " is already registered");
        if (r.field("FNAME").isEmpty() || r.field("STATE").isEmpty()) return PortalHandlers.error("Sender name and state are required");
        Map<String, Object> s = cf.addSender(mobile, r.field("FNAME"), r.field("LNAME"));
        s.put("VERIFIED", false);
        for (String k : new String[]{"AD1", "AD2", "AD3", "PC", "CITY", "STATE"}) {
            s.put(k, r.field(k));
        }
        cf.sendOtp(mobile);
        Map<String, Object> o = PortalHandlers.ok("Sender registered, OTP sent to " + mobile);
        o.put("OTPREQ", 1);
        return o;
    }

    private static Map<String, Object> verifyCustomer(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        State cf = of(state);
        Map<String, Object> s = cf.senders.get(r.field("CM"));
        if (s == null) return PortalHandlers.error("Sender " + r.field("CM") + " is not registered");
        if (!r.field("OTP").equals(cf.lastOtp.get(r.field("CM")))) return PortalHandlers.error("Invalid OTP");
        cf.lastOtp.remove(r.field("CM"));
        s.put("VERIFIED", true);
        return PortalHandlers.ok("Sender verified successfully");
    }

    private static Map<String, Object> resendCustomerOtp(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        State cf = of(state);
        if (!cf.senders.containsKey(r.field("CM"))) return PortalHandlers.error("Sender " + r.field("CM") + " is not registered");
        cf.sendOtp(r.field("CM"));
        return PortalHandlers.ok("OTP sent to " + r.field("CM"));
    }

    // ---- beneficiaries

    private static Map<String, Object> bankList(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        return PortalHandlers.ok(of(state).banks);
    }

    private static Map<String, Object> verifyAccount(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        State cf = of(state);
        if (!cf.senders.containsKey(r.field("CM"))) return PortalHandlers.error("Sender " + r.field("CM") + " is not registered");
        String holder = cf.accounts.get(r.field("ACNO"));
        if (holder == null) return PortalHandlers.error("Account " + r.field("ACNO") + " not found at the bank");
        if (VERIFY_CHARGE.compareTo(m.balance) > 0) return PortalHandlers.error("Insufficient balance " + Member.money(m.balance));
        m.balance = m.balance.subtract(VERIFY_CHARGE);
        state.addTransaction(m, SERVICE + " account verify", r.field("ACNO"), VERIFY_CHARGE, "Success");
        Map<String, Object> o = PortalHandlers.ok("Account verified: " + holder);
        o.put("RNM", holder);
        return o;
    }

    private static Map<String, Object> addRecipient(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        State cf = of(state);
        Map<String, Object> s = cf.senders.get(r.field("CM"));
        if (s == null) return PortalHandlers.error("Sender " + r.field("CM") + " is not registered");
        int bankId = r.field("BKID").matches("\\d+") ? Integer.parseInt(r.field("BKID")) : 0;
        if (cf.bankName(bankId) == null) return PortalHandlers.error("Invalid bank");
        for (Map<String, Object> e : cf.recipients(s)) {
            if (e.get("RACNO").equals(r.field("ACNO"))) return PortalHandlers.error("Beneficiary already added");
        }
        Map<String, Object> rec = cf.addRecipient(s, r.field("RNM"), r.field("RMNO"), bankId, r.field("ACNO"), r.field("IFSC"));
        rec.put("ASTATUS", 0);
        cf.sendOtp((String) s.get("CMNO"));
        Map<String, Object> o = PortalHandlers.ok("OTP sent to " + s.get("CMNO"));
        o.put("OTPREQ", 1);
        o.put("RNO", rec.get("RNO"));
        return o;
    }

    private static Map<String, Object> submitAddOtp(PortalRequest r, PortalState state) {
        return withRecipientOtp(r, state, false);
    }

    private static Map<String, Object> submitDeleteOtp(PortalRequest r, PortalState state) {
        return withRecipientOtp(r, state, true);
    }

    /** Checks the OTP for the sender's beneficiary RNO, activates or removes it, lists the rest. */
    private static Map<String, Object> withRecipientOtp(PortalRequest r, PortalState state, boolean delete) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        State cf = of(state);
        Map<String, Object> s = cf.senders.get(r.field("CM"));
        if (s == null) return PortalHandlers.error("Sender " + r.field("CM") + " is not registered");
        Map<String, Object> rec = recipient(cf, s, r.field("RNO"));
        if (rec == null) return PortalHandlers.error("Beneficiary " + r.field("RNO") + " not found");
        if (!r.field("OTP").equals(cf.lastOtp.get(r.field("CM")))) return PortalHandlers.error("Invalid OTP");
        cf.lastOtp.remove(r.field("CM"));
        if (delete) {
            cf.recipients(s).remove(rec);
        } else {
            rec.put("ASTATUS", 1);
        }
        return PortalHandlers.ok(new ArrayList<>(cf.recipients(s)));
    }

    private static Map<String, Object> resendRecipientOtp(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        State cf = of(state);
        Map<String, Object> s = cf.senders.get(r.field("CM"));
        if (s == null || recipient(cf, s, r.field("RNO")) == null) return PortalHandlers.error("Beneficiary " + r.field("RNO") + " not found");
        cf.sendOtp(r.field("CM"));
        return PortalHandlers.ok("OTP sent to " + r.field("CM"));
    }

    private static Map<String, Object> deleteRecipient(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        State cf = of(state);
        Map<String, Object> s = cf.senders.get(r.field("CM"));
        if (s == null || recipient(cf, s, r.field("RNO")) == null) return PortalHandlers.error("Beneficiary " + r.field("RNO") + " not found");
        cf.sendOtp(r.field("CM"));
        Map<String, Object> o = PortalHandlers.ok("OTP sent to " + r.field("CM") + " to confirm the deletion");
        o.put("OTPREQ", 1);
        return o;
    }

    private static Map<String, Object> searchRecipients(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        State cf = of(state);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : cf.senders.values()) {
            for (Map<String, Object> e : cf.recipients(s)) {
                if (!e.get("RACNO").equals(r.field("AN"))) continue;
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("BN", e.get("RNM"));
                o.put("BKN", e.get("RBNM"));
                o.put("IFS", e.get("RIFSC"));
                o.put("ACN", e.get("RACNO"));
                o.put("VER", Integer.valueOf(1).equals(e.get("ASTATUS")) ? "Verified" : "Not verified");
                o.put("LTD", "");
                list.add(o);
            }
        }
        return list.isEmpty() ? PortalHandlers.error("No beneficiary found") : PortalHandlers.ok(list);
    }

    private static Map<String, Object> recipient(State cf, Map<String, Object> sender, String rno) {
        for (Map<String, Object> e : cf.recipients(sender)) {
            if (e.get("RNO").equals(rno)) return e;
        }
        return null;
    }

    // ---- transfers

    /** Charge of a transfer: 1 % of the amount, at least Rs 10. */
    static BigDecimal chargeOf(BigDecimal amount) {
        BigDecimal c = amount.movePointLeft(2);
        return c.compareTo(BigDecimal.TEN) < 0 ? BigDecimal.TEN : c;
    }

    /** The sender, the active beneficiary and the amount of a CFBPGTC/CFBPTR request, or an error. */
    private static Object[] checkTransfer(PortalRequest r, PortalState state, Member m) {
        State cf = of(state);
        Map<String, Object> s = cf.senders.get(r.field("CM"));
        if (s == null) return new Object[]{PortalHandlers.error("Sender " + r.field("CM") + " is not registered")};
        Map<String, Object> rec = recipient(cf, s, r.field("RNO"));
        if (rec == null || !Integer.valueOf(1).equals(rec.get("ASTATUS"))) {
            return new Object[]{PortalHandlers.error("Beneficiary " + r.field("RNO") + " not found or not active")};
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.field("AMT"));
        } catch (NumberFormatException e) {
            return new Object[]{PortalHandlers.error("Invalid amount")};
        }
        if (amount.signum() <= 0) return new Object[]{PortalHandlers.error("Invalid amount")};
        BigDecimal remaining = LIMIT.subtract((BigDecimal) s.get("USED"));
        if (amount.compareTo(remaining) > 0) {
            return new Object[]{PortalHandlers.error("Amount exceeds the sender's remaining limit " + Member.money(remaining))};
        }
        if (amount.add(chargeOf(amount)).compareTo(m.balance) > 0) {
            return new Object[]{PortalHandlers.error("Insufficient balance " + Member.money(m.balance))};
        }
        return new Object[]{null, s, rec, amount};
    }

    private static Map<String, Object> charge(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Object[] c = checkTransfer(r, state, m);
        if (c[0] != null) return castMap(c[0]);
        return PortalHandlers.ok(Member.money(chargeOf((BigDecimal) c[3])));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    private static Map<String, Object> transfer(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Object[] c = checkTransfer(r, state, m);
        if (c[0] != null) return castMap(c[0]);
        Map<String, Object> rec = castMap(c[2]);
        BigDecimal amount = (BigDecimal) c[3];
        Map<String, Object> t = of(state).transfer(state, m, castMap(c[1]), rec, amount, r.field("MODE"));
        t.put("LOCATION", r.field("LT") + "," + r.field("LG"));
        if ("Failed".equals(t.get("STATUS"))) {
            return PortalHandlers.error("Transfer " + t.get("TRNID") + " failed at the bank. Claim the refund from the refund report.");
        }
        Map<String, Object> o = PortalHandlers.ok("Rs " + Member.money(amount) + " sent to " + rec.get("RNM")
                + ", UTR " + t.get("UTR") + ". Balance Rs " + Member.money(m.balance));
        o.put("BALANCE", Member.money(m.balance));
        o.put("DISCOUNT", Member.money(m.discount));
        o.put("OS", Member.money(m.outstanding));
        return o;
    }

    /** Report status filter (ST) as the app numbers it; -2 = the failed ones that can be refunded. */
    private static String statusOf(String st) {
        switch (st) {
            case "0": return "Pending";
            case "1": return "Success";
            case "2": case "-2": return "Failed";
            case "3": return "Refunded";
            case "4": return "Hold";
            default: return "";
        }
    }

    private static Map<String, Object> report(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Date from;
        Date to;
        SimpleDateFormat day = new SimpleDateFormat("d/M/yyyy", Locale.US);
        try {
            from = day.parse(r.field("FDT"));
            to = new Date(day.parse(r.field("TDT")).getTime() + 24L * 3600 * 1000);
        } catch (ParseException e) {
            return PortalHandlers.error("Invalid date range");
        }
        String status = statusOf(r.field("ST"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : state.transactions(m)) {
            Date d;
            try {
                d = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).parse((String) t.get("DATE"));
            } catch (ParseException e) {
                continue;
            }
            if (!SERVICE.equals(t.get("SERVICE")) || d.before(from) || !d.before(to)
                    || (!status.isEmpty() && !status.equalsIgnoreCase((String) t.get("STATUS")))
                    || (!r.field("SMN").isEmpty() && !r.field("SMN").equals(t.get("CM")))
                    || (!r.field("RMN").isEmpty() && !r.field("RMN").equals(t.get("RM")))
                    || (!r.field("ACNO").isEmpty() && !r.field("ACNO").equals(t.get("NUMBER")))) continue;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("RNO", Long.parseLong((String) t.get("TRNID")));
            e.put("TID", t.get("TRNID"));
            e.put("TD", t.get("DATE"));
            e.put("CN", t.get("CN"));
            e.put("CM", t.get("CM"));
            e.put("RN", t.get("RN"));
            e.put("RM", t.get("RM"));
            e.put("BN", t.get("BN"));
            e.put("AC", t.get("NUMBER"));
            e.put("AMT", t.get("AMOUNT"));
            e.put("UTR", t.get("UTR"));
            e.put("FEE", t.get("FEE"));
            e.put("CH", t.get("CH"));
            e.put("ST", t.get("STATUS"));
            e.put("STC", t.get("STATUS"));
            e.put("REM", "Success".equals(t.get("STATUS")) ? "Credited to beneficiary" : t.get("STATUS"));
            list.add(e);
        }
        return list.isEmpty() ? PortalHandlers.error("No transaction found") : PortalHandlers.ok(list);
    }

    private static Map<String, Object> refund(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        for (Map<String, Object> t : state.transactions(m)) {
            if (!SERVICE.equals(t.get("SERVICE")) || !r.field("TID").equals(t.get("TRNID"))) continue;
            if (!"Failed".equals(t.get("STATUS"))) {
                return PortalHandlers.error("Transaction " + r.field("TID") + " is " + t.get("STATUS") + ", not refundable");
            }
            BigDecimal back = new BigDecimal((String) t.get("AMOUNT")).add(new BigDecimal((String) t.get("FEE")));
            m.balance = m.balance.add(back);
            t.put("STATUS", "Refunded");
            state.addTransaction(m, SERVICE + " Refund", r.field("TID"), back, "Success").put("CREDIT", "1");
            Map<String, Object> s = of(state).senders.get(t.get("CM"));
            if (s != null) s.put("USED", ((BigDecimal) s.get("USED")).subtract(new BigDecimal((String) t.get("AMOUNT"))));
            return PortalHandlers.ok("Rs " + Member.money(back) + " refunded for transaction " + r.field("TID"));
        }
        return PortalHandlers.error("Transaction " + r.field("TID") + " not found");
    }
}
