/*
 * Splits text into TextSegment tokens, walking the characters itself above API level
 * JELLY_BEAN_MR1 and otherwise delegating to TextSplitterFallback. Spaces end the current run.
 * ASCII and Latin characters collect into type-1 runs. Characters from U+0250 up, outside
 * U+1E00–U+1EFE, are transliterated one at a time: each becomes its own type-2 segment, or joins a
 * type-3 run when the result is empty or unchanged. Runs are flushed through
 * TextSplitterHelper.addToken whenever the type changes.
 */
package telecom.mdesk.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一的 TextSplitter，<br> 
 * API level 大于 17 时自行分词<br> 
 * 其余使用 <code>TextSplitterFallback</code><br>
 */
public final class TextSplitter
{
    /**
     * 对指定的文字进行分词
     * 
     * @param text
     *            文字内容
     * @return 分词结果
     */
    public static List<TextSegment> split(String text)
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            TextSplitterHelper splitter = TextSplitterHelper.getInstance();
            ArrayList<TextSegment> list = new ArrayList<>();
            // A missing transliterator or empty text returns an empty list.
            if (splitter.transliterator != null && !TextUtils.isEmpty(text))
            {
                int length = text.length();
                StringBuilder builder = new StringBuilder();
                // The segment object is reused for type-1 and type-3 characters, since only its
                // target is appended to the builder; a new one is made only after a type-2 segment
                // is added to the list.
                TextSegment segment = new TextSegment();
                // segment types: 1 copied or latin text, 2 transliterated character, 3 untransliterable character
                int lastType = 1;
                for (int i = 0; i < length; i++)
                {
                    char ch = text.charAt(i);
                    // A space flushes the pending run, but lastType is kept.
                    if (Character.isSpaceChar(ch))
                    {
                        if (builder.length() > 0)
                        {
                            TextSplitterHelper.addToken(builder, list, lastType);
                        }
                    }
                    else
                    {
                        segment.source = Character.toString(ch);
                        if (ch < '\u0080')
                        {
                            segment.type = 1;
                            segment.target = segment.source;
                        }
                        else if (ch >= '\u0250' && ('\u1e00' > ch || ch >= '\u1eff'))
                        {
                            segment.type = 2;
                            segment.target = splitter.transliterator.transliterate(segment.source);
                            if (TextUtils.isEmpty(segment.target) || TextUtils.equals(segment.source, segment.target))
                            {
                                segment.type = 3;
                                segment.target = segment.source;
                            }
                        }
                        else
                        {
                            // Covers U+0080–U+024F and U+1E00–U+1EFE, so "é" is appended as a
                            // type-1 character, transliterated when a latin transliterator exists.
                            segment.type = 1;
                            segment.target = splitter.latinTransliterator == null ? segment.source
                                    : splitter.latinTransliterator.transliterate(segment.source);
                        }
                        if (segment.type == 2)
                        {
                            // Example: for "ab" followed by a transliterable character, "ab" is
                            // flushed as type 1 before the character's own segment is added.
                            if (builder.length() > 0)
                            {
                                TextSplitterHelper.addToken(builder, list, lastType);
                            }
                            list.add(segment);
                            segment = new TextSegment();
                        }
                        else
                        {
                            // A type change, such as type-1 text followed by an untransliterable
                            // character, closes the current run first.
                            if (lastType != segment.type && builder.length() > 0)
                            {
                                TextSplitterHelper.addToken(builder, list, lastType);
                            }
                            builder.append(segment.target);
                        }
                        lastType = segment.type;
                    }
                }
                // Flushes the run left after the last character.
                if (builder.length() > 0)
                {
                    TextSplitterHelper.addToken(builder, list, lastType);
                }
            }
            return list;
        }
        else
        {
            TextSplitterFallback splitter = TextSplitterFallback.getInstance();

            return splitter.split(text);
        }
    }    
}
