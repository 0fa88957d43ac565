package app.crawler;

import java.io.Serializable;

public class CrawlTarget implements Serializable {

    private static final long serialVersionUID = 1L;
}
