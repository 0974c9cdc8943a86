package unnamed

import com.belroto.meb.reader.model.ReaderTheme

/** How the e-ink reader's pages draw their text: the font family, the size and the colours. */
class PagedRenderer {
    /**
     * Unset until the reader assigns them: no font, size 0 and the NORMAL theme.
     */
    var font: FontFamily? = null
    var fontSize = 0
    var theme: ReaderTheme = ReaderTheme.NORMAL
}
