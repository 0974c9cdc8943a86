package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An EPUB book's package file (.opf): its chapters in reading order (the spine; entries, chapters,
 * spineItems and refs are that one list) and its table of contents file (ncxItem, tocFile).
 */
public class ChapterList {
    public final ArrayList<ChapterRef> spineItems = new ArrayList<>();
    /**
     * These are aliases of one list, not copies, so a change through one shows in all.
     */
    public final ArrayList<ChapterRef> entries = spineItems;
    public final ArrayList<ChapterRef> chapters = spineItems;
    public final ArrayList<ChapterRef> refs = spineItems;
    public ChapterRef ncxItem;
    public ChapterRef tocFile;

    /** opfPath: the package file on disk. */
    public ChapterList(String opfPath) {
        Document doc = EpubXml.read(opfPath);
        // An unreadable file leaves an empty spine and no table of contents.
        if (doc == null) return;
        Map<String, String> hrefs = new HashMap<>();
        String ncxId = null;
        NodeList items = EpubXml.all(doc, "item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            // A later item with the same id replaces the earlier href.
            hrefs.put(item.getAttribute("id"), item.getAttribute("href"));
            // The last NCX-typed item wins, unless the spine names one below.
            if ("application/x-dtbncx+xml".equals(item.getAttribute("media-type"))) ncxId = item.getAttribute("id");
        }
        NodeList spine = EpubXml.all(doc, "spine");
        // The spine's toc attribute takes precedence over the media type.
        if (spine.getLength() > 0 && !((Element) spine.item(0)).getAttribute("toc").isEmpty()) {
            ncxId = ((Element) spine.item(0)).getAttribute("toc");
        }
        NodeList itemrefs = EpubXml.all(doc, "itemref");
        for (int i = 0; i < itemrefs.getLength(); i++) {
            String href = hrefs.get(((Element) itemrefs.item(i)).getAttribute("idref"));
            // An itemref naming no item is skipped, so the spine can be shorter than the itemrefs.
            if (href != null) spineItems.add(new ChapterRef(href));
        }
        if (ncxId != null && hrefs.get(ncxId) != null) {
            ncxItem = new ChapterRef(hrefs.get(ncxId));
            // The same object as ncxItem.
            tocFile = ncxItem;
        }
    }
}
