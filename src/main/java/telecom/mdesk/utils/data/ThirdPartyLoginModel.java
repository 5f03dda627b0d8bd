package telecom.mdesk.utils.data;

import telecom.mdesk.utils.Crypto;
import telecom.mdesk.utils.http.Data;

/**
 * getMdn decrypts but setMdn and the constructors store the value as given. Reading mdn back
 * therefore does not return what was passed in.
 */
@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@org.codehaus.jackson.annotate.JsonTypeName("third_account_info")
public class ThirdPartyLoginModel implements Data {

    private String thirdToken;
    private String tokenType;
    private String mdn;
    private String vercode;

    /**
     * This constructor leaves mdn and vercode null.
     */
    public ThirdPartyLoginModel(String thirdToken, String tokenType) {
        this.thirdToken = thirdToken;
        this.tokenType = tokenType;
    }

    public ThirdPartyLoginModel(String thirdToken, String tokenType, String mdn, String vercode) {
        this.thirdToken = thirdToken;
        this.tokenType = tokenType;
        this.mdn = mdn;
        this.vercode = vercode;
    }

    /**
     * Every call runs Crypto.decrypt on the stored field and nothing is cached.
     */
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
        this.mdn = mdn;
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
