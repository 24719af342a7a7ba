package jpl.eda.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Log a message to the current error stream or, if provided, to a text file.
 * 
 * Takes severity, filename, message, all as strings.
 */

public class DB_ERROR {
    Properties props;
    
    /**
     * Constructor used to log the message with the given severity to the
     * error stream.
     */
    public DB_ERROR (Properties srv_props, String severity, String message) {
        this.props = srv_props;
        log_message(message, severity);
    }
    
    public DB_ERROR (Properties srv_props, SQLException e) {
        this.props = srv_props;
        // Follows the SQLException chain, logging one ERROR line per exception; a null exception
        // logs nothing.
        while (e != null) {
            log_message("SQL Exception:"+e.getMessage(), "ERROR");
            e = e.getNextException();
        }	
    }
    
    public DB_ERROR (Properties srv_props, SQLException e, String detail) {
        this.props = srv_props;
        while (e != null) {
            log_message("SQL Exception:"+e.getMessage(), "ERROR");
            e = e.getNextException();
        }     
        // The detail line is written even when the exception chain was null.
        log_message("SQL Detail:"+detail, "ERROR"); 
    }
    
    /**
     * Constructor used to append the message indicated to the end of the
     * log file indicated.  I/O failures are silently ignored.
     */
    public DB_ERROR (Properties srv_props, String filename, String detail, 
        String severity)
    {
        this.props = srv_props;
        log_message(filename, detail, severity);
    }
    
    void log_message(String msg, String severity) {
        Date date = new Date();
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
            DateFormat.MEDIUM);
        String dateStr = df.format(date);
        
        // Example: "<date>::ERROR::msg" followed by two newlines plus the one from println, which
        // leaves blank lines between entries.
        String fmt_str = new String(dateStr+"::"+severity+"::"+msg+
            "\n\n");
        System.err.println(fmt_str);
    }

    void log_message(String filename, String msg, String severity) {
        try {
            File log_file = new File (filename);
            // Mode "rw" creates the file if it is missing; seeking to its length makes every write
            // an append.
            RandomAccessFile random = new RandomAccessFile (log_file, "rw");
            try {
            
            // Append message to end of log file.
            random.seek (random.length());
            
            String fmt_str = null;
            // With a null severity the message is written alone, without a "::" prefix.
            if (severity == null)
                fmt_str = new String(msg+"\n");
            else 
                fmt_str = new String(severity+"::"+msg+"\n");
            // writeBytes keeps only the low byte of each char, so characters outside Latin-1 are
            // not written intact.
            random.writeBytes(fmt_str);
            } finally {
                random.close();
            }
        }
        catch (IOException e) {
            // ignore
        }
    }
}
