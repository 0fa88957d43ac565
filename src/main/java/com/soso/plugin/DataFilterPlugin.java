package com.soso.plugin;

public interface DataFilterPlugin {
}
