package unnamed;

/** The start of the page shown as a text position (chapter, paragraph, word, character), in ReadingPosition's text form. */
public class TextPosition extends ReadingPosition {
    public TextPosition(int chapter, int paragraph, int element, int charIndex) {
        // A text position passes zero for ReadingPosition's first two values.
        super(0, 0, chapter, paragraph, element, charIndex);
    }
}
