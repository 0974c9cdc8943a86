// Stand-in web service: the book files it serves at /books/<book_id>/<name>, made by it from the
// book's data in data.json: an EPUB (a zip with its container, package, contents and chapters), a
// PDF of a few pages (PDFBox), or an audiobook chapter (a short silent WAV sound: <file>_<chapter_id>_<part>
// is that chapter of the book's audio_chapter_list, as long as its duration).
package stubserver

import com.sun.net.httpserver.HttpExchange
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts

class BookFiles(private val books: (Int) -> Map<String, Any>?) {
    /** GET /books/<id>/<name>: the book's file, 404 for a book it doesn't have. */
    fun serve(ex: HttpExchange) {
        val id = ex.requestURI.path.split('/').getOrNull(2)?.toIntOrNull()
        val book = id?.let(books)
        val bytes = book?.let { fileOf(id, it, ex.requestURI.path.substringAfterLast('/')) }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1)
            return ex.close()
        }
        ex.responseHeaders.add("Content-Type", "application/octet-stream")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    fun fileOf(id: Int, book: Map<String, Any>, name: String = ""): ByteArray? {
        val title = book["book_name"]?.toString() ?: "Book $id"
        val author = book["author"]?.toString().orEmpty()
        return when (book["file_type"]) {
            "mpub" -> epub(id, title, author)
            "meb" -> pdf(title, author)
            "mp3meb" -> chapterSeconds(book, name)?.let { wav(it) }
            else -> null
        }
    }

    private fun epub(id: Int, title: String, author: String): ByteArray {
        val chapters = (1..3).map { n -> "chapter$n.xhtml" to "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>Chapter $n</title></head><body><h1>Chapter $n</h1>" +
            (1..6).joinToString("") { p -> "<p>$title, chapter $n, paragraph $p. The river ran on past the garden while the evening came.</p>" } + "</body></html>" }
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            // the mimetype entry comes first and is stored, not compressed
            val mime = "application/epub+zip".toByteArray()
            zip.putNextEntry(ZipEntry("mimetype").apply { method = ZipEntry.STORED; size = mime.size.toLong(); crc = CRC32().apply { update(mime) }.value })
            zip.write(mime)
            fun add(name: String, text: String) {
                zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray())
            }
            add("META-INF/container.xml", "<?xml version=\"1.0\"?>\n<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>")
            add("OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>$title</dc:title><dc:creator>$author</dc:creator><dc:identifier id=\"id\">book-$id</dc:identifier><dc:language>en</dc:language></metadata><manifest>" +
                chapters.joinToString("") { (f, _) -> "<item id=\"${f.substringBefore('.')}\" href=\"$f\" media-type=\"application/xhtml+xml\"/>" } +
                "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/></manifest><spine toc=\"ncx\">" +
                chapters.joinToString("") { (f, _) -> "<itemref idref=\"${f.substringBefore('.')}\"/>" } + "</spine></package>")
            add("OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><head><meta name=\"dtb:uid\" content=\"book-$id\"/></head><docTitle><text>$title</text></docTitle><navMap>" +
                chapters.mapIndexed { i, (f, _) -> "<navPoint id=\"np${i + 1}\" playOrder=\"${i + 1}\"><navLabel><text>Chapter ${i + 1}</text></navLabel><content src=\"$f\"/></navPoint>" }.joinToString("") + "</navMap></ncx>")
            chapters.forEach { (f, text) -> add("OEBPS/$f", text) }
        }
        return out.toByteArray()
    }

    private fun pdf(title: String, author: String): ByteArray = PDDocument().use { doc ->
        val font = PDType1Font(Standard14Fonts.FontName.HELVETICA)
        for (n in 1..3) {
            val page = PDPage().also { doc.addPage(it) }
            PDPageContentStream(doc, page).use { s ->
                s.beginText(); s.setFont(font, 20f); s.newLineAtOffset(72f, 700f); s.showText("$title - page $n")
                s.setFont(font, 12f); s.newLineAtOffset(0f, -30f); s.showText(author); s.endText()
            }
        }
        ByteArrayOutputStream().also { doc.save(it) }.toByteArray()
    }

    /** The chapter's duration for <file>_<chapter_id>_<part>; 2 for the book's own file; null for a chapter it doesn't have. */
    private fun chapterSeconds(book: Map<String, Any>, name: String): Int? {
        val chapterId = name.split('_').getOrNull(1)?.toIntOrNull() ?: return 2
        @Suppress("UNCHECKED_CAST")
        val chapter = (book["audio_chapter_list"] as? List<Map<String, Any>>)?.firstOrNull { (it["chapter_id"] as Number).toInt() == chapterId }
        return (chapter?.get("duration") as Number?)?.toInt()
    }

    /** seconds of silence, 8 kHz mono 8-bit PCM in a WAV file. */
    private fun wav(seconds: Int): ByteArray {
        val samples = 8000 * seconds
        val b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + samples).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(8000).putInt(8000).putShort(1).putShort(8).put("data".toByteArray()).putInt(samples)
        repeat(samples) { b.put(128.toByte()) }
        return b.array()
    }
}
