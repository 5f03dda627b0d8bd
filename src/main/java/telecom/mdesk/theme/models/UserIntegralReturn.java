/*
 * Carries a user's point figures decoded from JSON with the type name "user_integral_return",
 * skipping unknown properties. It holds four int fields with plain accessors: current points,
 * integralBesttone, points earned this week and weekIntegralAll. Any of them missing from the JSON
 * stays 0.
 */
package telecom.mdesk.theme.models;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

import telecom.mdesk.utils.http.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("user_integral_return")
public class UserIntegralReturn implements Data {
    private int integral;// 当前积分
    private int integralBesttone;
    private int weekIntegral;// 本周赚取积分
    private int weekIntegralAll;
    
    public int getIntegral() {
        return integral;
    }
    
    public void setIntegral(int integral) {
        this.integral = integral;
    }
    
    public int getIntegralBesttone() {
        return integralBesttone;
    }
    
    public void setIntegralBesttone(int integralBesttone) {
        this.integralBesttone = integralBesttone;
    }
    
    public int getWeekIntegral() {
        return weekIntegral;
    }
    
    public void setWeekIntegral(int weekIntegral) {
        this.weekIntegral = weekIntegral;
    }
    
    public int getWeekIntegralAll() {
        return weekIntegralAll;
    }
    
    public void setWeekIntegralAll(int weekIntegralAll) {
        this.weekIntegralAll = weekIntegralAll;
    }
}
