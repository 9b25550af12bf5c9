// Stand-in for the recharge portal's web services (not the real server): reports and ledgers.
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
 * The report methods. Ledgers (LEDGER, DLEDGER) are worked out from the shared transaction log and
 * the top-ups and debits recorded here; the other reports list the log or the records kept here for
 * the dates (FDT/TDT, d/M/yyyy) of the request. Top-ups, debits, vouchers and complaints are made by
 * other screens' methods; {@link #addTopup}, {@link #addDebit}, {@link #addVoucher} and
 * {@link #addComplaint} record them.
 */
public final class ReportHandlers {

    /** Records of one portal state (top-ups, debits, vouchers, complaints). */
    static final class Records {
        final List<Map<String, Object>> topups = new ArrayList<>();
        final List<Map<String, Object>> debits = new ArrayList<>();
        final List<Map<String, Object>> vouchers = new ArrayList<>();
        final List<Map<String, Object>> complaints = new ArrayList<>();
        int seq = 700;
    }

    /** Payment modes of top-ups (GPM), IDs 1, 2, ... in this order. */
    static final String[] PAYMENT_MODES = {"Cash", "Cheque", "NEFT/IMPS", "PG Credit"};
    /** Transaction statuses by the STATUS code of TRNREP (statusID: 0 all, 1 Success, 2 Pending, 3 Failed). */
    static final Map<String, String> TRANSACTION_STATUS = Map.of("1", "Success", "2", "Pending", "3", "Failed");
    /** Discount patterns (GPL): PATTERNID, PATTERNNAME, recharge discount %. */
    static final String[][] PATTERNS = {{"1", "Default", "2.00"}, {"2", "Gold", "3.00"}};
    /** Slabs of the money transfer (TYPE 1) and AePS (TYPE 2) matrices: amount range, % of the recharge discount. */
    static final String[][] TRANSFER_SLABS = {{"100-1000", "50"}, {"1001-5000", "40"}};
    static final String[][] AEPS_SLABS = {{"100-3000", "10"}, {"3001-10000", "20"}};
    /** Complaint types by the 1-based CTYPE of CMP, as the complaint screen lists them. */
    static final String[] COMPLAINT_TYPES = {"Recharge", "Money Transfer", "Topup", "Other"};
    /** Top-up statuses by the ST code of TRL. */
    static final Map<String, String> TOPUP_STATUS = Map.of("1", "Accepted", "9", "Rejected", "0", "Pending");

    private static final Map<PortalState, Records> RECORDS = new WeakHashMap<>();

    static void register(PortalHandlers h) {
        h.register("LEDGER", ReportHandlers::ledger);
        h.register("DLEDGER", ReportHandlers::discountLedger);
        h.register("GMDR", ReportHandlers::debitReport);
        h.register("GTL", ReportHandlers::topupsGiven);
        h.register("GPM", ReportHandlers::paymentModes);
        h.register("TRL", ReportHandlers::topupsReceived);
        h.register("VREP", ReportHandlers::voucherReport);
        h.register("DVE", ReportHandlers::deleteVoucher);
        h.register("TRNREP", ReportHandlers::transactionReport);
        h.register("TRNST", ReportHandlers::transactionStatus);
        h.register("GSLOGO", ReportHandlers::serviceLogo);
        h.register("OFFTRNREP", ReportHandlers::offlineReport);
        h.register("OFFTRNREC", ReportHandlers::offlineReceipt);
        h.register("GER", ReportHandlers::earningReport);
        h.register("GPL", ReportHandlers::patternList);
        h.register("GDM", ReportHandlers::discountMatrix);
        h.register("CMS", ReportHandlers::complaintStatus);
    }

    static synchronized Records records(PortalState state) {
        return RECORDS.computeIfAbsent(state, s -> new Records());
    }

    private static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date());
    }

    private static Map<String, Object> record(PortalState state, List<Map<String, Object>> list, String idKey) {
        Map<String, Object> e = new LinkedHashMap<>();
        synchronized (state) {
            e.put(idKey, String.valueOf(++records(state).seq));
            e.put("DATE", now());
            e.put("AT", System.nanoTime());
            list.add(e);
        }
        return e;
    }

    /** Records a top-up (wallet transfer) from one member to another; returns it (REFNO, DATE, ...). */
    public static Map<String, Object> addTopup(PortalState state, Member from, Member to, BigDecimal amount,
                                               String mode, String remarks) {
        Map<String, Object> t = record(state, records(state).topups, "REFNO");
        t.put("FROM", from.memberId);
        t.put("TO", to.memberId);
        t.put("AMOUNT", Member.money(amount));
        t.put("MODE", mode);
        t.put("REMARKS", remarks);
        t.put("STATUS", "Accepted");
        return t;
    }

    /** Records a debit of a downline member by its parent; returns it (DBID, DATE, ...). */
    public static Map<String, Object> addDebit(PortalState state, Member parent, Member member, BigDecimal amount,
                                               String reason) {
        Map<String, Object> d = record(state, records(state).debits, "DBID");
        d.put("BY", parent.memberId);
        d.put("MEMBERID", member.memberId);
        d.put("AMOUNT", Member.money(amount));
        d.put("REASON", reason);
        return d;
    }

    /** Records a voucher entry of member m for a downline member; returns it (VID, DATE, ...). */
    public static Map<String, Object> addVoucher(PortalState state, Member m, Member member, BigDecimal amount,
                                                 String type, String remarks) {
        Map<String, Object> v = record(state, records(state).vouchers, "VID");
        v.put("BY", m.memberId);
        v.put("MEMBERID", member.memberId);
        v.put("AMOUNT", Member.money(amount));
        v.put("TYPE", type);
        v.put("REMARKS", remarks);
        return v;
    }

    /** Records a complaint of member m; returns it (COMPLAINTID, DATE, STATUS, ...). */
    public static Map<String, Object> addComplaint(PortalState state, Member m, String type, String description) {
        Map<String, Object> c = record(state, records(state).complaints, "COMPLAINTID");
        c.put("MEMBERID", m.memberId);
        int i = type.matches("[1-9]") ? Integer.parseInt(type) : 0;
        c.put("TYPE", i > 0 && i <= COMPLAINT_TYPES.length ? COMPLAINT_TYPES[i - 1] : type);
        c.put("DESCRIPTION", description);
        c.put("STATUS", "Pending");
        c.put("REPLY", "");
        return c;
    }

    // ---- dates

    /** yyyy-MM-dd of a date in the given pattern; null when it does not parse. */
    static String day(String text, String pattern) {
        if (text == null) return null;
        try {
            SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.US);
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(in.parse(text.trim()));
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whether a record's DATE (dd/MM/yyyy HH:mm:ss) lies within the request's FDT..TDT (d/M/yyyy). */
    static boolean inRange(Object date, String from, String to) {
        String d = day(String.valueOf(date), "dd/MM/yyyy HH:mm:ss");
        String f = day(from, "d/M/yyyy");
        String t = day(to, "d/M/yyyy");
        return d != null && (f == null || d.compareTo(f) >= 0) && (t == null || d.compareTo(t) <= 0);
    }

    private static BigDecimal amount(Object v) {
        return new BigDecimal(String.valueOf(v));
    }

    /** Sum of the AMOUNTs of the records whose key names member m. */
    static BigDecimal sum(List<Map<String, Object>> records, String key, Member m) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> e : records) if (m.memberId.equals(e.get(key))) total = total.add(amount(e.get("AMOUNT")));
        return total;
    }

    /** Whether a logged transaction is a service, not a credit from outside to the wallet (CREDIT, as a redeem or a refund). */
    static boolean paid(Map<String, Object> t) {
        return !t.containsKey("CREDIT");
    }

    /** Whether a transaction earned its discount: a service paid that succeeded. */
    static boolean earned(Map<String, Object> t) {
        return "Success".equalsIgnoreCase(String.valueOf(t.get("STATUS"))) && paid(t);
    }

    /** Discount (commission) of member m on a transaction amount: amount x COMMISSION %. */
    static BigDecimal discount(Member m, Object amount) {
        return amount(amount).multiply(new BigDecimal(m.commission)).divide(new BigDecimal("100"), 2,
                RoundingMode.HALF_UP);
    }

    // ---- ledgers

    /** What a service paid took from the wallet: its AMOUNT with the fee or charge taken with it (FEE, CHARGE, CHG). */
    private static BigDecimal moved(Map<String, Object> t) {
        BigDecimal a = amount(t.get("AMOUNT"));
        for (String fee : new String[]{"FEE", "CHARGE", "CHG"}) if (t.containsKey(fee)) a = a.add(amount(t.get(fee)));
        return a;
    }

    /**
     * The wallet ledger of a member, oldest first: its services paid with their fees (debit), credits
     * from outside such as refunds (credit), services that pay into the wallet (WALLET credit, as an
     * AEPS withdrawal; those of WALLET AEPS moved only the AEPS wallet and are left out), top-ups received
     * (credit) and given (debit), debits (debit to the member, credit to the parent); the running
     * BALANCE ends at the member's balance.
     */
    static List<Map<String, Object>> ledgerOf(PortalState state, Member m) {
        List<Object[]> events = new ArrayList<>();
        List<Map<String, Object>> trns = state.transactions(m);
        for (int i = trns.size() - 1; i >= 0; i--) {
            Map<String, Object> t = trns.get(i);
            if ("Failure".equalsIgnoreCase(String.valueOf(t.get("STATUS"))) || "AEPS".equals(t.get("WALLET"))) continue;
            boolean credit = !paid(t) || "credit".equals(t.get("WALLET"));
            BigDecimal a = credit ? amount(t.get("AMOUNT")) : moved(t);
            events.add(new Object[]{t.get("DATE"), t.get("SERVICE") + " " + t.get("NUMBER") + " Trn No.: "
                    + t.get("TRNID"), credit ? a : BigDecimal.ZERO, credit ? BigDecimal.ZERO : a, t.get("AT")});
        }
        Records r = records(state);
        for (Map<String, Object> t : r.topups) {
            if (m.memberId.equals(t.get("TO"))) {
                events.add(new Object[]{t.get("DATE"), "Topup received Ref No.: " + t.get("REFNO"),
                        amount(t.get("AMOUNT")), BigDecimal.ZERO, t.get("AT")});
            } else if (m.memberId.equals(t.get("FROM"))) {
                events.add(new Object[]{t.get("DATE"), "Topup given Ref No.: " + t.get("REFNO"),
                        BigDecimal.ZERO, amount(t.get("AMOUNT")), t.get("AT")});
            }
        }
        for (Map<String, Object> d : r.debits) {
            if (m.memberId.equals(d.get("MEMBERID"))) {
                events.add(new Object[]{d.get("DATE"), "Debit " + d.get("REASON"), BigDecimal.ZERO,
                        amount(d.get("AMOUNT")), d.get("AT")});
            } else if (m.memberId.equals(d.get("BY"))) {
                events.add(new Object[]{d.get("DATE"), "Debit received " + d.get("REASON"),
                        amount(d.get("AMOUNT")), BigDecimal.ZERO, d.get("AT")});
            }
        }
        // by date, and within one second in the order the movements were made
        events.sort(java.util.Comparator.comparing((Object[] e) -> String.valueOf(sortKey(e[0]))).thenComparing(e -> (Long) e[4]));
        BigDecimal balance = m.balance;
        for (Object[] e : events) balance = balance.subtract((BigDecimal) e[2]).add((BigDecimal) e[3]);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object[] e : events) {
            balance = balance.add((BigDecimal) e[2]).subtract((BigDecimal) e[3]);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("TRNDATE", e[0]);
            row.put("PARTICULARS", e[1]);
            row.put("CRAMT", Member.money((BigDecimal) e[2]));
            row.put("DRAMT", Member.money((BigDecimal) e[3]));
            row.put("BALANCE", Member.money(balance));
            rows.add(row);
        }
        return rows;
    }

    private static String sortKey(Object date) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(
                    new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).parse(String.valueOf(date)));
        } catch (ParseException e) {
            return String.valueOf(date);
        }
    }

    private static List<Map<String, Object>> inRange(List<Map<String, Object>> rows, String dateKey, PortalRequest r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (inRange(row.get(dateKey), r.field("FDT"), r.field("TDT"))) list.add(row);
        }
        return list;
    }

    /** LEDGER: the caller's ledger, or (MEMBERCODE) a downline member's. */
    private static Map<String, Object> ledger(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Member of = m;
        if (!r.field("MEMBERCODE").isEmpty()) {
            of = state.member(r.field("MEMBERCODE"));
            if (of == null || !m.memberId.equals(of.parentId)) return PortalHandlers.error("Invalid member");
        }
        List<Map<String, Object>> rows = inRange(ledgerOf(state, of), "TRNDATE", r);
        return rows.isEmpty() ? PortalHandlers.error("No records found") : PortalHandlers.ok(rows);
    }

    /** DLEDGER: the discount (commission) the caller earned on its transactions, with its running sum. */
    private static Map<String, Object> discountLedger(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        List<Map<String, Object>> trns = state.transactions(m);
        List<Map<String, Object>> rows = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = trns.size() - 1; i >= 0; i--) {
            Map<String, Object> t = trns.get(i);
            if (!earned(t)) continue;
            BigDecimal disc = discount(m, t.get("AMOUNT"));
            sum = sum.add(disc);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("TRNDATE", t.get("DATE"));
            row.put("PARTICULARS", "Discount on " + t.get("SERVICE") + " " + t.get("NUMBER"));
            row.put("CRAMT", Member.money(disc));
            row.put("DRAMT", "0.00");
            row.put("BALANCE", Member.money(sum));
            rows.add(row);
        }
        rows = inRange(rows, "TRNDATE", r);
        return rows.isEmpty() ? PortalHandlers.error("No records found") : PortalHandlers.ok(rows);
    }

    // ---- member debits, top-ups

    /** GMDR: the debits the caller made of its downline members in the date range. */
    private static Map<String, Object> debitReport(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : records(state).debits) {
            if (!m.memberId.equals(d.get("BY")) || !inRange(d.get("DATE"), r.field("FDT"), r.field("TDT"))) continue;
            Member of = state.member(String.valueOf(d.get("MEMBERID")));
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("DBID", d.get("DBID"));
            e.put("DBDATE", d.get("DATE"));
            e.put("DFIRNM", of.firm);
            e.put("DMCODE", of.memberCode);
            e.put("DAMT", d.get("AMOUNT"));
            e.put("DREASON", d.get("REASON"));
            list.add(e);
        }
        return list.isEmpty() ? PortalHandlers.error("No records found") : PortalHandlers.ok(list);
    }

    private static Map<String, Object> withTotal(List<Map<String, Object>> list, BigDecimal total) {
        if (list.isEmpty()) return PortalHandlers.error("No records found");
        Map<String, Object> o = PortalHandlers.ok(list);
        o.put("TOTALAMT", Member.money(total));
        return o;
    }

    private static String wallet(Object wt) {
        return "2".equals(String.valueOf(wt)) ? "DMR Wallet" : "Regular Wallet";
    }

    /** GTL: top-ups the caller gave in the date range, to the member MEMBERCODE (code or firm name) or to all. */
    private static Map<String, Object> topupsGiven(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        String to = r.field("MEMBERCODE");
        List<Map<String, Object>> list = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> t : records(state).topups) {
            Member of = state.member(String.valueOf(t.get("TO")));
            if (!m.memberId.equals(t.get("FROM")) || !inRange(t.get("DATE"), r.field("FDT"), r.field("TDT"))
                    || !(to.isEmpty() || to.equalsIgnoreCase(of.memberCode) || to.equalsIgnoreCase(of.firm))) continue;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("FIRMNAME", of.firm);
            e.put("MEMBERCODE", of.memberCode);
            e.put("ORDERDATE", t.get("DATE"));
            e.put("ORDERAMT", t.get("AMOUNT"));
            e.put("PAYMENTMODE", t.get("MODE"));
            e.put("TOPUPDATE", t.get("DATE"));
            e.put("TOPUPAMT", t.get("AMOUNT"));
            e.put("WTN", wallet(r.field("WT")));
            e.put("REFNO", t.get("REFNO"));
            total = total.add(amount(t.get("AMOUNT")));
            list.add(e);
        }
        return withTotal(list, total);
    }

    /** GPM: the payment modes (ID, NAME). */
    private static Map<String, Object> paymentModes(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < PAYMENT_MODES.length; i++) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("ID", String.valueOf(i + 1));
            e.put("NAME", PAYMENT_MODES[i]);
            list.add(e);
        }
        return PortalHandlers.ok(list);
    }

    /**
     * TRL: top-ups the caller received in the date range; ST filters by status (-1 all), PAYMODE by
     * payment mode (its GPM ID; 0 all).
     */
    private static Map<String, Object> topupsReceived(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        String status = TOPUP_STATUS.get(r.field("ST"));
        int mode = r.field("PAYMODE").isEmpty() ? 0 : Integer.parseInt(r.field("PAYMODE"));
        List<Map<String, Object>> list = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> t : records(state).topups) {
            if (!m.memberId.equals(t.get("TO")) || !inRange(t.get("DATE"), r.field("FDT"), r.field("TDT"))
                    || (status != null && !status.equals(t.get("STATUS")))
                    || (mode > 0 && mode <= PAYMENT_MODES.length && !PAYMENT_MODES[mode - 1].equals(t.get("MODE")))) {
                continue;
            }
            Member by = state.member(String.valueOf(t.get("FROM")));
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("ORDERDATE", t.get("DATE"));
            e.put("ORDERAMT", t.get("AMOUNT"));
            e.put("PAYMENTMODE", t.get("MODE"));
            e.put("TOPUPDATE", t.get("DATE"));
            e.put("TOPUPAMT", t.get("AMOUNT"));
            e.put("TOPUPBY", by.firm);
            e.put("WTN", wallet(r.field("WT")));
            e.put("STATUS", t.get("STATUS"));
            e.put("REMARKS", t.get("REMARKS"));
            e.put("PAYER", by.fullName());
            total = total.add(amount(t.get("AMOUNT")));
            list.add(e);
        }
        return withTotal(list, total);
    }

    // ---- vouchers

    /** VREP: the caller's voucher entries in the date range, of the member MEMBERCODE or ("") of all. */
    private static Map<String, Object> voucherReport(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        String code = r.field("MEMBERCODE");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> v : records(state).vouchers) {
            Member of = state.member(String.valueOf(v.get("MEMBERID")));
            if (!m.memberId.equals(v.get("BY")) || !inRange(v.get("DATE"), r.field("FDT"), r.field("TDT"))
                    || !(code.isEmpty() || code.equalsIgnoreCase(of.memberCode))) continue;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("VOUCHERNO", v.get("VID"));
            e.put("MEMBERCODE", of.memberCode);
            e.put("FIRMNAME", of.firm);
            e.put("VOUCHERDATE", v.get("DATE"));
            e.put("REFNO", v.get("VID"));
            e.put("AMOUNT", v.get("AMOUNT"));
            e.put("REMARKS", v.get("REMARKS"));
            list.add(e);
        }
        return list.isEmpty() ? PortalHandlers.error("No records found") : PortalHandlers.ok(list);
    }

    /** DVE: deletes the caller's voucher entry VNO, giving its amount back to the member's outstanding. */
    private static Map<String, Object> deleteVoucher(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        for (Map<String, Object> v : records(state).vouchers) {
            if (m.memberId.equals(v.get("BY")) && r.field("VNO").equals(v.get("VID"))) {
                records(state).vouchers.remove(v);
                Member of = state.member(String.valueOf(v.get("MEMBERID")));
                of.outstanding = of.outstanding.add(amount(v.get("AMOUNT")));
                return PortalHandlers.ok("Voucher deleted successfully");
            }
        }
        return PortalHandlers.error("Voucher not found");
    }

    /** The vouchers recorded in a state (each VID, BY, MEMBERID, AMOUNT, TYPE, REMARKS, DATE). */
    public static List<Map<String, Object>> vouchers(PortalState state) {
        synchronized (state) {
            return new ArrayList<>(records(state).vouchers);
        }
    }

    // ---- transactions

    /** The service (GSL entry) named like a transaction's SERVICE; null when none. */
    static Map<String, Object> service(PortalState state, Object name) {
        for (Map<String, Object> s : state.services()) {
            if (String.valueOf(s.get("SERVICENAME")).equalsIgnoreCase(String.valueOf(name))) return s;
        }
        return null;
    }

    /** A transaction as the report rows carry it (TRNREP, TRNST). */
    static Map<String, Object> transactionRow(PortalState state, Member m, Map<String, Object> t) {
        Map<String, Object> s = service(state, t.get("SERVICE"));
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("TRNNO", t.get("TRNID"));
        e.put("TRNDATE", t.get("DATE"));
        e.put("CUSTOMERMOBILE", t.get("NUMBER"));
        e.put("AMOUNT", t.get("AMOUNT"));
        e.put("STATUSTEXT", t.get("STATUS"));
        e.put("SERVICENAME", t.get("SERVICE"));
        e.put("SERVICEID", s == null ? "0" : s.get("SERVICEID"));
        e.put("SERVICETYPE", s == null ? "0" : s.get("SERVICETYPE"));
        e.put("OPRID", "Success".equalsIgnoreCase(String.valueOf(t.get("STATUS"))) ? "OP" + t.get("TRNID") : "");
        e.put("OPRI", s == null ? "" : s.get("OPERATORID"));
        e.put("STATUSMSG", "Transaction " + t.get("STATUS"));
        e.put("RTDP", m.commission);
        e.put("RTDR", Member.money(earned(t) ? discount(m, t.get("AMOUNT")) : BigDecimal.ZERO));
        return e;
    }

    /** TRNREP: the caller's transactions in the date range, of the operator SERSMSCODE and STATUS (0 all). */
    private static Map<String, Object> transactionReport(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        String status = TRANSACTION_STATUS.get(r.field("STATUS"));
        String operator = r.field("SERSMSCODE");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : state.transactions(m)) {
            Map<String, Object> s = service(state, t.get("SERVICE"));
            if (!paid(t) || !inRange(t.get("DATE"), r.field("FDT"), r.field("TDT"))
                    || (status != null && !String.valueOf(t.get("STATUS")).toLowerCase().startsWith(
                    status.substring(0, 4).toLowerCase()))
                    || (!operator.isEmpty() && (s == null || !operator.equalsIgnoreCase(String.valueOf(s.get("SMSCODE")))))) {
                continue;
            }
            list.add(transactionRow(state, m, t));
        }
        return list.isEmpty() ? PortalHandlers.error("No records found") : PortalHandlers.ok(list);
    }

    /** TRNST: the caller's (UID, PWD) transaction TRNNO, or its transactions to the customer number CNO. */
    private static Map<String, Object> transactionStatus(PortalRequest r, PortalState state) {
        Member m = state.authenticate(r.field("UID"), r.field("PWD"));
        if (m == null) return PortalHandlers.authError();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : state.transactions(m)) {
            if (r.field("TRNNO").isEmpty() ? r.field("CNO").equals(t.get("NUMBER"))
                    : r.field("TRNNO").equals(t.get("TRNID"))) {
                list.add(transactionRow(state, m, t));
            }
        }
        return list.isEmpty() ? PortalHandlers.error("Transaction not found") : PortalHandlers.ok(list);
    }

    /** GSLOGO: the logo (a placeholder PNG, base64 in LOGO) of the service SID. */
    private static Map<String, Object> serviceLogo(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        Map<String, Object> logo = new LinkedHashMap<>();
        logo.put("LOGO", EcommHandlers.placeholderPng(r.field("SID").hashCode() & 0xff));
        return PortalHandlers.ok(logo);
    }

    // ---- offline (utility bill) services

    /** Adds a utility (offline) service of the given type, one with UB 1, which the offline services report lists. */
    public static void addOfflineService(PortalState state, String id, String name, String smsCode, String type) {
        synchronized (state) {
            state.addService(id, name, smsCode, type, "2");
            List<Map<String, Object>> services = state.services();
            services.get(services.size() - 1).put("UB", 1);
        }
    }

    /** OFFTRNREP: the caller's transactions of utility services in the date range, of SERSMSCODE and STATUS (0 all). */
    private static Map<String, Object> offlineReport(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        String status = TRANSACTION_STATUS.get(r.field("STATUS"));
        String operator = r.field("SERSMSCODE");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : state.transactions(m)) {
            Map<String, Object> s = service(state, t.get("SERVICE"));
            if (s == null || !"1".equals(String.valueOf(s.get("UB")))
                    || !inRange(t.get("DATE"), r.field("FDT"), r.field("TDT"))
                    || (status != null && !String.valueOf(t.get("STATUS")).toLowerCase().startsWith(
                    status.substring(0, 4).toLowerCase()))
                    || (!operator.isEmpty() && !operator.equalsIgnoreCase(String.valueOf(s.get("SMSCODE"))))) {
                continue;
            }
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("TRNID", t.get("TRNID"));
            e.put("TRNDATE", t.get("DATE"));
            e.put("CSTMOB", t.get("NUMBER"));
            e.put("AMT", t.get("AMOUNT"));
            e.put("STTEXT", t.get("STATUS"));
            e.put("SERNAME", t.get("SERVICE"));
            list.add(e);
        }
        return list.isEmpty() ? PortalHandlers.error("No records found") : PortalHandlers.ok(list);
    }

    /** OFFTRNREC: the receipt of the caller's transaction TRNID, as a PNG (FN, FT, FI base64). */
    private static Map<String, Object> offlineReceipt(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        for (Map<String, Object> t : state.transactions(m)) {
            if (r.field("TRNID").equals(t.get("TRNID"))) {
                Map<String, Object> receipt = new LinkedHashMap<>();
                receipt.put("FN", "receipt" + t.get("TRNID") + ".png");
                receipt.put("FT", ".png");
                receipt.put("FI", EcommHandlers.placeholderPng(Integer.parseInt(String.valueOf(t.get("TRNID")))));
                return PortalHandlers.ok(receipt);
            }
        }
        return PortalHandlers.error("Transaction not found");
    }

    // ---- earnings, discount matrix

    /** GER: the caller's successful transactions in FD..TD summed per service (TTRN, TAMT, DISC, CHG) with totals. */
    private static Map<String, Object> earningReport(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Map<String, Map<String, Object>> byService = new LinkedHashMap<>();
        BigDecimal amount = BigDecimal.ZERO, disc = BigDecimal.ZERO;
        for (Map<String, Object> t : state.transactions(m)) {
            if (!earned(t) || !inRange(t.get("DATE"), r.field("FD"), r.field("TD"))) continue;
            Map<String, Object> s = service(state, t.get("SERVICE"));
            Map<String, Object> e = byService.computeIfAbsent(String.valueOf(t.get("SERVICE")), k -> {
                Map<String, Object> n = new LinkedHashMap<>();
                n.put("SID", s == null ? 0 : Integer.parseInt(String.valueOf(s.get("SERVICEID"))));
                n.put("SNAME", k);
                n.put("TTRN", 0);
                n.put("TAMT", BigDecimal.ZERO);
                n.put("DISC", BigDecimal.ZERO);
                n.put("CHG", BigDecimal.ZERO);
                return n;
            });
            e.put("TTRN", (Integer) e.get("TTRN") + 1);
            e.put("TAMT", ((BigDecimal) e.get("TAMT")).add(amount(t.get("AMOUNT"))));
            e.put("DISC", ((BigDecimal) e.get("DISC")).add(discount(m, t.get("AMOUNT"))));
            amount = amount.add(amount(t.get("AMOUNT")));
            disc = disc.add(discount(m, t.get("AMOUNT")));
        }
        if (byService.isEmpty()) return PortalHandlers.error("No records found");
        Map<String, Object> o = PortalHandlers.ok(new ArrayList<>(byService.values()));
        o.put("TAMT", Member.money(amount));
        o.put("TDISC", Member.money(disc));
        o.put("TCHG", "0.00");
        return o;
    }

    /** GPL: the discount patterns (PATTERNID, PATTERNNAME). */
    private static Map<String, Object> patternList(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] p : PATTERNS) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("PATTERNID", p[0]);
            e.put("PATTERNNAME", p[1]);
            list.add(e);
        }
        return PortalHandlers.ok(list);
    }

    /**
     * GDM: the discount slabs (SN, DP, DT) of pattern PATID (0: the caller's own commission) for
     * TYPE 0 (each recharge and bill service), 1 (money transfer) or 2 (AePS).
     */
    private static Map<String, Object> discountMatrix(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        BigDecimal percent = null;
        if ("0".equals(r.field("PATID"))) percent = new BigDecimal(m.commission);
        for (String[] p : PATTERNS) if (p[0].equals(r.field("PATID"))) percent = new BigDecimal(p[2]);
        if (percent == null) return PortalHandlers.error("Invalid pattern");
        List<Map<String, Object>> list = new ArrayList<>();
        if ("0".equals(r.field("TYPE"))) {
            for (Map<String, Object> s : state.services()) list.add(slab(s.get("SERVICENAME"), percent));
        } else {
            for (String[] slab : "1".equals(r.field("TYPE")) ? TRANSFER_SLABS : AEPS_SLABS) {
                list.add(slab(slab[0], percent.multiply(new BigDecimal(slab[1])).divide(new BigDecimal("100"))));
            }
        }
        return PortalHandlers.ok(list);
    }

    private static Map<String, Object> slab(Object name, BigDecimal percent) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("SN", name);
        e.put("DP", Member.money(percent));
        e.put("DT", "Percent");
        return e;
    }

    // ---- complaints

    /**
     * CMS: the caller's complaint CID, or its complaints of the date CDATE (d/M/yyyy), or (neither
     * given) those not yet replied to.
     */
    private static Map<String, Object> complaintStatus(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        String id = r.field("CID");
        String date = r.field("CDATE");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : records(state).complaints) {
            if (!m.memberId.equals(c.get("MEMBERID"))) continue;
            boolean match = !id.isEmpty() ? id.equals(c.get("COMPLAINTID"))
                    : !date.isEmpty() ? inRange(c.get("DATE"), date, date)
                    : String.valueOf(c.get("REPLY")).isEmpty();
            if (!match) continue;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("COMPLAINTID", c.get("COMPLAINTID"));
            e.put("COMPLAINTDATE", c.get("DATE"));
            e.put("COMPLAINTTYPE", c.get("TYPE"));
            e.put("DESCRIPTION", c.get("DESCRIPTION"));
            e.put("STATUS", c.get("STATUS"));
            e.put("REPLY", c.get("REPLY"));
            list.add(e);
        }
        return list.isEmpty() ? PortalHandlers.error("No complaints found") : PortalHandlers.ok(list);
    }
}
