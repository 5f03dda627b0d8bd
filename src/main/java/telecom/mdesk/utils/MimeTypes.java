/*
 * Classifies MIME types by a case-insensitive top-level prefix; null gives false.
 */
package telecom.mdesk.utils;

public final class MimeTypes
{
    public static boolean isVideo(String mimeType)
    {
        // For example, Video/MP4 is lower-cased to video/mp4 and matches.
        boolean result = mimeType != null && mimeType.toLowerCase().startsWith("video/");
        return result;
    }
    
    public static boolean isAudio(String mimeType)
    {
        boolean result = mimeType != null && mimeType.toLowerCase().startsWith("audio/");
        return result;
    }
    
    public static boolean isImage(String mimeType)
    {
        boolean result = mimeType != null && mimeType.toLowerCase().startsWith("image/");
        return result;
    }
}
