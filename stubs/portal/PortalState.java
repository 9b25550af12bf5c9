// Stand-in for the recharge portal's web services (not the real server): its in-memory state and request log.
package portal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory state the
 * handlers answer from. It holds the members, the portal's contact data, news, notifications,
 * services, states, the enquiries received, and a log of every request. All methods lock on this
 * object; the server thread does the same while it handles a request.
 */
public final class PortalState {

    /** Rights codes the app knows per menu (com.norvalia.BasePage get*Codes), copied as data. */
    static final String[] TOP_LEVEL_CODES = {
            // getErrorCodes (main menu)
            "401", "403", "402", "440",
            // getRechargeCodes (money transfer / AEPS menu)
            "415", "492", "431", "470", "462", "471", "473", "424", "466",
            // getPromoCodes (utility menu)
            "446", "442", "441", "421", "444", "418", "447", "445", "449", "450", "451", "452",
            "454", "460", "456", "458", "461"};
    /**
     * Billers of the bill categories that the home grid shows (SERVICEID, name, SMS code,
     * SERVICETYPE as the app's *serviceid strings number them, and for the categories that the app
     * pays on its bill screen, OSerDynamicDetail, the name and type of the consumer number field).
     * The other categories are paid on the DTH screen, by customer id.
     */
    static final String[][] BILLERS = {
            {"31", "MSEDCL Electricity", "MSE", "4", "Consumer Number", "Numeric"},
            {"41", "Maharashtra Natural Gas", "MNGL", "5", "BP Number", "Numeric"},
            {"51", "Bajaj Finance EMI", "BFL", "6", "Loan Account Number", "Text"},
            {"61", "BSNL Landline", "BSNL", "7", "Telephone Number", "Numeric"},
            {"71", "ACT Fibernet", "ACT", "8", "Account Number", "Numeric"},
            {"81", "Pune Municipal Water", "PMCW", "9", "Connection Number", "Numeric"},
            {"91", "ICICI Bank FASTag", "ICFT", "10", "Vehicle Number", "Text"},
            {"111", "Green Park Housing Society", "GPHS", "11"},
            {"131", "PMC Citizen Services", "PMCS", "13"},
            {"151", "City Cinemas", "CCIN", "15"},
            {"191", "Pune Public School", "PPS", "19"},
            {"201", "Hathway Cable TV", "HCTV", "20"},
            {"211", "PMC Property Tax", "PMCT", "21"},
            {"221", "Daily News Subscription", "DNS", "22"},
            {"231", "Airtel Xstream Fiber", "AXF", "23"}};
    /** getRefundCodes: members one level below the top. */
    static final String[] LEVEL_MINUS_1_CODES = {"301", "302", "309", "304", "305", "303", "308", "312"};
    /** getPlanCodes: members two levels below the top. */
    static final String[] LEVEL_MINUS_2_CODES = {"201", "202", "209", "204", "205", "203", "208", "212"};

    /**
     * The retailer level, sent as RTLEVEL; member types are numbered as the enquiry form numbers
     * them (1 super distributor, 2 distributor, 3 retailer, 4 end user).
     */
    public int topLevel = 3;
    /** Portal contact data sent at login (CUNO, CUEMAIL, CUSITE, CUADD1-3, CUCITY, CUSTATE, SMSTO). */
    public final Map<String, String> company = new LinkedHashMap<>();

    private final List<Member> members = new ArrayList<>();
    private final List<String> news = new ArrayList<>();
    private final List<String> notifications = new ArrayList<>();
    private final List<Map<String, Object>> services = new ArrayList<>();
    private final List<Map<String, Object>> states = new ArrayList<>();
    private final List<Map<String, String>> enquiries = new ArrayList<>();
    private final List<PortalRequest> requests = new ArrayList<>();
    private int loginLogId = 1000;
    private int sessionSeq = 0;

