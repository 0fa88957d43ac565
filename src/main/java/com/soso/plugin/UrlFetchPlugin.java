package com.soso.plugin;

public interface UrlFetchPlugin {
}
