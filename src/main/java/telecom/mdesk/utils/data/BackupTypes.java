/*
 * Maps each backup path to the record store that handles it; the stores are resolved through
 * ServiceLocator once, when the class is initialized, and the map cannot be modified afterwards.
 */
package telecom.mdesk.utils.data;

import java.util.Collections;
import java.util.Map;

import telecom.mdesk.utils.CollectionUtils;
import telecom.mdesk.utils.ServiceLocator;

/**
 * Restore item type there. (Now support sms, mms, contacts, call log.)
 */
public final class BackupTypes
{
	public static final Map<String, RecordSyncer<?>> handlersByPath = Collections.unmodifiableMap((Map) CollectionUtils.toMap(
			"backup/sms", ServiceLocator.resolve(SmsProviderStore.class),
			"backup/mms", ServiceLocator.resolve(MmsDAO.class),
			"backup/calllog", ServiceLocator.resolve(CallLogStore.class),
			"backup/contact", ServiceLocator.resolve(ContactRepository.class)));
}
