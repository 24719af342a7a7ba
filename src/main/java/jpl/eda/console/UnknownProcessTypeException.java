/*
 * Signals an unrecognised process type, quoting the type name in the message.
 */
package jpl.eda.console;

public class UnknownProcessTypeException
extends ServerException {
    
    public UnknownProcessTypeException(String name) {
        super("Process type \"" + name + "\" is unknown");
    }
}
