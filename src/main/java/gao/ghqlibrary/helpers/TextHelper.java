/*
 * Small text utilities: badge counts, font-colour markup rendered as Spanned through Html, and
 * moving an EditText's cursor to the end.
 */
package gao.ghqlibrary.helpers;

import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 文本辅助
 */
public class TextHelper {

    /**
     * 角标文字: counts over 99 show as "99+".
     */
    public static String getTipCount(int count) {
        // For example, 100 gives "99+" and 99 gives "99". Negative counts pass through unchanged.
        return count > 99 ? "99+" : String.valueOf(count);
    }

    public static Spanned getNeedSpanned(String html) {
        return Html.fromHtml(html);
    }

    public static String getNeedColorString(String color, String text) {
        // Pass the result through getNeedSpanned to render the colour.
        return "<font color='" + color + "'>" + text + "</font>";
    }

    public static void setSelectionInLast(EditText editText) {
        CharSequence text = editText.getText();
        // An EditText's text is normally Editable, which is Spannable. Otherwise the cursor is
        // left where it is.
        if (text instanceof Spannable) {
            Selection.setSelection((Spannable) text, text.length());
        }
    }
}
