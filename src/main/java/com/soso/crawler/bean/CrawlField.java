package com.soso.crawler.bean;

public class CrawlField {
}
