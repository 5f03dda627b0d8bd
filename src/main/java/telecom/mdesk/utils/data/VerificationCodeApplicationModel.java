package telecom.mdesk.utils.data;

import telecom.mdesk.utils.Crypto;
import telecom.mdesk.utils.http.Data;

/**
 * Holds the number encrypted: the constructor and setMdn encrypt, getMdn (what is sent) decrypts.
 */
@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@org.codehaus.jackson.annotate.JsonTypeName("mdn_vercode")
public class VerificationCodeApplicationModel implements Data{
    
    private String mdn;
    
    public VerificationCodeApplicationModel(String mdn) {
        this.mdn = Crypto.encrypt(mdn);
    }

    public String getMdn() {
        return Crypto.decrypt(mdn);
    }

    public void setMdn(String mdn) {
        this.mdn = Crypto.encrypt(mdn);
    }

}
