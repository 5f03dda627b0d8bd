/*
 * Decides whether two contacts, each given as data records grouped by mime type, agree, and pairs
 * up their records. compareContacts first compares the first name records; only equal names, or
 * names absent on both sides, go on to a per-mime-type comparison through compareField.
 * compareField checks each of A's records against B's records with compareRecord. Kinds use the
 * codes -1 conflict, 0 same, 1 partial, 2 missing and 3 empty. The final result lists matched and
 * partial record pairs and A's unmatched records.
 */
package telecom.mdesk.utils.data;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.map.MultiValueMap;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import android.content.Context;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;


public final class ContactMatcher
{
    private final Context            context;
    /**
     * One rule per further mime type compared in compareContacts; each lists the data columns to
     * compare, all as text. The photo rule lists no columns, so any two photo records compare as
     * the same.
     */
    private final MimeRule[] mimeRules = new MimeRule[]
    {
		new MimeRule(this, "vnd.android.cursor.item/contact_event", new int[] { 0 }, "data1", "data2", "data3"),
		new MimeRule(this, "vnd.android.cursor.item/group_membership", new int[] { 0 }, "data1"),
		new MimeRule(this, "vnd.android.cursor.item/im", new int[] { 0 }, "data1", "data2", "data3", "data5", "data6"),
		new MimeRule(this, "vnd.android.cursor.item/nickname", new int[] { 0 }, "data1", "data2", "data3"),
		new MimeRule(this, "vnd.android.cursor.item/note", new int[] { 0 }, "data1"),
		new MimeRule(this, "vnd.android.cursor.item/organization", new int[] { 0 }, "data1", "data2", "data3", "data4", "data5",
				"data6", "data7", "data8", "data9"),
		new MimeRule(this, "vnd.android.cursor.item/relation", new int[] { 0 }, "data1", "data2", "data3"),
		new MimeRule(this, "vnd.android.cursor.item/sip_address", new int[] { 0 }, "data1", "data2", "data3"),
		new MimeRule(this, "vnd.android.cursor.item/photo", new int[] { 0 }),
		new MimeRule(this, "vnd.android.cursor.item/postal-address_v2", new int[] { 0 }, "data1", "data2", "data3", "data4", "data5",
				"data6", "data7", "data8", "data9", "data10"),
		new MimeRule(this, "vnd.android.cursor.item/website", new int[] { 0 }, "data1", "data2", "data3") };

    public ContactMatcher(Context context)
    {
        this.context = context;
    }

    /**
     * Takes the first map of each pair, e.g. the A-side records of a matched list; an empty list
     * gives an empty result.
     */
    public static List<Map<String, String>> firstRecords(List<Map<String, String>[]> source)
    {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>(source.size());
        for (Map<String, String>[] element : source) {
            found.add(element[0]);
        }
        return found;
    }

    /**
     * Both sides empty gives EMPTY; records on only one side give kind 2 with A's records,
     * possibly none, as unmatched. Otherwise each A record is looked up in B and sorted into
     * unmatched (conflict), matched (same) or partial lists. Only A's records drive the loop, so
     * extra B records are never reported.
     */
    private MatchResult compareField(MultiValueMap indexA, MultiValueMap indexB, String mimeType, int[] phoneTypes, String... columns)
    {
        List<Map<String, String>> recordsA = (List<Map<String, String>>)indexA.getCollection(mimeType);
        List<Map<String, String>> recordsB = (List<Map<String, String>>)indexB.getCollection(mimeType);
        boolean isEmptyA = CollectionUtils.isEmpty(recordsA);
        boolean isEmptyB = CollectionUtils.isEmpty(recordsB);
        if (isEmptyA && isEmptyB) {
            return MatchResult.EMPTY;
        }
        if (isEmptyA || isEmptyB) {
            return new MatchResult(2, (List<Map<String, String>[]>)null, null, recordsA);
        }
        List<Map<String, String>> pairA = new ArrayList<Map<String, String>>();
        List<Map<String, String>[]> pairB = new ArrayList<Map<String, String>[]>();
        List<Map<String, String>[]> pairC = new ArrayList<Map<String, String>[]>();
        int size = recordsA.size();
        for (int i = 0; i < size; ++i) {
            Map<String, String> recordA = recordsA.get(i);
            EntryMatch matchResult = compareRecord(recordA, recordsB, phoneTypes, columns);
            switch (matchResult.kind) {
                case -1:
                    pairA.add(recordA);
                    break;
                case 0:
                    pairC.add(new Map[] { recordA, matchResult.right });
                    break;
                case 1:
                    pairB.add(new Map[] { recordA, matchResult.right });
                    break;
            }
        }
        // E.g. with 3 A records, 3 exact matches give 0; 2 exact matches and 1 partial give 1; any
        // conflicting record gives -1.
        if (pairC.size() == size) {
            return new MatchResult(0, pairC, pairB, pairA);
        }
        if (pairA.size() == 0) {
            return new MatchResult(1, pairC, pairB, pairA);
        }
        return new MatchResult(-1, pairC, pairB, pairA);
    }

