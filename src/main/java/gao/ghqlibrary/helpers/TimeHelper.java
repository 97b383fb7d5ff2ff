/*
 * Time utilities: a timestamped photo file name, day-and-hour text from a millisecond span, a
 * digits-only number from a time string, and the gap between two "yyyy-MM-dd HH:mm:ss" strings in
 * milliseconds or as text.
 */
package gao.ghqlibrary.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间辅助
 */
public class TimeHelper {

    /**
     * 关于时间的一些常量
     */
    public static long ONE_DAY_MSEC = 86400000;
    public static long ONE_HOUR_MSEC = 3600000;
    public static long ONE_MINUTE_MSEC = 60000;
    public static long ONE_SECOND_MSEC = 1000;

    /**
     * 使用当前时间戳拼接一个唯一的文件名
     */
    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Quoted text is literal, giving names like IMG_yyyyMMdd_HHmmss.jpg; two calls within one
        // second return the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 剩余时间计算
     */
    public static String getRemainingTime(long lapse) {
        // Example: 90,000,000 ms is 1 day plus 3,600,000 ms, i.e. 1 hour; one is then added,
        // giving "1天2小时".
        int countDay = (int) (lapse / ONE_DAY_MSEC);
        int countHour = (int) ((lapse - countDay * ONE_DAY_MSEC) / ONE_HOUR_MSEC);
        String str = "";
        if (countDay > 0) str = countDay + "天";
        if (countHour >= 0) str += countHour + 1 + "小时";
        return str;
    }

    public static long decodeTime(String gmtCreate) {
        // The input must have at least 19 characters; stripping "-", " " and ":" turns yyyy-MM-dd
        // HH:mm:ss into a 14-digit number.
        String time = gmtCreate.substring(0, 19);
        gmtCreate = time.replace("-", "");
        gmtCreate = gmtCreate.replace(" ", "");
        gmtCreate = gmtCreate.replace(":", "");
        return Long.valueOf(gmtCreate);
    }

    /**
     * 两个时间之间的差距 ,单位:ms
     */
    public static long intervalMills(String timeNow, String timeFinish) {
        // Stays -1 if either string fails to parse; the absolute value makes argument order
        // irrelevant.
        long mills = -1;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dateNow = dateFormat.parse(timeNow);
            Date dateFinish = dateFormat.parse(timeFinish);

            Calendar d = Calendar.getInstance();
            d.setTime(dateNow);
            long from = d.getTimeInMillis();
            d.setTime(dateFinish);
            long to = d.getTimeInMillis();
            mills = Math.abs(to - from);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mills;
    }

    /**
     * 两个时间之间的差距
     *
     * @return 小于1小时：不到1小时 大于1小时小于1天：**小时 大于1天：**天
     */
    public static String getRemainingTime(String timeNow, String timeFinish) {
        String result = null;

        long mills = intervalMills(timeNow, timeFinish);
        // A failed parse or equal times give null. Example: 9,000,000 ms is 0 days and 2 whole
        // hours, so "2小时".
        if (mills > 0) {
            int countDay = (int) (mills / ONE_DAY_MSEC);
            if (countDay > 0) {
                result = countDay + "天";
            } else {
                int countHour = (int) (mills / ONE_HOUR_MSEC);
                if (countHour > 0) {
                    result = countHour + "小时";
                } else {
                    result = "不到1小时";
                }
            }
        }
        return result;
    }

}
