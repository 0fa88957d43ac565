/*
 * Plugs into commons-beanutils conversion so that values are turned into Text built from each
 * value's string form.
 */
package app.crawler;

import com.soso.common.datastore.Text;

import org.apache.commons.beanutils.converters.AbstractConverter;

/**
 * Converts values to {@link Text}.
 */
public class TextConverter extends AbstractConverter {

    public TextConverter() {
        super();
    }

    public TextConverter(Object defaultValue) {

        super(defaultValue);
    }

    protected Class getDefaultType() {

        return Text.class;
    }

    /**
     * The requested type is ignored; an Integer 42, for example, becomes new Text("42").
     */
    protected Object convertToType(Class type, Object value) {

        return new Text(value.toString());
    }
}
