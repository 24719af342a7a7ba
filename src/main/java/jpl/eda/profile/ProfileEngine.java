package jpl.eda.profile;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Stack;
import java.util.regex.Pattern;
import jpl.eda.io.Log;
import jpl.eda.profile.handlers.ProfileHandler;
import jpl.eda.xmlquery.QueryElement;
import jpl.eda.xmlquery.XMLQuery;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The work of a profile server, shared by its CORBA and RMI forms.  Profiles added
 * to the server are kept as one XML file each in the directory named by the
 * property <code>jpl.eda.profile.store</code> (default <code>profiles</code>), so
 * they survive a restart.  A query answers from those profiles and from the
 * profile handlers named, comma-separated, in <code>jpl.eda.profile.handlers</code>.
 *
 * <p>A query's where-set is evaluated on each stored profile.  Names are the
 * profile and resource attribute tags (profId, Title, resClass, ...) or element
 * names, in any case; <code>search</code> means any field.  A comparison holds if
 * it holds for one value of the field; a ranged element's values are its bounds.
 * <code>%</code> is a wildcard; LIKE and <code>search=</code> match a substring.
 */
public class ProfileEngine {
    /** Directory of the profile files. */
    private File dir;

    /** Profile handlers asked on each query. */
    private List handlers = new ArrayList();

    /**
     * Create the engine from properties.
     *
     * @param props Properties: <code>jpl.eda.profile.store</code>, <code>jpl.eda.profile.handlers</code>.
     * @throws ProfileException if the store cannot be made or a handler not created.
     */
    public ProfileEngine(Properties props) throws ProfileException {
        dir = new File(props.getProperty("jpl.eda.profile.store", "profiles"));
        if (!dir.isDirectory() && !dir.mkdirs())
            throw new ProfileException("Cannot create the profile store " + dir);
        String names = props.getProperty("jpl.eda.profile.handlers", "").trim();
        if (names.length() > 0) for (Iterator i = Arrays.asList(names.split("\\s*,\\s*")).iterator(); i.hasNext();) {
            String name = (String) i.next();
            try {
                Class c = Class.forName(name);
                try {
                    handlers.add(c.getConstructor(new Class[] { Properties.class }).newInstance(new Object[] { props }));
                } catch (NoSuchMethodException ex) {
                    handlers.add(c.getConstructor().newInstance());
                }
            } catch (Exception ex) {
                throw new ProfileException("Cannot create profile handler " + name + ": " + ex, ex);
            }
        }
    }

    /**
     * Add one or more profiles.
     *
     * @param xml A <code>&lt;profile&gt;</code> or <code>&lt;profiles&gt;</code> document.
     * @throws ProfileException if the XML is malformed, a profile has no id, or one with the same id and version exists.
     */
    public synchronized void add(String xml) throws ProfileException {
        List profiles = parse(xml);
        for (Iterator i = profiles.iterator(); i.hasNext();) {
            Profile profile = (Profile) i.next();
            if (file(profile).exists())
                throw new ProfileException("Profile " + describe(profile) + " already exists");
        }
        for (Iterator i = profiles.iterator(); i.hasNext();)
            write((Profile) i.next());
    }

    /**
     * Replace a profile by one of the same id and version.
     *
     * @param xml A <code>&lt;profile&gt;</code> document.
     * @throws ProfileException if the XML is malformed or there is no such profile.
     */
    public synchronized void replace(String xml) throws ProfileException {
        List profiles = parse(xml);
        for (Iterator i = profiles.iterator(); i.hasNext();) {
            Profile profile = (Profile) i.next();
            if (!file(profile).exists())
                throw new ProfileException("No profile " + describe(profile) + " to replace");
            write(profile);
        }
    }

    /**
     * Remove a profile.
     *
     * @param id Profile id.
     * @param version Version; null or empty for any version.
     * @return true if a profile was removed.
     */
    public synchronized boolean remove(String id, String version) {
        boolean removed = false;
        for (Iterator i = stored().iterator(); i.hasNext();) {
            Profile profile = (Profile) i.next();
            ProfileAttributes attr = profile.getProfileAttributes();
            if (id.equals(attr.getID()) && (version == null || version.equals("") || version.equals(attr.getVersion())))
                removed |= file(profile).delete();
        }
        return removed;
    }

