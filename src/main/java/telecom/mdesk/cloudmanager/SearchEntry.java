/*
 * Represents one candidate in ContactPickerAdapter's search, holding its text, display name,
 * description, a normalized form of the name in phonetic, and the text split into TextSegment
 * pieces. matches scores the entry against a query and leaves the score in matchRank, where a
 * lower value means a stronger match, ready for sorting by rank. Checked state is not stored here:
 * index is drawn from a static counter on the adapter at construction and looked up in the
 * adapter's checkedPositions. Equality and hashing depend only on phonetic, so entries with the
 * same normalized name count as duplicates in hashed collections.
 */
package telecom.mdesk.cloudmanager;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

import telecom.mdesk.utils.TextSegment;
import telecom.mdesk.utils.TextSplitter;

final class SearchEntry
{
    String description;
    String displayName;
    int matchRank;
    String phonetic;
    List<TextSegment> pieces;
    String text;
    String initials;
    int index;
    final ContactPickerAdapter owner;
    
    public SearchEntry(ContactPickerAdapter owner, String text, String displayName, String description)
    {
        this.owner = owner;
        this.text = text;
        this.displayName = displayName;
        this.description = description;
        // Post-increments the adapter's static sortMode counter, so entries get consecutive
        // indexes in creation order; this index is the key later read from checkedPositions.
        index = telecom.mdesk.cloudmanager.ContactPickerAdapter.sortMode++;
        phonetic = ContactPickerAdapter.normalizePhone(displayName);
        pieces = TextSplitter.split(text);
        StringBuilder stringbuilder = new StringBuilder();
        int i = 0;
        for(int j = pieces.size(); i < j; i++)
            stringbuilder.append(((TextSegment)pieces.get(i)).target);

        initials = stringbuilder.toString();
    }

    public final boolean equals(Object obj)
    {
        boolean flag = false;
        if(this == obj)
        {
            flag = true;
        } else
        if(obj != null && getClass() == obj.getClass())
        {
            SearchEntry searchentry = (SearchEntry)obj;
            flag = TextUtils.equals(phonetic, searchentry.phonetic);
        }
        return flag;
    }

    public final int hashCode()
    {
        int i = 0;
        if(phonetic != null)
            i = phonetic.hashCode();
        return i + 31;
    }

    // Sets matchRank (-1 checked, 0 exact, 1 prefix, 2 substring, 3 initials, 4 subsequence) and reports a match
    public final boolean matches(String s)
    {
        boolean flag = false;
        if(TextUtils.isEmpty(s))
        {
            // With an empty query every entry matches; when checkedPositions is null, matchRank
            // keeps whatever value it had before.
            if(owner.checkedPositions != null && owner.checkedPositions.get(index))
                matchRank = -1;
            else
            if(owner.checkedPositions != null && !owner.checkedPositions.get(index))
                matchRank = 0;
            flag = true;
        } else
        if(owner.checkedPositions != null && owner.checkedPositions.get(index))
        {
            matchRank = -1;
            flag = true;
        } else
        if(s.equals(phonetic) || s.equals(text))
        {
            // The exact test is case-sensitive, while the prefix and substring tests below ignore
            // case for text but not for phonetic.
            matchRank = 0;
            flag = true;
        } else
        if(phonetic.startsWith(s) || text.toUpperCase().startsWith(s.toUpperCase()))
        {
            matchRank = 1;
            flag = true;
        } else
        if(phonetic.contains(s) || text.toUpperCase().contains(s.toUpperCase()))
        {
            matchRank = 2;
            flag = true;
        } else
        {
            // Initials test: query character k must equal, ignoring case, the first character of
            // piece k's target, so a two-letter query needs at least two pieces.
            if(s.length() <= pieces.size())
            {
                boolean initialsMatch = true;
                int k = 0;
                while(k < s.length()) 
                {
                    String s1 = ((TextSegment)pieces.get(k)).target;
                    if(s1 == null || s1.length() == 0 || Character.toUpperCase(s.charAt(k)) != Character.toUpperCase(s1.charAt(0)))
                    {
                        initialsMatch = false;
                        break;
                    }
                    k++;
                }
                if(initialsMatch)
                {
                    matchRank = 3;
                    return true;
                }
            }
            // Builds a regex of each uppercased, quoted query character followed by .*; for "ab"
            // it is \QA\E.*\QB\E.*, and since matches needs the whole description to fit, "AXB"
            // matches but "XAB" does not.
            StringBuilder stringbuilder = new StringBuilder();
            int l = 0;
            do
            {
                if(l >= s.length())
                    break;
                stringbuilder.append(Pattern.quote(String.valueOf(Character.toUpperCase(s.charAt(l))))).append(".*");
                l++;
            } while(true);
            if(description.toUpperCase().matches(stringbuilder.toString()))
            {
                matchRank = 4;
                flag = true;
            }
        }
        return flag;
    }
}
