package com.soso.plugin.bo;

public class HttpCookieBo {
}
