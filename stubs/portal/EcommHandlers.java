// Stand-in for the recharge portal's web services (not the real server): the e-commerce store (categories, products, images, orders).
package portal;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The e-commerce methods: category list (ECGCL), a category's products (ECGPL, by CATID), a
 * product's image (ECGPI, a small PNG drawn here, base64 in TI with its file name in TFN), buying
 * (ECPBUY: the wallet pays (MRP - DISC) x QTY + SCHG and the order goes into the transaction log)
 * and order status (ECOS, by ORDID or by ORDDATE d/m/yyyy).
 */
public final class EcommHandlers {

    /** Categories: CATID, CATNM. */
    static final String[][] CATEGORIES = {{"1", "Mobiles"}, {"2", "Accessories"}};
    /** Products: PROID, CATID, PRONM, MRP, DISC, SCHG, DESC. */
    static final String[][] PRODUCTS = {
            {"101", "1", "Feature Phone F1", "1200.00", "100.00", "50.00", "Dual SIM, 1.8 inch screen"},
            {"102", "1", "Smart Phone S5", "8999.00", "500.00", "0.00", "6.5 inch screen, 64 GB"},
            {"201", "2", "Charger 10W", "299.00", "20.00", "30.00", "USB charger with cable"}};

    static void register(PortalHandlers h) {
        h.register("ECGCL", EcommHandlers::categories);
        h.register("ECGPL", EcommHandlers::products);
        h.register("ECGPI", EcommHandlers::image);
        h.register("ECPBUY", EcommHandlers::buy);
        h.register("ECOS", EcommHandlers::orderStatus);
    }

    private static Map<String, Object> categories(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] c : CATEGORIES) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("CATID", Integer.parseInt(c[0]));
            e.put("CATNM", c[1]);
            list.add(e);
        }
        return PortalHandlers.ok(list);
    }

    private static Map<String, Object> products(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] p : PRODUCTS) {
            if (!p[1].equals(r.field("CATID"))) continue;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("PROID", Integer.parseInt(p[0]));
            e.put("PRONM", p[2]);
            e.put("MRP", p[3]);
            e.put("DISC", p[4]);
            e.put("SCHG", p[5]);
            e.put("DESC", p[6]);
            e.put("IMGNM", "product" + p[0] + ".png");
            list.add(e);
        }
        return list.isEmpty() ? PortalHandlers.error("No products found") : PortalHandlers.ok(list);
    }

    private static Map<String, Object> image(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        String[] p = product(r.field("PROID"));
        if (p == null) return PortalHandlers.error("Product not found");
        Map<String, Object> img = new LinkedHashMap<>();
        img.put("TFN", "product" + p[0] + ".png");
        img.put("TI", placeholderPng(Integer.parseInt(p[0])));
        return PortalHandlers.ok(img);
    }

    private static Map<String, Object> buy(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        String[] p = product(r.field("PROID"));
        if (p == null) return PortalHandlers.error("Product not found");
        int qty;
        try {
            qty = Integer.parseInt(r.field("QTY"));
        } catch (NumberFormatException e) {
            qty = 0;
        }
        if (qty <= 0) return PortalHandlers.error("Invalid quantity");
        if (r.field("CNAME").isEmpty() || r.field("CMOB").isEmpty() || r.field("CSADD").isEmpty()) {
            return PortalHandlers.error("Buyer name, mobile and shipping address are required");
        }
        BigDecimal total = new BigDecimal(p[3]).subtract(new BigDecimal(p[4]))
                .multiply(BigDecimal.valueOf(qty)).add(new BigDecimal(p[5]));
        if (m.balance.compareTo(total) < 0) return PortalHandlers.error("Insufficient balance");
        m.balance = m.balance.subtract(total);
        Map<String, Object> t = state.addTransaction(m, "ECOMMERCE", r.field("CMOB"), total, "Pending");
        t.put("ORDID", "OD" + t.get("TRNID"));
        t.put("ORDDATE", t.get("DATE"));
        t.put("PROID", p[0]);
        t.put("PRONM", p[2]);
        t.put("MRP", p[3]);
        t.put("DISC", p[4]);
        t.put("SCHG", p[5]);
        t.put("QTY", String.valueOf(qty));
        t.put("TAMT", t.get("AMOUNT"));
        t.put("OFOR", r.field("OFOR"));
        t.put("CNAME", r.field("CNAME"));
        t.put("CEMAIL", r.field("CEMAIL"));
        t.put("CADD", r.field("CADD"));
        t.put("CSADD", r.field("CSADD"));
        return PortalHandlers.ok("Order placed successfully. Order id " + t.get("ORDID"));
    }

    private static Map<String, Object> orderStatus(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        String id = r.field("ORDID");
        String date = r.field("ORDDATE");
        if (id.isEmpty() && date.isEmpty()) return PortalHandlers.error("Enter an order id or an order date");
        String day = id.isEmpty() ? day(date, "d/M/yyyy") : null;
        if (id.isEmpty() && day == null) return PortalHandlers.error("Invalid order date");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : state.transactions(m)) {
            if (!t.containsKey("ORDID")) continue;
            if (id.isEmpty() ? day.equals(day((String) t.get("ORDDATE"), "dd/MM/yyyy"))
                    : id.equalsIgnoreCase((String) t.get("ORDID"))) {
                Map<String, Object> e = new LinkedHashMap<>();
                for (String k : new String[]{"ORDID", "ORDDATE", "PRONM", "MRP", "DISC", "SCHG", "QTY", "TAMT",
                        "STATUS"}) {
                    e.put(k, t.get(k));
                }
                list.add(e);
            }
        }
        return list.isEmpty() ? PortalHandlers.error("No orders found") : PortalHandlers.ok(list);
    }

    private static String[] product(String id) {
        for (String[] p : PRODUCTS) {
            if (p[0].equals(id)) return p;
        }
        return null;
    }

    /** The date part of text in the given pattern as yyyy-MM-dd; null when it does not parse. */
    private static String day(String text, String pattern) {
        try {
            SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.US);
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(in.parse(text.trim()));
        } catch (ParseException e) {
            return null;
        }
    }

    /** A 32x32 PNG in a colour taken from the product id, base64-encoded. */
    static String placeholderPng(int seed) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((seed % 12) / 12f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
