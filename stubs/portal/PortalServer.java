// Stand-in for the recharge portal's web services (not the real server): the loopback HTTP server (entry point for tests and the start command).
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plain HTTP server on
 * loopback (com.sun.net.httpserver) serving http://127.0.0.1:&lt;port&gt;/mRechargeWSA/. It answers
 * POSTs (and GETs with ?sRequest=) to any .../&lt;Page&gt;.asmx or .../&lt;Page&gt;.asmx/&lt;Method&gt;,
 * as form field sRequest or as a SOAP 1.2 envelope, see {@link PortalRequest}. The reply is
 * JSON {"MRRESP":{...}} ({"WARESP":...} for WAREQ requests) inside the ASMX wrapper the request
 * shape gets: &lt;string&gt; for form posts, a SOAP envelope with &lt;MethodResult&gt; for SOAP.
 * Tests and the start command pass {@link #url()} to the app as system property "portal.url".
 */
public final class PortalServer {

    public static final String CONTEXT = "/mRechargeWSA/";

    private final HttpServer server;
    private final PortalState state = new PortalState();
    private final PortalHandlers handlers = new PortalHandlers();

    private PortalServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free loopback port. */
    public static PortalServer start() {
        return start(0);
    }

    /** Starts on the given loopback port (0 = any free port). */
    public static PortalServer start(int port) {
        try {
            HttpServer http = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            final PortalServer portal = new PortalServer(http);
            http.createContext(CONTEXT, portal::serve);
            http.start();
            return portal;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start portal stand-in on port " + port, e);
        }
    }

    /** Base URL, e.g. http://127.0.0.1:41234/mRechargeWSA/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
    }

    public void stop() {
        server.stop(0);
    }

    public PortalState state() {
        return state;
    }

    /** Handler registry, for adding answers to more methods or REQTYPEs. */
    public PortalHandlers handlers() {
        return handlers;
    }

    /** Start command: runs the stand-in on port args[0] (default: a free port) and prints its URL. */
    public static void main(String[] args) throws InterruptedException {
        PortalServer portal = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(portal.url());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String rest = path.length() > CONTEXT.length() ? path.substring(CONTEXT.length()) : "";
            // The partner module's paths (NPWAPI/..., NPWAPIWH/...) are served from the same base.
            if (rest.startsWith("NPWAPI")) rest = rest.substring(rest.indexOf('/') + 1);
            int asmx = rest.toLowerCase().indexOf(".asmx");
            boolean ashx = rest.toLowerCase().endsWith(".ashx");
            if (asmx < 0 && !ashx) {
                send(ex, 404, "text/plain; charset=utf-8", "Not found: " + path);
                return;
            }
            String body = readBody(ex.getRequestBody());
            PortalRequest request = PortalRequest.parse(rest,
                    ex.getRequestHeaders().getFirst("Content-Type"), body, ex.getRequestURI().getRawQuery());

            Map<String, Object> reply;
            synchronized (state) {
                state.log(request);
                try {
                    reply = handlers.dispatch(request, state);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = PortalHandlers.error("Server error in " + request.method + ": " + e);
                }
            }
            Map<String, Object> root = new LinkedHashMap<>();
            root.put("WAREQ".equals(request.root) ? "WARESP" : "MRRESP", reply);
            String json = Json.write(root);

            if (ashx) {
                send(ex, 200, "text/plain; charset=utf-8", Json.write(reply.containsKey("ARRAY") ? reply.get("ARRAY") : reply));
            } else if (request.soap) {
                String method = request.method.isEmpty() ? "Service" : request.method;
                send(ex, 200, "application/soap+xml; charset=utf-8",
                        "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                                + "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\""
                                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                                + "<" + method + "Response xmlns=\"http://tempuri.org/\">"
                                + "<" + method + "Result>" + json + "</" + method + "Result>"
                                + "</" + method + "Response></soap:Body></soap:Envelope>");
            } else {
                send(ex, 200, "text/xml; charset=utf-8",
                        "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n"
                                + "<string xmlns=\"http://tempuri.org/\">" + json + "</string>");
            }
        } finally {
            ex.close();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void send(HttpExchange ex, int status, String contentType, String text)
            throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
