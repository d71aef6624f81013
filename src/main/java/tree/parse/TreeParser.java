/*
 * Parses a compact text encoding of a tree into a map from path strings to Separator kinds.
 * parseSegment reads a label up to a separator character and records the label's path after '!',
 * '?', ':' or ','. It recurses into child labels after '&', '!' or ':'. Each key joins reversed
 * labels innermost first, which makes it the reverse of the labels read from root to node.
 */
package tree.parse;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.List;

@com.google.common.annotations.GwtCompatible
public final class TreeParser {

    private static final Joiner joiner = Joiner.on("");

    /**
     * Returns the count of characters consumed. For example, "ab&c?," reads "ab" (no entry at
     * '&'), then child "c" ends at '?' and records "cba" as REGISTRY, and the closing ',' ends the
     * children, so the call returns 6.
     */
    private static int parseSegment(List<CharSequence> ancestors, CharSequence in, int i,
            ImmutableMap.Builder<String, Separator> out) {
        int begin = i;
        int length = in.length();
        char separatorCode = (char) 0;

        while (i < length
                && (separatorCode = in.charAt(i)) != '&'
                && separatorCode != '?'
                && separatorCode != '!'
                && separatorCode != ':'
                && separatorCode != ',') {
            i++;
        }

        ancestors.add(0, reverse2(in.subSequence(begin, i)));

        if (separatorCode == '!'
                || separatorCode == '?'
                || separatorCode == ':'
                || separatorCode == ',') {
            String path = joiner.join(ancestors);
            if (path.length() > 0) {
                out.put(path, Separator.fromCode(separatorCode));
            }
        }

        i++;

        // '?' and ',' end a node that has no children. Otherwise child segments follow until one
        // is followed by '?' or ', ', which closes this node.
        if (separatorCode != '?' && separatorCode != ',') {
            while (i < length) {
                i += parseSegment(ancestors, in, i, out);
                if (in.charAt(i) == '?' || in.charAt(i) == ',') {
                    i++;
                    break;
                }
            }
        }

        // Removes this label again so that later siblings get the right path.
        ancestors.remove(0);

        return i - begin;
    }

    public static ImmutableMap<String, Separator> parse(CharSequence in) {
        ImmutableMap.Builder<String, Separator> out = ImmutableMap.builder();
        int length = in.length();
        int i = 0;
        while (i < length) {
            i += parseSegment(Lists.newLinkedList(), in, i, out);
        }
        // Guava's builder rejects duplicate keys at build time, so a repeated path makes parse
        // throw.
        return out.build();
    }

    private static CharSequence reverse2(CharSequence seq) {
        return new StringBuilder(seq).reverse();
    }

}
