/*
 * Turns an XML response string into an error code and an error text. It builds a DOM from the
 * string, refusing DOCTYPE declarations where the parser supports that, then takes the first Resp
 * element and returns its errCode and errInfo attributes as a pair. Any failure while parsing, or
 * a document without a Resp element, gives null instead of an exception.
 */
package app.itemview;

import androidx.core.util.Pair;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlResponseParser {

    // Method to parse XML response string
    public static Pair<String, String> parseResponse(String xmlString) {

        try {
            // Convert XML string into a DOM Document
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            try {
                // Reject DOCTYPE declarations so no external entities get resolved
                docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // Parser does not support this feature
            }
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            Document doc = docBuilder.parse(new ByteArrayInputStream(xmlString.getBytes()));

            // Normalize the document
            doc.getDocumentElement().normalize();

            // Searches the whole tree in document order, so a Resp at any depth matches and only
            // the first one is read.
            NodeList nodeList = doc.getElementsByTagName("Resp");

            if (nodeList != null && nodeList.getLength() > 0) {
                Node node = nodeList.item(0);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;

                    // Extract attributes
                    String errCode = element.getAttribute("errCode");
                    String errInfo = element.getAttribute("errInfo");

                    System.out.println("errCode: " + errCode);
                    System.out.println("errInfo: " + errInfo);

                    return new Pair<>(errCode,errInfo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
