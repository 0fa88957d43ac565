package com.soso.crawler.model;

public class Crawler_UrlCheckTable {
}
