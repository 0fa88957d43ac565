package com.soso.plugin;

public interface DataDeployPlugin {
}
