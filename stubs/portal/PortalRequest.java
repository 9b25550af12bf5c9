// Stand-in for the recharge portal's web services (not the real server): parser for the form-post and SOAP request shapes.
package portal;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request as the app
 * sent it. Two shapes are understood: a form post (or query) with field "sRequest" to
 * .../&lt;Page&gt;.asmx/&lt;Method&gt;, and a SOAP 1.2 envelope posted to .../&lt;Page&gt;.asmx whose
 * body element is the method and whose sRequest element holds the URL-encoded request XML
 * (&lt;MRREQ&gt; or &lt;WAREQ&gt;). The leaf elements of that XML become {@link #fields}.
 */
public final class PortalRequest {

    private static final Pattern ROOT = Pattern.compile("^\\s*<([A-Za-z][A-Za-z0-9_]*)\\s*>");
    private static final Pattern LEAF = Pattern.compile("<([A-Za-z][A-Za-z0-9_]*)\\s*>([^<]*)</\\1\\s*>");
    private static final Pattern SOAP_METHOD = Pattern.compile(
            "<(?:[A-Za-z0-9_]+:)?Body[^>]*>\\s*<(?:[A-Za-z0-9_]+:)?([A-Za-z][A-Za-z0-9_]*)[\\s/>]");
    private static final Pattern SOAP_HEADER = Pattern.compile(
            "<(?:[A-Za-z0-9_]+:)?Header[^>]*>(.*?)</(?:[A-Za-z0-9_]+:)?Header>", Pattern.DOTALL);
    private static final Pattern SOAP_SREQUEST = Pattern.compile(
            "<(?:[A-Za-z0-9_]+:)?sRequest[^>]*>(.*?)</(?:[A-Za-z0-9_]+:)?sRequest>", Pattern.DOTALL);

    /** Page posted to, e.g. "service.asmx" or "OtherService.asmx", as written in the URL. */
    public final String page;
    /** Web method: from the URL (form post) or the SOAP body element; "" when neither names one. */
    public final String method;
    /** True when the request came as a SOAP envelope. */
    public final boolean soap;
    /** Root element of the request XML ("MRREQ", "WAREQ"), "" when there is none. */
    public final String root;
    /** REQTYPE of the request XML, "" when absent. */
    public final String reqType;
    /** The decoded request XML (the sRequest value). */
    public final String xml;
    /** Leaf elements of the request XML by name, in order (REQTYPE included). */
    public final Map<String, String> fields;
    /** Leaf elements of the SOAP header (e.g. NTAWLASoapHeader's SessionID, AccessKey), empty when none. */
    public Map<String, String> header = Collections.emptyMap();

    private PortalRequest(String page, String method, boolean soap, String xml) {
        this.page = page;
        this.method = method;
        this.soap = soap;
        this.xml = xml == null ? "" : xml;
        Matcher r = ROOT.matcher(this.xml);
        this.root = r.find() ? r.group(1) : "";
        Map<String, String> f = new LinkedHashMap<>();
        Matcher m = LEAF.matcher(this.xml);
        while (m.find()) {
            f.put(m.group(1), m.group(2));
        }
        this.fields = Collections.unmodifiableMap(f);
        String t = f.get("REQTYPE");
        this.reqType = t == null ? "" : t.trim();
    }

    /** Field value, trimmed, or "" when absent. */
    public String field(String name) {
        String v = fields.get(name);
        return v == null ? "" : v.trim();
    }

    /**
     * Parses one HTTP request. pathAfterBase is the part of the path after the base URL, e.g.
     * "service.asmx/DoLogin" or "service.asmx".
     */
    static PortalRequest parse(String pathAfterBase, String contentType, String body, String query) {
        String page = pathAfterBase;
        String method = "";
        int slash = pathAfterBase.indexOf('/');
        if (slash >= 0) {
            page = pathAfterBase.substring(0, slash);
            method = pathAfterBase.substring(slash + 1);
        }
        String ct = contentType == null ? "" : contentType.toLowerCase();
        boolean looksSoap = ct.contains("soap") || body.contains("Envelope");
        if (looksSoap) {
            Matcher mm = SOAP_METHOD.matcher(body);
            if (mm.find() && method.isEmpty()) {
                method = mm.group(1);
            }
            Matcher sm = SOAP_SREQUEST.matcher(body);
            String xml = sm.find() ? decode(xmlUnescape(sm.group(1))) : "";
            PortalRequest soap = new PortalRequest(page, method, true, xml);
            Matcher hm = SOAP_HEADER.matcher(body);
            if (hm.find()) {
                soap.header = new PortalRequest(page, method, true, hm.group(1)).fields;
            }
            return soap;
        }
        if (page.toLowerCase().endsWith(".ashx")) {
            // .ashx handlers (AEPS1Service.ashx?Method=N&CData=...): method "<page>?Method=N", xml = the posted body.
            String m = query == null ? null : formField(query, "Method");
            return new PortalRequest(page, page + "?Method=" + (m == null ? "" : m.trim()), false, body);
        }
        String xml = formField(body, "sRequest");
        if (xml == null && query != null) {
            xml = formField(query, "sRequest");
        }
        return new PortalRequest(page, method, false, xml);
    }

    private static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            if (decode(k).equals(name)) {
                return eq < 0 ? "" : decode(pair.substring(eq + 1));
            }
        }
        return null;
    }

    /** URL-decodes; text that is already plain XML (has '<') is returned as it is. */
    private static String decode(String s) {
        if (s.indexOf('<') >= 0) {
            return s;
        }
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return s;
        }
    }

    private static String xmlUnescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    @Override
    public String toString() {
        return page + "/" + method + " " + reqType + " " + fields;
    }
}
