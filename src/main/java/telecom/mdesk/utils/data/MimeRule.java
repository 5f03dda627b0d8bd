package telecom.mdesk.utils.data;

/**
 * Lists the columns compared for one MIME type. The last entry of types covers any remaining
 * columns.
 */
final class MimeRule
{
    final String             mimeType;
    /** Comparison type of each column: 0 compares as text, 1 as phone number. */
    final int[]              types;
    final String[]           columns;
    final ContactMatcher     owner;

    public MimeRule(ContactMatcher owner, String mimeType, int[] types, String... columns)
    {
        this.owner = owner;
		this.mimeType = mimeType;
		this.types = types;
		this.columns = columns;
    }
}
