package format;

public final class LogFormat {

    public static String format(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static StringBuilder formatError(String prefix, String message, String suffix) {
        return new StringBuilder(prefix).append(message).append(suffix);
    }

    public static StringBuilder appendBracketed(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix);
    }
}
