package jpl.eda;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.rmi.NotBoundException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jpl.eda.util.CORBAMgr;

import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The configuration of the CORBA and RMI servers, read from one XML file,
 * <code>edarc.xml</code>:
 *
 * <pre>
 * &lt;configuration&gt;
 *   &lt;nameServer url="corbaloc::localhost:10000/NameService"/&gt;
 *   &lt;properties&gt;&lt;property name="..." value="..."/&gt;...&lt;/properties&gt;
 *   &lt;execServer className="..." objectKey="..."&gt;&lt;property name="..." value="..."/&gt;...&lt;/execServer&gt;
 * &lt;/configuration&gt;
 * </pre>
 *
 * The file is the one named by the system property <code>jpl.eda.Configuration</code>,
 * else <code>${java.home}/jre/lib/edarc.xml</code> or <code>${java.home}/lib/edarc.xml</code>,
 * else the sample <code>edarc.xml</code> beside this class.
 */
public class Configuration {
    /**
     * Returns the configuration, read on the first call.
     */
    public static synchronized Configuration getConfiguration() throws IOException, SAXException {
        if (configuration == null) {
            String name = System.getProperty("jpl.eda.Configuration");
            URL url = null;
            if (name != null) {
                url = new File(name).exists()? new File(name).toURI().toURL() : new URL(name);
            } else {
                String home = System.getProperty("java.home");
                File[] files = { new File(home, "jre/lib/edarc.xml"), new File(home, "lib/edarc.xml") };
                for (int i = 0; i < files.length && url == null; ++i)
                    if (files[i].isFile()) url = files[i].toURI().toURL();
                if (url == null) url = Configuration.class.getResource("edarc.xml");
            }
            configuration = new Configuration(url);
        }
        return configuration;
    }

    /**
     * Returns the configuration; if it can't be read, says why on stderr and returns the
     * defaults (no properties, no exec servers, the default name server).
     */
    public static Configuration getConfigurationWithoutException() {
        try {
            return getConfiguration();
        } catch (Exception ex) {
            System.err.println("Can't read configuration (" + ex.getMessage() + "); using defaults");
            synchronized (Configuration.class) {
                if (configuration == null) configuration = new Configuration();
            }
            return configuration;
        }
    }

    private Configuration() {}

    Configuration(URL url) throws IOException, SAXException {
        Document doc;
        InputStream in = url.openStream();
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in, url.toString());
        } catch (ParserConfigurationException ex) {
            throw new SAXException(ex);
        } finally {
            in.close();
        }
        Element root = doc.getDocumentElement();
        NodeList nameServers = root.getElementsByTagName("nameServer");
        if (nameServers.getLength() > 0)
            nameServerURL = ((Element) nameServers.item(0)).getAttribute("url");
        NodeList lists = root.getElementsByTagName("properties");
        for (int i = 0; i < lists.getLength(); ++i)
            readProperties((Element) lists.item(i), properties);
        NodeList execServers = root.getElementsByTagName("execServer");
        for (int i = 0; i < execServers.getLength(); ++i) {
            Element e = (Element) execServers.item(i);
            Properties props = new Properties();
            readProperties(e, props);
            execServerConfigs.add(new ExecServerConfig(e.getAttribute("className"),
                e.getAttribute("objectKey"), props));
        }
    }

    private static void readProperties(Element parent, Properties props) {
        NodeList list = parent.getElementsByTagName("property");
        for (int i = 0; i < list.getLength(); ++i) {
            Element p = (Element) list.item(i);
            props.setProperty(p.getAttribute("name"), p.getAttribute("value"));
        }
    }

    /**
     * Copies the configured properties into <var>target</var>, leaving keys it already has
     * (so a <code>-D</code> on the command line wins over the file).
     */
    public void mergeProperties(Properties target) {
        for (Iterator i = properties.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            if (!target.containsKey(key)) target.setProperty(key, properties.getProperty(key));
        }
    }

    public String getNameServerURL() {
        return nameServerURL;
    }

    /**
     * Returns all exec-server entries, as {@link ExecServerConfig}s.
     */
    public Collection getExecServerConfigs() {
        return execServerConfigs;
    }

    /**
     * Returns the exec-server entries that run the class <var>impl</var>.
     */
    public Collection getExecServerConfigs(Class impl) {
        List result = new ArrayList();
        for (Iterator i = execServerConfigs.iterator(); i.hasNext();) {
            ExecServerConfig c = (ExecServerConfig) i.next();
            if (c.getClassName().equals(impl.getName())) result.add(c);
        }
        return result;
    }

    /**
     * Returns a context whose only operation is <code>lookup</code>.  A name
     * <code>urn:eda:rmi:X</code> is looked up in the RMI registry (system properties
     * <code>jpl.eda.rmi.host</code>, default localhost, and <code>jpl.eda.rmi.port</code>,
     * default 1099); <code>urn:eda:corba:X</code> or a bare <code>X</code> in the CORBA name
     * service, and the object is narrowed by the <code>Helper</code> of its server interface.
     */
    public Context getObjectContext() throws NamingException {
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class },
            new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
                    if (method.getDeclaringClass() == Object.class)
                        return method.invoke(this, args);
                    if (!method.getName().equals("lookup"))
                        throw new OperationNotSupportedException(method.getName());
                    return lookup(args[0].toString());
                }
            });
    }

    static Object lookup(String name) throws NamingException {
        try {
            if (name.startsWith(RMI_PREFIX)) {
                Registry registry = LocateRegistry.getRegistry(System.getProperty("jpl.eda.rmi.host", "localhost"),
                    Integer.getInteger("jpl.eda.rmi.port", Registry.REGISTRY_PORT).intValue());
                return registry.lookup(name.substring(RMI_PREFIX.length()));
            }
            if (name.startsWith(CORBA_PREFIX)) name = name.substring(CORBA_PREFIX.length());
            org.omg.CORBA.Object obj = CORBAMgr.getCORBAMgr().getNamingContext()
                .resolve(new NameComponent[] { new NameComponent(name, "") });
            String interfaceName = ServerHelper.narrow(obj).getServerInterfaceName();
            try {
                Class helper = Class.forName(interfaceName + "Helper");
                return helper.getMethod("narrow", new Class[] { org.omg.CORBA.Object.class })
                    .invoke(null, new Object[] { obj });
            } catch (ClassNotFoundException ex) {
                return ServerHelper.narrow(obj);
            }
        } catch (NotFound ex) {
            throw new NameNotFoundException(name + " is not bound in the name service");
        } catch (NotBoundException ex) {
            throw new NameNotFoundException(name + " is not bound in the RMI registry");
        } catch (Exception ex) {
            NamingException ne = new NamingException("Can't look up " + name + ": " + ex);
            ne.setRootCause(ex);
            throw ne;
        }
    }

    private static Configuration configuration;
    static final String RMI_PREFIX = "urn:eda:rmi:";
    static final String CORBA_PREFIX = "urn:eda:corba:";
    private String nameServerURL = "corbaloc::localhost:10000/NameService";
    private Properties properties = new Properties();
    private List execServerConfigs = new ArrayList();
}
