package app.crawler;

import java.io.IOException;

/**
 * Fetches a page (or its cached copy) for a crawl page context and returns it as the crawl target
 * (implemented by HttpFetcher).
 */
public interface PageFetcher {
    /**
     * ページ(またはそのキャッシュ)を取得し、クロール対象として返す
     *
     * @param context コンテキスト
     * @param top 対象の文字列
     * @param topOfSite topページとして扱う場合はtrue
     * @param containerTag コンテナタグ
     * @param containerAttribute コンテナタグの属性
     * @return 実行結果
     */
    CrawlTarget resolve(final CrawlPageInfo context, final String top, final boolean topOfSite, final String containerTag, final String containerAttribute) throws IOException;
}
