/*
 * Writes a small unpacked EPUB into a temporary folder and reads it back with ChapterLoader,
 * ChapterList and ChapterItem in the order the reader uses them: from the container to the package
 * file, from the package file to the spine and NCX, and from the NCX to a tree of titles. Only the
 * container changes between tests; the package file and the NCX are fixed.
 */
package unnamed

import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** An unpacked EPUB book as the reader reads it: container, reading order, table of contents; a damaged container is refused. */
class EpubPackageTest {
    /**
     * The manifest lists two.xhtml before one.xhtml, while the spine lists c1 and then c2, so a
     * reading order taken from the manifest would come out reversed.
     */
    private fun book(container: String): File = Files.createTempDirectory("epub").toFile().apply {
        File(this, "META-INF").mkdirs()
        File(this, "META-INF/container.xml").writeText(container)
        File(this, "OEBPS").mkdirs()
        File(this, "OEBPS/content.opf").writeText(
            """<package xmlns="http://www.idpf.org/2007/opf"><manifest>
              <item id="c2" href="two.xhtml" media-type="application/xhtml+xml"/><item id="c1" href="one.xhtml" media-type="application/xhtml+xml"/>
              <item id="ncx" href="toc.ncx" media-type="application/x-dtbncx+xml"/></manifest>
              <spine toc="ncx"><itemref idref="c1"/><itemref idref="c2"/></spine></package>""")
        File(this, "OEBPS/toc.ncx").writeText(
            """<ncx xmlns="http://www.daisy.org/z3986/2005/ncx/"><navMap>
              <navPoint><navLabel><text>One</text></navLabel><content src="one.xhtml"/>
                <navPoint><navLabel><text>One, part 2</text></navLabel><content src="one.xhtml#p2"/></navPoint></navPoint>
              <navPoint><navLabel><text>Two</text></navLabel><content src="two.xhtml"/></navPoint></navMap></ncx>""")
    }

    @Test
    fun spineOrderAndNestedTableOfContents() {
        val dir = book("""<container><rootfiles><rootfile full-path="OEBPS/content.opf"/></rootfiles></container>""")
        val loader = ChapterLoader("$dir/META-INF/container.xml")
        assertTrue(loader.isValid)
        // Gives the folder of the package file named in the container, with its trailing slash.
        assertEquals("OEBPS/", loader.getTextOrdner())
        val list = ChapterList("$dir/${loader.getRootFilePath()}")
        assertEquals(listOf("one.xhtml", "two.xhtml"), list.chapters.map { it.getHref() })
        // The NCX href is relative to the folder of the package file, so it is joined to OEBPS.
        val toc = ChapterItem.parse("$dir/OEBPS/${list.ncxItem!!.getHref()}")!!
        assertEquals(listOf("One", "Two"), toc.map { it.title })
        // The nested navPoint is not a top-level entry: it is the first child of One, at level 1,
        // and its parent is One.
        val part = toc[0].getChildren()[0]
        assertEquals(1, part.level)
        assertEquals(toc[0], part.parent)
        assertEquals(toc[1], toc[1].find("two.xhtml"))
    }

    @Test
    fun damagedContainerIsNotValid() {
        val dir = book("<container><rootfiles>")
        // Truncated container XML makes the loader invalid, and a missing package file yields no
        // chapters instead of an exception.
        assertFalse(ChapterLoader("$dir/META-INF/container.xml").isValid)
        assertTrue(ChapterList("$dir/OEBPS/missing.opf").chapters.isEmpty())
    }
}