    /**
     * Get a stored profile by id; the last version if there are several.
     *
     * @param id Profile id.
     * @return the profile.
     * @throws ProfileException if there is none.
     */
    public synchronized Profile getProfile(String id) throws ProfileException {
        Profile found = null;
        for (Iterator i = stored().iterator(); i.hasNext();) {
            Profile profile = (Profile) i.next();
            if (id.equals(profile.getProfileAttributes().getID()) && (found == null
                || compareVersions(profile.getProfileAttributes().getVersion(), found.getProfileAttributes().getVersion()) >= 0))
                found = profile;
        }
        if (found == null) throw new ProfileException("No profile with id " + id);
        return found;
    }

    /** Order two versions, comparing runs of digits as numbers. */
    private static int compareVersions(String a, String b) {
        String split = "(?<=\\d)(?=\\D)|(?<=\\D)(?=\\d)";
        String[] x = (a == null? "" : a).split(split), y = (b == null? "" : b).split(split);
        for (int i = 0; i < x.length && i < y.length; ++i) {
            int c = x[i].matches("\\d+") && y[i].matches("\\d+")? new BigInteger(x[i]).compareTo(new BigInteger(y[i]))
                : x[i].compareTo(y[i]);
            if (c != 0) return c;
        }
        return x.length - y.length;
    }

    /**
     * Find the stored profiles that match the query, then ask each handler.  A
     * failing handler is logged and skipped.  At most the query's maximum results
     * are returned if that is positive.
     *
     * @param query The query.
     * @return a list of {@link Profile}s.
     */
    public List query(XMLQuery query) {
        List results = new ArrayList();
        synchronized (this) {
            for (Iterator i = stored().iterator(); i.hasNext();) {
                Profile profile = (Profile) i.next();
                if (matches(query.getWhereElementSet(), profile)) results.add(profile);
            }
        }
        for (Iterator i = handlers.iterator(); i.hasNext();) {
            ProfileHandler handler = (ProfileHandler) i.next();
            try {
                results.addAll(handler.findProfiles(query));
            } catch (Exception ex) {
                Log.get("Error").println("Profile handler " + handler.getClass().getName() + " failed: " + ex);
            }
        }
        int max = query.getMaxResults();
        return max > 0 && results.size() > max? new ArrayList(results.subList(0, max)) : results;
    }

    /**
     * Tell if a profile satisfies a where-set in postfix order; an empty where-set
     * matches every profile.
     */
    static boolean matches(List where, Profile profile) {
        Map fields = fields(profile);
        Stack stack = new Stack();
        for (Iterator i = where.iterator(); i.hasNext();) {
            QueryElement e = (QueryElement) i.next();
            String role = e.getRole(), value = e.getValue();
            if (role.equals("elemName") || role.equals("LITERAL")) {
                stack.push(value);
            } else if (role.equals("RELOP")) {
                String literal = (String) stack.pop();
                String name = ((String) stack.pop()).toLowerCase();
                List values = name.equals("search")? (List) fields.get(null) : (List) fields.get(name);
                if (values == null) values = new ArrayList();
                String op = name.equals("search") && value.equals("EQ")? "LIKE" : value;
                stack.push(Boolean.valueOf(compare(values, op, literal)));
            } else if (value.equals("NOT")) {
                stack.push(Boolean.valueOf(!((Boolean) stack.pop()).booleanValue()));
            } else {
                boolean right = ((Boolean) stack.pop()).booleanValue(), left = ((Boolean) stack.pop()).booleanValue();
                stack.push(Boolean.valueOf(value.equals("AND")? left && right : left || right));
            }
        }
        return stack.isEmpty() || ((Boolean) stack.pop()).booleanValue();
    }

