package telecom.mdesk.utils;

public final class TimeUtils {

    /**
     * 判断两个时间之差是否小于1000毫秒
     * 
     * @param time1
     *            时间一
     * @param time2
     *            时间二
     * @return 差的绝对值小于1000毫秒，相等时间
     */
    public static boolean isWithinOneSecond(long time1, long time2) {
        // Strict comparison: a difference of exactly 1000 ms gives false.
        return Math.abs(time1 - time2) < 1000;
    }
}
