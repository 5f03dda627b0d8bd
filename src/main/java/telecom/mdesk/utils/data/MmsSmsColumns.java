/*
 * Adds nothing to BaseColumns; implementers inherit its _ID and _COUNT names.
 */
package telecom.mdesk.utils.data;

import android.provider.BaseColumns;

public interface MmsSmsColumns extends BaseColumns {
}
