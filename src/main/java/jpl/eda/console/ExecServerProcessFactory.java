/*
 * Builds an exec-server process from a parameter map: the four required entries are pulled out and
 * checked, the property table is copied, and the call's other arguments pass unchanged to an
 * ExecServerProcessImpl.
 */
package jpl.eda.console;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

class ExecServerProcessFactory implements ProcessFactory {
    public Process createProcess(String name,
            boolean enabled,
            int limit,
            int minTime,
            int waitTime,
            int resetTime,
            Map params) throws ServerException {
        // A value of the wrong type fails its cast here, before any null check runs.
        final String className = (String)params.get("className");
        final Hashtable props = (Hashtable)params.get("properties");
        final Integer outBufSize = (Integer)params.get("outBufSize");
        final Integer errBufSize = (Integer)params.get("errBufSize");

        // The checks run in this order, so a map missing several entries reports className first.
        if (className == null) {
            throw new ParameterMissingException("className");
        }
        if (props == null) {
            throw new ParameterMissingException("properties");
        }
        if (outBufSize == null) {
            throw new ParameterMissingException("outBufSize");
        }
        if (errBufSize == null) {
            throw new ParameterMissingException("errBufSize");
        }

        // The copy leaves the caller's Hashtable untouched when the new process sets its printIOR
        // property on this Properties.
        final Properties properties = new Properties();
        properties.putAll(props);
        return new ExecServerProcessImpl(className,
                                            name,
                                            properties,
                                            outBufSize.intValue(),
                                            errBufSize.intValue(),
                                            enabled,
                                            limit,
                                            minTime,
                                            waitTime,
                                            resetTime);
    }
}
