package jpl.eda.console;

import java.io.IOException;
import java.util.Vector;

import jpl.eda.io.Log;
import jpl.eda.util.MemoryLogger;

/**
 * <p>Manager for status log operations.</p>
 *
 * @see LogMgr
 * @see ServerMgr
 */
public class LogMgrImpl implements LogMgr {
    private MemoryLogger logCache;
    private ServerConfig config = ServerConfig.getServerConfig();

    /** 
     * Constructor.  Creates the in-memory log cache with the configured size
     * and registers it as a log listener.
     *
     */
    public LogMgrImpl() throws IOException {
        // The size comes from the server configuration. Registering on the shared Log makes every
        // message logged afterwards reach this cache.
        logCache = new MemoryLogger(config.getLogCacheSize());
        Log.setDefaultSource("serverMgr");
        Log.setDefaultCategory("info");
        Log.addLogListener(logCache);
    }

    /** 
     * <p>Changes the cache size, saves it in the server configuration and logs
     * the change.  Does nothing if the size is unchanged.</p>
     */
    public int setCacheSize(int size) throws ServerException
    {
      // An unchanged size returns early, skipping the configuration save and the log line. The
      // result is always 0.
      if (logCache.getSize() == size) return 0;
      logCache.setSize(size);
      config.setLogCacheSize(size);
      config.save();
      Log.get().println("Log cache size set to " + size);
      return 0;
    }

    /** 
     * <p>Returns the current cache size.</p>
     */
    public int getCacheSize() {
        return logCache.getSize();
    }

    /** 
     * <p>Returns a copy of the cached messages.</p>
     */
    public Vector getMessages() {
        return new Vector(logCache.getMessages());
    }
}
