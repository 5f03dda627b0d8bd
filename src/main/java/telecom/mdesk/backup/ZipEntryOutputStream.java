package telecom.mdesk.backup;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

// Writes into the current zip entry; closing it leaves the zip stream open.
final class ZipEntryOutputStream extends OutputStream {

    final BackupTask owner;
    final ZipOutputStream zipStream;

    ZipEntryOutputStream(BackupTask backuptask, ZipOutputStream zipoutputstream) {
        super();
        owner = backuptask;
        zipStream = zipoutputstream;
    }

    /**
     * No-op, so closing this stream leaves the archive open for later entries.
     */
    @Override
    public final void close() {
    }

    /**
     * Array writes arrive here byte by byte.
     */
    @Override
    public final void write(int i)
        throws IOException {
        zipStream.write(i);
    }
}
