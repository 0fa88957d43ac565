/*
 * Settings endpoints over the app context. Password changes go straight to the system log port.
 * The time zone is read from and saved to the property service under the same key,
 * system.property.timezone, and is returned as JSON under the short key timezone.
 */
package app.crawler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SettingsService extends BaseApi implements Serializable {
    
    private static final long serialVersionUID = 1830648610827982651L;
    
    private AppContext context;

    public SettingsService(AppContext context) {
        this.context = context;
    }

    
    /**
     * 
     * @param oldPwd
     * @param newPwd
     * @param repeatPwd
     * @return
     */
    public Boolean updatePassword(String oldPwd, String newPwd, String repeatPwd) {
        ISystemLogPort systemLogPort = this.context.getSystemLogPort();
        return systemLogPort.updatePassword(oldPwd, newPwd, repeatPwd);
    }
    
    
    /**
     * 
     * @return {@link String}
     */
    public String queryConfig() {
        String timeZone = this.context.getPropertyService().lookup("system.property.timezone");
        
        Map<String,String> config = new HashMap<String,String>();
        config.put("timezone", timeZone);
        
        // The output is a one-entry JSON object such as {"timezone":"UTC"}.
        return JsonUtil.toJson(config);
    }
    
    
    /**
     * 
     * @param timeZone
     * @return {@link Boolean}
     */
    public Boolean updateTimezone(String timeZone) {
        Map<String,String> config = new HashMap<String,String>();
        config.put("system.property.timezone", timeZone);
        
        this.context.getPropertyService().saveAll(config);
        // Returns true whenever saveAll finishes without throwing.
        return true;
    }


    @Override
    protected AppContext getContext() {
        return this.context;
    }
}
