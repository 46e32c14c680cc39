/*
 * Substitutes map values into text, either one string or each line of a list.
 */
package net.veltalix.code.enchantmentWorkbenchCore.utils;

import java.util.List;
import java.util.Map;

public class Placeholder {

    // Each %key% becomes its value
    public static String convert(String text, Map<String, String> placeholders)
    {
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            // Entries apply in map order, so a value holding another marker may be replaced again:
            // {a="%b%", b="x"} turns "%a%" into "x" only when a comes first.
            text = text.replace("%" + entry.getKey() + "%", entry.getValue());
        }
        return text;
    }

    public static List<String> convert(List<String> lines, Map<String, String> placeholders)
    {
        return lines.stream()
                .map(line -> convert(line, placeholders))
                .toList();
    }
}