    /**
     * Compare given record with each element in records collection, return the first comparing result which is either SAME or PARTIAL. If there is none,
     * will return CONFLICT.
     * @param record map
     * @param records collection
     * @param phoneTypes comparison type of each column (0 compares as text, 1 as phone number); the last one is used for the remaining columns.
     * @param columns String Array contains columns name.
     * @return EntryMatch.
     */
    private EntryMatch compareRecord(Map<String, String> record, List<Map<String, String>> records, int[] phoneTypes, String... columns) {
        // Both-null pairs get kind 3, which has no case below, so like conflicts they move on to
        // the next record.
        for (Map<String, String> other : records) {
            EntryMatch matchResult;
            if ((record == null) && (other == null)) {
                matchResult = EntryMatch.EMPTY;
            } else {
                // A null map on one side acts as an empty record, so all of its columns count as
                // blank.
                Map<String, String> current = record == null ? Collections.<String, String> emptyMap() : record;
                other = other == null ? Collections.<String, String> emptyMap() : other;
                int phoneTypeLength = columns.length;
                int onlyOther = 0;
                int onlyRecord = 0;
                // repeat the last type for columns without an own type
                int[] phoneType = phoneTypes;
                if (columns.length > phoneTypes.length) {
                    phoneType = new int[columns.length];
                    // With types {1, 0} and three columns, the fill gives {0, 0, 0} and copying
                    // the given types over the front gives {1, 0, 0}.
                    Arrays.fill(phoneType, phoneTypes[phoneTypes.length - 1]);
                    System.arraycopy(phoneTypes, 0, phoneType, 0, phoneTypes.length);
                }
                for (int i = 0, n = phoneTypeLength; i < n; ++i) {
                    String itemA = current.get(columns[i]);
                    String itemB = other.get(columns[i]);
                    boolean matchResult2 = false;
                    // 0: text, 1: phone number, any other type never matches
                    switch (phoneType[i]) {
                        case 0:
                            matchResult2 = ObjectUtils.equals(itemA, itemB);
                            break;
                        case 1:
                            // Phone numbers are compared through PhoneNumberUtils, so differently
                            // formatted forms of one number can still match.
                            matchResult2 = PhoneNumberUtils.compare(context, itemA, itemB);
                            break;
                        default:
                            matchResult2 = false;
                    }

                    // A differing column counts only if some side has a value: a value only in B,
                    // or two different values, is a conflict, while a value only in A makes the
                    // match partial. E.g. A {data1: x, data2: home} against B {data1: x} is
                    // partial; against B {data1: y} it conflicts.
                    if (!matchResult2) {
                        boolean emptyA = StringUtils.isBlank(itemA);
                        boolean emptyB = StringUtils.isBlank(itemB);
                        if (!emptyA || !emptyB) {
                            if (!emptyB) {
                                ++onlyOther;
                            }
                            else {
                                ++onlyRecord;
                            }
                        }
                    }
                }
                // Conflicting columns outweigh partial ones; with neither, the records are the
                // same (kind 0).
                int matchNature = 0;
                if (onlyOther != 0) {
                    matchNature = -1;
                }
                else if (onlyRecord != 0) {
                    matchNature = 1;
                }
                switch (matchNature) {
                    default:
                        matchResult = new EntryMatch(matchNature, current, other);
                        break;
                    case -1:
                        matchResult = EntryMatch.CONFLICT;
                        break;
                }
            }
            switch (matchResult.kind) {
                case -1:
                    continue;
                case 0:
                    return matchResult;
                case 1:
                    return matchResult;
            }
        }
        return EntryMatch.CONFLICT;
    }