    /** Does the operator hold between one of the values and the literal? NE, NOTLIKE and ISNOT: for none. */
    private static boolean compare(List values, String op, String literal) {
        if (op.equals("NE") || op.equals("NOTLIKE") || op.equals("ISNOT"))
            return !compare(values, op.equals("NE")? "EQ" : op.equals("NOTLIKE")? "LIKE" : "IS", literal);
        if (op.equals("IS") && literal.equalsIgnoreCase("NULL"))
            return values.isEmpty();
        String pattern = op.equals("LIKE") && literal.indexOf('%') < 0? "%" + literal + "%" : literal;
        Pattern regex = Pattern.compile(("\\Q" + pattern + "\\E").replace("%", "\\E.*\\Q"),
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        for (Iterator i = values.iterator(); i.hasNext();) {
            String v = (String) i.next();
            if (op.equals("LIKE") || pattern.indexOf('%') >= 0) {
                if (regex.matcher(v).matches()) return true;
                continue;
            }
            int c;
            try {
                c = Double.compare(Double.parseDouble(v), Double.parseDouble(literal));
            } catch (NumberFormatException ex) {
                c = v.compareToIgnoreCase(literal);
            }
            if (op.equals("EQ") || op.equals("IS")? c == 0 : op.equals("LT")? c < 0 : op.equals("GT")? c > 0
                : op.equals("LE")? c <= 0 : c >= 0) return true;
        }
        return false;
    }

    /** Values of a profile's fields by lower-case name; the key null holds every value. */
    private static Map fields(Profile profile) {
        Map fields = new HashMap();
        List all = new ArrayList();
        fields.put(null, all);
        Document doc = Profile.createProfilesDocument();
        Node[] parts = { profile.getProfileAttributes().toXML(doc), profile.getResourceAttributes().toXML(doc) };
        for (int p = 0; p < parts.length; ++p) {
            NodeList nodes = parts[p].getChildNodes();
            for (int i = 0; i < nodes.getLength(); ++i)
                value(fields, nodes.item(i).getNodeName(), nodes.item(i).getTextContent());
        }
        for (Iterator i = profile.getProfileElements().values().iterator(); i.hasNext();) {
            ProfileElement e = (ProfileElement) i.next();
            fields.computeIfAbsent(e.getName().toLowerCase(), k -> new ArrayList());
            for (Iterator j = e.getValues().iterator(); j.hasNext();)
                value(fields, e.getName(), (String) j.next());
            if (e.getMinValue() != null) value(fields, e.getName(), e.getMinValue());
            if (e.getMaxValue() != null) value(fields, e.getName(), e.getMaxValue());
        }
        return fields;
    }

    private static void value(Map fields, String name, String value) {
        ((List) fields.computeIfAbsent(name.toLowerCase(), k -> new ArrayList())).add(value);
        ((List) fields.get(null)).add(value);
    }

    /** Parse a profile or profiles document; each profile must have an id. */
    private static List parse(String xml) throws ProfileException {
        List profiles = new ArrayList();
        try {
            Element root = Profile.parse(xml).getDocumentElement();
            if (root.getNodeName().equals("profiles")) {
                NodeList nodes = root.getElementsByTagName("profile");
                for (int i = 0; i < nodes.getLength(); ++i)
                    profiles.add(new Profile((Element) nodes.item(i)));
            } else {
                profiles.add(new Profile(root));
            }
        } catch (SAXException ex) {
            throw new ProfileException("Malformed profile XML: " + ex.getMessage(), ex);
        }
        for (Iterator i = profiles.iterator(); i.hasNext();) {
            Profile profile = (Profile) i.next();
            String id = profile.getProfileAttributes().getID();
            if (id == null || id.equals("")) throw new ProfileException("A profile has no profId");
        }
        return profiles;
    }

    /** Every stored profile; unreadable files are logged and skipped. */
    private List stored() {
        List profiles = new ArrayList();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".xml"));
        if (files == null) return profiles;
        Arrays.sort(files);
        for (int i = 0; i < files.length; ++i) {
            try {
                profiles.add(new Profile(new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8)));
            } catch (Exception ex) {
                Log.get("Error").println("Cannot read stored profile " + files[i] + ": " + ex);
            }
        }
        return profiles;
    }

    /** File of a profile: its id and version, URL-encoded. */
    private File file(Profile profile) {
        ProfileAttributes attr = profile.getProfileAttributes();
        String version = attr.getVersion() == null? "" : attr.getVersion();
        return new File(dir, URLEncoder.encode(attr.getID(), StandardCharsets.UTF_8) + ","
            + URLEncoder.encode(version, StandardCharsets.UTF_8) + ".xml");
    }

    private void write(Profile profile) throws ProfileException {
        try {
            Files.write(file(profile).toPath(), profile.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            throw new ProfileException("Cannot store profile " + describe(profile) + ": " + ex.getMessage(), ex);
        }
    }

    private static String describe(Profile profile) {
        return profile.getProfileAttributes().getID() + " version " + profile.getProfileAttributes().getVersion();
    }
}
