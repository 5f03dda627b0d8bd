/*
 * Splits a resource location such as "pkg:drawable/icon" into a resource type ("drawable") and a
 * name ("icon"), or takes both parts directly.
 */
package telecom.mdesk.theme;

import org.apache.commons.lang3.StringUtils;

public final class ResourceLocator {
	public ResourceLocator(String location) {

		String resType = null;
		if (location != null) {
			String resTypePrefix = ":";
			String resTypeSuffix = "/";
			int prefixIndex = location.indexOf(resTypePrefix); 
			if (prefixIndex != -1) {
				// The type is the text between the first ':' and the next '/' after it; without
				// both, the whole location becomes the type, so "icon" gives type "icon".
				int suffixIndex = location.indexOf(resTypeSuffix, prefixIndex + resTypePrefix.length());
				if (suffixIndex != -1) {
					resType = location.substring(prefixIndex + resTypePrefix.length(), suffixIndex);
				}
			}
		}
		this.resType = StringUtils.defaultString(resType, location);

		String resName;
		if (StringUtils.isEmpty(location)) {
			resName = location;
		} else if (StringUtils.isEmpty("/")) {
			resName = "";
		} else {
			int index = location.lastIndexOf("/");
			// The name is whatever follows the last '/'. No '/' or a trailing '/' gives an empty
			// name, and a null or empty location is kept as is.
			if (index == -1 || index == location.length() - "/".length()) {
				resName = "";
			} else {
				resName = location.substring(index + "/".length());
			}
		}
		this.resName = StringUtils.defaultString(resName, location);
	}

	public ResourceLocator(String resType, String resName) {
		this.resType = resType;
		this.resName = resName;
	}

	public final String resType;
	public final String resName; 
}
