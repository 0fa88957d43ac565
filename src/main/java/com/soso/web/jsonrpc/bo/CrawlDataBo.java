package com.soso.web.jsonrpc.bo;

import java.io.Serializable;

/**
 * Crawl-data query sent through JSON-RPC.
 */
public class CrawlDataBo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String crawlDataVo;

    /**
     * JSON-RPC needs the public no-argument constructor and the setter to fill the bean.
     */
    public CrawlDataBo() {
    }

    public String getCrawlDataVo() {
        return crawlDataVo;
    }

    public void setCrawlDataVo(String crawlDataVo) {
        this.crawlDataVo = crawlDataVo;
    }
}
