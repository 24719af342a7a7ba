package jpl.eda.util;

/**
 * LDAP utilities.
 */
public class LDAP {
    /**
     * Escape a value for use in an LDAP search filter (RFC 2254).
     *
     * @param value The value.
     * @return the escaped value.
     */
    public static String toLDAPString(String value) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < value.length(); ++i) {
            char c = value.charAt(i);
            switch (c) {
                case '*':  result.append("\\2a"); break;
                case '(':  result.append("\\28"); break;
                case ')':  result.append("\\29"); break;
                case '\\': result.append("\\5c"); break;
                case '\0': result.append("\\00"); break;
                default:   result.append(c);
            }
        }
        return result.toString();
    }
}
