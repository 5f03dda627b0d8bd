/*
 * Reads, restores and deletes device contacts through the Android contacts provider, converting
 * between MContact objects and provider rows; each contact carries its data rows as string maps
 * keyed by column name. Reading takes one page of aggregate contacts ordered by display name, then
 * loads every data row of the listed mimetypes in a single query indexed by contact id,
 * base64-encoding photo blobs and shrinking large ones. Restoring either inserts each contact as a
 * new raw contact with back-referenced data rows, or first reads the local contacts and uses
 * ContactMatcher to turn matches into data-row updates and additions. In the merge path, only
 * incoming contacts with no match are inserted, after they are merged among themselves. Static
 * helpers resolve a phone address to a display name, with an optional caller-owned cache.
 */
package telecom.mdesk.utils.data;

import org.apache.commons.collections.map.MultiValueMap;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.utils.Base64;
import telecom.mdesk.utils.CollectionUtils;
import telecom.mdesk.utils.CountUtils;
import telecom.mdesk.utils.DbUtils;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.OffsetProgressListener;
import telecom.mdesk.utils.ProgressListener;
import telecom.mdesk.utils.ProgressNotifier2;
import telecom.mdesk.utils.http.data.DataListener;
import telecom.mdesk.utils.http.data.DataOpType;

/**
 * Data source for MContact backed by the ContactsContract provider; every read and write goes
 * through the ContentResolver taken from the context in the constructor.
 */
public class ContactRepository extends BaseDataSource<MContact> {

	private static final String TAG = ContactRepository.class.getSimpleName();

	private Context context;
	private ContentResolver contentResolver;

	/**
	 * Photo blobs larger than this many bytes are decoded and re-encoded by queryContactData;
	 * smaller ones are base64-encoded as they are.
	 */
	private long maxBlobSize = 1024 * 1024;//1Mb
	/**
	 * Longest side, in pixels, that an oversized photo is scaled down to before it is re-encoded.
	 */
	private long maxImageDimension = 150;

	private HashSet<String> contactMimeTypes = new HashSet<String>(
			Arrays.asList(new String[] {
					CommonDataKinds.Email.CONTENT_ITEM_TYPE,
					CommonDataKinds.Im.CONTENT_ITEM_TYPE,
					CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
					CommonDataKinds.Website.CONTENT_ITEM_TYPE,
					CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
					CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, }));

	public ContactRepository(Context context) {
		this.context = context;
		this.contentResolver = context.getContentResolver();
	}

	/**
	 * Any non-positive result from the count helper is reported as 0, so callers never see a
	 * negative count.
	 */
	@Override
	public final int count() {
		int count = CountUtils.getCount(contentResolver,
				ContactsContract.Contacts.CONTENT_URI, Contacts._ID);
		return count > 0 ? count : 0;
	}

