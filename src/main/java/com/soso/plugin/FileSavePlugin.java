package com.soso.plugin;

public interface FileSavePlugin {
}
