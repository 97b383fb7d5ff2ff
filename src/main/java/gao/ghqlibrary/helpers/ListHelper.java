/*
 * True only for a non-null list holding at least one element.
 */
package gao.ghqlibrary.helpers;

import java.util.List;

/**
 * 列表辅助
 */
public class ListHelper {

    public static boolean isValidList(List list) {
        return list != null && list.size() > 0;
    }






}
