// Stand-in for the recharge portal's web services (not the real server): the third provider's (PS) money transfer and AEPS.
package portal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * PS money transfer (DMRService.asmx): remitters (senders) looked up, registered with an OTP sent
 * to their mobile or after an Aadhaar eKYC by fingerprint, and verified (PSFC, ADDC, PSCEKYC, NVC,
 * NRCOTP); their beneficiaries (PSGB bank list,
 * BCVRY account name verify, ADDBC, DLDC); transfers (PSTC charge, which sends the sender an OTP,
 * PS_GenerateOTP resend, PSTR the transfer, which lowers the member's balance and the sender's
 * limit and goes to the shared transaction log; one to an account the banks do not know fails);
 * the transfer report (PSTRP, by dates, status, sender, recipient mobile and account; status -2
 * lists the failed transfers a refund can take), inquiry (PSTINQ) and refund (PSROTP: a failed
 * transfer's amount and charge go back to the member). The remitters, the OTPs "sent" and the bank
 * accounts the banks know live in {@link State} (PortalState.ps).
 * AEPS (OtherService.asmx): 2FA status (PSG2FAS), merchant onboarding through the PaySprint SDK
 * (PSAMO, PSAMOU), bank list (PSAGBL), agent authentication (PSTMA) and checkout (PSACO: 2FA
 * registration and daily authentication, cash withdrawal from the customer's bank account into
 * the member's AEPS wallet, balance enquiry, mini statement); a fingerprint is a PID XML. The AEPS
 * report (CTR with SERTYP 25), settlement accounts (EFSGA, EFSAA), settlement of the AEPS wallet
 * to the main wallet or a saved bank account (ASR quotes the charge, ASCR does it) and its report
 * (ASRR).
 */
public final class PsHandlers {

    /** The PS provider's side: remitters by mobile, OTPs last sent by mobile, bank accounts. */
    public static final class State {
        public final Map<String, Map<String, Object>> remitters = new LinkedHashMap<>();
        /** The OTP last sent to each mobile (what the customer would read in the SMS). */
        public final Map<String, String> otps = new LinkedHashMap<>();
        /** Account holder names by account number, as the banks would answer a penny-drop verify. */
        public final Map<String, String> accounts = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> charges = new LinkedHashMap<>();
        /** Mobiles the provider asks to pass Aadhaar eKYC (PSFC STCODE 4, then PSCEKYC) before registration. */
        public final java.util.Set<String> ekycRequired = new java.util.LinkedHashSet<>();
        final java.util.Set<String> ekycDone = new java.util.LinkedHashSet<>();
        /** AEPS: each member's agent record (AANO Aadhaar, ONBOARDED, REGISTERED, AUTHDATE, REFNO). */
        public final Map<String, Map<String, Object>> agents = new LinkedHashMap<>();
        /** AEPS: the banks' customers by Aadhaar number (IIN, NAME, BALANCE, STATEMENT). */
        public final Map<String, Map<String, Object>> customers = new LinkedHashMap<>();
        /** AEPS: each member's AEPS wallet (withdrawals credit it; settlement moves it out). */
        public final Map<String, BigDecimal> aepsBalance = new LinkedHashMap<>();
        final List<Map<String, Object>> aepsBanks = new ArrayList<>();
        final List<String> merchantAuths = new ArrayList<>();
        /** AEPS settlement: each member's saved bank accounts (AccountID, BankName, AccountName, AccountNo, IFSCCode). */
        public final Map<String, List<Map<String, Object>>> settlementAccounts = new LinkedHashMap<>();
        final List<Map<String, Object>> banks = new ArrayList<>();
        int seq = 700;

        State() {
            bank(1, "State Bank of India", "SBIN0000001");
            bank(2, "HDFC Bank", "HDFC0000001");
            accounts.put("30012345678", "ANITA DESAI");
            accounts.put("50100200300", "RAHUL MEHTA");
            aepsBank(607094, "State Bank of India");
            aepsBank(608001, "Bank of Baroda");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("IIN", 607094L);
            c.put("NAME", "Sunita Pawar");
            c.put("BALANCE", new BigDecimal("12000.00"));
            c.put("STATEMENT", new ArrayList<Map<String, Object>>());
            customers.put("345678901234", c);
        }

        private void aepsBank(long iin, String name) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("IIN", iin);
            b.put("BANKNAME", name);
            aepsBanks.add(b);
        }

        /** The AEPS agent record of a member; a new member is not yet onboarded. */
        public Map<String, Object> agent(Member m) {
            return agents.computeIfAbsent(m.memberId, k -> {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("AANO", "23456789" + m.memberId);
                a.put("ONBOARDED", false);
                a.put("REGISTERED", false);
                a.put("AUTHDATE", "");
                return a;
            });
        }

        private void bank(int id, String name, String ifsc) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("BANKID", id);
            b.put("BANKNAME", name);
            b.put("MASTERIFSC", ifsc);
            b.put("ACCVERIFY", 1);
            banks.add(b);
        }

        String sendOtp(String mobile) {
            String otp = String.valueOf(100000 + (++seq * 7919) % 900000);
            otps.put(mobile, otp);
            return otp;
        }
    }

    private static final BigDecimal MONTHLY_LIMIT = new BigDecimal("25000.00");
    private static final BigDecimal VERIFY_CHARGE = new BigDecimal("3.00");

    private PsHandlers() {
    }

    static void register(PortalHandlers h) {
        h.register("PSFC", PsHandlers::fetchCustomer);
        h.register("ADDC", PsHandlers::addCustomer);
        h.register("NVC", PsHandlers::verifyCustomer);
        h.register("PSCEKYC", PsHandlers::customerEkyc);
        h.registerAlso("NRCOTP", PsHandlers::resendOtp);
        h.registerAlso("CFBPRCOTP", PsHandlers::resendOtp);
        h.register("PSGB", (r, s) -> PortalHandlers.caller(r, s) == null ? PortalHandlers.authError()
                : PortalHandlers.ok(s.ps.banks));
        h.register("BCVRY", PsHandlers::verifyAccount);
        h.register("ADDBC", PsHandlers::addBeneficiary);
        h.register("DLDC", PsHandlers::deleteBeneficiary);
        h.register("PSTC", PsHandlers::charge);
        h.register("PS_GenerateOTP", PsHandlers::generateOtp);
        h.register("PSTR", PsHandlers::transfer);
        h.register("PSTRP", PsHandlers::report);
        h.register("PSTINQ", PsHandlers::inquiry);
        h.register("PSROTP", PsHandlers::refund);
        h.register("PSG2FAS", PsHandlers::twoFactorStatus);
        h.register("PSAMO", PsHandlers::onboard);
        h.register("PSAMOU", PsHandlers::onboardUpdate);
        h.register("PSAGBL", (r, s) -> PortalHandlers.caller(r, s) == null ? PortalHandlers.authError()
                : PortalHandlers.ok(s.ps.aepsBanks));
        h.register("PSTMA", PsHandlers::merchantAuth);
        h.register("PSACO", PsHandlers::checkout);
        h.registerAlso("CTR", PsHandlers::aepsReport);
        h.register("EFSGA", PsHandlers::settlementAccounts);
        h.register("EFSAA", PsHandlers::addSettlementAccount);
        h.register("ASR", PsHandlers::settlementRequest);
        h.register("ASCR", PsHandlers::settlementConfirm);
        h.register("ASRR", PsHandlers::settlementReport);
    }

    private static Map<String, Object> fetchCustomer(PortalRequest r, PortalState s) {
        if (PortalHandlers.caller(r, s) == null) return PortalHandlers.authError();
        String cm = r.field("CM");
        if (!r.field("OTP").isEmpty()) return verifyCustomer(r, s);
        Map<String, Object> c = s.ps.remitters.get(cm);
        if (c == null) {
            if (!cm.matches("\\d{10}")) return PortalHandlers.error("Invalid customer mobile number");
            if (s.ps.ekycRequired.contains(cm) && !s.ps.ekycDone.contains(cm)) {
                Map<String, Object> o = PortalHandlers.error("Customer eKYC required");
                o.put("STCODE", "4");
                return o;
            }
            s.ps.sendOtp(cm);
            Map<String, Object> o = PortalHandlers.error("Customer not registered. Kindly register the customer.");
            o.put("STCODE", "2");
            o.put("STATERESP", "SR" + cm);
            o.put("KYCID", "0");
            return o;
        }
        return PortalHandlers.ok(c);
    }

    private static Map<String, Object> addCustomer(PortalRequest r, PortalState s) {
        if (PortalHandlers.caller(r, s) == null) return PortalHandlers.authError();
        String cm = r.field("CM");
        if (s.ps.remitters.containsKey(cm)) return PortalHandlers.error("Customer already registered");
        boolean ekyc = "1".equals(r.field("KYCID")) && s.ps.ekycDone.contains(cm);
        if (!("SR" + cm).equals(r.field("STATERESP")) || (!ekyc && !r.field("otp").equals(s.ps.otps.get(cm)))) {
            return PortalHandlers.error("Invalid OTP");
        }
        s.ps.otps.remove(cm);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("CNO", ++s.ps.seq);
        c.put("CMNO", cm);
        c.put("CNM", (r.field("FNAME") + " " + r.field("LNAME")).trim());
        c.put("LIMIT", Member.money(MONTHLY_LIMIT));
        c.put("RVC", Member.money(VERIFY_CHARGE));
        c.put("IMPS", 1);
        c.put("NEFT", 1);
        c.put("RECP", new ArrayList<Map<String, Object>>());
        s.ps.remitters.put(cm, c);
        return PortalHandlers.ok("Customer registered successfully");
    }

    private static Map<String, Object> customerEkyc(PortalRequest r, PortalState s) {
        if (PortalHandlers.caller(r, s) == null) return PortalHandlers.authError();
        String cm = r.field("CUSTOMERNO");
        if (!r.field("ADRNO").matches("\\d{12}")) return PortalHandlers.error("Invalid Aadhaar number");
        if (!r.field("PID").contains("PidData")) return PortalHandlers.error("Fingerprint not captured");
        s.ps.ekycDone.add(cm);
        Map<String, Object> o = PortalHandlers.ok("eKYC successful");
        o.put("STATERESP", "SR" + cm);
        o.put("KYCID", "1");
        return o;
    }

    private static Map<String, Object> verifyCustomer(PortalRequest r, PortalState s) {
        if (PortalHandlers.caller(r, s) == null) return PortalHandlers.authError();
        String cm = r.field("CM");
        if (!r.field("OTP").equals(s.ps.otps.get(cm))) return PortalHandlers.error("Invalid OTP");
        s.ps.otps.remove(cm);
        return PortalHandlers.ok("Customer verified successfully");
    }

    private static Map<String, Object> resendOtp(PortalRequest r, PortalState s) {
        if (PortalHandlers.caller(r, s) == null) return PortalHandlers.authError();
        s.ps.sendOtp(r.field("CM"));
        return PortalHandlers.ok("OTP sent to " + r.field("CM"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> beneficiaries(Map<String, Object> c) {
        return (List<Map<String, Object>>) c.get("RECP");
    }

    private static Map<String, Object> bank(PortalState s, String id) {
        for (Map<String, Object> b : s.ps.banks) {
            if (String.valueOf(b.get("BANKID")).equals(id)) return b;
        }
        return null;
    }

    private static Map<String, Object> verifyAccount(PortalRequest r, PortalState s) {
        Member m = PortalHandlers.caller(r, s);
        if (m == null) return PortalHandlers.authError();
        if (!s.ps.remitters.containsKey(r.field("CM"))) return PortalHandlers.error("Customer not registered");
        String name = s.ps.accounts.get(r.field("ACCNO"));
        if (bank(s, r.field("PSBID")) == null || name == null) return PortalHandlers.error("Account not found");
        if (m.balance.compareTo(VERIFY_CHARGE) < 0) return PortalHandlers.error("Insufficient balance");
        m.balance = m.balance.subtract(VERIFY_CHARGE);
        s.addTransaction(m, "PS Account Verify", r.field("ACCNO"), VERIFY_CHARGE, "Success");
        Map<String, Object> o = PortalHandlers.ok("Account verified: " + name);
        o.put("RNM", name);
        return o;
    }

    private static Map<String, Object> addBeneficiary(PortalRequest r, PortalState s) {
        if (PortalHandlers.caller(r, s) == null) return PortalHandlers.authError();
        Map<String, Object> c = s.ps.remitters.get(r.field("CM"));
        Map<String, Object> bank = bank(s, r.field("BID"));
        if (c == null) return PortalHandlers.error("Customer not registered");
        if (bank == null) return PortalHandlers.error("Invalid bank");
        for (Map<String, Object> b : beneficiaries(c)) {
            if (b.get("RACNO").equals(r.field("ACCNO"))) return PortalHandlers.error("Beneficiary already added");
        }
        Map<String, Object> b = new LinkedHashMap<>();
        int no = ++s.ps.seq;
        b.put("RNO", String.valueOf(no));
        b.put("RID", "R" + no);
        b.put("RNM", r.field("RNM"));
        b.put("RBNM", bank.get("BANKNAME"));
        b.put("RACNO", r.field("ACCNO"));
        b.put("RIFSC", r.field("IFSC"));
        b.put("ASTATUS", "1".equals(r.field("VERIFIED")) ? 1 : 0);
        b.put("RMNO", r.field("RMNO"));
        beneficiaries(c).add(b);
        return PortalHandlers.ok(beneficiaries(c));
    }

    private static Map<String, Object> deleteBeneficiary(PortalRequest r, PortalState s) {
        if (PortalHandlers.caller(r, s) == null) return PortalHandlers.authError();
        Map<String, Object> c = s.ps.remitters.get(r.field("CM"));
        if (c == null || !beneficiaries(c).removeIf(b -> b.get("RNO").equals(r.field("RNO")))) {
            return PortalHandlers.error("Beneficiary not found");
        }
        return PortalHandlers.ok(beneficiaries(c));
    }

    private static Map<String, Object> beneficiary(Map<String, Object> c, String rno) {
        for (Map<String, Object> b : beneficiaries(c)) {
            if (b.get("RNO").equals(rno)) return b;
        }
        return null;
    }

    /** 1 % of the amount, at least Rs. 10. */
    private static BigDecimal fee(BigDecimal amount) {
        return amount.movePointLeft(2).max(BigDecimal.TEN).setScale(2, java.math.RoundingMode.HALF_UP);
    }

    private static Map<String, Object> charge(PortalRequest r, PortalState s) {
        if (PortalHandlers.caller(r, s) == null) return PortalHandlers.authError();
        Map<String, Object> c = s.ps.remitters.get(r.field("CM"));
        if (c == null) return PortalHandlers.error("Customer not registered");
        if (beneficiary(c, r.field("RNO")) == null) return PortalHandlers.error("Beneficiary not found");
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.field("AMT"));
        } catch (NumberFormatException e) {
            return PortalHandlers.error("Invalid amount");
        }
        if (amount.signum() <= 0) return PortalHandlers.error("Invalid amount");
        if (amount.compareTo(new BigDecimal((String) c.get("LIMIT"))) > 0) {
            return PortalHandlers.error("Amount exceeds the customer's remaining limit of Rs. " + c.get("LIMIT"));
        }
        String token = "TC" + (++s.ps.seq);
        Map<String, Object> pending = new LinkedHashMap<>();
        pending.put("CM", r.field("CM"));
        pending.put("RNO", r.field("RNO"));
        pending.put("AMT", amount);
        s.ps.charges.put(token, pending);
        s.ps.sendOtp(r.field("CM"));
        Map<String, Object> o = PortalHandlers.ok("Charge Rs. " + Member.money(fee(amount))
                + ". OTP sent to the customer's mobile.");
        o.put("STATERESP", token);
        return o;
    }

    private static Map<String, Object> generateOtp(PortalRequest r, PortalState s) {
        if (PortalHandlers.caller(r, s) == null) return PortalHandlers.authError();
        String cm = r.field("CUSTOMERNO");
        if (!s.ps.remitters.containsKey(cm)) return PortalHandlers.error("Customer not registered");
        s.ps.sendOtp(cm);
        Map<String, Object> o = PortalHandlers.ok("OTP sent to " + cm);
        o.put("OTPREF", "OR" + s.ps.seq);
        return o;
    }

    private static Map<String, Object> transfer(PortalRequest r, PortalState s) {
        Member m = PortalHandlers.caller(r, s);
        if (m == null) return PortalHandlers.authError();
        Map<String, Object> pending = s.ps.charges.get(r.field("STATERESP"));
        String cm = r.field("CM");
        if (pending == null || !pending.get("CM").equals(cm) || !pending.get("RNO").equals(r.field("RNO"))
                || ((BigDecimal) pending.get("AMT")).compareTo(new BigDecimal(r.field("AMT"))) != 0) {
            return PortalHandlers.error("Transaction session expired. Kindly try again.");
        }
        if (!r.field("OTP").equals(s.ps.otps.get(cm))) return PortalHandlers.error("Invalid OTP");
        Map<String, Object> c = s.ps.remitters.get(cm);
        Map<String, Object> b = beneficiary(c, r.field("RNO"));
        BigDecimal amount = (BigDecimal) pending.get("AMT");
        BigDecimal total = amount.add(fee(amount));
        if (m.balance.compareTo(total) < 0) return PortalHandlers.error("Insufficient balance");
        s.ps.charges.remove(r.field("STATERESP"));
        s.ps.otps.remove(cm);
        m.balance = m.balance.subtract(total);
        BigDecimal limit = new BigDecimal((String) c.get("LIMIT")).subtract(amount);
        c.put("LIMIT", Member.money(limit));
        boolean credited = s.ps.accounts.containsKey(b.get("RACNO"));
        Map<String, Object> t = s.addTransaction(m, "PS Money Transfer", (String) b.get("RACNO"), amount, credited ? "Success" : "Failed");
        t.put("CM", cm);
        t.put("CNM", c.get("CNM"));
        t.put("RNM", b.get("RNM"));
        t.put("RMNO", b.getOrDefault("RMNO", ""));
        t.put("RBNM", b.get("RBNM"));
        t.put("RIFSC", b.get("RIFSC"));
        t.put("MODE", "2".equals(r.field("MODE")) ? "IMPS" : "NEFT");
        t.put("CHARGE", Member.money(fee(amount)));
        t.put("BANKREF", "PSB" + t.get("TRNID"));
        if (!credited) return PortalHandlers.error("Transaction " + t.get("TRNID") + " failed at the bank; refundable from the refund report");
        Map<String, Object> o = PortalHandlers.ok("Transaction successful. Rs. " + Member.money(amount)
                + " sent to " + b.get("RNM") + ", ref " + t.get("BANKREF"));
        o.put("BALANCE", Member.money(m.balance));
        o.put("DISCOUNT", Member.money(m.discount));
        o.put("OS", Member.money(m.outstanding));
        o.put("LIMIT", c.get("LIMIT"));
        return o;
    }

    /** Report status filter as the app's spinner numbers it (position - 1); -2: refundable (failed). */
    private static final String[] REPORT_STATUS = {"Pending", "Success", "Failed", "Refunded", "Hold"};

    private static java.util.Date day(String dmy, int plusDays) throws java.text.ParseException {
        java.util.Date d = new java.text.SimpleDateFormat("d/M/yyyy", java.util.Locale.US).parse(dmy);
        return new java.util.Date(d.getTime() + plusDays * 24L * 3600 * 1000);
    }

    private static Map<String, Object> report(PortalRequest r, PortalState s) {
        Member m = PortalHandlers.caller(r, s);
        if (m == null) return PortalHandlers.authError();
        java.util.Date from;
        java.util.Date to;
        try {
            from = day(r.field("FDT"), 0);
            to = day(r.field("TDT"), 1);
        } catch (java.text.ParseException e) {
            return PortalHandlers.error("Invalid date range");
        }
        int st = Integer.parseInt(r.field("ST"));
        String status = st == -2 ? "Failed" : st >= 0 && st < REPORT_STATUS.length ? REPORT_STATUS[st] : "";
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : s.transactions(m)) {
            java.util.Date d;
            try {
                d = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss", java.util.Locale.US).parse((String) t.get("DATE"));
            } catch (java.text.ParseException e) {
                continue;
            }
            if (!"PS Money Transfer".equals(t.get("SERVICE")) || d.before(from) || !d.before(to)
                    || (!status.isEmpty() && !status.equalsIgnoreCase((String) t.get("STATUS")))
                    || (!r.field("SMN").isEmpty() && !r.field("SMN").equals(t.get("CM")))
                    || (!r.field("RMN").isEmpty() && !r.field("RMN").equals(t.get("RMNO")))
                    || (!r.field("ACNO").isEmpty() && !r.field("ACNO").equals(t.get("NUMBER")))) continue;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("TID", t.get("TRNID"));
            e.put("RNO", Long.parseLong((String) t.get("TRNID")));
            e.put("TD", t.get("DATE"));
            e.put("CN", t.get("CNM"));
            e.put("CM", t.get("CM"));
            e.put("RN", t.get("RNM"));
            e.put("RM", t.get("RMNO"));
            e.put("BN", t.get("RBNM"));
            e.put("AC", t.get("NUMBER"));
            e.put("AMT", t.get("AMOUNT"));
            e.put("UTR", t.get("BANKREF"));
            e.put("FEE", t.get("CHARGE"));
            e.put("CH", t.get("MODE"));
            e.put("ST", t.get("STATUS"));
            e.put("STC", String.valueOf(java.util.Arrays.asList(REPORT_STATUS).indexOf(t.get("STATUS"))));
            e.put("REM", "Failed".equals(t.get("STATUS")) ? "Failed at the bank; refundable" : "Transferred");
            rows.add(e);
        }
        if (rows.isEmpty()) return PortalHandlers.error("No transactions found");
        return PortalHandlers.ok(rows);
    }

    private static Map<String, Object> transaction(Member m, PortalState s, String tid) {
        for (Map<String, Object> t : s.transactions(m)) {
            if (t.get("TRNID").equals(tid) && "PS Money Transfer".equals(t.get("SERVICE"))) return t;
        }
        return null;
    }

    private static Map<String, Object> inquiry(PortalRequest r, PortalState s) {
        Member m = PortalHandlers.caller(r, s);
        if (m == null) return PortalHandlers.authError();
        Map<String, Object> t = transaction(m, s, r.field("TID"));
        if (t == null) return PortalHandlers.error("Transaction not found");
        return PortalHandlers.ok("Transaction " + t.get("TRNID") + " is " + t.get("STATUS") + ", UTR " + t.get("BANKREF"));
    }

    private static Map<String, Object> refund(PortalRequest r, PortalState s) {
        Member m = PortalHandlers.caller(r, s);
        if (m == null) return PortalHandlers.authError();
        Map<String, Object> t = transaction(m, s, r.field("TID"));
        if (t == null) return PortalHandlers.error("Transaction not found");
        if (!"Failed".equals(t.get("STATUS"))) {
            return PortalHandlers.error("Transaction " + t.get("TRNID") + " is not eligible for refund");
        }
        BigDecimal back = new BigDecimal((String) t.get("AMOUNT")).add(new BigDecimal((String) t.get("CHARGE")));
        m.balance = m.balance.add(back);
        t.put("STATUS", "Refunded");
        s.addTransaction(m, "PS Money Transfer Refund", (String) t.get("TRNID"), back, "Success").put("CREDIT", "1");
        return PortalHandlers.ok("Refund of Rs. " + Member.money(back) + " credited for transaction " + t.get("TRNID"));
    }

    // ---- AEPS (OtherService.asmx)

    private static String today() {
        return new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US).format(new java.util.Date());
    }

    /** TFAS "0": authenticated today; "1": 2FA registration needed; "2": today's authentication needed. */
    private static Map<String, Object> twoFactorStatus(PortalRequest r, PortalState s) {
        Member m = PortalHandlers.caller(r, s);
        if (m == null) return PortalHandlers.authError();
        Map<String, Object> a = s.ps.agent(m);
        Map<String, Object> o = PortalHandlers.ok("2FA status");
        o.put("TFAS", today().equals(a.get("AUTHDATE")) ? "0" : Boolean.TRUE.equals(a.get("REGISTERED")) ? "2" : "1");
        o.put("AANO", a.get("AANO"));
        return o;
    }

    private static Map<String, Object> onboard(PortalRequest r, PortalState s) {
        Member m = PortalHandlers.caller(r, s);
        if (m == null) return PortalHandlers.authError();
        Map<String, Object> a = s.ps.agent(m);
        if (Boolean.TRUE.equals(a.get("ONBOARDED"))) return PortalHandlers.error("Merchant already onboarded");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("REFNO", "OB" + (++s.ps.seq));
        o.put("PID", "PS" + m.memberCode);
        o.put("JWTKEY", "JWT" + Math.abs((m.memberCode + s.ps.seq).hashCode()));
        a.put("REFNO", o.get("REFNO"));
        return PortalHandlers.ok(o);
    }

    private static Map<String, Object> onboardUpdate(PortalRequest r, PortalState s) {
        Member m = PortalHandlers.caller(r, s);
        if (m == null) return PortalHandlers.authError();
        Map<String, Object> a = s.ps.agent(m);
        if (!r.field("REFNO").equals(a.get("REFNO"))) return PortalHandlers.error("Invalid onboarding reference");
        if (!"true".equals(r.field("STATUS"))) return PortalHandlers.error("Onboarding not completed: " + r.field("MSG"));
        a.put("ONBOARDED", true);
        return PortalHandlers.ok("Merchant onboarded successfully");
    }

    private static boolean fingerprint(PortalRequest r) {
        return r.field("RDCI").contains("PidData");
    }

    private static Map<String, Object> merchantAuth(PortalRequest r, PortalState s) {
        Member m = PortalHandlers.caller(r, s);
        if (m == null) return PortalHandlers.authError();
        if (!fingerprint(r)) return PortalHandlers.error("Agent fingerprint not captured");
        String id = "ATH" + (++s.ps.seq);
        s.ps.merchantAuths.add(id);
        Map<String, Object> o = PortalHandlers.ok("Agent authenticated");
        o.put("TXNID", id);
        return o;
    }

    /** MT 46: 2FA registration, 47: daily authentication, 9: cash withdrawal, 10: balance enquiry, 11: mini statement. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> checkout(PortalRequest r, PortalState s) {
        Member m = PortalHandlers.caller(r, s);
        if (m == null) return PortalHandlers.authError();
        Map<String, Object> a = s.ps.agent(m);
        String mt = r.field("MT");
        if (!fingerprint(r)) return PortalHandlers.error("Fingerprint not captured");
        if ("46".equals(mt) || "47".equals(mt)) {
            if (!Boolean.TRUE.equals(a.get("ONBOARDED"))) return PortalHandlers.error("Merchant not onboarded");
            if (!r.field("UID").equals(a.get("AANO"))) return PortalHandlers.error("Aadhaar number does not match the agent");
            if ("46".equals(mt)) {
                a.put("REGISTERED", true);
                return PortalHandlers.ok("2FA registration successful");
            }
            if (!Boolean.TRUE.equals(a.get("REGISTERED"))) return PortalHandlers.error("2FA registration required");
            a.put("AUTHDATE", today());
            return PortalHandlers.ok("Daily authentication successful");
        }
        if (!today().equals(a.get("AUTHDATE"))) return PortalHandlers.error("Daily authentication required");
        Map<String, Object> c = s.ps.customers.get(r.field("UID"));
        if (c == null || !String.valueOf(c.get("IIN")).equals(r.field("BIIN"))) {
            return PortalHandlers.error("No account of this Aadhaar number at the bank");
        }
        BigDecimal balance = (BigDecimal) c.get("BALANCE");
        BigDecimal amount = BigDecimal.ZERO;
        String service;
        if ("9".equals(mt)) {
            if (!s.ps.merchantAuths.remove(r.field("ATHID"))) return PortalHandlers.error("Agent authentication required");
            amount = new BigDecimal(r.field("AMT"));
            if (amount.signum() <= 0) return PortalHandlers.error("Invalid amount");
            if (amount.compareTo(balance) > 0) return PortalHandlers.error("Insufficient funds in the customer's account");
            balance = balance.subtract(amount);
            c.put("BALANCE", balance);
            s.ps.aepsBalance.merge(m.memberId, amount, BigDecimal::add);
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("DATE", today());
            line.put("TXNTYP", "DR");
            line.put("AMT", Member.money(amount));
            line.put("NAR", "AEPS CASH WITHDRAWAL");
            ((List<Map<String, Object>>) c.get("STATEMENT")).add(line);
            service = "AEPS Cash Withdrawal";
        } else if ("10".equals(mt)) {
            service = "AEPS Balance Enquiry";
        } else if ("11".equals(mt)) {
            service = "AEPS Mini Statement";
        } else {
            return PortalHandlers.error("Invalid transaction type");
        }
        Map<String, Object> t = s.addTransaction(m, service, r.field("UID"), amount, "Success");
        t.put("WALLET", "AEPS");
        t.put("BANK", r.field("BNM"));
        t.put("CUMOBILENO", r.field("CUMOBILENO"));
        t.put("RRN", "RRN" + t.get("TRNID"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("MSG", service + " successful");
        o.put("TRID", t.get("TRNID"));
        o.put("TRDATE", t.get("DATE"));
        o.put("RRN", t.get("RRN"));
        o.put("AAB", Member.money(balance));
        if ("11".equals(mt)) o.put("MINI", c.get("STATEMENT"));
        return PortalHandlers.ok(o);
    }

    // ---- AEPS report and settlement

    /** Report status codes as the AEPS report screens number them: -1 all, 0 Pending, 1 Success, 2 Reversed, 3 Failed, 4 Hold. */
    private static final String[] AEPS_STATUS = {"Pending", "Success", "Reversed", "Failed", "Hold"};
    private static final BigDecimal BANK_SETTLEMENT_CHARGE = new BigDecimal("5.00");

    private interface Row {
        Map<String, Object> of(Map<String, Object> t);
    }

    /** The member's transactions of the services starting with prefix, in the request's FDT..TDT and status ST (or STATUS). */
    private static Map<String, Object> report(PortalRequest r, PortalState s, String prefix, Row row) {
        Member m = PortalHandlers.caller(r, s);
        if (m == null) return PortalHandlers.authError();
        java.util.Date from;
        java.util.Date to;
        try {
            from = day(r.field("FDT"), 0);
            to = day(r.field("TDT"), 1);
        } catch (java.text.ParseException e) {
            return PortalHandlers.error("Invalid date range");
        }
        String st = r.fields.containsKey("ST") ? r.field("ST") : r.field("STATUS");
        String status = st.matches("[0-4]") ? AEPS_STATUS[Integer.parseInt(st)] : "";
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : s.transactions(m)) {
            java.util.Date d;
            try {
                d = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss", java.util.Locale.US).parse((String) t.get("DATE"));
            } catch (java.text.ParseException e) {
                continue;
            }
            if (((String) t.get("SERVICE")).startsWith(prefix) && !d.before(from) && d.before(to)
                    && (status.isEmpty() || status.equalsIgnoreCase((String) t.get("STATUS")))) {
                rows.add(row.of(t));
            }
        }
        if (rows.isEmpty()) return PortalHandlers.error("No transactions found");
        return PortalHandlers.ok(rows);
    }

    private static Map<String, Object> aepsReport(PortalRequest r, PortalState s) {
        if (!"25".equals(r.field("SERTYP"))) return PortalHandlers.error("No transactions found");
        return report(r, s, "AEPS ", t -> {
            Map<String, Object> e = new LinkedHashMap<>();
            String uid = (String) t.get("NUMBER");
            e.put("TRNNO", t.get("TRNID"));
            e.put("TRNDATE", t.get("DATE"));
            e.put("CMN", t.get("CUMOBILENO"));
            e.put("RRN", t.get("RRN"));
            e.put("BKNM", t.get("BANK"));
            e.put("UDF1", t.get("SERVICE"));
            e.put("UDF2", "XXXXXXXX" + uid.substring(Math.max(0, uid.length() - 4)));
            e.put("UDF4", "");
            e.put("AMT", t.get("AMOUNT"));
            e.put("DP", "0.00");
            e.put("DR", "0.00");
            e.put("STATUSTEXT", t.get("STATUS"));
            return e;
        });
    }

    private static List<Map<String, Object>> accounts(PortalState s, Member m) {
        return s.ps.settlementAccounts.computeIfAbsent(m.memberId, k -> new ArrayList<>());
    }

    private static Map<String, Object> settlementAccounts(PortalRequest r, PortalState s) {
        Member m = PortalHandlers.caller(r, s);
        if (m == null) return PortalHandlers.authError();
        if (accounts(s, m).isEmpty()) return PortalHandlers.error("No settlement account added");
        return PortalHandlers.ok(accounts(s, m));
    }

    private static Map<String, Object> addSettlementAccount(PortalRequest r, PortalState s) {
        Member m = PortalHandlers.caller(r, s);
        if (m == null) return PortalHandlers.authError();
        String bank = TransferHandlers.bankName(r.field("BKID")); // the screen's bank list is EGBL's
        if (bank == null) return PortalHandlers.error("Invalid bank");
        if (!r.field("IFSC").matches("[A-Z]{4}0[A-Z0-9]{6}")) return PortalHandlers.error("Invalid IFSC code");
        for (Map<String, Object> a : accounts(s, m)) {
            if (a.get("AccountNo").equals(r.field("ACNO"))) return PortalHandlers.error("Account already added");
        }
        Map<String, Object> a = new LinkedHashMap<>();
        int id = ++s.ps.seq;
        a.put("AccountID", id);
        a.put("RecipientID", "SR" + id);
        a.put("BankName", bank);
        a.put("AccountName", m.fullName());
        a.put("AccountNo", r.field("ACNO"));
        a.put("IFSCCode", r.field("IFSC"));
        accounts(s, m).add(a);
        return PortalHandlers.ok(accounts(s, m));
    }

    /** The settlement the request names, or an error message: [type, amount, charge, account]. */
    private static Object[] settlement(PortalRequest r, PortalState s, Member m) {
        BigDecimal amount = new BigDecimal(r.field("SAMOUNT")).setScale(2, java.math.RoundingMode.HALF_UP);
        if (amount.signum() <= 0) return new Object[]{"Invalid settlement amount"};
        if (amount.compareTo(s.ps.aepsBalance.getOrDefault(m.memberId, BigDecimal.ZERO)) > 0) {
            return new Object[]{"Insufficient AEPS balance"};
        }
        if ("1".equals(r.field("STYPE"))) return new Object[]{"Wallet", amount, BigDecimal.ZERO.setScale(2), null};
        for (Map<String, Object> a : accounts(s, m)) {
            if (String.valueOf(a.get("AccountID")).equals(r.field("BID")) && a.get("AccountNo").equals(r.field("ACNO"))) {
                return new Object[]{"Bank", amount, BANK_SETTLEMENT_CHARGE, a};
            }
        }
        return new Object[]{"Settlement account not found"};
    }

    private static Map<String, Object> settlementRequest(PortalRequest r, PortalState s) {
        Member m = PortalHandlers.caller(r, s);
        if (m == null) return PortalHandlers.authError();
        Object[] q = settlement(r, s, m);
        if (q.length == 1) return PortalHandlers.error((String) q[0]);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("STYPE", q[0]);
        o.put("CHG", Member.money((BigDecimal) q[2]));
        o.put("TAMT", Member.money(((BigDecimal) q[1]).subtract((BigDecimal) q[2])));
        return PortalHandlers.ok(o);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> settlementConfirm(PortalRequest r, PortalState s) {
        Member m = PortalHandlers.caller(r, s);
        if (m == null) return PortalHandlers.authError();
        Object[] q = settlement(r, s, m);
        if (q.length == 1) return PortalHandlers.error((String) q[0]);
        BigDecimal amount = (BigDecimal) q[1];
        BigDecimal net = amount.subtract((BigDecimal) q[2]);
        BigDecimal left = s.ps.aepsBalance.get(m.memberId).subtract(amount);
        s.ps.aepsBalance.put(m.memberId, left);
        Map<String, Object> a = (Map<String, Object>) q[3];
        if (a == null) m.balance = m.balance.add(net);
        Map<String, Object> t = s.addTransaction(m, "Settlement (AEPS)", a == null ? "Wallet" : (String) a.get("AccountNo"), net, "Success");
        t.put("WALLET", a == null ? "credit" : "AEPS");
        t.put("TT", q[0]);
        t.put("BN", a == null ? "" : a.get("BankName"));
        t.put("CHARGE", Member.money((BigDecimal) q[2]));
        t.put("MODE", a == null ? "Wallet" : "5".equals(r.field("PAYMODE")) ? "IMPS" : "4".equals(r.field("PAYMODE")) ? "NEFT" : "RTGS");
        t.put("REM", r.field("REMARKS"));
        t.put("UTR", a == null ? "" : "UTR" + t.get("TRNID"));
        Map<String, Object> o = PortalHandlers.ok("Settlement of Rs. " + Member.money(amount) + " done to " + (a == null ? "your wallet" : "A/c " + a.get("AccountNo")));
        o.put("BAL", Member.money(left));
        return o;
    }

    private static Map<String, Object> settlementReport(PortalRequest r, PortalState s) {
        return report(r, s, "Settlement (AEPS)", t -> {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("TID", t.get("TRNID"));
            e.put("TD", t.get("DATE"));
            e.put("TT", t.get("TT"));
            e.put("BN", t.get("BN"));
            e.put("ACNO", t.get("NUMBER"));
            e.put("REM", t.get("REM"));
            e.put("ACD", t.get("DATE"));
            e.put("ACR", "Settled");
            e.put("DPER", "0.00");
            e.put("DRS", "0.00");
            e.put("TAMT", t.get("AMOUNT"));
            e.put("STT", t.get("STATUS"));
            e.put("STC", "1");
            e.put("MODE", t.get("MODE"));
            e.put("CHARGE", t.get("CHARGE"));
            e.put("UTR", t.get("UTR"));
            return e;
        });
    }
}
