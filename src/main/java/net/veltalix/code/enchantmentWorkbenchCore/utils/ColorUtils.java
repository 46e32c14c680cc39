/*
 * Converts ampersand color codes to the section sign for single strings and string lists; a null
 * string becomes empty.
 */
package net.veltalix.code.enchantmentWorkbenchCore.utils;

import java.util.List;

public class ColorUtils {

    public static String getString(String string)
    {
        return string == null ? "" : string.replace("&", "§");
    }

    public static List<String> getList(List<String> list)
    {
        return list.stream()
                .map(string -> string.replace("&", "§"))
                .toList();
    }
}
