public class StringUtil {
    public static String formatArgs(String template, String[] args) {
        for (int i = 0; i < args.length; i++) {
            // Numbered placeholders such as "%0s" are replaced first; any remaining "%s" has no
            // argument and is removed.
            template = replaceAll(template, "%" + i + "s", args[i]);
        }

        template = replaceAll(template, "%s", "");
        return template;
    }

    public static String replaceAll(String text, String target, String replacement) {
        if (replacement == null) {
            replacement = "";
        }

        int index = 0;
        while ((index = text.indexOf(target, index)) != -1) {
            // The search goes on after the text just put in, so a replacement that contains the
            // target is not replaced again.
            text = new StringBuffer().append(text.substring(0, index)).append(replacement).append(text.substring(index + target.length())).toString();
            index += replacement.length();
        }

        return text;
    }

    public static boolean parseBoolean(String value) {
        // Only "true" in any case, or "1", counts as true.
        return value != null && ("true".equals(value.toLowerCase()) || "1".equals(value));
    }
}
