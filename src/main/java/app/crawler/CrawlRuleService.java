package app.crawler;

import java.io.Serializable;

public class CrawlRuleService extends BaseApi implements Serializable {
    
    private static final long serialVersionUID = 7632558988351506835L;
    
    private AppContext context;

    public CrawlRuleService(AppContext context) {
        this.context = context;
    }
    
    
    /**
     * 保存规则
     * @param id
     * @param siteId
     * @param rulesId
     * @param versionName
     * @param state
     * @param packageFileId
     * @param updator
     * @param remark
     * @param sign
     * @return {@link Long}
     */
    @SuppressWarnings("null")
    public Long save(Long id, Long siteId, Long rulesId, String versionName, 
                     Integer state, Long packageFileId, Long updator, String remark,String sign) {
        // Blank or whitespace-only version names are rejected before any lookup.
        if (versionName == null || "".equals(versionName.trim())) {
            throw new ServiceException(Messages.getMessage("crawlRules.version.name.null"));
        }
        
        DataRulesApi rulesApi = this.context.getComponentRegistry().getDataRulesService();
        
        //判断名称是否已存在
        boolean isExist = rulesApi.hasRuleParams(siteId, rulesId, versionName);
        
        if (isExist) {
            throw new ServiceException(Messages.getMessage("isExist.name"));
        }
        
        //如果id为空 则新增
        if (rulesId == null) {        
          return  rulesApi.createRule(siteId, versionName, state, packageFileId, updator,remark,sign);
        }
        
        //存在则更新
        return rulesApi.updateRule(siteId, rulesId, versionName, state, packageFileId, updator,remark,sign);
    }

    /**
     * 更新规则
     * @param id
     * @param siteId
     * @param versionName
     * @return {@link Long}
     */
    public Long update(Long id ,Long siteId,String versionName){
        return null;
    }    
    
    /**
     * 查询站点的规则列表
     * @param id
     * @param siteId
     * @return {@link String}
     */
    public String query(Long id, Long siteId) {
        // Only siteId selects the rules; id is ignored.
        return this.context.getComponentRegistry().getDataRulesService().getRuleSummary(siteId);
    }

    /**
     * 删除规则
     * @param id
     * @param siteId
     * @param rulesId
     * @return {@link Boolean}
     */
    public Boolean remove(Long id, Long siteId, Long rulesId) {
        // Removal is keyed by rulesId alone; siteId is not checked.
        return this.context.getComponentRegistry().getDataRulesService().deleteRule(rulesId);
    }
    
    /**
     * 移动规则
     * @param id
     * @param siteId
     * @param rulesIds
     * @return {@link Boolean}
     */
    public Boolean move(Long id, Long siteId, Long[] rulesIds) {
        return this.context.getComponentRegistry().getDataRulesService().removeRules(siteId, rulesIds);
    }

    @Override
    protected AppContext getContext() {
        return this.context;
    }
}
