package unnamed;

import java.util.ArrayList;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** An entry of an EPUB book's table of contents (toc.ncx navPoint): its title, the chapter address it opens, its level and its sub-entries. */
public class ChapterItem {
    public String title;
    public String url;
    public String link;
    public int level;
    public ChapterItem parent;
    private final ArrayList<ChapterItem> children = new ArrayList<>();

    /** The top entries of the table of contents file at path; null when it can't be read. */
    public static ArrayList<ChapterItem> parse(String path) {
        Document doc = EpubXml.read(path);
        // A file with no navMap gives null, as an unreadable one does, not an empty list.
        if (doc == null || EpubXml.all(doc, "navMap").getLength() == 0) return null;
        ArrayList<ChapterItem> top = new ArrayList<>();
        // Only the first navMap is read; its navPoints are level 0 with no parent.
        addPoints((Element) EpubXml.all(doc, "navMap").item(0), null, 0, top);
        return top;
    }

    private static void addPoints(Element parentNode, ChapterItem parent, int level, ArrayList<ChapterItem> into) {
        for (Node n = parentNode.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Only direct navPoint children count here; deeper ones are reached by the recursion
            // below.
            if (!(n instanceof Element) || !"navPoint".equals(n.getLocalName())) continue;
            ChapterItem item = new ChapterItem();
            Element label = EpubXml.child(n, "navLabel");
            Element text = label == null ? null : EpubXml.child(label, "text");
            Element content = EpubXml.child(n, "content");
            // A missing label gives an empty title, and a missing content gives an empty address.
            item.title = text == null ? "" : text.getTextContent().trim();
            item.url = content == null ? "" : content.getAttribute("src");
            // link starts out equal to url.
            item.link = item.url;
            item.level = level;
            item.parent = parent;
            into.add(item);
            // Depth first, so every list keeps document order; each level is one more than its
            // parent's.
            addPoints((Element) n, item, level + 1, item.children);
        }
    }

    public ArrayList<ChapterItem> getChildren() {
        return children;
    }

    /** This entry or the first of its sub-entries whose address is the chapter href (an anchor after "#" aside); null if none. */
    public ChapterItem find(String href) {
        // The anchor is dropped, e.g. "ch1.xhtml#p3" matches href "ch1.xhtml"; href itself must
        // carry no anchor.
        String own = url == null ? "" : url.split("#")[0];
        if (own.equals(href)) return this;
        // Depth first: the first match in document order wins.
        for (ChapterItem child : children) {
            ChapterItem found = child.find(href);
            if (found != null) return found;
        }
        return null;
    }

    @Override
    public String toString() {
        return title;
    }
}