	/**
	 * Deletes each given contact through its lookup URI in one provider batch and returns the sum
	 * of the rows the provider reports deleted. An empty list gives an empty batch and returns 0.
	 * Provider failures are rethrown as DataException.
	 */
	@Override
	public final int writeEntries(List<MContact> data, int flags,
			ProgressListener progress) throws DataException {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(
				data.size());

		// Create operations to delete the given contacts.
		for (MContact mContact : data) {
			// The lookup key, not the numeric id, addresses the contact, so the delete targets the
			// aggregate contact that owns this key.
			Uri destUri = Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI,
					mContact.getLookupKey());
			ContentProviderOperation operation = ContentProviderOperation
					.newDelete(destUri).withSelection("1=1", null).build();
			ops.add(operation);
		}
		ContentProviderResult[] result;
		try {
			result = contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
			// Sum the number of contacts deleted.
			int deletedContacts = 0;
			for (ContentProviderResult cpResult : result) {
				deletedContacts += cpResult.count;
			}
			return deletedContacts;
		} catch (RemoteException e) {
			throw new DataException(e);
		} catch (OperationApplicationException e) {
			throw new DataException(e);
		}
	}

	/**
	 * Reads one page of aggregate contacts, attaches each contact's data rows, then applies
	 * optional filters chosen by flag bits. Bit 8 drops contacts holding only name or photo rows.
	 * Bit 0x20 drops contacts without a photo row.
	 */
	@Override
	public final List<MContact> readEntries(int offset, int maxSize, int flags,
			ProgressListener progress) throws DataException {
		// flag 2 skips photo blobs, flag 4 keeps the data row ids
		boolean withBlob = (flags & 2) == 0;
		boolean propagateId = (flags & 4) != 0;
		String[] projectionFields = { Contacts._ID, Contacts.CUSTOM_RINGTONE,
				Contacts.DISPLAY_NAME, Contacts.LAST_TIME_CONTACTED,
				Contacts.LOOKUP_KEY, Contacts.PHOTO_ID,
				Contacts.SEND_TO_VOICEMAIL, Contacts.STARRED,
				Contacts.TIMES_CONTACTED, };
		// Paging rides on the sort order string. For example, offset 100 and maxSize 50 give
		// "display_name LIMIT 50 OFFSET 100".
		String sortOrder = Contacts.DISPLAY_NAME + " LIMIT " + maxSize
				+ " OFFSET " + offset;
		Cursor cursor = contentResolver.query(Contacts.CONTENT_URI,
				projectionFields, null, null, sortOrder);
		// The total covers only this page and is the denominator for the progress reports below.
		int total = cursor.getCount();
		ArrayList<MContact> contacts = new ArrayList<MContact>(total);
		if (total > 0) {
			int idCol = cursor.getColumnIndex(Contacts._ID);
			int customRingtoneCol = cursor
					.getColumnIndex(Contacts.CUSTOM_RINGTONE);
			int displayNameCol = cursor.getColumnIndex(Contacts.DISPLAY_NAME);
			int lastContactedCol = cursor
					.getColumnIndex(Contacts.LAST_TIME_CONTACTED);
			int lookupKeyCol = cursor.getColumnIndex(Contacts.LOOKUP_KEY);
			cursor.getColumnIndex(Contacts.PHOTO_ID);
			int sendToVoicemailCol = cursor
					.getColumnIndex(Contacts.SEND_TO_VOICEMAIL);
			int startedCol = cursor.getColumnIndex(Contacts.STARRED);
			int timesContactedCol = cursor
					.getColumnIndex(Contacts.TIMES_CONTACTED);

			// The loop below starts from moveToNext, so the cursor is first placed before the
			// first row.
			cursor.moveToPosition(-1);
			try {
				while (cursor.moveToNext()) {
					MContact contact = new MContact();
					contact.setCustomRingtone(cursor.getString(customRingtoneCol));
					contact.setDisplayName(cursor.getString(displayNameCol));
					contact.setLastContact(cursor.getLong(lastContactedCol));
					contact.setLookupKey(cursor.getString(lookupKeyCol));
					contact.setSendToVoicemail(cursor.getInt(sendToVoicemailCol));
					contact.setStarted(cursor.getInt(startedCol));
					contact.setTimesContacted(cursor.getInt(timesContactedCol));
					contact.setClientContactId(cursor.getString(idCol));
					contacts.add(contact);
				}
			} finally {
				cursor.close();
			}
			// The data query is not limited to this page; it loads rows for every contact, and
			// each contact then picks its own rows by contact id.
			MultiValueMap data = queryContactData(withBlob, propagateId);
			int count = 0;
			for (MContact mContact : contacts) {
				List<Map<String, String>> list = (List<Map<String, String>>) data.getCollection(mContact
						.getClientContactId());
				mContact.setData(list);
				count++;
				ProgressNotifier2.notifyProgress(progress, count, total);
			}

			// Filters run after data is attached, because both inspect the mimetypes in each
			// contact's rows.
			if ((flags & 8) != 0) {
				removeNameOnlyContacts(contacts);
			}

			if ((flags & 0x20) != 0) {
				removeNoPhotoContacts(contacts);
			}
		} else {
			cursor.close();
		}
		return contacts;
	}

	/**
	 * Writes the contact-level fields from toContentValues to the contact found by its lookup key.
	 * Any exception is logged and not rethrown, so the caller gets no signal of failure.
	 */
	public final void updateContact(MContact contact) {
		try {
			Uri lookupUri = Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI,
					contact.getLookupKey());
			contentResolver.update(lookupUri, toContentValues(contact), "1=1",
					null);
			contact.getData();
		} catch (Exception e) {
			Logger.warn(TAG, e);
		}
	}

	/**
	 * Deletes every raw contact the provider exposes and returns the provider's row count.
	 */
	public final int deleteAllRawContacts() {
		return contentResolver.delete(RawContacts.CONTENT_URI, null, null);
	}

	@Override
	public final int restoreEntries(List<MContact> data, int flags,
			ProgressListener progress) throws DataException {
		// List.remove returns true while it still finds a null, so this loop strips every null
		// entry from the caller's list before restoring.
		while (data.remove(null)) {
		}
		// flag 1 merges with the contacts already on the device
		if ((flags & 1) != 0) {
			return mergeAndInsert(data, progress);
		} else {
			return insertContacts(data, progress);
		}
	}

	/**
	 * Inserts each contact as a new raw contact followed by one insert per data row, applied in
	 * batches. It returns the list size once all batches succeed.
	 */
	private int insertContacts(List<MContact> contacts,
			ProgressListener progress) throws DataException {
		try {
			Uri destUri;
			int size = contacts.size();
			// Setup the contacts insertion process
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(
					120);

			for (int j = 0; j < size; j++) {
				MContact contact = contacts.get(j);
				ContentValues contactData = toContentValues(contact);
				destUri = RawContacts.CONTENT_URI;
				// Aggregation is suspended so the provider keeps each restored raw contact separate
				// instead of joining it to an existing one.
				ContentProviderOperation operation = ContentProviderOperation
						.newInsert(destUri)
						.withValues(contactData)
						.withValue(RawContacts.AGGREGATION_MODE,
								RawContacts.AGGREGATION_MODE_SUSPENDED).build();
				ops.add(operation);
				// The index of the raw contact insert just added is passed as the back reference,
				// so each data row receives that raw contact's new id when the batch is applied.
				ops.addAll(buildInsertOperations(contact.getData(),
						ops.size() - 1));
				// The flush check runs only after a whole contact's operations are added, so a
				// data row never lands in a different batch from its raw contact. After a clear,
				// the next raw contact again sits at index 0. A batch can run past 100 operations
				// by one contact's rows.
				if (ops.size() >= BATCH_OPERATION_COUNT * 2 || j == size - 1) {
					contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
					ops.clear();
				}
				ProgressNotifier2.notifyProgress(progress, j + 1, size);
			}
			return size;
		} catch (RemoteException e) {
			throw new DataException(context
					.getString(StringResourceIds.exception_on_write_in), e);
		} catch (OperationApplicationException e) {
			throw new DataException(context
					.getString(StringResourceIds.exception_on_write_in), e);
		}
	}

	private static ContentValues toContentValues(MContact contact) {
		ContentValues contentValues = new ContentValues();
		if (contact.timesContacted != null) {
			contentValues.put(Contacts.TIMES_CONTACTED,
					contact.timesContacted);
		}
		if (contact.lastContact != null) {
			contentValues.put(Contacts.LAST_TIME_CONTACTED,
					contact.lastContact);
		}
		if (contact.started != null) {
			contentValues.put(Contacts.STARRED, contact.started);
		}
		if (contact.customRingtone != null) {
			contentValues.put(Contacts.CUSTOM_RINGTONE,
					contact.customRingtone);
		}
		if (contact.sendToVoicemail != null) {
			contentValues.put(Contacts.SEND_TO_VOICEMAIL,
					contact.sendToVoicemail);
		}
		return contentValues;
	}

	/**
	 * Batch size for data-row updates; contact inserts flush at twice this count.
	 */
	private final static int BATCH_OPERATION_COUNT = 50;

	/**
	 * Merges incoming contacts into the device. Local contacts are read and matched against each
	 * incoming one, and matched contacts contribute updates and new data rows. Unmatched ones are
	 * merged among themselves and inserted. Progress runs through three phases on one offset
	 * listener.
	 */
	private int mergeAndInsert(final List<MContact> inserts,
			ProgressListener progress) throws DataException {
		if (progress instanceof DataListener) {
			((DataListener) progress).onOperation(DataOpType.LIST_LOCAL);
		}
		List<MContact> queried;
		try {
			// read without photo blobs and with data row ids
			queried = readEntries(0, Integer.MAX_VALUE, 6, progress);
		} catch (DataException e) {
			Logger.warn(TAG, "Merge failed. "
					+ "Determin to insert all contacts in list.", e);
			// If the local contacts cannot be read, nothing is merged and every incoming contact
			// is inserted as new.
			return insertContacts(inserts, progress);
		}
		if (progress instanceof DataListener) {
			((DataListener) progress).onOperation(DataOpType.MERGE);
		}

		// Both lists are ordered by display name, with null names first, before matching.
		sortContacts(inserts);
		sortContacts(queried);

		// A mutable copy lets compared local contacts be moved to the back while later incoming
		// contacts are matched.
		List<MContact> queriedStack = new LinkedList<MContact>(queried);
		int total = inserts.size();
		// Sets of maps collapse data rows with equal contents, so identical rows are updated or
		// inserted once.
		Set<Map<String, String>> updates = new HashSet<Map<String, String>>();
		Set<Map<String, String>> dataInserts = new HashSet<Map<String, String>>();
		List<MContact> conflictContacts = new ArrayList<MContact>();
		ContactMatcher contactMatcher = new ContactMatcher(context);

		for (int i = 0; i < total; i++) {
			boolean matched = false;
			MContact trunk = inserts.get(i);

			search: for (MContact t : queriedStack) {
				MatchResult result = contactMatcher.compareContacts(trunk, t);
				switch (result.kind) {
				// Kind -1 means no relation; the search moves on to the next local contact.
				case -1: {
					continue;
				}
				// Kind 0 ends the search without setting matched, so this incoming contact is
				// queued with the unmatched ones.
				case 0:
					break;
				// Kind 1 is a partial match. Each partial pair's incoming row takes the local
				// row's Data._ID so it can be updated in place. Each unmatched incoming row is
				// tagged with the local contact id, to be added to that contact.
				case 1: {
					for (Map<String, String>[] record : result.partial) {
						Map<String, String> toUpdate = record[0];
						toUpdate.put(Data._ID, record[1].get(Data._ID));
						updates.add(toUpdate);
					}
					for (Map<String, String> data : result.unmatched) {
						data.put(Data.CONTACT_ID, t.getClientContactId());
					}
					dataInserts.addAll(result.unmatched);

					matched = true;
				}
					break;
				// Any other kind counts as matched, and nothing is written for it; the local
				// contact keeps its position.
				default:
					matched = true;
					break search;
				}
				// move the compared contact to the end of the list
				queriedStack.remove(t);
				queriedStack.add(t);
				// After kind 0 or 1 the search for this incoming contact stops at the first local
				// contact compared with that result.
				break;
			}
			if (!matched) {
				conflictContacts.add(trunk);
			}

			// Progress is reported at i = 0, 30, 60 and so on, against the incoming count.
			if (i % 30 == 0) {
				progress.onProgress(i, total);
			}
		}

		// Unmatched incoming contacts are deduplicated and merged with each other before
		// insertion, so the inserted count can be smaller than the list.
		conflictContacts = removeNoPhotoContactsAndMerge(conflictContacts);

		// The offset listener is sized to all work in the three write phases: updated rows, added
		// rows and inserted contacts.
		total = updates.size() + dataInserts.size() + conflictContacts.size();
		OffsetProgressListener offsetListener = new OffsetProgressListener(
				progress, total);

		if (progress instanceof DataListener) {
			((DataListener) progress).onOperation(DataOpType.INSERT);
		}

		Logger.debug(TAG, "updates.size=" + updates.size());
		updateDataRows(updates, offsetListener);
		offsetListener.commitBase();

		Logger.debug(TAG, "dataInserts.size=" + dataInserts.size());
		insertDataRows(dataInserts, offsetListener);
		offsetListener.commitBase();

		Logger.debug(TAG, "mergedConflicts.size=" + conflictContacts.size());
		insertContacts(conflictContacts, offsetListener);

		// Returns the number of incoming contacts, each of which was merged or inserted.
		return inserts.size();
	}

	/**
	 * Updates existing data rows by Data._ID in batches of BATCH_OPERATION_COUNT. Photo values are
	 * decoded back to bytes first. A failing batch is rethrown with the values of the row that
	 * triggered the flush.
	 */
	private void updateDataRows(Collection<Map<String, String>> dataUpdate,
			ProgressListener progress) throws DataException {
		ContentValues[] contentValuesArray = toContentValuesArray(new ArrayList<Map<String, String>>(
				dataUpdate));
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(
				60);
		int total = contentValuesArray.length;
		for (int i = 0; i < total; i++) {
			ContentValues values = contentValuesArray[i];
			String id = values.getAsString(Data._ID);
			// The id only selects the row; removing it keeps the id out of the written values.
			values.remove(Data._ID);
			ContentProviderOperation operation = ContentProviderOperation
					.newUpdate(ContactsContract.Data.CONTENT_URI)
					.withSelection(Data._ID + "=?", new String[] { id })
					.withValues(values).build();
			ops.add(operation);

			// Progress is reported before the flush with a zero-based index, so the last report is
			// total - 1 of total.
			progress.onProgress(i, total);
			// The flush fires at 50 queued operations or at the last row, so a final partial batch
			// is not lost.
			if (ops.size() >= BATCH_OPERATION_COUNT || i == total - 1) {
				try {
					contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
				} catch (Exception e) {
					throw new DataException("update contact data error:"
							+ values, e);
				}
				ops.clear();
			}
		}
	}

	/**
	 * Maps each contact id to a raw contact id with one IN-clause query over the raw contacts
	 * table.
	 */
	private HashMap<String, String> queryRawContactIds(Set<String> clientContactIds) {
		HashMap<String, String> idMap = new HashMap<String, String>(
				clientContactIds.size());
		String selection = DbUtils.buildInClause(RawContacts.CONTACT_ID,
				clientContactIds);
		String[] projection = { RawContacts.CONTACT_ID, RawContacts._ID, };
		Cursor cursor = contentResolver.query(RawContacts.CONTENT_URI,
				projection, selection, null, null);
		try {
			int contactIdCol = cursor.getColumnIndex(RawContacts.CONTACT_ID);
			int rawContactIdCol = cursor.getColumnIndex(RawContacts._ID);
			while (cursor.moveToNext()) {
				String contactId = cursor.getString(contactIdCol);
				// When a contact has several raw contacts, the last row read wins, so exactly one
				// raw id is kept per contact.
				idMap.put(contactId, cursor.getString(rawContactIdCol));
			}
		} finally {
			cursor.close();
		}

		return idMap;
	}

	/**
	 * Adds new data rows to existing contacts. Each row carries a contact id, which is resolved to
	 * a raw contact id because data rows are attached to raw contacts. All rows are then written
	 * in one bulk insert.
	 */
	private void insertDataRows(Collection<Map<String, String>> dataInserts,
			ProgressListener progress) {
		Set<String> joined = new HashSet<String>((int) (dataInserts.size() / 1.5));
		for (Map<String, String> data : dataInserts) {
			joined.add(data.get(Data.CONTACT_ID));
		}
		Map<String, String> queryRawContactIds = queryRawContactIds(joined);
		for (Map<String, String> map : dataInserts) {
			String clientContactId = map.get(Data.CONTACT_ID);
			// The map is modified in place: CONTACT_ID is replaced by RAW_CONTACT_ID, taken from
			// the lookup for that contact.
			clientContactId = queryRawContactIds.get(clientContactId);
			map.remove(Data.CONTACT_ID);
			map.put(Data.RAW_CONTACT_ID, clientContactId);
		}
		ContentValues[] contentValuesArray = toContentValuesArray(new ArrayList<Map<String, String>>(
				dataInserts));
		// A single bulk insert writes every row, so progress is reported only once, as complete.
		contentResolver.bulkInsert(ContactsContract.Data.CONTENT_URI,
				contentValuesArray);
		progress.onProgress(contentValuesArray.length,
				contentValuesArray.length);
	}

	/**
	 * Sorts in place by display name; lang3 ObjectUtils.compare puts null names before any
	 * non-null name.
	 */
	private void sortContacts(List<MContact> contacts) {
		Collections.sort(contacts, new Comparator<MContact>() {
			public final int compare(MContact object1, MContact object2) {
				return ObjectUtils.compare(object1.displayName,
						object2.displayName);
			}
		});
	}

	/**
	 * Collapses the given contacts into a merged list, leaving the input unchanged. Each contact
	 * in name order absorbs later contacts that match it, and survivors are returned in that
	 * order. For example, if A and B give kind 1 and the merged AB and C give kind 0, the result
	 * is [AB].
	 */
	private List<MContact> removeNoPhotoContactsAndMerge(
			List<MContact> contacts) {
		sortContacts(contacts);
		List<MContact> result = new ArrayList<MContact>(contacts.size());
		ContactMatcher contactMatcher = new ContactMatcher(context);
		List<MContact> pending = new ArrayList<MContact>(contacts);
		while (pending.size() > 0) {
			MContact contact = pending.remove(0);
			Iterator<MContact> iterator = pending.iterator();
			while (iterator.hasNext()) {
				MContact other = iterator.next();
				MatchResult match = contactMatcher.compareContacts(contact, other);
				switch (match.kind) {
				// Kind 0 treats the other contact as a duplicate and drops it.
				case 0:
					iterator.remove();
					continue;
				// The merged data is both sides' unmatched rows plus one row from each matched and
				// each partial pair. The other contact is dropped, and the merged one is compared
				// with the rest.
				case 1: {
					// combine the data of both contacts into a new one
					MatchResult reverse = contactMatcher.compareContacts(other,
							contact);
					MContact merged = new MContact();
					merged.assignFrom(contact);
					merged.data = CollectionUtils.concatLists(new List[] {
							match.unmatched, reverse.unmatched,
							ContactMatcher.firstRecords(match.matched),
							ContactMatcher.firstRecords(match.partial) });
					iterator.remove();
					// Later comparisons in this pass use the merged contact, so several contacts
					// can fold into one.
					contact = merged;
					continue;
				}
				// Other kinds leave both contacts; the other one is handled in a later pass.
				default:
					continue;
				}
			}
			result.add(contact);
		}
		return result;
	}

	/**
	 * Keeps only contacts with at least one Photo row; a contact with no rows at all is removed.
	 */
	private static void removeNoPhotoContacts(ArrayList<MContact> contacts) {
		Iterator<MContact> result = contacts.iterator();
		outer: while (result.hasNext()) {
			MContact contact = result.next();
			for (Map<String, String> record : contact.getData()) {
				String mimetype = record.get(Data.MIMETYPE);
				if (!CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(mimetype)) {
					continue;
				}
				continue outer;
			}
			result.remove();
		}
	}

	/**
	 * Removes contacts whose rows are all StructuredName or Photo, including contacts with no
	 * rows. A single row of any other mimetype keeps the contact.
	 */
	private static void removeNameOnlyContacts(ArrayList<MContact> contacts) {
		Iterator<MContact> result = contacts.iterator();
		outer: while (result.hasNext()) {
			MContact contact = result.next();
			for (Map<String, String> record : contact.getData()) {
				String mimetype = record.get(Data.MIMETYPE);
				boolean isPhoto = CommonDataKinds.Photo.CONTENT_ITEM_TYPE
						.equals(mimetype);
				boolean isName = CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
						.equals(mimetype);
				if (!isPhoto && !isName) {
					continue outer;
				}
			}
			result.remove();
		}
	}

	/**
	 * 获取地址对应的联系人名称,地址为空时返回地址本身
	 * 
	 * @param address
	 *            联系人地址
	 * @param name
	 *            地址到名称的缓存,可为 null
	 */
	public static String getContactNameOrAddress(Context context, String address,
			final HashMap<String, String> name) {
		String displayname = getContactName2(context, address, name);
		// A null cached entry counts as a miss, so an address that found no name is looked up
		// again next time. No name (getContactName2 gives "") falls back to the address.
		return !StringUtils.isBlank(displayname) ? displayname : address;
	}

	/**
	 * Counts Photo data rows across all contacts, not the contacts that have a photo; a null
	 * cursor gives 0.
	 */
	public final int countPhotos() {
		Cursor photoCur = contentResolver.query(Data.CONTENT_URI,
				new String[] { Data._ID }, Data.MIMETYPE + "=?",
				new String[] { CommonDataKinds.Photo.CONTENT_ITEM_TYPE }, null);
		int photosCount = 0;
		if (photoCur != null) {
			try {
				photosCount = photoCur.getCount();
			} finally {
				photoCur.close();
			}
		}
		return photosCount;
	}

	/**
	 * Loads every data row of the listed mimetypes in one query into a multi-value map from
	 * contact id to row maps. Values are kept as strings, DATA15 as base64. The _ID is included
	 * only when propagateId is set.
	 */
	private MultiValueMap queryContactData(boolean withBlob, boolean propagateId) throws DataException {
		MultiValueMap idx = new MultiValueMap();
		String[] projectionFields = { Data.CONTACT_ID,
				Data._ID, Data.MIMETYPE,
				Data.DATA1, Data.DATA2, Data.DATA3,
				Data.DATA4, Data.DATA5, Data.DATA6,
				Data.DATA7, Data.DATA8, Data.DATA9,
				Data.DATA10, Data.DATA11, Data.DATA12,
				Data.DATA13, Data.DATA14, Data.DATA15, };
		String readMimeTypes = DbUtils.buildInClause(Data.MIMETYPE,
				Arrays.asList(new String[] {
						CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
						CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
						CommonDataKinds.Email.CONTENT_ITEM_TYPE,
						CommonDataKinds.Photo.CONTENT_ITEM_TYPE,
						CommonDataKinds.Im.CONTENT_ITEM_TYPE,
						CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
						CommonDataKinds.Nickname.CONTENT_ITEM_TYPE,
						CommonDataKinds.Note.CONTENT_ITEM_TYPE,
						CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
						CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
						CommonDataKinds.Website.CONTENT_ITEM_TYPE,
						EVENT_ITEM_TYPE,
						ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE,
						ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE, }));
		String selection = readMimeTypes;
		Cursor contactCursor = contentResolver.query(Data.CONTENT_URI,
				projectionFields, selection, null, null);

		if (contactCursor != null) {
			try {
				// Column indexes are resolved once with getColumnIndexOrThrow, so a missing column
				// fails before any row is read.
				int fieldCount = projectionFields.length;
				int[] columnsIndexes = new int[fieldCount];
				for (int i = 0; i < fieldCount; i++) {
					columnsIndexes[i] = contactCursor
							.getColumnIndexOrThrow(projectionFields[i]);
				}
				// Indexes are matched against the DATA15 index to pick out the blob column for
				// every mimetype.
				int blobColIdx = contactCursor.getColumnIndexOrThrow(Data.DATA15);
				contactCursor.moveToPosition(-1);
				int position = -1;
				while (true) {
					try {
						// Rows are visited by explicit position. When a move throws, the row is
						// logged and skipped, and the next pass tries the following position.
						if (!contactCursor.moveToPosition(++position)) {
							break;
						}
					} catch (Exception e) {
						Logger.warn(TAG,
								"error occured while reading contact data: "
										+ e.getMessage());
						continue;
					}
					Map<String, String> data = new HashMap<String, String>(
							fieldCount);
					String contactId = contactCursor
							.getString(columnsIndexes[0]);

					if (propagateId) {
						String dataId = contactCursor
								.getString(columnsIndexes[1]);
						data.put(Data._ID, dataId);
					}

					// Put the data from the cursor into the object

					for (int i = 2; i < fieldCount; i++) {
						// The loop starts after the contact id and _ID columns, so each map holds
						// MIMETYPE and whichever DATA1 to DATA15 values are not null.
						if (columnsIndexes[i] == blobColIdx) {
							if (!withBlob) {
								continue;
							}
							byte[] data15bytes = contactCursor
									.getBlob(columnsIndexes[i]);
							String encode;
							if (data15bytes != null) {
								// 压缩不必要的图片,超过1M的图片被压为70压缩率的jpeg
								if (data15bytes.length > maxBlobSize) {
									Bitmap bitmap = BitmapFactory
											.decodeByteArray(data15bytes, 0,
													data15bytes.length);
									ByteArrayOutputStream out = new ByteArrayOutputStream(
											10 * 1024);
									int height = bitmap.getHeight();
									int width = bitmap.getWidth();

									// Scaling keeps the aspect ratio with the longest side set to
									// maxImageDimension. For example, 600x400 gives percent 0.25
									// and a 150x100 bitmap; images at or under 150 pixels are only
									// re-encoded.
									int w_h = Math.max(height, width);
									if (maxImageDimension < w_h) {
										double percent = maxImageDimension
												/ (double) w_h;
										int newHeight = (int) Math
												.round(percent * height);
										int newWidth = (int) Math
												.round(percent * width);
										bitmap = Bitmap.createScaledBitmap(
												bitmap, newWidth, newHeight,
												false);
									}
									boolean compress = bitmap
											.compress(
													android.graphics.Bitmap.CompressFormat.JPEG,
													70, out);
									// A failed JPEG compression aborts the whole read with a
									// DataException.
									if (!compress) {
										throw new DataException(
												"Compress bitmap failed.");
									}
									data15bytes = out.toByteArray();
								}
								// Blobs at or under maxBlobSize are encoded unchanged; a null blob
								// adds no DATA15 entry.
								encode = Base64.encode(data15bytes, 0);

								data.put(projectionFields[i], encode);
							}
							continue;
						}
						// Non-blob columns are read as strings, and null values are left out of
						// the map.
						String columnValue = contactCursor
								.getString(columnsIndexes[i]);
						if (columnValue != null) {
							data.put(projectionFields[i], columnValue);
						}
					}

					// Index the data row by its contact ID
					idx.put(contactId, data);
				}
			} finally {
				contactCursor.close();
			}
		}
		return idx;
	}

	/**
	 * Builds one data insert per non-null row map, each bound by back reference to the raw contact
	 * insert at idBackreference. A null or empty list gives no operations.
	 */
	private static List<ContentProviderOperation> buildInsertOperations(
			List<Map<String, String>> data, int idBackreference) {
		List<ContentProviderOperation> ops;
		if (data == null) {
			ops = Collections.emptyList();
		} else if (data.size() == 0) {
			ops = Collections.emptyList();
		} else {
			int size = data.size();
			ops = new ArrayList<ContentProviderOperation>(size);
			for (int i = 0; i < size; i++) {
				ContentValues contentValues = new ContentValues();
				Map<String, String> contactData = data.get(i);
				if (contactData == null) {
					continue;
				}
				String mimeType = contactData.get(Data.MIMETYPE);
				if (CommonDataKinds.Photo.CONTENT_ITEM_TYPE
						.equals(mimeType)) {
					// The base64 photo is removed from the caller's map and written as decoded
					// bytes, so the string copy loop below does not overwrite it.
					String columnValue = contactData.remove(Data.DATA15);
					if (!StringUtils.isBlank(columnValue)) {
						contentValues.put(Data.DATA15,
								Base64.decode(columnValue));
					}
				}

				// Every other entry is copied as a string value; entries with a null key are
				// skipped.
				for (Map.Entry<String, String> entry : contactData.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					if (key != null) {
						contentValues.put(key, value);
					}
				}
				// The source contact id is dropped, because the row is attached through
				// RAW_CONTACT_ID instead.
				contentValues.remove(Data.CONTACT_ID);
				ContentProviderOperation opresult = ContentProviderOperation
						.newInsert(Data.CONTENT_URI)
						.withValues(contentValues)
						.withValueBackReference(Data.RAW_CONTACT_ID,
								idBackreference).build();
				ops.add(opresult);
			}
		}
		return ops;
	}

	/**
	 * Converts row maps to ContentValues with the same photo decoding and key copying as
	 * buildInsertOperations, minus any raw contact link. Photo maps lose their DATA15 entry as a
	 * side effect.
	 */
	private static ContentValues[] toContentValuesArray(
			List<Map<String, String>> data) {
		ContentValues[] contentValuesArray4;
		if (data == null) {
			contentValuesArray4 = new ContentValues[0];
		} else if (data.size() == 0) {
			contentValuesArray4 = new ContentValues[0];
		} else {
			int size = data.size();
			contentValuesArray4 = new ContentValues[size];
			for (int i = 0; i < size; i++) {
				ContentValues contentValues = new ContentValues();
				Map<String, String> contactData = data.get(i);
				String mimeType = contactData.get(Data.MIMETYPE);
				if (CommonDataKinds.Photo.CONTENT_ITEM_TYPE
						.equals(mimeType)) {
					String columnValue = contactData.remove(Data.DATA15);
					if (!StringUtils.isBlank(columnValue)) {
						contentValues.put(Data.DATA15,
								Base64.decode(columnValue));
					}
				}

				for (Map.Entry<String, String> entry : contactData.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					if (key != null) {
						contentValues.put(key, value);
					}
				}
				contentValues.remove(Data.CONTACT_ID);

				contentValuesArray4[i] = contentValues;
			}
		}
		return contentValuesArray4;
	}

	/**
	 * Mimetype string for event rows; it is included in the set of mimetypes read by
	 * queryContactData.
	 */
	private final static String EVENT_ITEM_TYPE = "vnd.android.cursor.item/contact_event";

	/**
	 * Looks up the display name for an address, checking the cache before a PhoneLookup query that
	 * takes the first match. A blank address logs an error and returns null. A failed lookup
	 * returns "". A cache hit is returned exactly as stored.
	 */
	public static String getContactName2(Context context, String address,
			HashMap<String, String> name) {
		String displayname = null;
		if (!StringUtils.isBlank(address)) {
			if (name != null) {
				// A cached value is returned even if it is "", since only a null entry triggers a
				// new query.
				displayname = name.get(address);
			}
			if (displayname == null) {
				Uri personUri = Uri.withAppendedPath(
						PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));
				String[] projection = new String[] { PhoneLookup.DISPLAY_NAME };
				Cursor cur = context.getContentResolver().query(personUri,
						projection, null, null, null);
				if (cur != null) {
					if (cur.moveToFirst()) {
						displayname = cur.getString(0);
					}
					cur.close();
				}
				if (name != null) {
					name.put(address, displayname);
				}
				// Blank is normalised to "" only after caching, so the cache stores the raw lookup
				// result.
				if (StringUtils.isBlank(displayname)) {
					displayname = "";
				}
			}
		} else {
			Logger.error(TAG, "getContactName() blank address");
		}
		return displayname;
	}

}
