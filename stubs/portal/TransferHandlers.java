// Stand-in for the recharge portal's web services (not the real server): money transfer through the first provider (EKO).
package portal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Money transfer through the first provider (com.prinefen): sender login (EKO_CustomerLogin/ECSL),
 * enrolment (ECENR) and the sender OTP (ESCOTP, ERCOTP), ID proof types (EGITL) and the sender's KYC
 * (EKYC); banks (EGBL), account verification (EVR)
 * against the bank accounts below, recipients added (EAR; a high-value
 * one waits for the sender's OTP, EAROTP, ERAROTP) and deleted with the sender's OTP (EDR,
 * EDROTP, ERDROTP), earlier beneficiaries by account number (DSB); transfer charge (EGTC) and
 * transfer (ETR); the transfer report (ETRP), inquiry (ETINQ) and the refund of a failed transfer
 * with the sender's OTP (ERROTP, ETREF). Answered from the senders in {@link PortalState#senders}.
 * A transfer lowers the member's balance and the sender's limit and is recorded as a transaction;
 * one to an account its bank does not know fails there and waits for its refund.
 */
public final class TransferHandlers {

    /** A sender (remitter) of the provider, with the recipients added for it. */
    public static final class Sender {
        public final String mobile;
        public String name;
        /** True until the sender confirms the OTP sent at enrolment (CST "1"). */
        public boolean otpPending;
        /** OTP the provider last sent to the sender's phone (each send makes a new one); null before any and once used. */
        public String otp;
        /** The request that is to quote the last OTP (its REQTYPE, with the TRN id for a refund). */
        private String otpFor = "";
        public String reference = "";
        public BigDecimal limit = new BigDecimal("25000.00");
        public BigDecimal used = BigDecimal.ZERO;
        /** KYC documents received (EKYC): ID proof type, ID number; "" before any. */
        public String kycProofId = "", kycProofValue = "";
        /** RNO of the recipient whose deletion waits for the sender's OTP, "" for none. */
        public String pendingDelete = "";
        /** Recipients as the replies carry them (RNO, RID, RNM, RMNO, RBID, RBNM, RIFSC, RACNO, OVS, IIS). */
        public final List<Map<String, Object>> recipients = new ArrayList<>();

        public Sender(String mobile, String name) {
            this.mobile = mobile;
            this.name = name;
        }

        public Map<String, Object> addRecipient(String name, String mobile, String bankId, String bankName,
                                                String ifsc, String account) {
            Map<String, Object> r = new LinkedHashMap<>();
            String no = String.valueOf(recipients.size() + 1);
            r.put("RNO", no);
            r.put("RID", mobile.substring(mobile.length() - 4) + no);
            r.put("RNM", name);
            r.put("RMNO", mobile);
            r.put("RBID", bankId);
            r.put("RBNM", bankName);
            r.put("RIFSC", ifsc);
            r.put("RACNO", account);
            r.put("OVS", 1);
            r.put("IIS", 1);
            recipients.add(r);
            return r;
        }

        void sendOtp(String forRequest) {
            otp = PortalHandlers.otp(4);
            otpFor = forRequest;
        }

        /** True when the OTP given is the one last sent for the request named; it is then used up. */
        boolean useOtp(String given, String forRequest) {
            if (!given.equals(otp) || !forRequest.equals(otpFor)) return false;
            otp = null;
            return true;
        }

        Map<String, Object> recipient(String no) {
            for (Map<String, Object> r : recipients) {
                if (r.get("RNO").equals(no)) return r;
            }
            return null;
        }
    }

    /** A registered sender with one recipient. */
    static void seed(PortalState state) {
        Sender s = new Sender("9811122233", "Meena Sharma");
        s.addRecipient("Amit Verma", "9822233344", "1", "State Bank of India", "SBIN0001234", "30012345678");
        state.senders.put(s.mobile, s);
    }

    static void register(PortalHandlers h) {
        TransferHandlers t = new TransferHandlers();
        h.register("ECSL", t::customerLogin);
        h.register("ECENR", t::enroll);
        h.register("ESCOTP", t::submitSenderOtp);
        h.register("ERCOTP", (r, s) -> t.resendSenderOtp(r, s, "ESCOTP"));
        h.register("EGITL", t::idProofTypes);
        h.register("EKYC", t::kyc);
        h.register("EAROTP", t::submitRecipientOtp);
        h.register("ERAROTP", (r, s) -> t.resendSenderOtp(r, s, "EAROTP"));
        h.register("EGBL", t::bankList);
        h.register("EVR", t::verifyAccount);
        h.register("EAR", t::addRecipient);
        h.register("EDR", t::deleteRecipient);
        h.register("EDROTP", t::submitDeleteOtp);
        h.register("ERDROTP", (r, s) -> t.resendSenderOtp(r, s, "EDROTP"));
        h.registerAlso("DSB", t::searchBeneficiary);
        h.register("EGTC", t::charge);
        h.register("ETRP", t::report);
        h.register("ETINQ", t::inquiry);
        h.register("ERROTP", t::resendRefundOtp);
        h.register("ETREF", t::refund);
        h.register("ETR", t::transfer);
    }

    private int logId = 7000;

    private static Map<String, Object> noSender(String mobile) {
        Map<String, Object> o = PortalHandlers.error("Sender " + mobile + " is not registered. Please register the sender.");
        o.put("STCODE", "2");
        return o;
    }

    // ---- sender

    private Map<String, Object> customerLogin(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        Sender s = state.senders.get(r.field("CM"));
        if (s == null) return noSender(r.field("CM"));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("LOGID", String.valueOf(++logId));
        c.put("CNO", "C" + s.mobile);
        c.put("CMNO", s.mobile);
        c.put("CNM", s.name);
        c.put("CST", s.otpPending ? "1" : "0");
        c.put("CSTD", s.otpPending ? "OTP verification pending" : "Verified");
        c.put("REMAINING", Member.money(s.limit.subtract(s.used)));
        c.put("CURR", "INR");
        c.put("RVC", Member.money(VERIFY_CHARGE));
        c.put("USED", Member.money(s.used));
        c.put("RECP", new ArrayList<>(s.recipients));
        return PortalHandlers.ok(c);
    }

    private Map<String, Object> enroll(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        String mobile = r.field("CM");
        if (mobile.length() != 10 || r.field("CN").isEmpty()) return PortalHandlers.error("Enter the sender's name and mobile number");
        if (state.senders.containsKey(mobile)) return PortalHandlers.error("Sender " + mobile + " is already registered");
        Sender s = new Sender(mobile, r.field("CN"));
        s.otpPending = true;
        s.reference = "ENR" + mobile.substring(6);
        s.sendOtp("ESCOTP");
        state.senders.put(mobile, s);
        Map<String, Object> o = PortalHandlers.ok("Sender " + s.name + " registered. OTP sent to " + mobile);
        o.put("REF", s.reference);
        return o;
    }

    private Map<String, Object> submitSenderOtp(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        Sender s = state.senders.get(r.field("CM"));
        if (s == null) return noSender(r.field("CM"));
        if (!s.otpPending) return PortalHandlers.error("Sender is already verified");
        if (!s.useOtp(r.field("OTP"), "ESCOTP")) return PortalHandlers.error("Invalid OTP");
        s.otpPending = false;
        return PortalHandlers.ok("Sender " + s.name + " verified");
    }

    private Map<String, Object> resendSenderOtp(PortalRequest r, PortalState state, String forRequest) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        Sender s = state.senders.get(r.field("CM"));
        if (s == null) return noSender(r.field("CM"));
        s.sendOtp(forRequest);
        s.reference = "RS" + s.mobile.substring(6);
        Map<String, Object> o = PortalHandlers.ok("OTP sent to " + s.mobile);
        o.put("REF", s.reference);
        return o;
    }

    private Map<String, Object> idProofTypes(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        List<Map<String, Object>> list = new ArrayList<>();
        String[] names = {"Aadhaar Card", "PAN Card", "Voter ID", "Driving Licence"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("IDC", String.valueOf(i + 1));
            e.put("IDN", names[i]);
            list.add(e);
        }
        return PortalHandlers.ok(list);
    }

    /** The sender's KYC: an ID proof type and number and the customer's photo are required. */
    private Map<String, Object> kyc(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        Sender s = state.senders.get(r.field("CM"));
        if (s == null) return noSender(r.field("CM"));
        if (r.field("IPID").isEmpty() || "0".equals(r.field("IPID")) || r.field("IPVAL").isEmpty()
                || r.field("CPF").isEmpty()) {
            return PortalHandlers.error("ID proof and customer photo are required");
        }
        s.kycProofId = r.field("IPID");
        s.kycProofValue = r.field("IPVAL");
        return PortalHandlers.ok("KYC documents of " + s.name + " received");
    }

    // ---- banks and recipients

    /** Charge of an account verification (EVR), announced at sender login as RVC. */
    static final BigDecimal VERIFY_CHARGE = new BigDecimal("3.00");
    /** Banks: id, code, name, IFSC status (4 = full IFSC required), channels, verification, master IFSC. */
    private static final String[][] BANKS = {
            {"1", "SBIN", "State Bank of India", "1", "2", "1", "SBIN0000001"},
            {"2", "HDFC", "HDFC Bank", "4", "2", "1", ""},
    };
    /** Bank accounts the banks know: bank id, account number, holder, IFSC. */
    private final List<String[]> accounts = new ArrayList<>();

    private TransferHandlers() {
        accounts.add(new String[]{"1", "30012345678", "Amit Verma", "SBIN0001234"});
        accounts.add(new String[]{"2", "50100200300", "Sunita Rao", "HDFC0000123"});
    }

    /** The name of bank id in the bank list (EGBL), or null. */
    static String bankName(String id) {
        for (String[] b : BANKS) {
            if (b[0].equals(id)) return b[2];
        }
        return null;
    }

    private Map<String, Object> bankList(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] b : BANKS) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("BKID", b[0]);
            e.put("BKCODE", b[1]);
            e.put("BKNM", b[2]);
            e.put("IFSCSTATUS", b[3]);
            e.put("CHANNELS", b[4]);
            e.put("VERIFICATION", Integer.parseInt(b[5]));
            e.put("MIFSC", b[6]);
            list.add(e);
        }
        return PortalHandlers.ok(list);
    }

    /** Names the account's holder for the verify charge announced at sender login (RVC). */
    private Map<String, Object> verifyAccount(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        for (String[] a : accounts) {
            if (a[0].equals(r.field("BKID")) && a[1].equals(r.field("ACNO"))) {
                if (m.balance.compareTo(VERIFY_CHARGE) < 0) return PortalHandlers.error("Insufficient balance");
                m.balance = m.balance.subtract(VERIFY_CHARGE);
                state.addTransaction(m, "Money Transfer account verify", a[1], VERIFY_CHARGE, "Success");
                Map<String, Object> o = PortalHandlers.ok("Account verified");
                o.put("RNM", a[2]);
                o.put("IFSC", a[3]);
                return o;
            }
        }
        return PortalHandlers.error("Account " + r.field("ACNO") + " not found at this bank");
    }

    private Map<String, Object> addRecipient(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        Sender s = state.senders.get(r.field("CM"));
        if (s == null) return noSender(r.field("CM"));
        String bank = bankName(r.field("BKID"));
        if (bank == null) return PortalHandlers.error("Select a bank");
        if (r.field("ACNO").isEmpty() || r.field("RNM").isEmpty() || r.field("IFSC").isEmpty()
                || r.field("RMNO").length() != 10) {
            return PortalHandlers.error("Enter the recipient's name, mobile number, account and IFSC");
        }
        for (Map<String, Object> rc : s.recipients) {
            if (rc.get("RACNO").equals(r.field("ACNO"))) return PortalHandlers.error("Recipient already added");
        }
        Map<String, Object> rc = s.addRecipient(r.field("RNM"), r.field("RMNO"), r.field("BKID"), bank, r.field("IFSC"),
                r.field("ACNO"));
        if ("1".equals(r.field("HVT"))) {
            rc.put("OVS", 2);
            s.sendOtp("EAROTP");
        }
        return PortalHandlers.ok(new ArrayList<>(s.recipients));
    }

    /** Confirms, with the sender's OTP, the high-value recipient that waits for it (OVS 2). */
    private Map<String, Object> submitRecipientOtp(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        Sender s = state.senders.get(r.field("CM"));
        if (s == null) return noSender(r.field("CM"));
        if (!s.useOtp(r.field("OTP"), "EAROTP")) return PortalHandlers.error("Invalid OTP");
        for (Map<String, Object> rc : s.recipients) {
            if (Integer.valueOf(2).equals(rc.get("OVS"))) {
                rc.put("OVS", 1);
                return PortalHandlers.ok(new ArrayList<>(s.recipients));
            }
        }
        return PortalHandlers.error("No recipient waits for an OTP");
    }

    private Map<String, Object> deleteRecipient(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        Sender s = state.senders.get(r.field("CM"));
        if (s == null) return noSender(r.field("CM"));
        if (s.recipient(r.field("RNO")) == null) return PortalHandlers.error("Recipient not found");
        s.pendingDelete = r.field("RNO");
        s.sendOtp("EDROTP");
        Map<String, Object> o = PortalHandlers.ok("OTP sent to " + s.mobile);
        o.put("ISOTP", 1);
        return o;
    }

    /**
     * Confirms the pending deletion with the sender's OTP. The app names the first recipient of its
     * list here, not always the one deleted, so the pending one is taken.
     */
    private Map<String, Object> submitDeleteOtp(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        Sender s = state.senders.get(r.field("CM"));
        if (s == null) return noSender(r.field("CM"));
        if (s.pendingDelete.isEmpty()) return PortalHandlers.error("No recipient deletion pending");
        if (!s.useOtp(r.field("OTP"), "EDROTP")) return PortalHandlers.error("Invalid OTP");
        s.recipients.remove(s.recipient(s.pendingDelete));
        s.pendingDelete = "";
        return PortalHandlers.ok(new ArrayList<>(s.recipients));
    }

    /** Beneficiaries added earlier, by any sender, with the account number searched for. */
    private Map<String, Object> searchBeneficiary(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Sender s : state.senders.values()) {
            for (Map<String, Object> rc : s.recipients) {
                if (rc.get("RACNO").equals(r.field("AN"))) {
                    Map<String, Object> e = new LinkedHashMap<>();
                    e.put("BN", rc.get("RNM"));
                    e.put("BKN", rc.get("RBNM"));
                    e.put("IFS", rc.get("RIFSC"));
                    e.put("ACN", rc.get("RACNO"));
                    e.put("VER", "1");
                    e.put("LTD", "");
                    list.add(e);
                }
            }
        }
        return list.isEmpty() ? PortalHandlers.error("No beneficiary found") : PortalHandlers.ok(list);
    }

    // ---- transfer

    /**
     * Records a transfer of member m for sender s to recipient rc: the balance falls by the amount
     * and its charge, the sender's limit by the amount; the report reads the fields put here.
     */
    public static Map<String, Object> record(PortalState state, Member m, Sender s, Map<String, Object> rc,
                                             BigDecimal amount, String mode, String status) {
        BigDecimal fee = charge(amount);
        m.balance = m.balance.subtract(amount.add(fee));
        s.used = s.used.add(amount);
        Map<String, Object> t = state.addTransaction(m, "Money Transfer", (String) rc.get("RACNO"), amount, status);
        t.put("CM", s.mobile);
        t.put("CN", s.name);
        t.put("RN", rc.get("RNM"));
        t.put("RM", rc.get("RMNO"));
        t.put("BN", rc.get("RBNM"));
        t.put("FEE", Member.money(fee));
        t.put("CH", mode);
        t.put("UTR", "Success".equals(status) ? "UTR" + t.get("TRNID") : "");
        return t;
    }

    /** Charge of a transfer: 1 % of the amount, at least 10.00. */
    private static BigDecimal charge(BigDecimal amount) {
        return amount.divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP).max(new BigDecimal("10.00"));
    }

    private Map<String, Object> charge(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.field("AMT"));
        } catch (NumberFormatException e) {
            return PortalHandlers.error("Invalid amount");
        }
        return PortalHandlers.ok(Member.money(charge(amount)));
    }

    private Map<String, Object> transfer(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Sender s = state.senders.get(r.field("CM"));
        if (s == null) return noSender(r.field("CM"));
        Map<String, Object> rc = s.recipient(r.field("RNO"));
        if (rc == null) return PortalHandlers.error("Recipient not found");
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.field("AMT"));
        } catch (NumberFormatException e) {
            return PortalHandlers.error("Invalid amount");
        }
        if (amount.signum() <= 0) return PortalHandlers.error("Invalid amount");
        if (s.limit.subtract(s.used).compareTo(amount) < 0) return PortalHandlers.error("Sender's limit exceeded");
        BigDecimal cost = amount.add(charge(amount));
        if (m.balance.compareTo(cost) < 0) return PortalHandlers.error("Insufficient balance");
        boolean known = false;
        for (String[] a : accounts) {
            known |= a[0].equals(rc.get("RBID")) && a[1].equals(rc.get("RACNO"));
        }
        Map<String, Object> t = record(state, m, s, rc, amount, r.field("CHN"), known ? "Success" : "Failed");
        if (!known) {
            return PortalHandlers.error("Transfer " + t.get("TRNID") + " failed at the bank. Refund it with the sender's OTP.");
        }
        Map<String, Object> o = PortalHandlers.ok("Transfer of Rs " + Member.money(amount) + " to " + rc.get("RNM")
                + " successful. TRN ID " + t.get("TRNID"));
        o.put("REMAINING", Member.money(s.limit.subtract(s.used)));
        o.put("USED", Member.money(s.used));
        o.put("BALANCE", Member.money(m.balance));
        o.put("DISCOUNT", Member.money(m.discount));
        o.put("OS", Member.money(m.outstanding));
        return o;
    }

    // ---- report, inquiry, refund

    /** Status codes of the report filter (ETRP ST): 0 pending, 1 success, 2 failed, 3 refunded, 4 hold. */
    private static final List<String> STATUSES = java.util.Arrays.asList("Pending", "Success", "Failed", "Refunded", "Hold");

    private static java.util.Date day(String text, String pattern) {
        try {
            return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).parse(text.trim());
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /**
     * The member's transfers matching the filter: dates FDT/TDT (d/M/yyyy, empty for any), status ST
     * (-1 any, -2 failed ones a refund is open for), sender SMN, recipient RMN, TRN id or account ACNO.
     */
    private Map<String, Object> report(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        java.util.Date from = day(r.field("FDT"), "d/M/yyyy"), to = day(r.field("TDT"), "d/M/yyyy");
        int st = Integer.parseInt(r.field("ST"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : state.transactions(m)) {
            if (!ours(t)) continue;
            java.util.Date d = day(((String) t.get("DATE")).substring(0, 10), "dd/MM/yyyy");
            int code = STATUSES.indexOf(t.get("STATUS"));
            if ((from != null && d.before(from)) || (to != null && d.after(to))
                    || (st >= 0 && st != code) || (st == -2 && code != 2)
                    || (!r.field("SMN").isEmpty() && !r.field("SMN").equals(t.get("CM")))
                    || (!r.field("RMN").isEmpty() && !r.field("RMN").equals(t.get("RM")))
                    || (!r.field("ACNO").isEmpty() && !r.field("ACNO").equals(t.get("TRNID"))
                    && !r.field("ACNO").equals(t.get("NUMBER")))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("TID", t.get("TRNID"));
            row.put("TD", t.get("DATE"));
            for (String k : new String[]{"CN", "CM", "RN", "RM", "BN"}) row.put(k, t.get(k));
            row.put("AC", t.get("NUMBER"));
            row.put("AMT", t.get("AMOUNT"));
            row.put("FEE", t.get("FEE"));
            row.put("CH", t.get("CH"));
            row.put("ST", t.get("STATUS"));
            row.put("REM", code == 2 ? "Failed at the bank" : "");
            row.put("STC", code);
            row.put("UTR", t.get("UTR"));
            rows.add(row);
        }
        return rows.isEmpty() ? PortalHandlers.error("No transactions found") : PortalHandlers.ok(rows);
    }

    /** A transfer this provider made; DMR's, logged under the same SERVICE, carry their SPTP. */
    private static boolean ours(Map<String, Object> t) {
        return "Money Transfer".equals(t.get("SERVICE")) && !t.containsKey("SPTP");
    }

    private static Map<String, Object> transaction(PortalState state, Member m, String id) {
        for (Map<String, Object> t : state.transactions(m)) {
            if (t.get("TRNID").equals(id) && ours(t)) return t;
        }
        return null;
    }

    private Map<String, Object> inquiry(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Map<String, Object> t = transaction(state, m, r.field("TID"));
        if (t == null) return PortalHandlers.error("Transaction " + r.field("TID") + " not found");
        return PortalHandlers.ok("Transaction " + t.get("TRNID") + " of Rs " + t.get("AMOUNT") + " to " + t.get("RN")
                + ": " + t.get("STATUS") + ("".equals(t.get("UTR")) ? "" : ", UTR " + t.get("UTR")));
    }

    private Map<String, Object> resendRefundOtp(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Map<String, Object> t = transaction(state, m, r.field("TID"));
        if (t == null || !"Failed".equals(t.get("STATUS"))) return PortalHandlers.error("No refund open for " + r.field("TID"));
        state.senders.get(t.get("CM")).sendOtp("ETREF" + t.get("TRNID"));
        return PortalHandlers.ok("OTP sent to sender " + t.get("CM"));
    }

    /** Refunds a failed transfer with the sender's OTP: the member gets the amount and charge back. */
    private Map<String, Object> refund(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Map<String, Object> t = transaction(state, m, r.field("TID"));
        if (t == null || !"Failed".equals(t.get("STATUS"))) return PortalHandlers.error("No refund open for " + r.field("TID"));
        Sender s = state.senders.get(t.get("CM"));
        if (!s.useOtp(r.field("OTP"), "ETREF" + t.get("TRNID"))) return PortalHandlers.error("Invalid OTP");
        BigDecimal amount = new BigDecimal((String) t.get("AMOUNT"));
        BigDecimal back = amount.add(new BigDecimal((String) t.get("FEE")));
        m.balance = m.balance.add(back);
        s.used = s.used.subtract(amount);
        t.put("STATUS", "Refunded");
        state.addTransaction(m, "Money Transfer Refund", (String) t.get("TRNID"), back, "Success").put("CREDIT", "1");
        return PortalHandlers.ok("Transaction " + t.get("TRNID") + " refunded. Balance " + Member.money(m.balance));
    }
}
