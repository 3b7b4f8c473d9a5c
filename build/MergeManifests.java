/*
 * Merges library manifests into an app manifest. args[0] is the app manifest, args[1] the output
 * file, args[2] the text that replaces ${applicationId}, and args[3] onward the libraries. main
 * applies that substitution to each library's text, parses it and walks its top-level elements.
 * uses-permission elements go under the root, ahead of the first application element, and each
 * child of a library's application goes into the app's application. merge joins elements that
 * share a tag and android:name, and the merged document is written once at the end.
 */
import java.io.File;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/** Merges library manifests into the app manifest: permissions and application children, same-name elements joined. */
public class MergeManifests {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets getAttributeNS and getNamespaceURI see the android and tools
        // namespaces; without it both lookups find nothing.
        f.setNamespaceAware(true);
        Document app = f.newDocumentBuilder().parse(new File(args[0]));
        Element root = app.getDocumentElement();
        Element application = (Element) root.getElementsByTagName("application").item(0);
        for (int i = 3; i < args.length; i++) {
            String text = new String(java.nio.file.Files.readAllBytes(new File(args[i]).toPath()), "UTF-8")
                    .replace("${applicationId}", args[2]);
            Element lib = f.newDocumentBuilder().parse(new org.xml.sax.InputSource(new java.io.StringReader(text))).getDocumentElement();
            for (Element e : children(lib)) {
                if (e.getTagName().startsWith("uses-permission")) merge(app, root, e, application);
                else if (e.getTagName().equals("application")) for (Element c : children(e)) merge(app, application, c, null);
            }
        }
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(app), new StreamResult(new File(args[1])));
    }

    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) list.add((Element) n);
        return list;
    }

    /** Adds e to parent, or merges its children into a same-tag same-name element already there. */
    static void merge(Document doc, Element parent, Element e, Element before) {
        String name = e.getAttributeNS(ANDROID, "name");
        for (Element c : children(parent)) {
            // An absent android:name reads as "", so two unnamed elements with the same tag count
            // as the same element and are joined, for example two intent-filter children.
            if (c.getTagName().equals(e.getTagName()) && c.getAttributeNS(ANDROID, "name").equals(name)) {
                for (Element child : children(e)) merge(doc, c, child, null);
                return;
            }
        }
        // importNode makes a deep copy owned by doc, because a node from the library's Document
        // cannot be inserted into another Document.
        Element copy = (Element) doc.importNode(e, true);
        stripTools(copy);
        if (before != null) parent.insertBefore(copy, before); else parent.appendChild(copy);
    }

    static void stripTools(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        // Runs from the end because the attribute map is live and each removal shifts the later
        // indices down.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Node a = attrs.item(i);
            if ("http://schemas.android.com/tools".equals(a.getNamespaceURI())) e.removeAttributeNode((Attr) a);
        }
        for (Element c : children(e)) stripTools(c);
    }
}
