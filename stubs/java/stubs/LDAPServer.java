// Stand-in for the outside LDAP directory servers (the directory's people in jpl.eda.dir.ldap,
// the OID store): an UnboundID in-memory LDAP server loaded from LDIF files.
package stubs;

import java.util.ArrayList;
import java.util.List;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldif.LDIFReader;

/**
 * Serves the entries of the given LDIF files on 127.0.0.1 until killed. The first entry of each
 * file is a base DN of the server. No schema is checked, so any attribute is accepted.
 * <p>Usage: <code>java stubs.LDAPServer &lt;port&gt; &lt;ldif-file&gt;...</code>
 */
public class LDAPServer {
    public static void main(String[] argv) throws Exception {
        if (argv.length < 2) {
            System.err.println("Usage: <port> <ldif-file>...");
            System.exit(1);
        }
        List<Entry> entries = new ArrayList<Entry>();
        List<String> bases = new ArrayList<String>();
        for (int i = 1; i < argv.length; ++i) {
            LDIFReader reader = new LDIFReader(argv[i]);
            boolean first = true;
            for (Entry e; (e = reader.readEntry()) != null; first = false) {
                if (first && !bases.contains(e.getDN())) bases.add(e.getDN());
                entries.add(e);
            }
            reader.close();
        }
        InMemoryDirectoryServerConfig config =
            new InMemoryDirectoryServerConfig(bases.toArray(new String[0]));
        config.setSchema(null);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
            java.net.InetAddress.getByName("127.0.0.1"), Integer.parseInt(argv[0]), null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.addEntries(entries);
        server.startListening();
        System.out.println("LDAP server on ldap://127.0.0.1:" + server.getListenPort() + "/ with "
                           + entries.size() + " entries under " + bases);
    }
}
