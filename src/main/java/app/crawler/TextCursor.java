package app.crawler;

/** The text that TextExtractor reads and the index its readers leave (-1 when nothing matched). */
public class TextCursor {

    private final String text;
    /**
     * Starts at 0. Readers move it, and set it to -1 when nothing matched.
     */
    private int index;

    public TextCursor(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
