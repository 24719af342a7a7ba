package jpl.eda.security;

/**
 * Someone or something with a name the security system knows.
 */
public interface Principal {
    String getPrincipalName();
}
