/*
 * Feeds the search tip list with either ad keywords or plain keyword suggestions; adType records
 * which kind was set last. In both modes the display text is kept in keywords, which drives
 * getCount and getView. In ad mode, ads holds the matching AdKeyword objects at the same
 * positions, so getItem can return them. A displayed text may carry one <em>...</em> pair, which
 * getView turns into a coloured highlight.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

import com.ads.model.AdKeyword;

import telecom.mdesk.widgetprovider.LayoutIds;
import telecom.mdesk.widgetprovider.ViewIds;

final class SearchTipAdapter
        extends BaseAdapter
{
    final V2AppSearchActivity activity;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AdKeyword> ads = new ArrayList();
    private ArrayList<String> keywords = new ArrayList();
    /**
     * Starts in ad mode; setAds and setKeywords switch it, and getItem depends on it.
     */
    private String adType = "type_ad";

    public SearchTipAdapter(V2AppSearchActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public final String getAdType()
    {
        return this.adType;
    }

    /**
     * A null list still switches to ad mode but leaves both lists and the display unchanged.
     */
    public final void setAds(ArrayList<? extends AdKeyword> list)
    {
        this.adType = "type_ad";
        ArrayList texts = new ArrayList();
        if (list != null)
        {
            for (AdKeyword ad : list) {
                texts.add(ad.text);
            }
            this.ads.clear();
            this.ads.addAll(list);
            this.keywords.clear();
            this.keywords.addAll(texts);
            super.notifyDataSetChanged();
        }
    }

    /**
     * Only the display texts are cleared; ads and adType are kept, so the count drops to 0 while
     * the mode stays the same.
     */
    public final void clear()
    {
        this.keywords.clear();
        super.notifyDataSetChanged();
    }

    /**
     * The list must not be null, or addAll throws after the old keywords are already cleared.
     */
    public final void setKeywords(ArrayList<String> list)
    {
        this.adType = "type_keyword";
        this.keywords.clear();
        this.keywords.addAll(list);
        super.notifyDataSetChanged();
    }

    public final int getCount()
    {
        return this.keywords.size();
    }

    /**
     * In ad mode this returns the AdKeyword at the same position as its text; otherwise it returns
     * the keyword string.
     */
    public final Object getItem(int position)
    {
        if (this.adType.equals("type_ad")) {
            return (Serializable) this.ads.get(position);
        }
        return (Serializable) this.keywords.get(position);
    }

    public final long getItemId(int position)
    {
        return 0L;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        SearchTipViewHolder holder;
        if (convertView == null)
        {
            holder = new SearchTipViewHolder(this);
            convertView = this.inflater.inflate(LayoutIds.v2_boutique_app_search_tipkey_item, null);
            holder.tipText = ((TextView) convertView.findViewById(ViewIds.botique_app_search_tipkey_textview));
            convertView.setTag(holder);
        } else {
            holder = (SearchTipViewHolder) convertView.getTag();
        }
        // Double quotes are stripped before display.
        String text = ((String) this.keywords.get(position)).replace("\"", "");
        if ((text == null) || (text.indexOf("<em>") >= 0))
        {
            // the part between <em> and </em> is highlighted
            TextView tipView = holder.tipText;
            // Assumes one <em> that comes before one </em>. Removing the 4-character <em> shifts
            // the closing tag left, so k = j - 4 marks where the highlight ends in plainText. For
            // ab<em>cd</em>ef: i = 2, j = 8, plainText is abcdef and k = 4, giving grey 0 to 2,
            // orange 2 to 4 and grey 4 to 6; flag 34 is SPAN_EXCLUSIVE_INCLUSIVE.
            int i = text.indexOf("<em>");
            int j = text.indexOf("</em>");
            String plainText = text.replace("<em>", "").replace("</em>", "");
            int k = j - "<em>".length();
            SpannableStringBuilder builder = new SpannableStringBuilder(plainText);
            if (i > 0) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, i, 34);
            }
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fd4d02")), i, k, 34);
            if (k < plainText.length()) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), k, plainText.length(), 34);
            }
            tipView.setText(builder);
            return convertView;
        }
        // Text without a tag is shown as it is.
        holder.tipText.setText(text);
        return convertView;
    }
}
