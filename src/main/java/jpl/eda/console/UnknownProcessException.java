/*
 * Signals an unknown process name; the message is the name plus " is unknown".
 */
package jpl.eda.console;

public class UnknownProcessException
extends ServerException {
    
    public UnknownProcessException(String name) {
        super(name + " is unknown");
    }
}
