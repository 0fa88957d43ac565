package app.crawler;

import java.util.Date;

import org.apache.commons.beanutils.converters.DateTimeConverter;

/**
 * Converts values to {@link Date}; strings are read as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd",
 * and a missing value stays null.
 */
public class DateBeanConverter extends DateTimeConverter {

    public DateBeanConverter() {
        // A null default makes a missing value convert to null instead of throwing.
        super(null);
        // The patterns are tried in order, full timestamp first, then date only.
        setPatterns(new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" });
    }

    protected Class getDefaultType() {
        return Date.class;
    }
}
