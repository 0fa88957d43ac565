package app.crawler;

import java.util.List;

/**
 * Store of setting values, addressed either by an enum constant or by a name.
 */
public interface SettingStore {

    void clear();

    List<Long> listIds();

    void setIds(List<Long> paramList);

    void putByEnum(Enum<?> paramEnum, SettingValue paramSettingValue);

    void putByName(String paramString, SettingValue paramSettingValue);

    SettingValue getValue(String paramString);
}