    /**
     * A null contactA gives MISSING. The name step uses only the first name record of each
     * contact, joined by DataFieldJoiner and trimmed: equal names match, both empty gives EMPTY,
     * one empty gives MISSING, and different names give CONFLICT.
     */
    public final MatchResult compareContacts(MContact contactA, MContact contactB) {
        MatchResult fermentResult;
        EntryMatch nameResult;
        if (contactA == null) {
            fermentResult = MatchResult.MISSING;
        } else {
            MultiValueMap indexA = contactA.indexByMimeType();
            MultiValueMap indexB = contactB.indexByMimeType();
            List<Map<String, String>> nameRecordsA = (List<Map<String, String>>)indexA.getCollection("vnd.android.cursor.item/name");
            List<Map<String, String>> nameRecordsB = (List<Map<String, String>>)indexB.getCollection("vnd.android.cursor.item/name");
            boolean emptyA = CollectionUtils.isEmpty(nameRecordsA);
            boolean emptyB = CollectionUtils.isEmpty(nameRecordsB);
            if (emptyA && emptyB) {
                nameResult = EntryMatch.EMPTY;
            } else {
                if (emptyA || emptyB) {
                    nameResult = EntryMatch.MISSING;
                } else {
                    Map<String, String> nameRecordA = nameRecordsA.get(0);
                    Map<String, String> nameRecordB = nameRecordsB.get(0);
                    String nameA = DataFieldJoiner.joinDataFields(nameRecordA).trim();
                    String nameB = DataFieldJoiner.joinDataFields(nameRecordB).trim();
                    boolean emptyNameA = StringUtils.isEmpty(nameA);
                    boolean emptyNameB = StringUtils.isEmpty(nameB);
                    if (emptyNameA && emptyNameB) {
                        nameResult = EntryMatch.EMPTY;
                    } else {
                        if (emptyNameA || emptyNameB) {
                            nameResult = EntryMatch.MISSING;
                        } else {
                            if (nameA.equals(nameB)) {
                                nameResult = new EntryMatch(0, nameRecordA, nameRecordB);
                            } else {
                                nameResult = EntryMatch.CONFLICT;
                            }
                        }
                    }
                }
            }
            // A missing or conflicting name ends the comparison with EMPTY_CONFLICT without
            // looking at any other field.
            switch (nameResult.kind) {
                default:
                    fermentResult = MatchResult.EMPTY_CONFLICT;
                    break;
                case 0:
                case 3:
                    // This first pass compares only the number and the address, to test whether
                    // the contacts share a phone or an email.
                    MatchResult phoneResult = compareField(indexA, indexB, "vnd.android.cursor.item/phone_v2", new int[] { 1 },
                            new String[] { "data1" });
                    MatchResult emailResult = compareField(indexA, indexB, "vnd.android.cursor.item/email_v2", new int[] { 0 },
                            new String[] { "data1" });
                    MatchResult[] restResults = new MatchResult[mimeRules.length];

                    for (int i = 0, n = mimeRules.length; i < n; ++i) {
                        MimeRule mimeRule = mimeRules[i];
                        restResults[i] = compareField(indexA, indexB, mimeRule.mimeType, mimeRule.types, mimeRule.columns);
                    }
                    // A field counts when all of A's records matched exactly or when at least one
                    // pair matched.
                    boolean hasPhoneOrEmail = (phoneResult.kind == 0) || (phoneResult.matched.size() > 0) || (emailResult.kind == 0)
                            || (emailResult.matched.size() > 0);
                    // hasAnyOther stays true only if every other mime type is all-same or empty on
                    // both sides; a single missing, partial or conflicting type clears it.
                    boolean hasAnyOther = true;
                    for (MatchResult otherResult : restResults) {
                        if ((otherResult.kind != 0) && (otherResult.kind != 3)) {
                            hasAnyOther = false;
                        }
                    }
                    // E.g. the same name, no shared phone or email, and a note on only one side
                    // give EMPTY_CONFLICT; the same contacts with no other differing type pass.
                    if (!hasPhoneOrEmail && !hasAnyOther) {
                        fermentResult = MatchResult.EMPTY_CONFLICT;
                    } else {
                        List<Map<String, String>[]> matched = new ArrayList<Map<String, String>[]>();
                        List<Map<String, String>[]> partial = new ArrayList<Map<String, String>[]>();
                        List<Map<String, String>> unmatched = new ArrayList<Map<String, String>>();
                        // The name pair heads the matched list; when both names were empty it is a
                        // pair of nulls.
                        matched.add(new Map[] { nameResult.left, nameResult.right });
                        for (MatchResult otherResult : restResults) {
                            matched.addAll(otherResult.matched);
                            partial.addAll(otherResult.partial);
                            unmatched.addAll(otherResult.unmatched);
                        }
                        // The second pass compares phone data1 as a number and data2 and data3 as
                        // text, and all three email columns as text, so the reported pairs reflect
                        // those columns too.
                        phoneResult = compareField(indexA, indexB, "vnd.android.cursor.item/phone_v2", new int[] { 1, 0 }, "data1",
                                "data2", "data3");
                        emailResult = compareField(indexA, indexB, "vnd.android.cursor.item/email_v2", new int[] { 0 }, "data1", "data2",
                                "data3");
                        matched.addAll(phoneResult.matched);
                        matched.addAll(emailResult.matched);
                        partial.addAll(phoneResult.partial);
                        partial.addAll(emailResult.partial);
                        unmatched.addAll(phoneResult.unmatched);
                        unmatched.addAll(emailResult.unmatched);
                        // Every contact that reaches this point reports kind 1, whether or not
                        // partial or unmatched records were found.
                        fermentResult = new MatchResult(1, matched, partial, unmatched);
                    }
            }
        }
        return (fermentResult);
    }
}
