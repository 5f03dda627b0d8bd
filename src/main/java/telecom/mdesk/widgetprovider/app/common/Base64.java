/*
 * Encodes bytes to a Base64 string: it sizes the output buffer exactly from the encoder's padding,
 * newline and CR settings, lets Base64Encoder fill it, and reads the bytes as US-ASCII.
 */
package telecom.mdesk.widgetprovider.app.common;

import java.io.UnsupportedEncodingException;

public class Base64
{
    private Base64()
    {
    }

    public static String encode(byte data[])
    {
        try
        {
            int length = data.length;
            Base64Encoder base64encoder = new Base64Encoder();
            // Each full 3-byte group gives 4 characters; a partial group adds 4 when padded, else
            // 2 or 3, so 10 bytes give 16 or 14.
            int expectedLength = length / 3 * 4;
            if (base64encoder.doPadding)
            {
                if (length % 3 > 0)
                {
                    expectedLength += 4;
                }
            } else
            {
                switch (length % 3)
                {
                case 1:
                    expectedLength += 2;
                    break;

                case 2:
                    expectedLength += 3;
                    break;
                }
            }
            // Line count rounds up: 57 bytes give one break, 58 give two; empty input gets none
            // and encodes to an empty string.
            if (base64encoder.doNewline && length > 0)
            {
                // one line break per 57 input bytes
                int lineCount = (length - 1) / 57 + 1;
                int lineBreakSize;
                if (base64encoder.doCr)
                {
                    lineBreakSize = 2;
                } else
                {
                    lineBreakSize = 1;
                }
                expectedLength += lineBreakSize * lineCount;
            }
            base64encoder.output = new byte[expectedLength];
            base64encoder.encode(data, length);
            assert base64encoder.outputLength == expectedLength;
            byte output[] = base64encoder.output;
            return new String(output, "US-ASCII");
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform must support US-ASCII, so this is not expected to run.
            throw new AssertionError(e);
        }
    }
}
