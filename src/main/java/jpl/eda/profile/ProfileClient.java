package jpl.eda.profile;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;

import jpl.eda.Configuration;
import jpl.eda.profile.corba.ServerPackage.ProfileServiceException;
import jpl.eda.xmlquery.XMLQuery;

import org.w3c.dom.Document;

/**
 * Client of a profile server, CORBA or RMI, found by name through the
 * configuration's object context (<code>urn:eda:corba:X</code>, <code>urn:eda:rmi:X</code>).
 *
 * <p>Command line: <code>java jpl.eda.profile.ProfileClient <var>name</var>
 * add|replace <var>file</var> | remove <var>id</var> [<var>version</var>] |
 * query <var>keywords</var> | get <var>id</var></code>.
 */
public class ProfileClient {
    /** The RMI server, or null. */
    private Server rmiServer;

    /** The CORBA server, or null. */
    private jpl.eda.profile.corba.Server corbaServer;

    /**
     * Connect to a profile server.
     *
     * @param name Name of the profile service.
     * @throws ProfileException if it cannot be found or reached.
     */
    public ProfileClient(String name) throws ProfileException {
        try {
            Context context = Configuration.getConfigurationWithoutException().getObjectContext();
            Object objRef = context.lookup(name);
            if (objRef instanceof jpl.eda.profile.rmi.ProfileService)
                rmiServer = ((jpl.eda.profile.rmi.ProfileService) objRef).createServer();
            else if (objRef instanceof jpl.eda.profile.corba.ProfileService)
                corbaServer = ((jpl.eda.profile.corba.ProfileService) objRef).createServer();
            else
                throw new ProfileException("Unknown kind of profile service object: " + objRef);
        } catch (ProfileException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new ProfileException("Cannot reach profile server " + name + ": " + ex.getMessage(), ex);
        }
    }

    /**
     * Add one or more profiles.
     *
     * @param profiles A <code>&lt;profile&gt;</code> or <code>&lt;profiles&gt;</code> document.
     * @throws ProfileException if the server refuses them.
     */
    public void add(String profiles) throws ProfileException {
        try {
            if (rmiServer != null) rmiServer.add(profiles);
            else corbaServer.add(profiles);
        } catch (Exception ex) {
            throw wrap(ex);
        }
    }

    /**
     * Replace a profile by one of the same id and version.
     *
     * @param profile A <code>&lt;profile&gt;</code> document.
     * @throws ProfileException if the server refuses it.
     */
    public void replace(String profile) throws ProfileException {
        try {
            if (rmiServer != null) rmiServer.replace(profile);
            else corbaServer.replace(profile);
        } catch (Exception ex) {
            throw wrap(ex);
        }
    }

    /**
     * Remove a profile.
     *
     * @param profId Profile id.
     * @param version Version; null for any.
     * @return true if one was removed.
     * @throws ProfileException if the call fails.
     */
    public boolean remove(String profId, String version) throws ProfileException {
        try {
            return rmiServer != null? rmiServer.remove(profId, version)
                : corbaServer.remove(profId, version == null? "" : version);
        } catch (Exception ex) {
            throw wrap(ex);
        }
    }

    /**
     * Query the server.
     *
     * @param query The query.
     * @return a list of {@link Profile}s.
     * @throws ProfileException if the call fails.
     */
    public List query(XMLQuery query) throws ProfileException {
        try {
            return rmiServer != null? rmiServer.query(query)
                : (List) deserialize(corbaServer.query(query.getXMLDocString()));
        } catch (Exception ex) {
            throw wrap(ex);
        }
    }

    /**
     * Get a profile by id.
     *
     * @param profId Profile id.
     * @return the profile.
     * @throws ProfileException if there is none or the call fails.
     */
    public Profile getProfile(String profId) throws ProfileException {
        try {
            return rmiServer != null? rmiServer.getProfile(profId)
                : (Profile) deserialize(corbaServer.getProfile(profId));
        } catch (Exception ex) {
            throw wrap(ex);
        }
    }

    private static Object deserialize(byte[] bytes) throws Exception {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    private static ProfileException wrap(Exception ex) {
        if (ex instanceof ProfileException) return (ProfileException) ex;
        if (ex instanceof ProfileServiceException) return new ProfileException(((ProfileServiceException) ex).errorInfo);
        return new ProfileException("Profile server call failed: " + ex, ex);
    }

    public static void main(String[] argv) throws Exception {
        if (argv.length < 3) {
            System.err.println("Usage: ProfileClient <name> add|replace <file> | remove <id> [<version>]"
                + " | query <keywords> | get <id>");
            System.exit(1);
        }
        jpl.eda.console.Main.getStandardConsoleConfiguration();
        try {
            ProfileClient client = new ProfileClient(argv[0]);
            String op = argv[1];
            if (op.equals("add") || op.equals("replace")) {
                String xml = new String(Files.readAllBytes(Paths.get(argv[2])), StandardCharsets.UTF_8);
                if (op.equals("add")) client.add(xml);
                else client.replace(xml);
                System.out.println(op + " done");
            } else if (op.equals("remove")) {
                System.out.println(client.remove(argv[2], argv.length > 3? argv[3] : null));
            } else if (op.equals("get")) {
                System.out.print(client.getProfile(argv[2]));
            } else if (op.equals("query")) {
                List profiles = client.query(new XMLQuery(argv[2], null, null, null, null, null, null, null, 0));
                Document doc = Profile.createProfilesDocument();
                for (Iterator i = profiles.iterator(); i.hasNext();)
                    doc.getDocumentElement().appendChild(((Profile) i.next()).toXML(doc));
                System.out.print(Profile.serialize(doc));
            } else {
                System.err.println("Unknown operation " + op);
                System.exit(1);
            }
        } catch (ProfileException ex) {
            System.err.println(ex.getMessage());
            System.exit(1);
        }
        System.exit(0);
    }
}
