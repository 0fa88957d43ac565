/*
 * Holds a named set of string parameters plus optional lists of search items, with enum-based
 * constructors that all chain down to the name-and-map one, storing an enum through its name().
 * The map passed in is stored as given, so the caller and this object share it, and snapshot
 * returns that same map.
 */
package app.crawler;

import com.soso.crawler.bean.SearchItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameter map container.
 * 
 */
public final class ParamMap extends BaseParams {

	private static final long serialVersionUID = -3796656771630777134L;
	
	private Map<String, String> params;
    
    private List<List<SearchItem>> groups;
    
    public ParamMap(String name, Map<String, String> params) {
        this.setName(name);
        this.params = params;
    }
    
    public ParamMap(Enum<?> name, Map<String, String> params) {
        this(name.name(), params);
    }
    
    public ParamMap(Enum<?> name, String group, Map<String, String> params) {
        this(name, params);
        setGroup(group);
    }
    
    /**
     * addGroup is called only when a value enum is passed; a null value skips it.
     */
    public ParamMap(Enum<?> name, String group, Enum<?> value, Map<String, String> params) {
        this(name, group, params);
        if (value != null) {
        	this.addGroup(value.name());
        }
    }
    
    public ParamMap(Enum<?> name, String group, Enum<?> value, 
    		Map<String, String> params, Map<String, String> otherParams) {
        this(name, group, value, params);
        this.mergeParams(otherParams);
    }
    
    public ParamMap(Enum<?> name) {
        this(name.name(), null);
    }
    
    public Map<String, String> getParams() {
        return params;
    }
    
    public void putParam(String key, String value) {
        // The map starts null when built through the enum-only constructor, so the first put
        // creates it.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put(key, value);
    }
    
    public List<List<SearchItem>> getGroups() {
        return groups;
    }
    
    public void setGroups(List<List<SearchItem>> groups) {
        this.groups = groups;
    }

	@Override
	public Object snapshot() {
		return getParams();
	}

}
