/*
 * Converts between JSON strings and objects with one lazily built Jackson ObjectMapper shared by
 * both directions. fromJson and toJson both reach it through getMapper and return null on failure
 * instead of throwing.
 */
package telecom.mdesk.widgetprovider.app.common;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import java.io.IOException;

public class JsonUtils {

	private static ObjectMapper mapper;

    /**
     * A zero-length array used only as the monitor that guards creation of the mapper.
     */
    private static byte[] lock = new byte[0];
    
    private static final String TAG = JsonUtils.class.getSimpleName();

	/**
	 * The whole check-and-create runs under the lock, so concurrent first callers build one
	 * mapper. With these settings, null properties are left out on write, unknown JSON fields are
	 * ignored on read, and the mapper never closes the caller's streams.
	 */
	private static ObjectMapper getMapper() {

		synchronized (lock) {
			if (mapper == null) {
				try {
					ObjectMapper m = new ObjectMapper();
					m.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
					m.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					m.configure(JsonGenerator.Feature.AUTO_CLOSE_TARGET, false);
					m.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, false);
					mapper = m;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return mapper;

	}

	/**
	 * Returns null on any parse, mapping or I/O failure. Extra fields in the JSON do not cause a
	 * failure, because of the mapper settings.
	 */
	public static <T> T fromJson(String jsonString, Class<T> clazz) {

		T result = null;

        try {
        	result = getMapper().readValue(jsonString,clazz);
		} catch (JsonParseException e) {
			Logger.debug(TAG, e.getMessage());
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Logger.debug(TAG, e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Logger.debug(TAG, e.getMessage());
			e.printStackTrace();
		}
        catch (Exception e) {
			Logger.warnWithThrowable(TAG, e);
		}

		return result;

	}

	/**
	 * A null object gives null without using the mapper. A failed serialization also gives null,
	 * so callers cannot tell the two cases apart.
	 */
	public static <T> String toJson(T object) {
	
		String result = null;
		
		if (object != null) {			
			try {
				result = getMapper().writeValueAsString(object);
			} catch (Exception e) {
				Logger.warnWithThrowable(TAG, e);
			}
			
		}
	
		return result;
	
	}
}