    PortalState() {
        company.put("CUNO", "18001234567");
        company.put("CUEMAIL", "care@rechargeportal.example");
        company.put("CUSITE", "https://www.rechargeportal.example");
        company.put("CUADD1", "12 Market Road");
        company.put("CUADD2", "Shivaji Nagar");
        company.put("CUADD3", "");
        company.put("CUCITY", "Pune");
        company.put("CUSTATE", "Maharashtra");
        company.put("SMSTO", "9222222222");

        Member dist = new Member("DT2001", "pass1234", "9876500001", "4321");
        dist.memberId = "2001";
        dist.memberCode = "DT2001";
        dist.firstName = "Sunil";
        dist.lastName = "Patil";
        dist.firm = "Patil Distributors";
        dist.email = "sunil@example.com";
        dist.city = "Pune";
        dist.address = "4 Station Road";
        dist.pinCode = "411001";
        dist.stateId = 21;
        dist.level = topLevel - 1;
        dist.rights.addAll(rightsForLevel(dist.level));
        dist.balance = new BigDecimal("25000.00");
        dist.otpRequired = true;
        dist.otp = "123456";
        members.add(dist);

        Member ret = new Member("RT1001", "pass1234", "9876543210", "1234");
        ret.memberId = "1001";
        ret.memberCode = "RT1001";
        ret.firstName = "Ravi";
        ret.lastName = "Kumar";
        ret.firm = "Ravi Mobile Store";
        ret.email = "ravi@example.com";
        ret.city = "Pune";
        ret.address = "21 MG Road";
        ret.pinCode = "411001";
        ret.stateId = 21;
        ret.level = topLevel;
        ret.rights.addAll(rightsForLevel(ret.level));
        ret.balance = new BigDecimal("5000.00");
        ret.commission = "2.50";
        ret.parentId = dist.memberId;
        members.add(ret);

        news.add("Welcome to the recharge portal.");
        news.add("Service maintenance on Sunday 02:00-04:00.");
        notifications.add("Your KYC documents are pending.");
        notifications.add("New DTH offers are live.");

        addService("1", "Airtel", "AT", "1", "1");
        addService("2", "Jio", "JO", "1", "1");
        addService("3", "Vi", "VI", "1", "1");
        addService("11", "Tata Play", "TP", "2", "1");
        addService("21", "Airtel Postpaid", "ATP", "3", "1");
        for (String[] b : BILLERS) {
            ReportHandlers.addOfflineService(this, b[0], b[1], b[2], b[3]);
            if (b.length < 5) services.get(services.size() - 1).put("PAYTYPE", "2");
        }

        addState(21, "Maharashtra");
        addState(12, "Gujarat");
        addState(10, "Karnataka");
    }

    /** All rights codes of a level relative to {@link #topLevel}; empty for other levels. */
    public synchronized List<String> rightsForLevel(int level) {
        if (level >= topLevel) return Arrays.asList(TOP_LEVEL_CODES);
        if (level == topLevel - 1) return Arrays.asList(LEVEL_MINUS_1_CODES);
        if (level == topLevel - 2) return Arrays.asList(LEVEL_MINUS_2_CODES);
        return new ArrayList<>();
    }

    // ---- members

    public synchronized Member addMember(Member m) {
        members.add(m);
        return m;
    }

    /** The member whose user id, mobile number, member id or member code is key; null if none. */
    public synchronized Member member(String key) {
        if (key == null) return null;
        String k = key.trim();
        for (Member m : members) {
            if (k.equalsIgnoreCase(m.userId) || k.equals(m.mobile) || k.equals(m.memberId)
                    || k.equalsIgnoreCase(m.memberCode)) {
                return m;
            }
        }
        return null;
    }

    public synchronized List<Member> members() {
        return new ArrayList<>(members);
    }

    /** The default retailer (RT1001 / 9876543210). */
    public synchronized Member defaultMember() {
        return member("RT1001");
    }

    public synchronized void setBalance(String key, String amount) {
        member(key).balance = new BigDecimal(amount);
    }

    public synchronized void setOtp(String key, boolean required, String otp) {
        Member m = member(key);
        m.otpRequired = required;
        m.otp = otp;
    }

    /** Member named by MOBILENO whose SMSPWD matches; null otherwise. */
    synchronized Member authenticate(String mobile, String smsPwd) {
        for (Member m : members) {
            if (m.mobile.equals(mobile) && m.smsPwd.equals(smsPwd)) return m;
        }
        return null;
    }

    synchronized List<Member> downline(Member parent) {
        List<Member> list = new ArrayList<>();
        for (Member m : members) {
            if (parent.memberId != null && parent.memberId.equals(m.parentId)) list.add(m);
        }
        return list;
    }

    synchronized int nextLoginLogId() {
        return ++loginLogId;
    }

    synchronized String nextSessionId() {
        return "S" + System.currentTimeMillis() + "-" + (++sessionSeq);
    }

    // ---- news, notifications, services, states, enquiries

    public synchronized void addNews(String text) {
        news.add(text);
    }

    public synchronized List<String> news() {
        return new ArrayList<>(news);
    }

    public synchronized void addNotification(String text) {
        notifications.add(text);
    }

    public synchronized List<String> notifications() {
        return new ArrayList<>(notifications);
    }

