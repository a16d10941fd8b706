package format;

public final class LogFormat {

    public static StringBuilder appendBracketed(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix);
    }
}
