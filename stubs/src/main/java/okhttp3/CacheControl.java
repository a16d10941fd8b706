// Stand-in for okhttp's CacheControl: the directives of the Cache-Control and Pragma headers.
package okhttp3;

public final class CacheControl {
    public boolean noStore;
    public int maxAgeSeconds = -1;
    public boolean isPublic;
    public boolean isPrivate;

    // headers holds names and values in turn
    public static CacheControl parse(String[] headers) {
        CacheControl result = new CacheControl();
        for (int i = 0; i + 1 < headers.length; i += 2) {
            String name = headers[i];
            if (!name.equalsIgnoreCase("Cache-Control") && !name.equalsIgnoreCase("Pragma")) {
                continue;
            }
            for (String part : headers[i + 1].split(",")) {
                String directive = part.trim();
                String parameter = null;
                int eq = directive.indexOf('=');
                if (eq != -1) {
                    parameter = directive.substring(eq + 1).trim().replace("\"", "");
                    directive = directive.substring(0, eq).trim();
                }
                if (directive.equalsIgnoreCase("no-store")) {
                    result.noStore = true;
                } else if (directive.equalsIgnoreCase("max-age")) {
                    try {
                        result.maxAgeSeconds = Integer.parseInt(parameter);
                    } catch (NumberFormatException e) {
                        result.maxAgeSeconds = -1;
                    }
                } else if (directive.equalsIgnoreCase("public")) {
                    result.isPublic = true;
                } else if (directive.equalsIgnoreCase("private")) {
                    result.isPrivate = true;
                }
            }
        }
        return result;
    }
}