    /** A service (operator) for GSL; type and mode go out as SERVICETYPE and SERVICEMODE. */
    public synchronized void addService(String id, String name, String smsCode, String type, String mode) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("SERVICEID", id);
        s.put("SERVICENAME", name);
        s.put("SMSCODE", smsCode);
        s.put("SERVICETYPE", type);
        s.put("SERVICEMODE", mode);
        s.put("OPERATORID", id);
        s.put("LINK", "");
        s.put("UB", 0);
        services.add(s);
    }

    synchronized List<Map<String, Object>> services() {
        return new ArrayList<>(services);
    }

    public synchronized void addState(int id, String name) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("STID", id);
        s.put("STNM", name);
        states.add(s);
    }

    synchronized List<Map<String, Object>> states() {
        return new ArrayList<>(states);
    }

    synchronized void addEnquiry(Map<String, String> fields) {
        enquiries.add(new LinkedHashMap<>(fields));
    }

    /** Membership enquiries received (MENQ), each as its request fields. */
    public synchronized List<Map<String, String>> enquiries() {
        return new ArrayList<>(enquiries);
    }

    // ---- request log

    synchronized void log(PortalRequest r) {
        requests.add(r);
    }

    /** Every request received, oldest first. */
    public synchronized List<PortalRequest> requests() {
        return new ArrayList<>(requests);
    }

    /** REQTYPE of every request received, oldest first ("" for requests without one). */
    public synchronized List<String> reqTypes() {
        List<String> list = new ArrayList<>();
        for (PortalRequest r : requests) list.add(r.reqType);
        return list;
    }

    /** Web method of every request received, oldest first. */
    public synchronized List<String> methods() {
        List<String> list = new ArrayList<>();
        for (PortalRequest r : requests) list.add(r.method);
        return list;
    }

    /** The last request whose REQTYPE or method is key; null if none. */
    public synchronized PortalRequest lastRequest(String key) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            PortalRequest r = requests.get(i);
            if (key.equals(r.reqType) || key.equals(r.method)) return r;
        }
        return null;
    }

    // ---- transactions (recharges, bill payments, transfers) that reports list

    private final List<Map<String, Object>> transactions = new ArrayList<>();
    private int transactionSeq = 5000;

    /**
     * Records a transaction of member m (TRNID, MEMBERID, SERVICE, NUMBER, AMOUNT, STATUS, DATE, plus
     * any extra fields the caller puts in the returned map) and returns it. A credit to the wallet
     * from outside (CREDIT set) is no service paid: ledgers credit it and the sales reports skip it.
     */
    public synchronized Map<String, Object> addTransaction(Member m, String service, String number,
                                                           BigDecimal amount, String status) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("TRNID", String.valueOf(++transactionSeq));
        t.put("MEMBERID", m.memberId);
        t.put("SERVICE", service);
        t.put("NUMBER", number);
        t.put("AMOUNT", Member.money(amount));
        t.put("STATUS", status);
        t.put("DATE", new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss", java.util.Locale.US)
                .format(new java.util.Date()));
        t.put("AT", System.nanoTime());
        transactions.add(t);
        return t;
    }

    /** Transactions of member m, newest first. */
    public synchronized List<Map<String, Object>> transactions(Member m) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = transactions.size() - 1; i >= 0; i--) {
            if (m.memberId.equals(transactions.get(i).get("MEMBERID"))) list.add(transactions.get(i));
        }
        return list;
    }

    // ---- utility bills due (BillHandlers) and insurance policies sold (InsuranceHandlers)

    private final List<Map<String, Object>> bills = new ArrayList<>();

    {
        addBill("31", "170011112222", "Suresh Pawar", "1245.00", "24/12/2026");
        addBill("31", "170033334444", "Neha Kulkarni", "612.40", "28/12/2026");
        addBill("41", "1100223344", "Vikas Jain", "486.00", "22/12/2026");
        addBill("41", "1100556677", "Pooja Shetty", "932.50", "30/12/2026");
        addBill("51", "BFL4001234567", "Amit Gokhale", "3150.00", "05/01/2027");
        addBill("51", "BFL4007654321", "Rekha Nair", "2275.00", "10/01/2027");
        addBill("61", "02025551234", "Prakash Rao", "599.00", "20/12/2026");
        addBill("61", "02025559876", "Meera Iyer", "799.00", "26/12/2026");
        addBill("71", "300045678", "Rohan Mehta", "1179.00", "21/12/2026");
        addBill("71", "300098765", "Kavita Desai", "708.00", "29/12/2026");
        addBill("81", "4400112233", "Anil Bhosale", "1320.00", "31/12/2026");
        addBill("81", "4400445566", "Shobha Kale", "845.00", "15/01/2027");
        addBill("91", "MH12AB1234", "Rahul Shinde", "500.00", "31/12/2026");
        addBill("91", "MH14CD5678", "Priya Joshi", "1000.00", "31/12/2026");
        addBill("NP1501", "170055556666", "Kiran More", "1210.00", "27/12/2026");
        addBill("NP1201", "PMC778899", "Sunita Jadhav", "640.00", "30/12/2026");
        addBill("NP3701", "MH12XY4321", "Ganesh Patil", "750.00", "31/12/2026");
    }

    /** A bill due from a consumer of a biller (service id), for UB_VerifyBill / UB_BillPayment. */
    public synchronized Map<String, Object> addBill(String serviceId, String consumerNo, String customerName,
                                                    String amount, String dueDate) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("SID", serviceId);
        b.put("CONSUMERNO", consumerNo);
        b.put("NAME", customerName);
        b.put("AMOUNT", new BigDecimal(amount));
        b.put("DUEDATE", dueDate);
        bills.add(b);
        return b;
    }

    /** The unpaid or paid bill of a consumer of a biller; null if none. */
    public synchronized Map<String, Object> bill(String serviceId, String consumerNo) {
        for (Map<String, Object> b : bills) {
            if (b.get("SID").equals(serviceId) && b.get("CONSUMERNO").equals(consumerNo)) return b;
        }
        return null;
    }

    /**
     * An insurance policy member m sold through the insurance portal page: recorded as a transaction
     * (SERVICE "Insurance") carrying the policy's fields, which the policy report lists.
     */
    public synchronized Map<String, Object> addPolicy(Member m, String insurer, String policyNo, String customerName,
                                                      String customerMobile, String premium, String sumAssured) {
        Map<String, Object> t = addTransaction(m, "Insurance", customerMobile, new BigDecimal(premium), "Success");
        t.put("INSURER", insurer);
        t.put("POLICYNO", policyNo);
        t.put("CUSNM", customerName);
        t.put("SA", sumAssured);
        return t;
    }

    // ---- recharge: postpaid bills and DTH subscribers (RechargeHandlers)

    /** Postpaid bills by mobile number: BILLNO, CNM (customer name), BILLDATE, DUEDATE, AMT (due, whole rupees as Postpaid parses it). */
    public final Map<String, Map<String, Object>> postpaidBills = new LinkedHashMap<>();
    /** DTH subscribers by customer id: SERID (operator), NAME, PLAN, RENT, BAL (account balance). */
    public final Map<String, Map<String, Object>> dthCustomers = new LinkedHashMap<>();
    /** Prepaid plans by operator (SERVICEID): amount, benefits. */
    public final Map<String, String[][]> plans = new LinkedHashMap<>();

    {
        addPostpaidBill("9822001122", "21", "Anita Deshmukh", "649");
        addPostpaidBill("9822003344", "21", "Sameer Kulkarni", "1199");
        addDthCustomer("3012345678", "11", "Mahesh Joshi", "Family HD", "350.00", "120.00");
        addDthCustomer("3098765432", "11", "Lata Pawar", "Hindi Basic SD", "249.00", "35.00");
        addDthCustomer("GP-A101", "111", "Nitin Sawant", "Maintenance A-101", "2500.00", "0.00");
        addDthCustomer("PMC5566", "131", "Deepa Gaikwad", "Trade licence", "1500.00", "0.00");
        addDthCustomer("CC700123", "151", "Arjun Menon", "Movie pass", "499.00", "0.00");
        addDthCustomer("PPS2026045", "191", "Aarav Kumar", "Term fees", "12500.00", "0.00");
        addDthCustomer("HW8800123", "201", "Farhan Shaikh", "Digital Gold", "330.00", "0.00");
        addDthCustomer("PT1204567", "211", "Vandana Thakur", "Property tax 2026-27", "4820.00", "0.00");
        addDthCustomer("DN556677", "221", "Madhav Kelkar", "Daily paper", "300.00", "0.00");
        addDthCustomer("AXF9900112", "231", "Isha Bapat", "Fiber 100 Mbps", "799.00", "0.00");
    }

    {
        plans.put("1", new String[][]{{"199", "28 days, 1.5 GB/day, unlimited calls"},
                {"299", "28 days, 2 GB/day, unlimited calls"}, {"719", "84 days, 1.5 GB/day, unlimited calls"}});
        plans.put("2", new String[][]{{"239", "28 days, 1.5 GB/day, unlimited calls"},
                {"349", "28 days, 2.5 GB/day, unlimited calls"}, {"899", "90 days, 2 GB/day, unlimited calls"}});
        plans.put("3", new String[][]{{"179", "28 days, 1 GB/day, unlimited calls"},
                {"359", "28 days, 3 GB/day, unlimited calls"}, {"839", "84 days, 2 GB/day, unlimited calls"}});
    }

    public synchronized void addPostpaidBill(String mobile, String serviceId, String name, String amount) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("BILLNO", "B" + serviceId + mobile.substring(mobile.length() - 4));
        b.put("CNM", name);
        b.put("BILLDATE", "01/12/2026");
        b.put("DUEDATE", "21/12/2026");
        b.put("AMT", amount);
        postpaidBills.put(mobile, b);
    }

    public synchronized void addDthCustomer(String customerId, String serviceId, String name, String plan,
                                            String rent, String balance) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("SERID", serviceId);
        c.put("NAME", name);
        c.put("PLAN", plan);
        c.put("RENT", rent);
        c.put("BAL", balance);
        dthCustomers.put(customerId, c);
    }

    // ---- wallet: payment-gateway orders (OnlineTopup) and top-up requests to the upline

    private final Map<String, Map<String, Object>> gatewayOrders = new LinkedHashMap<>();
    private final List<Map<String, Object>> topupRequests = new ArrayList<>();

    /** A gateway order (ORDID, MEMBERID, AMOUNT, STATUS "UNPAID" until {@link #setGatewayPaid}); null if none. */
    public synchronized Map<String, Object> gatewayOrder(String orderId) {
        return gatewayOrders.get(orderId);
    }

    synchronized Map<String, Object> addGatewayOrder(Member m, BigDecimal amount) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("ORDID", "order_" + (gatewayOrders.size() + 7001));
        o.put("MEMBERID", m.memberId);
        o.put("AMOUNT", Member.money(amount));
        o.put("STATUS", "UNPAID");
        gatewayOrders.put((String) o.get("ORDID"), o);
        return o;
    }

    /** A test's own call: the gateway reports the order paid, and the member's wallet is credited once. */
    public synchronized void setGatewayPaid(String orderId) {
        Map<String, Object> o = gatewayOrders.get(orderId);
        if (o == null || "PAID".equals(o.get("STATUS"))) return;
        o.put("STATUS", "PAID");
        Member m = member((String) o.get("MEMBERID"));
        BigDecimal amount = new BigDecimal((String) o.get("AMOUNT"));
        m.balance = m.balance.add(amount);
        addTransaction(m, "Online Topup", orderId, amount, "SUCCESS").put("CREDIT", "1");
    }

    /** Top-up requests raised by members (TPR), oldest first; each holds ORDERID, MEMBERID, AMOUNT, STATUS and the request's fields. */
    public synchronized List<Map<String, Object>> topupRequests() {
        return topupRequests;
    }

    // ---- profile, KYC and bank accounts (ProfileHandlers)
    /**
     * The company's own bank accounts, sent at login as BDETAILS (BID, BNAME, ANAME, ANO, BRNAME, IFSC, ACTYPE);
     * members pay into them before a top-up request.
     */
    public final List<Map<String, Object>> companyBanks = new ArrayList<>();
    /** Banks offered for a member's own account (GBL): BANKID -> BANKNAME. */
    public final Map<String, String> banks = new LinkedHashMap<>();
    /** Own bank accounts by memberId (AMSB adds, GSBL lists): BNM, BRNM, ACNO, ACNM, IFSC, ACTY (+ image sizes). */
    public final Map<String, List<Map<String, Object>>> selfBanks = new LinkedHashMap<>();
    /** KYC uploads (MKU) by member code: the request's numbers and images. */
    public final Map<String, Map<String, String>> kycUploads = new LinkedHashMap<>();

    {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("BID", 1);
        b.put("BNAME", "State Bank of India");
        b.put("ANAME", "Recharge Portal Pvt Ltd");
        b.put("ANO", "30123456789");
        b.put("BRNAME", "Pune Main");
        b.put("IFSC", "SBIN0000454");
        b.put("ACTYPE", "Current");
        companyBanks.add(b);
        banks.put("1", "State Bank of India");
        banks.put("2", "HDFC Bank");
        banks.put("3", "ICICI Bank");
    }

    // ---- money transfer through the first provider (TransferHandlers)

    /** Senders (remitters) by mobile number, each with its recipients. */
    public final Map<String, TransferHandlers.Sender> senders = new LinkedHashMap<>();

    {
        TransferHandlers.seed(this);
    }

    // ---- the third provider's (PS) remitters, beneficiaries and AEPS (PsHandlers)

    public final PsHandlers.State ps = new PsHandlers.State();
}
