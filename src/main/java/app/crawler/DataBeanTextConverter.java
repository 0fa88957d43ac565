/*
 * Serializes a Text through convert, which casts the value and delegates to convertText. The
 * result is always a single JSON string primitive, never null.
 */
package app.crawler;

import com.soso.common.datastore.Text;
import com.soso.crawler.bean.DataBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Converts a Text holding a JSON list of DataBean into "name:value" lines
 */
public class DataBeanTextConverter implements JsonSerializer{
	public final JsonElement convertText(Text text, Type type, JsonSerializationContext context){
		String result = "";
		// A null Text or a null value gives an empty string primitive.
		if(text != null && text.getValue() != null){
			String json = text.getValue();
			List<DataBean> dataBeans = new JsonUtil<List<DataBean>>() {
			}.fromJson(json);
			for(DataBean dataBean : dataBeans){
				// A null value prints as nothing: name "a" with a null value gives "a:" followed
				// by CRLF.
				result += dataBean.getName() + ":" + (dataBean.getValue() == null?"":dataBean.getValue());
				result += "\r\n";
			}
			
		}
		return new JsonPrimitive(result);
		
	}
	@Override
	public JsonElement convert(Object value, Type type, JsonSerializationContext context) {
		return convertText((Text)value, type, context);
	}

}
