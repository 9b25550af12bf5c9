// Stand-in for the recharge portal's web services (not the real server): the answer to each web method / REQTYPE.
package portal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The answer to each web
 * method and REQTYPE. A request is routed by its method name first (e.g. "GetBalance"), then by
 * its REQTYPE (e.g. "LOGIN"); anything unknown gets STCODE "1" naming the method. Each handler
 * returns the content of the reply object (MRRESP, or WARESP for WAREQ requests), built from the
 * request and the {@link PortalState}. New handlers are added with {@link #register}.
 */
public final class PortalHandlers {

    /** Answers one request; returns the reply object's keys (STCODE, STMSG, ...). */
    public interface Handler {
        Map<String, Object> handle(PortalRequest request, PortalState state);
    }

    private final Map<String, Handler> handlers = new LinkedHashMap<>();

    PortalHandlers() {
        // by REQTYPE
        register("LOGIN", this::login);
        register("VOTP", this::validateOtp);
        register("FORPAS", this::forgotPassword);
        register("MENQ", this::membershipEnquiry);
        register("MDI", this::mapDevice);
        register("LOGOUT", this::logout);
        register("GSL", this::serviceList);
        register("GML", this::memberList);
        register("GSTL", this::stateList);
        register("NWGAK", this::accessKey);
        // by web method (their REQTYPE is not fixed by the app's code)
        register("GetBalance", this::balance);
        register("GetNewsList", this::newsList);
        register("GetNotificationsList", this::notificationList);
        EcommHandlers.register(this);
        BillHandlers.register(this);
        InsuranceHandlers.register(this);
        RechargeHandlers.register(this);
        WalletHandlers.register(this);
        ReportHandlers.register(this);
        ProfileHandlers.register(this);
        TransferHandlers.register(this);
        CfTransferHandlers.register(this);
        PsHandlers.register(this);
        DmrHandlers.register(this);
        NpReportHandlers.register(this);
        DeviceHandlers.register(this);
        NpHandlers.register(this);
        NpUtilityReportHandlers.register(this);
    }

    /** Adds or replaces the handler for a web method name or a REQTYPE. */
    public synchronized void register(String methodOrReqType, Handler handler) {
        handlers.put(methodOrReqType, handler);
    }

    /**
     * Adds a handler for a REQTYPE that several modules answer: the handlers registered earlier are
     * asked first, and the first answer with STCODE 0 wins.
     */
    public synchronized void registerAlso(String methodOrReqType, Handler handler) {
        Handler earlier = handlers.get(methodOrReqType);
        register(methodOrReqType, earlier == null ? handler : (r, state) -> {
            Map<String, Object> o = earlier.handle(r, state);
            return "0".equals(o.get("STCODE")) ? o : handler.handle(r, state);
        });
    }

    synchronized Map<String, Object> dispatch(PortalRequest r, PortalState state) {
        Handler h = handlers.get(r.method);
        if (h == null) h = handlers.get(r.reqType);
        if (h == null) {
            return error("Unknown method " + (r.method.isEmpty() ? "(none)" : r.method)
                    + " / REQTYPE " + (r.reqType.isEmpty() ? "(none)" : r.reqType));
        }
        return h.handle(r, state);
    }

    /** A new one-time password of the given number of digits, as a provider texts it to a phone. */
    static String otp(int digits) {
        int low = (int) Math.pow(10, digits - 1);
        return String.valueOf(java.util.concurrent.ThreadLocalRandom.current().nextInt(low, low * 10));
    }

    // ---- reply helpers

    public static Map<String, Object> ok(Object message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("STCODE", "0");
        m.put("STMSG", message);
        return m;
    }

    public static Map<String, Object> error(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("STCODE", "1");
        m.put("STMSG", message);
        return m;
    }

    /** The member named by MOBILENO and SMSPWD, or null (then answer {@link #authError()}). */
    public static Member caller(PortalRequest r, PortalState state) {
        return state.authenticate(r.field("MOBILENO"), r.field("SMSPWD"));
    }

    public static Map<String, Object> authError() {
        return error("Invalid mobile number or SMS password");
    }

    // ---- handlers

    private Map<String, Object> login(PortalRequest r, PortalState state) {
        Member m = state.member(r.field("USERID"));
        if (m == null || !m.password.equals(r.field("PWD"))) {
            return error("Invalid user id or password");
        }
        Map<String, Object> o = ok("Login successful");
        o.put("BAL", Member.money(m.balance));
        o.put("MEMBERCODE", m.memberCode);
        o.put("FNAME", m.firstName);
        o.put("LNAME", m.lastName);
        o.put("BDATE", m.birthDate);
        o.put("COMM", m.commission);
        o.put("CITY", m.city);
        o.put("EMAIL", m.email);
        o.put("PATTERN", "Default");
        o.put("FIRM", m.firm);
        o.put("ADD", m.address);
        o.put("MOBNO", m.mobile);
        o.put("SMSPWD", m.smsPwd);
        o.put("SMSTO", state.company.get("SMSTO"));
        o.put("MEMBERTYPE", String.valueOf(m.level));
        o.put("MEMBERID", m.memberId);
        o.put("LOGINLOGID", String.valueOf(state.nextLoginLogId()));
        o.put("SMSPINREQ", m.smsPinRequired);
        for (String k : new String[]{"CUNO", "CUEMAIL", "CUSITE", "CUADD1", "CUADD2", "CUADD3",
                "CUCITY", "CUSTATE"}) {
            o.put(k, state.company.get(k));
        }
        Member parent = state.member(m.parentId);
        o.put("PARENTID", m.parentId);
        o.put("PARENTFIRM", parent == null ? "" : parent.firm);
        o.put("RTLEVEL", String.valueOf(state.topLevel));
        o.put("CWT", "0");
        o.put("CTI", "60000");
        o.put("VER", "1");
        o.put("MVER", "1");
        o.put("PATH", state.company.get("CUSITE"));
        o.put("PGS", "0");
        o.put("OS", Member.money(m.outstanding));
        o.put("AN", "");
        o.put("PCN", "");
        o.put("STID", m.stateId);
        o.put("PC", m.pinCode);
        o.put("WT", 1);
        o.put("CHN", 0);
        o.put("KYCS", m.kycStatus);
        o.put("KYCM", m.kycMessage);
        o.put("CCN", state.company.get("CUNO"));
        o.put("CTCS", 0);
        o.put("GLE", 0);
        o.put("OTP", m.otpRequired ? 1 : 0);
        o.put("MRIGHTS", String.join(",", m.rights));
        o.put("DEVID", m.deviceId);
        o.put("ATS", 0);
        o.put("BDETAILS", state.companyBanks);
        o.putAll(m.loginExtras);
        return o;
    }

    private Map<String, Object> validateOtp(PortalRequest r, PortalState state) {
        Member m = caller(r, state);
        if (m == null) return authError();
        if (!m.otpRequired || !m.otp.equals(r.field("OTP"))) {
            return error("Invalid OTP");
        }
        return ok("OTP verified successfully");
    }

    private Map<String, Object> forgotPassword(PortalRequest r, PortalState state) {
        for (Member m : state.members()) {
            if (m.mobile.equals(r.field("MOBILENO")) && m.email.equalsIgnoreCase(r.field("EMAIL"))) {
                return ok("Your password has been sent to your registered mobile number and email id");
            }
        }
        return error("Mobile number and email id do not match any member");
    }

    private Map<String, Object> membershipEnquiry(PortalRequest r, PortalState state) {
        if (r.field("MOBILE").isEmpty()) return error("Mobile number is required");
        state.addEnquiry(r.fields);
        return ok("Thank you. Your enquiry has been received, we will get back to you soon");
    }

    private Map<String, Object> mapDevice(PortalRequest r, PortalState state) {
        Member m = caller(r, state);
        if (m == null) return authError();
        m.deviceId = r.field("DEVID");
        return ok("Device mapped successfully");
    }

    private Map<String, Object> logout(PortalRequest r, PortalState state) {
        Member m = caller(r, state);
        if (m == null) return authError();
        return ok("Logged out successfully");
    }

    private Map<String, Object> balance(PortalRequest r, PortalState state) {
        Member m = caller(r, state);
        if (m == null) return authError();
        Map<String, Object> o = ok("Your current balance is " + Member.money(m.balance));
        o.put("BALANCE", Member.money(m.balance));
        o.put("DISCOUNT", Member.money(m.discount));
        o.put("OS", Member.money(m.outstanding));
        return o;
    }

    private Map<String, Object> serviceList(PortalRequest r, PortalState state) {
        if (caller(r, state) == null) return authError();
        List<Map<String, Object>> list = state.services();
        return list.isEmpty() ? error("No services found") : ok(list);
    }

    private Map<String, Object> memberList(PortalRequest r, PortalState state) {
        Member m = caller(r, state);
        if (m == null) return authError();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Member d : state.downline(m)) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("FIRMNAME", d.firm);
            e.put("MEMBERNAME", d.fullName());
            e.put("MOBILENO", d.mobile);
            e.put("COMMISSION", d.commission);
            e.put("BALANCE", Member.money(d.balance));
            e.put("MEMBERID", d.memberId);
            e.put("MEMBERCODE", d.memberCode);
            e.put("DMRBAL", "0.00");
            list.add(e);
        }
        return list.isEmpty() ? error("No members found") : ok(list);
    }

    private Map<String, Object> stateList(PortalRequest r, PortalState state) {
        List<Map<String, Object>> list = state.states();
        return list.isEmpty() ? error("No states found") : ok(list);
    }

    private Map<String, Object> accessKey(PortalRequest r, PortalState state) {
        Member m = caller(r, state);
        if (m == null) return authError();
        Map<String, Object> o = ok("Access key generated");
        o.put("SESSIONID", state.nextSessionId());
        o.put("ACCESSKEY", "AK" + m.memberId + "-" + Math.abs(r.field("DID").hashCode()));
        o.put("ACCESSTO", m.memberCode);
        return o;
    }

    private Map<String, Object> newsList(PortalRequest r, PortalState state) {
        return textList(state.news(), "NEWSID", "NEWS", "No news found");
    }

    private Map<String, Object> notificationList(PortalRequest r, PortalState state) {
        return textList(state.notifications(), "NOTIFICATIONID", "NOTIFICATION", "No notifications found");
    }

    private static Map<String, Object> textList(List<String> texts, String idKey, String textKey,
                                                String emptyMessage) {
        if (texts.isEmpty()) return error(emptyMessage);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put(idKey, String.valueOf(i + 1));
            e.put(textKey, texts.get(i));
            list.add(e);
        }
        return ok(list);
    }
}
