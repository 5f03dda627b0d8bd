/*
 * Jackson data object, typed as "user_nickname", carrying one nickname string; unknown JSON
 * properties are ignored.
 */
package telecom.mdesk.utils.data;

import telecom.mdesk.utils.http.Data;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@org.codehaus.jackson.annotate.JsonTypeName("user_nickname")
public class PersonalCenterNicknameModel implements Data {

    private String nickname;

    public PersonalCenterNicknameModel() {
    }

    public PersonalCenterNicknameModel(String nickname) {
        super();
        setNickname(nickname);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
