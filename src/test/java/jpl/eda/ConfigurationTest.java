/*
 * Writes a small configuration file to a temporary file, loads it through its URL with
 * Configuration, and checks the name server URL, the exec server entries, lookup of exec servers
 * by class, and how the file's properties merge into an existing Properties object.
 */
package jpl.eda;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import junit.framework.TestCase;

public class ConfigurationTest extends TestCase {
    public ConfigurationTest(String name) {
        super(name);
    }

    public void testRead() throws Exception {
        File file = File.createTempFile("edarc", ".xml");
        file.deleteOnExit();
        FileWriter out = new FileWriter(file);
        out.write("<configuration><nameServer url='corbaloc::h:1/NameService'/>"
            + "<properties><property name='a' value='1'/><property name='b' value='2'/></properties>"
            + "<execServer className='jpl.eda.console.TestServerImpl' objectKey='T1'><property name='c' value='3'/></execServer>"
            + "<execServer className='x.Other' objectKey='O1'/></configuration>");
        out.close();
        Configuration config = new Configuration(file.toURI().toURL());
        assertEquals("corbaloc::h:1/NameService", config.getNameServerURL());
        assertEquals(2, config.getExecServerConfigs().size());
        // Lookup by class matches the className attribute: TestServerImpl yields the T1 entry with
        // its nested property c, while String.class matches neither entry.
        ExecServerConfig exec = (ExecServerConfig) config.getExecServerConfigs(
            Class.forName("jpl.eda.console.TestServerImpl")).iterator().next();
        assertEquals("T1", exec.getObjectKey());
        assertEquals("3", exec.getProperties().getProperty("c"));
        assertTrue(config.getExecServerConfigs(String.class).isEmpty());

        Properties target = new Properties();
        target.setProperty("a", "command line");
        // Merging keeps a value the target already holds, so the command-line value of a wins over
        // the file's 1, while b, absent from the target, is copied in as 2.
        config.mergeProperties(target);
        assertEquals("command line", target.getProperty("a"));
        assertEquals("2", target.getProperty("b"));
    }
}
