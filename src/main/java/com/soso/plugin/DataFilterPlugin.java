package com.soso.plugin;

/**
 * Contract of a data-filter plug-in jar. The loader only looks the implementing class up by this
 * type.
 */
public interface DataFilterPlugin {
}
