package app.crawler;

/**
 * One of the tables AppComponents builds over the context; nothing reads it through its getter yet.
 */
public class BookChapterTable {

    public BookChapterTable(AppContext context) {
    }
}
