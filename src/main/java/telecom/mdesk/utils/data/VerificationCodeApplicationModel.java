package telecom.mdesk.utils.data;

import telecom.mdesk.utils.Crypto;
import telecom.mdesk.utils.http.Data;

/**
 * Only getMdn decrypts. The constructor and setMdn keep the argument exactly as passed.
 */
@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@org.codehaus.jackson.annotate.JsonTypeName("mdn_vercode")
public class VerificationCodeApplicationModel implements Data{
    
    private String mdn;
    
    public VerificationCodeApplicationModel(String mdn) {
        this.mdn = mdn;
    }

    public String getMdn() {
        return Crypto.decrypt(mdn);
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

}
