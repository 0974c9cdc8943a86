/*
 * A SAX pass gathers block texts and images as EpubElements in document order, and a second loop
 * packs them into pages, closing a page before an image or before text that would pass PAGE_CHARS.
 * The handler keeps one open block and its text; a new block start or a block end flushes it.
 */
package unnamed

import java.io.StringReader
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.helpers.DefaultHandler

/**
 * Cuts a chapter's XHTML into e-ink pages: its block elements (paragraphs, headings, list items)
 * and images, whole, up to PAGE_CHARS characters a page; an image takes a page of its own.
 */
object PageConverter {
    const val PAGE_CHARS = 700
    /**
     * Nesting flushes early: <div>a<p>b</p>c</div> gives div "a" and p "b", and "c" is lost
     * because no block is open after </p>.
     */
    private val blocks = setOf("p", "h1", "h2", "h3", "h4", "h5", "h6", "li", "blockquote", "pre", "div")

    /** chapters: the book's chapter files, for links between them (not followed here). A chapter that is not XML gives one page of its text. */
    @JvmStatic
    fun convert(rawData: String, chapters: List<*>): ConvertResult {
        val elements = mutableListOf<EpubElement>()
        val handler = object : DefaultHandler() {
            private var open: Pair<String, Attributes>? = null
            private val text = StringBuilder()

            override fun startElement(uri: String?, localName: String?, qName: String, attributes: Attributes) {
                val tag = (localName?.takeIf { it.isNotEmpty() } ?: qName).lowercase()
                // An image is added before the open block's text, so <p>x<img/>y</p> gives the
                // image, then p "xy".
                if (tag == "img" || tag == "image") elements += EpubElement("img", attributes, "")
                else if (tag in blocks) { flush(); open = tag to org.xml.sax.helpers.AttributesImpl(attributes) }
            }

            override fun endElement(uri: String?, localName: String?, qName: String) {
                if ((localName?.takeIf { it.isNotEmpty() } ?: qName).lowercase() in blocks) flush()
            }

            override fun characters(ch: CharArray, start: Int, length: Int) {
                // Text outside an open block is dropped.
                if (open != null) text.append(ch, start, length)
            }

            fun flush() {
                val (tag, attributes) = open ?: return
                val content = text.toString().trim().replace(Regex("\\s+"), " ")
                // Blank blocks add nothing but still close the open block.
                if (content.isNotEmpty()) elements += EpubElement(tag, attributes, content)
                text.setLength(0)
                open = null
            }
        }
        try {
            val factory = SAXParserFactory.newInstance().apply { isNamespaceAware = true }
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
            factory.newSAXParser().parse(InputSource(StringReader(rawData)), handler)
        } catch (e: Exception) {
            // Elements found before a parse error are kept; only when there are none does the
            // tag-stripped raw text become one paragraph.
            if (elements.isEmpty()) {
                val plain = rawData.replace(Regex("<[^>]*>"), " ").trim().replace(Regex("\\s+"), " ")
                elements += EpubElement("p", org.xml.sax.helpers.AttributesImpl(), plain)
            }
        }
        val pages = mutableListOf<EpubPage>()
        var page = mutableListOf<EpubElement>()
        var chars = 0
        for (element in elements) {
            val image = element.tagName == "img"
            // With 500 characters on the page, a 300-character block starts a new page; a block
            // over 700 still goes whole onto a page of its own.
            if (page.isNotEmpty() && (image || chars + element.text.length > PAGE_CHARS)) {
                pages += EpubPage(page)
                page = mutableListOf()
                chars = 0
            }
            page += element
            chars += element.text.length
            if (image) { pages += EpubPage(page); page = mutableListOf() }
        }
        // No elements still give one empty page.
        if (page.isNotEmpty() || pages.isEmpty()) pages += EpubPage(page)
        return ConvertResult(pages, 0)
    }
}
