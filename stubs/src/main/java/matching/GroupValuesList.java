// Stand-in for kotlin.text's MatcherMatchResult.groupValues: the groups of the holder's Matcher.
package matching;

import java.util.AbstractList;
import java.util.regex.Matcher;

import app.mediation.MediationHolder;

public final class GroupValuesList extends AbstractList<String> {
    private final MediationHolder result;

    public GroupValuesList(MediationHolder result) {
        this.result = result;
    }

    @Override
    public int size() {
        return ((Matcher) result.value).groupCount() + 1;
    }

    @Override
    public String get(int index) {
        String group = ((Matcher) result.value).group(index);
        return group != null ? group : "";
    }
}
