package telecom.mdesk.utils;

/**
 *  Abstract base coder class
 */
abstract class Base64Coder {

    /**
     * output may be larger than the data; outputLength counts the bytes actually written.
     */
    public byte[] output;
    public int outputLength;
}
