// Stand-in for the recharge portal's web services (not the real server): wallet and downline members (online top-up, UPI QR, member outstanding, registration, transfers, vouchers, debits, top-up requests, redeem).
package portal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers of the wallet
 * and downline screens. Balances move in the {@link Member} objects of the state; money moved
 * between members is recorded with {@link ReportHandlers#addTopup}, {@link ReportHandlers#addDebit}
 * and {@link ReportHandlers#addVoucher}, credits from outside (redeem) in the transaction log with
 * CREDIT set. The payment gateway behind RPPGTRN leaves its
 * orders unpaid until a test calls {@link PortalState#setGatewayPaid}.
 */
final class WalletHandlers {

    /** The portal's commission patterns, member groups and membership schemes (id, name). */
    static final String[][] GROUPS = {{"1", "Retailers"}, {"2", "Shops"}};
    static final String[][] SCHEMES = {{"1", "Basic"}, {"2", "Premium"}};
    /** PAN register the verification answers from: PAN, first, middle and last name. */
    static final String[][] PANS = {{"BQRPS4321K", "Meena", "", "Shah"}, {"AKLPK1234M", "Ravi", "", "Kumar"}};

    /** Payment modes by the index the app sends (its paymentmod list; 0 is "Select"). */
    static final String[] PAYMENT_MODES = {"", "IMPS", "NEFT"};

    private WalletHandlers() {
    }

    static void register(PortalHandlers h) {
        h.register("RPPGTRN", WalletHandlers::gatewayOrder);
        h.register("GQC", WalletHandlers::upiQr);
        h.register("MO", WalletHandlers::memberOutstanding);
        h.register("GGL", (r, state) -> codeList(r, state, "GROUPID", "GROUPNAME", GROUPS));
        h.register("GMSL", (r, state) -> codeList(r, state, "SCMID", "SCMNAME", SCHEMES));
        h.register("PANVER", WalletHandlers::panVerify);
        h.register("MREG", WalletHandlers::registerMember);
        h.register("TOPUP", WalletHandlers::topupTransfer);
        h.register("DEB", WalletHandlers::memberDebit);
        h.register("MVE", WalletHandlers::voucherEntry);
        h.register("TPR", WalletHandlers::topupRequest);
        h.register("GTRL", WalletHandlers::topupRequestList);
        h.register("TRA", WalletHandlers::topupRequestAction);
        h.register("GTRR", WalletHandlers::topupRequestReceipt);
        h.register("RED", WalletHandlers::redeemDiscount);
    }

    /** Positive amount of a request field, or null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text.trim());
            return a.signum() > 0 ? a.setScale(2, java.math.RoundingMode.HALF_UP) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** RPPG_Transaction: opens a gateway order for the amount; the member pays at the gateway. */
    private static Map<String, Object> gatewayOrder(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        BigDecimal amount = amount(r.field("TOPUPAMT"));
        if (amount == null) return PortalHandlers.error("Invalid amount");
        Map<String, Object> order = state.addGatewayOrder(m, amount);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("KEYID", "rzp_test_portal");
        o.put("AMT", amount.movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString());
        o.put("CHG", "0.00");
        o.put("CUR", "INR");
        o.put("ORDID", order.get("ORDID"));
        o.put("MRNM", "Recharge Portal");
        o.put("DESC", "Wallet top-up " + m.memberCode);
        o.put("PRFNM", m.fullName());
        o.put("PRFEML", m.email);
        o.put("PRFCNT", m.mobile);
        o.put("NTADD", m.address);
        o.put("THCOL", "#1565C0");
        o.put("IMGURL", "");
        o.put("CBURL", state.company.get("CUSITE") + "/pgcallback?order=" + order.get("ORDID"));
        return PortalHandlers.ok(o);
    }

    /** GetQRCode: the member's UPI link ("$$" for "&", empty am=) and a PNG QR image in base64. */
    private static Map<String, Object> upiQr(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        String link = "upi://pay?pa=" + m.memberCode.toLowerCase() + "@icici$$pn=" + m.firm.replace(' ', '+')
                + "$$cu=INR$$am=";
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("UPI", link);
        o.put("QRC", Base64.getEncoder().encodeToString(png(link)));
        return PortalHandlers.ok(o);
    }

    /** A small black-and-white PNG drawn from the text's bits (a stand-in picture of the QR). */
    private static byte[] png(String text) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(32, 32,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        int h = text.hashCode();
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                boolean dark = ((h >>> ((x / 4 + y / 4) % 32)) & 1) == 1;
                img.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** GetMemberOutstanding: rows of the downline (or the one MCODE), with TOTALOS at the root. */
    private static Map<String, Object> memberOutstanding(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        String code = r.field("MCODE");
        List<Map<String, Object>> list = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        ReportHandlers.Records records = ReportHandlers.records(state);
        for (Member d : state.downline(m)) {
            if (!code.isEmpty() && !code.equalsIgnoreCase(d.memberCode)) continue;
            BigDecimal refill = ReportHandlers.sum(records.topups, "TO", d);
            BigDecimal received = ReportHandlers.sum(records.vouchers, "MEMBERID", d);
            BigDecimal debit = ReportHandlers.sum(records.debits, "MEMBERID", d);
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("MEMBERID", d.memberId);
            e.put("MEMBERCODE", d.memberCode);
            e.put("FIRMNAME", d.firm);
            e.put("REFILL", Member.money(refill));
            e.put("RECEIVED", Member.money(received));
            e.put("DEBIT", Member.money(debit));
            e.put("OUTSTANDING", Member.money(d.outstanding));
            e.put("BAL", Member.money(d.balance));
            list.add(e);
            total = total.add(d.outstanding);
        }
        if (list.isEmpty()) return PortalHandlers.error("No members found");
        Map<String, Object> o = PortalHandlers.ok(list);
        o.put("TOTALOS", Member.money(total));
        return o;
    }

    private static Map<String, Object> codeList(PortalRequest r, PortalState state, String idKey, String nameKey,
                                                String[][] rows) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] row : rows) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put(idKey, row[0]);
            e.put(nameKey, row[1]);
            list.add(e);
        }
        return PortalHandlers.ok(list);
    }

    /** PanVerify: the names registered for the PAN. */
    private static Map<String, Object> panVerify(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        for (String[] pan : PANS) {
            if (pan[0].equals(r.field("PANNO"))) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("FNAME", pan[1]);
                o.put("MNAME", pan[2]);
                o.put("LNAME", pan[3]);
                return PortalHandlers.ok(o);
            }
        }
        return PortalHandlers.error("PAN " + r.field("PANNO") + " not found");
    }

    /** MemberRegistration: a new member one level below REGBY (member id or code), login by mobile. */
    private static Map<String, Object> registerMember(PortalRequest r, PortalState state) {
        Member parent = state.member(r.field("REGBY"));
        if (parent == null) return PortalHandlers.error("Registering member not found");
        String mobile = r.field("MOBILE");
        if (!mobile.matches("[0-9]{10}")) return PortalHandlers.error("Invalid mobile number");
        if (state.member(mobile) != null) return PortalHandlers.error("Mobile number " + mobile + " is already registered");
        int id = 3000 + state.members().size();
        Member m = new Member("RT" + id, "pass" + id, mobile, String.valueOf(1000 + id % 9000));
        m.memberId = String.valueOf(id);
        m.memberCode = "RT" + id;
        m.firstName = r.field("FNAME");
        m.lastName = r.field("LNAME");
        m.firm = r.field("FIRM");
        m.email = r.field("EMAIL");
        m.city = r.field("CTNM");
        m.address = r.field("ADDRESS");
        m.pinCode = r.field("PC");
        m.stateId = r.field("STID").isEmpty() ? 0 : Integer.parseInt(r.field("STID"));
        m.parentId = parent.memberId;
        m.level = parent.level + 1;
        m.rights.addAll(state.rightsForLevel(m.level));
        state.addMember(m);
        return PortalHandlers.ok("Member registered successfully. Member code " + m.memberCode);
    }

    /** The caller's downline member named by MEMBERCODE, or null. */
    private static Member downlineMember(PortalRequest r, PortalState state, Member m) {
        Member d = state.member(r.field("MEMBERCODE"));
        return d != null && m.memberId.equals(d.parentId) ? d : null;
    }

    /** Reply to a wallet move: the message and the caller's new balances (BALANCE, DISCOUNT). */
    private static Map<String, Object> moved(Member m, String message) {
        Map<String, Object> o = PortalHandlers.ok(message);
        o.put("BALANCE", Member.money(m.balance));
        o.put("DISCOUNT", Member.money(m.discount));
        return o;
    }

    /** TopupTransfer: moves AMOUNT from the caller to the member; unpaid (GV 0) it adds to the outstanding. */
    private static Map<String, Object> topupTransfer(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Member d = downlineMember(r, state, m);
        if (d == null) return PortalHandlers.error("Member " + r.field("MEMBERCODE") + " not found in your downline");
        BigDecimal amount = amount(r.field("AMOUNT"));
        if (amount == null) return PortalHandlers.error("Invalid amount");
        if (m.balance.compareTo(amount) < 0) return PortalHandlers.error("Insufficient balance");
        m.balance = m.balance.subtract(amount);
        d.balance = d.balance.add(amount);
        if (!"1".equals(r.field("GV"))) d.outstanding = d.outstanding.add(amount);
        ReportHandlers.addTopup(state, m, d, amount, "Cash", r.field("REMARK"));
        return moved(m, "Topup of Rs. " + Member.money(amount) + " to " + d.memberCode + " successful");
    }

    /** MemberDebit: takes AMOUNT back from the member to the caller, lowering the outstanding. */
    private static Map<String, Object> memberDebit(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Member d = downlineMember(r, state, m);
        if (d == null) return PortalHandlers.error("Member " + r.field("MEMBERCODE") + " not found in your downline");
        BigDecimal amount = amount(r.field("AMOUNT"));
        if (amount == null) return PortalHandlers.error("Invalid amount");
        if (d.balance.compareTo(amount) < 0) return PortalHandlers.error("Member balance is less than the amount");
        d.balance = d.balance.subtract(amount);
        m.balance = m.balance.add(amount);
        d.outstanding = d.outstanding.subtract(amount).max(BigDecimal.ZERO);
        ReportHandlers.addDebit(state, m, d, amount, r.field("REASON"));
        return moved(m, "Rs. " + Member.money(amount) + " debited from " + d.memberCode);
    }

    /** MemberVoucherEntry: records a payment received from the member, lowering its outstanding. */
    private static Map<String, Object> voucherEntry(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Member d = downlineMember(r, state, m);
        if (d == null) return PortalHandlers.error("Member " + r.field("MEMBERCODE") + " not found in your downline");
        BigDecimal amount = amount(r.field("AMOUNT"));
        if (amount == null) return PortalHandlers.error("Invalid amount");
        d.outstanding = d.outstanding.subtract(amount);
        ReportHandlers.addVoucher(state, m, d, amount, r.field("WT"), r.field("REMARKS"));
        return PortalHandlers.ok("Voucher of Rs. " + Member.money(amount) + " saved for " + d.memberCode);
    }

    /** TopupRequest: the member asks the parent (OT 2) or the admin (OT 1) to credit AMOUNT. */
    private static Map<String, Object> topupRequest(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        BigDecimal amount = amount(r.field("AMOUNT"));
        if (amount == null) return PortalHandlers.error("Invalid amount");
        Map<String, Object> bank = null;
        for (Map<String, Object> b : state.companyBanks) {
            if (String.valueOf(b.get("BID")).equals(r.field("BID"))) bank = b;
        }
        if (bank == null) return PortalHandlers.error("Select a bank account");
        Map<String, Object> t = new LinkedHashMap<>(r.fields);
        t.put("ORDERID", String.valueOf(9001 + state.topupRequests().size()));
        t.put("MEMBERID", m.memberId);
        t.put("TO", "2".equals(r.field("OT")) ? m.parentId : "0");
        t.put("AMOUNT", Member.money(amount));
        t.put("STATUS", "PENDING");
        t.put("BANKNAME", bank.get("BNAME"));
        t.put("DATE", new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US).format(new java.util.Date()));
        state.topupRequests().add(t);
        return PortalHandlers.ok("Your top-up request " + t.get("ORDERID") + " of Rs. " + Member.money(amount)
                + " has been sent");
    }

    /** The pending request ORDERID (or ORDID) addressed to member m, or null. */
    private static Map<String, Object> pendingRequest(PortalRequest r, PortalState state, Member m) {
        String id = r.field("ORDERID").isEmpty() ? r.field("ORDID") : r.field("ORDERID");
        for (Map<String, Object> t : state.topupRequests()) {
            if (id.equals(t.get("ORDERID")) && m.memberId.equals(t.get("TO")) && "PENDING".equals(t.get("STATUS"))) {
                return t;
            }
        }
        return null;
    }

    /** GetTopupRequestList: the pending requests of the caller's downline. */
    private static Map<String, Object> topupRequestList(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : state.topupRequests()) {
            if (!m.memberId.equals(t.get("TO")) || !"PENDING".equals(t.get("STATUS"))) continue;
            Member from = state.member((String) t.get("MEMBERID"));
            int mode = Integer.parseInt(String.valueOf(t.get("PAYMODE")));
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("FIRMNAME", from.firm);
            e.put("ORDERID", t.get("ORDERID"));
            e.put("ORDERAMT", t.get("AMOUNT"));
            e.put("MEMBERCODE", from.memberCode);
            e.put("TOPUPAMT", t.get("AMOUNT"));
            e.put("BANKNAME", t.get("BANKNAME"));
            e.put("PAYMENTMODE", mode < PAYMENT_MODES.length ? PAYMENT_MODES[mode] : "");
            e.put("DISCPER", "0.00");
            e.put("DISCRS", "0.00");
            e.put("ORDERDATE", t.get("DATE"));
            e.put("WT", t.get("WT"));
            e.put("WTN", "2".equals(t.get("WT")) ? "DMR Wallet" : "Regular Wallet");
            e.put("FILE", String.valueOf(t.get("FI")).isEmpty() ? 0 : 1);
            list.add(e);
        }
        return list.isEmpty() ? PortalHandlers.error("No pending top-up requests") : PortalHandlers.ok(list);
    }

    /** TopupRequestAction: ACTION 1 accepts (moves AMOUNT from the caller to the member), 9 rejects. */
    private static Map<String, Object> topupRequestAction(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Map<String, Object> t = pendingRequest(r, state, m);
        if (t == null) return PortalHandlers.error("Top-up request " + r.field("ORDERID") + " not found");
        t.put("REMARK", r.field("REM"));
        if ("9".equals(r.field("ACTION"))) {
            t.put("STATUS", "REJECTED");
            return moved(m, "Top-up request " + t.get("ORDERID") + " rejected");
        }
        Member from = state.member((String) t.get("MEMBERID"));
        BigDecimal amount = new BigDecimal((String) t.get("AMOUNT"));
        if (m.balance.compareTo(amount) < 0) return PortalHandlers.error("Insufficient balance");
        m.balance = m.balance.subtract(amount);
        from.balance = from.balance.add(amount);
        t.put("STATUS", "ACCEPTED");
        ReportHandlers.addTopup(state, m, from, amount, ReportHandlers.PAYMENT_MODES[2], r.field("REM"));
        return moved(m, "Top-up request " + t.get("ORDERID") + " accepted, Rs. " + Member.money(amount)
                + " credited to " + from.memberCode);
    }

    /** GetTopupRequestReceipt: the receipt uploaded with the request (FN, FT with its dot, FI base64). */
    private static Map<String, Object> topupRequestReceipt(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Map<String, Object> t = pendingRequest(r, state, m);
        if (t == null || String.valueOf(t.get("FI")).isEmpty()) return PortalHandlers.error("No receipt for this request");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("FN", t.get("FN"));
        o.put("FT", "." + t.get("FT"));
        o.put("FI", t.get("FI"));
        return PortalHandlers.ok(o);
    }

    /** RedeemDiscount: moves AMT of the caller's discount (commission) balance into the wallet. */
    private static Map<String, Object> redeemDiscount(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        BigDecimal amount = amount(r.field("AMT"));
        if (amount == null) return PortalHandlers.error("Invalid amount");
        if (m.discount.compareTo(amount) < 0) return PortalHandlers.error("Amount is more than your discount balance");
        m.discount = m.discount.subtract(amount);
        m.balance = m.balance.add(amount);
        state.addTransaction(m, "Redeem Discount", m.memberCode, amount, "SUCCESS").put("CREDIT", "1");
        return moved(m, "Rs. " + Member.money(amount) + " redeemed to your wallet");
    }
}
