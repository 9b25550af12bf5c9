// Stand-in for the recharge portal's web services (not the real server): DTH activation and utility bill payment.
package portal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * DTH activation (DA_GetBCLList/DAGBCL, DA_GetOfferList/DAGOL, DA_TransactionRequest/DATR) from a
 * catalogue of box types, connection types, languages and offer packs per DTH operator (SMS code),
 * and utility bills (UB_GetFieldList/UBGFL, UB_GetMasterList/UBGML, UB_VerifyBill/UBVB,
 * UB_BillPayment/UBBP) from the billers' field lists and the bills due in {@link PortalState}.
 * Activations and bill payments lower the member's balance and are recorded as transactions.
 */
final class BillHandlers {

    /** Box types, connection types and languages by operator SMS code. */
    private final Map<String, Map<String, Object>> dthChoices = new LinkedHashMap<>();
    /** Offer packs: operator, box type, connection type, id, name, amount, discount. */
    private final List<String[]> dthOffers = new ArrayList<>();
    /** Billers by service id: name and fields (id, name, type, max length, mandatory, amount field). */
    private final Map<String, String> billerNames = new LinkedHashMap<>();
    private final Map<String, List<String[]>> billerFields = new LinkedHashMap<>();
    /** Options of master fields by field id: display text, value. */
    private final Map<String, List<String[]>> masters = new LinkedHashMap<>();

    private BillHandlers() {
        Map<String, Object> tp = new LinkedHashMap<>();
        tp.put("BOXTYPE", rows(new String[]{"BTID", "BTNAME"}, "1", "SD Box", "2", "HD Box"));
        tp.put("CONNTYPE", rows(new String[]{"CTID", "CTNAME"}, "1", "New Connection", "2", "Multi TV"));
        tp.put("LANGUAGE", rows(new String[]{"LID", "LNAME"}, "1", "Hindi", "2", "Marathi", "3", "English"));
        dthChoices.put("TP", tp);
        dthOffers.add(new String[]{"TP", "1", "1", "101", "SD Hindi Basic 1 Month", "1499.00", "50.00"});
        dthOffers.add(new String[]{"TP", "2", "1", "102", "HD Family 1 Month", "1899.00", "70.00"});
        dthOffers.add(new String[]{"TP", "1", "2", "103", "SD Second TV 1 Month", "999.00", "30.00"});

        List<String[]> f = new ArrayList<>();
        f.add(new String[]{"501", "Consumer Number", "Numeric", "12", "1", "0"});
        f.add(new String[]{"502", "Billing Unit", "Master", "4", "1", "0"});
        f.add(new String[]{"503", "Amount", "Numeric", "7", "1", "1"});
        billerFields.put("31", f);
        masters.put("502", rowsOf("Pune Rural", "4601", "Pune Urban", "4602", "Nashik", "4701"));
        // the other billers of the bill screen: their consumer number and the amount
        for (String[] b : PortalState.BILLERS) {
            if (b.length < 5) continue;
            billerNames.put(b[0], b[1]);
            billerFields.putIfAbsent(b[0], List.of(new String[]{"601", b[4], b[5], "16", "1", "0"},
                    new String[]{"603", "Amount", "Numeric", "7", "1", "1"}));
        }
    }

    static void register(PortalHandlers h) {
        BillHandlers b = new BillHandlers();
        h.register("DAGBCL", b::dthChoices);
        h.register("DAGOL", b::dthOffers);
        h.register("DATR", b::dthActivation);
        h.register("UBGFL", b::fieldList);
        h.register("UBGML", b::masterList);
        h.register("UBVB", b::verifyBill);
        h.register("UBBP", b::payBill);
    }

    // ---- DTH activation

    private Map<String, Object> dthChoices(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        Map<String, Object> choices = dthChoices.get(r.field("SID"));
        return choices == null ? PortalHandlers.error("DTH activation is not available for operator " + r.field("SID"))
                : PortalHandlers.ok(choices);
    }

