/*
 * Declares an interface that only inherits the BaseColumns column names.
 */
package telecom.mdesk.utils.data;

import android.provider.BaseColumns;

interface DataColumns extends BaseColumns {
}
