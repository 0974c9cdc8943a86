package unnamed

import org.xml.sax.Attributes
import org.xml.sax.helpers.AttributesImpl

/** One element of a chapter's text as the e-ink pages hold it: its tag, its attributes, and its text. */
class EpubElement(val tagName: String, attributes: Attributes, val text: String) {
    /**
     * Copied because a SAX parser may reuse its Attributes object once the callback returns.
     */
    val attributes: Attributes = AttributesImpl(attributes)
}