    private Map<String, Object> dthOffers(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] o : dthOffers) {
            if (o[0].equals(r.field("SID")) && o[1].equals(r.field("BTID")) && o[2].equals(r.field("CTID"))) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("OID", o[3]);
                e.put("ONAME", o[4]);
                e.put("AMT", o[5]);
                e.put("DISC", o[6]);
                list.add(e);
            }
        }
        return list.isEmpty() ? PortalHandlers.error("No offers for this box and connection type") : PortalHandlers.ok(list);
    }

    private Map<String, Object> dthActivation(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        String[] offer = null;
        for (String[] o : dthOffers) {
            if (o[0].equals(r.field("SID")) && o[1].equals(r.field("BTID")) && o[2].equals(r.field("CTID"))
                    && o[3].equals(r.field("OID"))) offer = o;
        }
        if (offer == null) return PortalHandlers.error("Select a valid offer pack");
        if (r.field("LID").isEmpty() || r.field("FN").isEmpty() || r.field("CM").length() < 10
                || r.field("STID").isEmpty()) {
            return PortalHandlers.error("Customer details are incomplete");
        }
        BigDecimal cost = new BigDecimal(offer[5]).subtract(new BigDecimal(offer[6]));
        if (m.balance.compareTo(cost) < 0) return PortalHandlers.error("Insufficient balance");
        m.balance = m.balance.subtract(cost);
        Map<String, Object> t = state.addTransaction(m, "DTH Activation " + offer[0], r.field("CM"),
                new BigDecimal(offer[5]), "Success");
        t.put("CUSNM", (r.field("FN") + " " + r.field("LN")).trim());
        t.put("OFFER", offer[4]);
        return PortalHandlers.ok("DTH activation request " + t.get("TRNID") + " for " + t.get("CUSNM") + " ("
                + offer[4] + ") accepted");
    }

    // ---- utility bills

    private Map<String, Object> fieldList(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        List<String[]> fields = billerFields.get(r.field("SID"));
        if (fields == null) return PortalHandlers.error("Bill payment is not available for service " + r.field("SID"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] f : fields) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("FLDID", f[0]);
            e.put("FLDNAME", f[1]);
            e.put("FLDTYPE", f[2]);
            e.put("MAXLEN", Integer.parseInt(f[3]));
            e.put("ISPF", 0);
            e.put("ISAF", Integer.parseInt(f[5]));
            e.put("ISMND", Integer.parseInt(f[4]));
            list.add(e);
        }
        Map<String, Object> o = PortalHandlers.ok(list);
        o.put("ISVBE", 1);
        return o;
    }

    private Map<String, Object> masterList(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        List<String[]> options = masters.get(r.field("FID"));
        if (options == null) return PortalHandlers.error("No list for field " + r.field("FID"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] o : options) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("DF", o[0]);
            e.put("VF", o[1]);
            list.add(e);
        }
        return PortalHandlers.ok(list);
    }

    /** The bill named by the request's DATA ("fieldId|value$..."), or the error to answer. */
    private Map<String, Object> findBill(PortalRequest r, PortalState state, Map<String, String> data) {
        List<String[]> fields = billerFields.get(r.field("SID"));
        if (fields == null) return PortalHandlers.error("Bill payment is not available for service " + r.field("SID"));
        for (String pair : r.field("DATA").split("\\$")) {
            int bar = pair.indexOf('|');
            if (bar > 0) data.put(pair.substring(0, bar), pair.substring(bar + 1));
        }
        for (String[] f : fields) {
            String v = data.get(f[0]);
            if ("1".equals(f[4]) && (v == null || v.isEmpty())) return PortalHandlers.error("Enter " + f[1]);
        }
        if (r.field("LA").isEmpty() || r.field("LO").isEmpty()) return PortalHandlers.error("Location is required");
        Map<String, Object> bill = state.bill(r.field("SID"), data.get(fields.get(0)[0]));
        return bill == null ? PortalHandlers.error("No bill found for consumer number " + data.get(fields.get(0)[0])) : bill;
    }

    private Map<String, Object> verifyBill(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        Map<String, Object> bill = findBill(r, state, new LinkedHashMap<>());
        if (bill.containsKey("STCODE")) return bill;
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("Customer-Name", bill.get("NAME"));
        details.put("Consumer-Number", bill.get("CONSUMERNO"));
        details.put("Due-Date", bill.get("DUEDATE"));
        details.put("BAMT", Member.money((BigDecimal) bill.get("AMOUNT")));
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("BILLRESP", details);
        return PortalHandlers.ok(msg);
    }

    private Map<String, Object> payBill(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Map<String, String> data = new LinkedHashMap<>();
        Map<String, Object> bill = findBill(r, state, data);
        if (bill.containsKey("STCODE")) return bill;
        String amountField = null;
        for (String[] f : billerFields.get(r.field("SID"))) {
            if ("1".equals(f[5])) amountField = data.get(f[0]);
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountField.trim());
        } catch (RuntimeException e) {
            return PortalHandlers.error("Enter a valid amount");
        }
        BigDecimal due = (BigDecimal) bill.get("AMOUNT");
        if (amount.signum() <= 0 || amount.compareTo(due) > 0) {
            return PortalHandlers.error("Amount must be between 1 and the bill amount " + Member.money(due));
        }
        if (m.balance.compareTo(amount) < 0) return PortalHandlers.error("Insufficient balance");
        m.balance = m.balance.subtract(amount);
        bill.put("AMOUNT", due.subtract(amount));
        Map<String, Object> t = state.addTransaction(m, billerNames.get(r.field("SID")), (String) bill.get("CONSUMERNO"),
                amount, "Success");
        t.put("CUSNM", bill.get("NAME"));
        return PortalHandlers.ok("Bill of Rs " + Member.money(amount) + " for consumer " + bill.get("CONSUMERNO")
                + " paid, ref " + t.get("TRNID"));
    }

    // ---- helpers

    /** Rows of the given keys from a flat list of values, e.g. rows({"ID","NAME"}, "1", "A", "2", "B"). */
    private static List<Map<String, Object>> rows(String[] keys, String... values) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i + keys.length <= values.length; i += keys.length) {
            Map<String, Object> e = new LinkedHashMap<>();
            for (int k = 0; k < keys.length; k++) e.put(keys[k], values[i + k]);
            list.add(e);
        }
        return list;
    }

    private static List<String[]> rowsOf(String... pairs) {
        List<String[]> list = new ArrayList<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) list.add(new String[]{pairs[i], pairs[i + 1]});
        return list;
    }
}
