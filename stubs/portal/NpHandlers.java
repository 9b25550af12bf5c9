// Stand-in for the recharge portal's web services (not the real server): the AEPS 2 partner module (AppService.asmx, AEPS1Service.ashx).
package portal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The partner module's services. NWGAK hands out a session id and access key, which every
 * AppService.asmx request then carries in its NTAWLASoapHeader; the session names the member.
 * Menu rights (NPWAGAM), news (NPWAGNL), session close (NPWASC) and the agent's 2FA status
 * (NPWAA2FAS: 1 = not registered, 2 = registered but not authenticated today, 0 = done).
 */
final class NpHandlers {

    /** Open sessions: session id -> access key, member id. */
    private final Map<String, String[]> sessions = new LinkedHashMap<>();
    /** Menu codes the module grants (NPHomePage.getMenuCodes()). */
    private final String rights = "101,111,121,131,141,151,161,181,171,901,501,502,503";
    /** 2FA state by member id: "registered" or "authenticated". */
    final Map<String, String> twoFactor = new LinkedHashMap<>();

    static void register(PortalHandlers h) {
        NpHandlers n = new NpHandlers();
        h.register("NWGAK", n::accessKey);
        h.register("NPWA_GetAppMenu", n.session(n::appMenu));
        h.register("NPWA_GetNewsList", n.session((r, s, m) -> news(s)));
        h.register("NPWA_SessionClose", n.session(n::close));
        h.register("NPWA_AEPSAgent2FAStatus", n.session(n::twoFactorStatus));
    }

    /** A handler that needs the member of an open session. */
    interface MemberHandler {
        Map<String, Object> handle(PortalRequest r, PortalState state, Member m);
    }

    private PortalHandlers.Handler session(MemberHandler h) {
        return (r, state) -> {
            String[] s = sessions.get(r.header.getOrDefault("SessionID", ""));
            if (s == null || !s[0].equals(r.header.get("AccessKey"))) {
                return PortalHandlers.error("Invalid session, please login again");
            }
            return h.handle(r, state, state.member(s[1]));
        };
    }

    private Map<String, Object> accessKey(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Map<String, Object> o = PortalHandlers.ok("Access key generated");
        String id = state.nextSessionId();
        String key = "AK" + m.memberId + "-" + Math.abs(r.field("DID").hashCode());
        sessions.put(id, new String[]{key, m.userId});
        o.put("SESSIONID", id);
        o.put("ACCESSKEY", key);
        o.put("ACCESSTO", m.memberCode);
        return o;
    }

    private Map<String, Object> appMenu(PortalRequest r, PortalState state, Member m) {
        Map<String, Object> o = PortalHandlers.ok("Menu");
        o.put("MRIGHTS", rights);
        return o;
    }

    private static Map<String, Object> news(PortalState state) {
        List<Object> rows = new ArrayList<>();
        for (String n : state.news()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("NEWSID", String.valueOf(rows.size() + 1));
            row.put("NEWS", n);
            rows.add(row);
        }
        return rows.isEmpty() ? PortalHandlers.error("No news found") : PortalHandlers.ok(rows);
    }

    private Map<String, Object> close(PortalRequest r, PortalState state, Member m) {
        sessions.remove(r.header.get("SessionID"));
        return PortalHandlers.ok("Session closed");
    }

    private Map<String, Object> twoFactorStatus(PortalRequest r, PortalState state, Member m) {
        String s = twoFactor.get(m.userId);
        Map<String, Object> o = PortalHandlers.ok("2FA status");
        o.put("TFAS", s == null ? "1" : s.equals("registered") ? "2" : "0");
        o.put("AANO", "XXXXXXXX" + m.mobile.substring(m.mobile.length() - 4));
        o.put("AMNO", m.mobile);
        return o;
    }
}
