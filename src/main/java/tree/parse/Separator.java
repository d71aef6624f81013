/*
 * Maps the separator characters of the text TreeParser reads to two kinds: ':' and ',' give
 * PRIVATE, while '!' and '?' give REGISTRY. fromCode searches the constants in declaration order,
 * and fromFlag picks a kind from a boolean.
 */
package tree.parse;

@com.google.common.annotations.Beta
@com.google.common.annotations.GwtCompatible
public enum Separator {

    PRIVATE(':', ','),
    REGISTRY('!', '?');

    private final char primaryCode, secondaryCode;

    Separator(char primaryCode, char secondaryCode) {
        this.primaryCode = primaryCode;
        this.secondaryCode = secondaryCode;
    }

    public static Separator fromCode(char code) {
        for (Separator separator : values()) {
            if (separator.getPrimaryCode() == code || separator.getSecondaryCode() == code) {
                return separator;
            }
        }
        // Any other character throws; TreeParser passes only the four codes above.
        throw new IllegalArgumentException("No enum corresponding to given code: " + code);
    }

    public static Separator fromFlag(boolean cond) {
        return cond ? PRIVATE : REGISTRY;
    }

    public char getPrimaryCode() {
        return primaryCode;
    }

    public char getSecondaryCode() {
        return secondaryCode;
    }

}
