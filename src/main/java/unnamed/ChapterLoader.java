package unnamed;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** An unpacked EPUB book's META-INF/container.xml: where its package file (the .opf) is. */
public class ChapterLoader {
    public final boolean isValid;
    private final String rootFilePath;

    public ChapterLoader(String containerPath) {
        Document doc = EpubXml.read(containerPath);
        NodeList roots = doc == null ? null : EpubXml.all(doc, "rootfile");
        // Only the first rootfile counts; a missing full-path attribute reads as "", as DOM
        // getAttribute gives.
        String path = roots == null || roots.getLength() == 0 ? "" : ((Element) roots.item(0)).getAttribute("full-path");
        rootFilePath = path;
        // Invalid when the container can't be read, has no rootfile, or gives no full-path.
        isValid = !path.isEmpty();
    }

    /** The package file's path inside the book, e.g. "OEBPS/content.opf"; empty when the container is unreadable. */
    public String getRootFilePath() {
        return rootFilePath;
    }

    /** The folder of the package file, against which its chapters' paths are given. */
    public String getTextOrdner() {
        return EpubXml.folderOf(rootFilePath);
    }
}
