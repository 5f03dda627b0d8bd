/*
 * Writes a plain-text export of messages to the caller's writer. For each MSms it writes a contact
 * line, a time line formatted as year-month-day hour:minute, a content line (a null body is
 * written as empty) and then a spacer line of blanks. The writer is neither flushed nor closed
 * here.
 */
package telecom.mdesk.cloudmanager.mms;

import android.content.Context;
import android.text.format.DateFormat;


import java.io.IOException;
import java.io.Writer;
import java.util.List;

import telecom.mdesk.utils.data.MSms;

public final class SmsExporter {

    Writer writer;
    private Context context;

    public SmsExporter(Writer writer, Context context) {
        this.writer = writer;
        this.context = context;
    }

    public final void writeSms(List<MSms> smsList) throws IOException {
        for (MSms sms : smsList) {
            String address = sms.getName();
            CharSequence format = DateFormat.format("yyyy-MM-dd k:mm", sms.getDate().longValue());
            String body = (sms.getBody() == null ? "" : sms.getBody());
            writer.append("联系人：").append(address).append("\n");
            writer.append("时间：").append(format).append("\n");
            writer.append("内容：").append(body).append("\n");
            writer.append("          ").append("\n");
        }
    }

}
