/*
 * Validates phone, verification code and password input, showing a toast through ToastHelper for
 * the first problem found and returning false; true means the input passed.
 */
package gao.ghqlibrary.helpers;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入检查 辅助
 */
public class InputCheckHelper {

    /**
     * 判断手机号码格式是否正确
     */
    public static boolean isMobile(String phone) {
        // Empty or null input fails here without a toast; isRightPhoneInput adds the message.
        if (TextUtils.isEmpty(phone)) return false;
        // The pattern requires a leading 1 followed by exactly ten digits, and matches() needs the
        // whole string to match.
        Pattern pattern_phone = Pattern.compile("^[1]\\d{10}");
        Matcher matcher_phone = pattern_phone.matcher(phone);
        return matcher_phone.matches();
    }

    /**
     * 手机号码输入框检查
     */
    public static boolean isRightPhoneInput(String strPhone) {
        if (TextUtils.isEmpty(strPhone)) return toastEmpty("手机号");
        if (!isMobile(strPhone)) { // 检查手机号码
            ToastHelper.showToast("手机号格式不正确");
            return false;
        }
        return true;
    }

    /**
     * 验证码输入框检查
     */
    public static boolean isRightVerifyCodeInput(String strCode) {
        if (TextUtils.isEmpty(strCode)) return toastEmpty("校验码");
        return true;
    }

    /**
     * 提示字段不能为空
     */
    public static boolean toastEmpty(String name) {
        // Always returns false, so a check can report and fail in one return statement.
        ToastHelper.showToast(name + "不能为空");
        return false;
    }

    /**
     * 密码输入框检查
     */
    public static boolean isRightPasswordInput(String strPwd) {
        if (TextUtils.isEmpty(strPwd)) return toastEmpty("密码");
        // Bounds are inclusive: 6 and 20 characters pass, 5 or 21 fail.
        if (strPwd.length() < 6 || strPwd.length() > 20) {
            ToastHelper.showToast("密码长度6-20位");
            return false;
        }
        return true;
    }

}
