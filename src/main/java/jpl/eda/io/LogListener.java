/*
 * Callback interface that receives each logged message as a LogEvent.
 */
package jpl.eda.io;

import java.util.EventListener;

/**
 * Receives logged messages.
 */
public interface LogListener extends EventListener {
    void messageLogged(LogEvent event);
}
