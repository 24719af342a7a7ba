/*
 * Carries one logged line: its time, the category of its writer and the text, with the source kept
 * as the EventObject source.
 */
package jpl.eda.io;

import java.util.Date;
import java.util.EventObject;

/**
 * One logged message.
 */
public class LogEvent extends EventObject {
    private Date time;
    private Object category;
    private String message;

    public LogEvent(Date time, String source, Object category, String message) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        this.time = time;
        this.category = category;
        this.message = message;
    }

    public Date getTime() {
        return time;
    }

    public Object getCategory() {
        return category;
    }

    public String getMessage() {
        return message;
    }
}
