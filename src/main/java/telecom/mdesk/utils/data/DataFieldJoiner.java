package telecom.mdesk.utils.data;

import org.apache.commons.lang3.StringUtils;
import java.util.Map;

/**
 * Concatenates data3, data5 and data2 in that fixed order, each passed through StringUtils.defaultString; an
 * absent key passes null.
 */
final class DataFieldJoiner {

    public static String joinDataFields(Map<String, String> fields) {
        String[] orderedFieldNames = {"data3", "data5", "data2"};
        StringBuilder sb = new StringBuilder();
        for (String fieldName : orderedFieldNames)
            sb.append(StringUtils.defaultString(fields.get(fieldName)));
        return sb.toString();
    }
}
