/*
 * Holds a third-party token and its type, plus an optional mdn and vercode, read and written by
 * Jackson under the type name third_account_info. Unknown JSON properties are skipped.
 */
package telecom.mdesk.utils.data;

import telecom.mdesk.utils.Crypto;
import telecom.mdesk.utils.http.Data;

/**
 * Holds the number encrypted: the constructor and setMdn encrypt, getMdn (what is sent) decrypts.
 */
@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@org.codehaus.jackson.annotate.JsonTypeName("third_account_info")
public class ThirdPartyLoginModel implements Data {

    private String thirdToken;
    private String tokenType;
    private String mdn;
    private String vercode;

    /**
     * Leaves mdn and vercode null.
     */
    public ThirdPartyLoginModel(String thirdToken, String tokenType) {
        this.thirdToken = thirdToken;
        this.tokenType = tokenType;
    }

    /**
     * Only this constructor and setMdn assign mdn, and both go through Crypto.encrypt. vercode is
     * stored as given.
     */
    public ThirdPartyLoginModel(String thirdToken, String tokenType, String mdn, String vercode) {
        this.thirdToken = thirdToken;
        this.tokenType = tokenType;
        this.mdn = Crypto.encrypt(mdn);
        this.vercode = vercode;
    }

    public String getMdn() {
        return Crypto.decrypt(mdn);
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getVercode() {
        return vercode;
    }

    public void setMdn(String mdn) {
        this.mdn = Crypto.encrypt(mdn);
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }

}
