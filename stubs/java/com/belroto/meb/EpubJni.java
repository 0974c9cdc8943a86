// Stand-in for the app's native EPUB library (its own .so, not served): reads a chapter file of the
// unpacked book with the book's keys. The stand-in's books are not encrypted: a chapter is read as
// UTF-8 text; a chapter that can't be read gives "".
package com.belroto.meb;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class EpubJni {
    private final String preOptKey;
    private final String optKey;

    public EpubJni(String preOptKey, String optKey, String bookKey, String categoryId, String publisherId) {
        this.preOptKey = preOptKey;
        this.optKey = optKey;
    }

    public String readChapter(String path, String chapterName, String bookTitle, String validThrough, String userKey,
                              int buyDate, int downloadDate, int lastOpenDate, int expireDate) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
