package com.soso.plugin;

import com.soso.plugin.bo.DataDeployPluginBo;

/**
 * Contract of a deploy plug-in jar: deploys one crawled record and returns its result text.
 */
public interface DataDeployPlugin {

    /**
     * Declared to throw Exception, so callers must be ready for any failure type.
     */
    String execute(DataDeployPluginBo bo) throws Exception;
}
