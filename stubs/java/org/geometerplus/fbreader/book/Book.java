// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. One chapter the app opens: its file, title and text (XHTML),
// read as plain paragraphs (tags dropped; no type is set).
package org.geometerplus.fbreader.book;

import java.util.ArrayList;
import java.util.List;

public class Book {
    private final String path;
    private final String title;
    private final String data;
    private int chapterIndex;

    public Book(String path, String title, String encoding, String data) {
        this.path = path;
        this.title = title;
        this.data = data == null ? "" : data;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getRawData() {
        return data;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    /** The text's paragraphs: block ends and line breaks split it, other tags are dropped, entities read. */
    public List<String> paragraphs() {
        String body = data.replaceAll("(?is)<head.*?</head>", "")
            .replaceAll("(?i)</(p|div|h[1-6]|li|blockquote|tr)>|<br\\s*/?>", "\n")
            .replaceAll("<[^>]*>", "")
            .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
        List<String> paragraphs = new ArrayList<>();
        for (String line : body.split("\n")) {
            String text = line.trim().replaceAll("\\s+", " ");
            if (!text.isEmpty()) paragraphs.add(text);
        }
        return paragraphs;
    }
}
