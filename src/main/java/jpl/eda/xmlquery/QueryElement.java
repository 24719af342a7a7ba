package jpl.eda.xmlquery;

import java.io.Serializable;

/**
 * One element of a query's where-set: an element name, a literal or an operator.
 * The where-set holds these in postfix order.
 */
public class QueryElement implements Serializable {
    /** Role: <code>elemName</code>, <code>LITERAL</code>, <code>RELOP</code> or <code>LOGOP</code>. */
    private String role;

    /** The name, the literal text or the operator (EQ, NE, ..., AND, OR, NOT). */
    private String value;

    /**
     * Create a query element.
     *
     * @param role Role of the element.
     * @param value Its value.
     */
    public QueryElement(String role, String value) {
        this.role = role;
        this.value = value;
    }

    /**
     * Get the role.
     *
     * @return <code>elemName</code>, <code>LITERAL</code>, <code>RELOP</code> or <code>LOGOP</code>.
     */
    public String getRole() {
        return role;
    }

    /**
     * Get the value.
     *
     * @return the name, literal or operator.
     */
    public String getValue() {
        return value;
    }
}
