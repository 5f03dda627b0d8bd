package telecom.mdesk.utils;

import java.io.UnsupportedEncodingException;

/**
 * Utilities for encoding and decoding the Base64 representation of
 * binary data.
 */
public class Base64 {
   /**
     * Default values for encoder/decoder flags.
     */
    public static final int DEFAULT = 0;

    /**
     * Static methods only; no instances.
     */
    private Base64() {
    }

    /**
     * Decode the Base64-encoded data in input and return the data in
     * a new byte array.
     * 
     * @param str
     *            the input String to decode
     * 
     * @return decoded data
     * @throws IllegalArgumentException
     *             if the input is malformed
     */
    public static byte[] decode(String str) {
        // getBytes uses the platform default charset, which matches ASCII for Base64 text.
        return decode(str.getBytes(), DEFAULT);
    }

    /**
     * Decode the Base64-encoded data in input and return the data in
     * a new byte array.
     * 
     * @param input
     *            the input array to decode
     * @param flags
     *            controls certain features of the decoded output.
     *            Pass {@code DEFAULT} to decode standard Base64.
     * 
     * @return decoded data
     * @throws IllegalArgumentException
     *             if the input is malformed
     */
    public static byte[] decode(byte[] input, int flags) {

        // Allocate space for the most data the input could represent.
        // (It could contain less if it contains whitespace, etc.)
        Base64Decoder decoder = new Base64Decoder(flags, new byte[input.length * 3/4]);
        
        // The buffer is sized at 3 bytes per 4 input chars. A 4-char group ending in "==" fills
        // only 1 of its 3 bytes, so the trim below applies.
        if (!decoder.process(input, input.length)) {
            throw new IllegalArgumentException("bad base-64");
        }
        
        // Maybe we got lucky and allocated exactly enough output space.
        if (decoder.outputLength == decoder.output.length) {
            return decoder.output;
        }

        // Need to shorten the array, so allocate a new one of the
        // right size and copy.
        byte[] temp = new byte[decoder.outputLength];
        System.arraycopy(decoder.output, 0, temp, 0, decoder.outputLength);
        return temp;
    }
    
    /**
     * Base64-encode the given data and return a newly allocated
     * String with the result.
     * 
     * @param input
     *            the data to encode
     * @param flags
     *            controls certain features of the encoded output.
     */
    public static String encode(byte[] input, int flags) {
        try {
            return new String(encodeToByte(input, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is guaranteed to be available.
            throw new AssertionError(e);
        }
    }

    /**
     * Base64-encode the given data and return a newly allocated
     * byte[] with the result.
     * 
     * @param input
     *            the data to encode
     * @param flags
     *            controls certain features of the encoded output.
     */
    private static byte[] encodeToByte(byte[] input,int flags){
    	// The output array is sized exactly up front and returned without trimming.
    	int length = input.length;   
    	Base64Encoder encoder = new Base64Encoder(flags);  
        
    	/* Compute the exact length of the result*/
        int len = (length/3)*4;
        
        // Padded output rounds up to whole 4-char groups: 5 bytes give 4 + 4 = 8. Unpadded, the 2
        // leftover bytes add 3 chars, giving 7.
        if (encoder.doPadding) {
            if (length%3 > 0)
            	len += 4;        		
        } else {
            switch (length%3) {
                case 0: break;
                case 1: len += 2; break;
                case 2: len += 3; break;
            }
        }
        
        if (encoder.doLineBreaks && length > 0) {
            // There is one break per 57 input bytes (76 chars), the last line included. For 100
            // bytes that is 2 breaks, of 2 bytes each with CRLF.
            int nlines = (length-1)/57 + 1;      
            int linebreaksLen = encoder.crlf ? 2 : 1;
            len += linebreaksLen *  nlines;
        }
        encoder.output = new byte[len];
        /* do the encoding */
        encoder.process(input, length);
        // The length above must equal what the encoder writes. This assert checks it only when
        // assertions are enabled.
        assert(encoder.outputLength == len);
        return encoder.output;
    }
    
   
}
