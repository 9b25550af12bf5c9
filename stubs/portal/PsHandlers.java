// Stand-in for the recharge portal's web services (not the real server): the third provider's (PS) money transfer and AEPS.
package portal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * PS money transfer (DMRService.asmx): remitters (senders) looked up, registered with an OTP sent
 * to their mobile and verified (PSFC, ADDC, NVC, NRCOTP); their beneficiaries (PSGB bank list,
 * BCVRY account name verify, ADDBC, DLDC); transfers (PSTC charge, which sends the sender an OTP,
 * PS_GenerateOTP resend, PSTR the transfer, which lowers the member's balance and the sender's
 * limit and goes to the shared transaction log). The remitters, the OTPs "sent" and the bank
 * accounts the banks know live in {@link State} (PortalState.ps).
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
        final List<Map<String, Object>> banks = new ArrayList<>();
        int seq = 700;

        State() {
            bank(1, "State Bank of India", "SBIN0000001");
            bank(2, "HDFC Bank", "HDFC0000001");
            accounts.put("30012345678", "ANITA DESAI");
            accounts.put("50100200300", "RAHUL MEHTA");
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
        h.register("NRCOTP", PsHandlers::resendOtp);
        h.register("CFBPRCOTP", PsHandlers::resendOtp);
        h.register("PSGB", (r, s) -> PortalHandlers.caller(r, s) == null ? PortalHandlers.authError()
                : PortalHandlers.ok(s.ps.banks));
        h.register("BCVRY", PsHandlers::verifyAccount);
        h.register("ADDBC", PsHandlers::addBeneficiary);
        h.register("DLDC", PsHandlers::deleteBeneficiary);
        h.register("PSTC", PsHandlers::charge);
        h.register("PS_GenerateOTP", PsHandlers::generateOtp);
        h.register("PSTR", PsHandlers::transfer);
    }

    private static Map<String, Object> fetchCustomer(PortalRequest r, PortalState s) {
        if (PortalHandlers.caller(r, s) == null) return PortalHandlers.authError();
        String cm = r.field("CM");
        if (!r.field("OTP").isEmpty()) return verifyCustomer(r, s);
        Map<String, Object> c = s.ps.remitters.get(cm);
        if (c == null) {
            if (!cm.matches("\\d{10}")) return PortalHandlers.error("Invalid customer mobile number");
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
        if (!("SR" + cm).equals(r.field("STATERESP")) || !r.field("otp").equals(s.ps.otps.get(cm))) {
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
        return amount.movePointLeft(2).max(BigDecimal.TEN).setScale(2, BigDecimal.ROUND_HALF_UP);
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
        Map<String, Object> t = s.addTransaction(m, "PS Money Transfer", (String) b.get("RACNO"), amount, "Success");
        t.put("CM", cm);
        t.put("RNM", b.get("RNM"));
        t.put("RBNM", b.get("RBNM"));
        t.put("RIFSC", b.get("RIFSC"));
        t.put("MODE", "2".equals(r.field("MODE")) ? "IMPS" : "NEFT");
        t.put("CHARGE", Member.money(fee(amount)));
        t.put("BANKREF", "PSB" + t.get("TRNID"));
        Map<String, Object> o = PortalHandlers.ok("Transaction successful. Rs. " + Member.money(amount)
                + " sent to " + b.get("RNM") + ", ref " + t.get("BANKREF"));
        o.put("BALANCE", Member.money(m.balance));
        o.put("DISCOUNT", Member.money(m.discount));
        o.put("OS", Member.money(m.outstanding));
        o.put("LIMIT", c.get("LIMIT"));
        return o;
    }
}
