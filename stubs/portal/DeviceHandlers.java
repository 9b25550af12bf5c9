// Stand-in for the recharge portal's web services (not the real server): scan and pay (UPI) and the support chat.
package portal;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Scan and pay: PEAPO_UPIVerify/PEAPOUV names the holder of a UPI id from the payee register,
 * PEAPO_UPITransaction/PEAPOUTR pays a registered UPI id from the member's balance (recorded as a
 * transaction). Support chat: WhatsAppRequest/WAREQ takes a member's message and answers it,
 * GetWhatsAppMessages/GWAM hands over, once, the support desk's messages queued for the member
 * ({@link #queueReply}); the messages taken are kept per member ({@link #received}).
 */
public final class DeviceHandlers {

    /** UPI ids the portal's bank can verify: id, account holder, IFSC. */
    static final String[][] PAYEES = {{"sharmastore@okbank", "Sharma General Store", "OKBK0000123"},
            {"ravi.kumar@upi", "Ravi Kumar", "UPIB0000456"}};

    /** Support desk messages not yet fetched, by member id: MSGID, MSGTEXT, MSGDATE. */
    private static final Map<PortalState, Map<String, List<Map<String, Object>>>> OUTBOX = new java.util.WeakHashMap<>();
    /** Messages members sent to the support desk, by member id. */
    private static final Map<PortalState, Map<String, List<String>>> INBOX = new java.util.WeakHashMap<>();
    private static int msgSeq;

    private DeviceHandlers() {
    }

    static void register(PortalHandlers h) {
        h.register("PEAPOUV", DeviceHandlers::verifyUpi);
        h.register("PEAPOUTR", DeviceHandlers::payUpi);
        h.register("WAREQ", DeviceHandlers::chatMessage);
        h.register("GWAM", DeviceHandlers::chatHistory);
    }

    private static String[] payee(String upiId) {
        for (String[] p : PAYEES) {
            if (p[0].equalsIgnoreCase(upiId.trim())) return p;
        }
        return null;
    }

    /** PEAPOUV: the holder's name (RNM) and IFSC of UPIID. */
    private static Map<String, Object> verifyUpi(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        String[] p = payee(r.field("UPIID"));
        if (p == null) return PortalHandlers.error("Invalid UPI ID " + r.field("UPIID"));
        Map<String, Object> o = PortalHandlers.ok("UPI ID belongs to " + p[1]);
        o.put("RNM", p[1]);
        o.put("IFSC", p[2]);
        return o;
    }

    /** PEAPOUTR: pays AMT to UPIID from the caller's balance; replies with the new BALANCE. */
    private static Map<String, Object> payUpi(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        String[] p = payee(r.field("UPIID"));
        if (p == null) return PortalHandlers.error("Invalid UPI ID " + r.field("UPIID"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.field("AMT").trim());
        } catch (NumberFormatException e) {
            return PortalHandlers.error("Invalid amount");
        }
        if (amount.signum() <= 0) return PortalHandlers.error("Invalid amount");
        Map<String, Object> t;
        synchronized (state) {
            if (m.balance.compareTo(amount) < 0) return PortalHandlers.error("Insufficient balance");
            m.balance = m.balance.subtract(amount);
            t = state.addTransaction(m, "Scan and Pay", r.field("UPIID"), amount, "Success");
            t.put("CUMOB", r.field("CUMOB"));
            t.put("CUNM", r.field("CUNM"));
            t.put("BNM", r.field("BNM"));
            t.put("LT", r.field("LT"));
            t.put("LG", r.field("LG"));
        }
        Map<String, Object> o = PortalHandlers.ok("Rs " + Member.money(amount) + " paid to " + p[1] + " (" + p[0]
                + "), transaction id " + t.get("TRNID"));
        o.put("BALANCE", Member.money(m.balance));
        return o;
    }

    /** Queues a support desk message for member (by user id, member id or mobile), as GWAM hands it over. */
    public static synchronized void queueReply(PortalState state, String member, String text) {
        Member m = state.member(member);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("MSGID", String.valueOf(++msgSeq));
        e.put("MSGTEXT", text);
        e.put("MSGDATE", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new java.util.Date()));
        OUTBOX.computeIfAbsent(state, s -> new LinkedHashMap<>())
                .computeIfAbsent(m.memberId, k -> new ArrayList<>()).add(e);
    }

    /** GWAM: the messages queued for the caller (a list), each handed over once; none is an error. */
    private static Map<String, Object> chatHistory(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        List<Map<String, Object>> list;
        synchronized (DeviceHandlers.class) {
            Map<String, List<Map<String, Object>>> box = OUTBOX.get(state);
            list = box == null ? null : box.remove(m.memberId);
        }
        return list == null || list.isEmpty() ? PortalHandlers.error("No new messages") : PortalHandlers.ok(list);
    }

    /** WAREQ: "formats" answers the request formats; any other MSG is taken for the support desk. */
    private static Map<String, Object> chatMessage(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        String msg = r.field("MSG").trim();
        if (msg.isEmpty()) return PortalHandlers.error("Empty message");
        if (msg.equalsIgnoreCase("formats")) {
            return PortalHandlers.ok("Balance: BAL\nRecharge: <operator> <number> <amount>");
        }
        synchronized (DeviceHandlers.class) {
            INBOX.computeIfAbsent(state, s -> new LinkedHashMap<>()).computeIfAbsent(m.memberId, k -> new ArrayList<>()).add(msg);
        }
        return PortalHandlers.ok("Thank you " + m.firstName + ", your message has reached our support desk");
    }

    /** The messages member (user id, member id or mobile) sent to the support desk, oldest first. */
    public static synchronized List<String> received(PortalState state, String member) {
        Map<String, List<String>> box = INBOX.get(state);
        List<String> list = box == null ? null : box.get(state.member(member).memberId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
