package com.soso.web.jsonrpc.bo;

public class CrawlDataBo {
}
