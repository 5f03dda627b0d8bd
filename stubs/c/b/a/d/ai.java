// Bridge to the real library class org.codehaus.jackson.map.ObjectMapper (served by jackson-mapper-asl 1.9.13).
package c.b.a.d;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.JavaType;

public class ai extends ObjectMapper {
	// getSerializationConfig(), as far as the callers use it: a(inclusion) sets the inclusion.
	public final class Config {
		public ai a(JsonSerialize.Inclusion incl) {
			setSerializationInclusion(incl);
			return ai.this;
		}
	}

	public Config a() {
		return new Config();
	}

	// The a(Feature) calls switch a feature off: the mapper reads and writes open Zip streams.
	public ai a(DeserializationConfig.Feature f) {
		configure(f, false);
		return this;
	}

	public ai a(JsonGenerator.Feature f) {
		configure(f, false);
		return this;
	}

	public ai a(JsonParser.Feature f) {
		configure(f, false);
		return this;
	}

	public void a(Class<?>... classes) {
		registerSubtypes(classes);
	}

	public <T> T a(String content, Class<T> valueType) throws IOException {
		return readValue(content, valueType);
	}

	public <T> T a(Reader src, Class<T> valueType) throws IOException {
		return readValue(src, valueType);
	}

	public <T> T a(InputStream src, JavaType valueType) throws IOException {
		return readValue(src, valueType);
	}

	public String a(Object value) throws IOException {
		return writeValueAsString(value);
	}

	public void a(OutputStream out, Object value) throws IOException {
		writeValue(out, value);
	}

	public byte[] b(Object value) throws IOException {
		return writeValueAsBytes(value);
	}

	// Called on the mapper by name (DownloadRecordDao, AccountStore, AppPrefs2); they throw as readValue/writeValueAsString do.
	public String toJson(Object value) throws IOException {
		return writeValueAsString(value);
	}

	public <T> T fromJson(String content, Class<T> valueType) throws IOException {
		return readValue(content, valueType);
	}
}
