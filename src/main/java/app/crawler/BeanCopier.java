/*
 * Copies matching properties from one object onto another through Commons BeanUtils, using a
 * converter registry built afresh on every call so Text, Integer, Long and Date properties go
 * through the registered converters.
 */
package app.crawler;

import com.soso.common.datastore.Text;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.PropertyUtilsBean;
import org.apache.commons.beanutils.converters.IntegerConverter;
import org.apache.commons.beanutils.converters.LongConverter;

public final class BeanCopier {

    public static void copyBean(Object bean, Object args) {
        // The null default means an Integer or Long value that can't be converted becomes null
        // instead of raising an error.
        IntegerConverter iconverter = new IntegerConverter(null);
        LongConverter lconverter = new LongConverter(null);
        TextConverter tconverter = new TextConverter();
        DateBeanConverter dconverter = new DateBeanConverter();

        ConvertUtilsBean convertUtilsBean = new ConvertUtilsBean();
        convertUtilsBean.register(tconverter, Text.class);
        convertUtilsBean.register(iconverter, Integer.class);
        convertUtilsBean.register(lconverter, Long.class);
        convertUtilsBean.register(dconverter, Date.class);

        BeanUtilsBean beanUtils =
            new BeanUtilsBean(convertUtilsBean, new PropertyUtilsBean());

        try {
			// Copies from args into bean; access and invocation failures are only logged, so the
			// caller can't tell whether the copy finished.
			beanUtils.copyProperties(bean, args);
		} catch (IllegalAccessException e) {
			ErrorLogger.logException(e);
		} catch (InvocationTargetException e) {
			ErrorLogger.logException(e);
		}
    }

}
