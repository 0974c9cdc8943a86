package unnamed;

import java.io.File;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Reads the XML files of an unpacked EPUB book (container, package, table of contents), by local element names. */
final class EpubXml {
    private EpubXml() {
    }

    /** The file's document, or null when it is missing or not XML. */
    static Document read(String path) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace-aware, so elements have local names. Without it getLocalName is null, and
            // child() and all() find nothing.
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new File(path));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Every descendant with the local name, in any namespace, in document order.
     */
    static NodeList all(Node root, String localName) {
        // A node that is not a Document must be an Element, or the cast throws.
        return root instanceof Document ? ((Document) root).getElementsByTagNameNS("*", localName) : ((Element) root).getElementsByTagNameNS("*", localName);
    }

    /** The first child element of parent with the local name, or null. */
    static Element child(Node parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) return (Element) n;
        }
        return null;
    }

    /** The folder part of a path inside the book, with its slash ("OEBPS/" for "OEBPS/content.opf"). */
    static String folderOf(String path) {
        int slash = path.lastIndexOf('/');
        // A path with no slash lies at the book's root, so its folder is "".
        return slash < 0 ? "" : path.substring(0, slash + 1);
    }
}
