// Example for the README: reads a network file with jpl.eda.server.Network and prints what it holds.
// Run: java -cp "target/classes:target/lib/*" doc/PrintNetwork.java doc/network-example.xml
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

import jpl.eda.server.Network;
import jpl.eda.server.Server;
import jpl.eda.util.XML;

public class PrintNetwork {
  public static void main(String[] argv) throws Exception {
    // Reads the whole file named by the first argument as a string, parses it and builds the
    // network from the root element; with no argument, argv[0] throws
    // ArrayIndexOutOfBoundsException.
    Network net = new Network(XML.parse(Files.readString(Path.of(argv[0]))).getDocumentElement());
    // The maps come back raw, so each value is cast; servers print first, then processes, then
    // sets.
    for (Iterator i = net.getServers().values().iterator(); i.hasNext();) {
      Server s = (Server) i.next();
      System.out.println("server " + s.getID() + " \"" + s.getLabel() + "\" os=" + s.getOS() + " installation="
        + s.getInstallationDir() + " repositories=" + s.getRepositories() + " products=" + s.getProducts()
        + " contacts=" + s.getContacts());
    }
    for (Iterator i = net.getProcesses().values().iterator(); i.hasNext();) {
      jpl.eda.server.Process p = (jpl.eda.server.Process) i.next();
      System.out.println("proc " + p.getID() + " \"" + p.getLabel() + "\" remote name=" + p.getName());
    }
    for (Iterator i = net.getSets().values().iterator(); i.hasNext();) {
      jpl.eda.server.Set t = (jpl.eda.server.Set) i.next();
      // Each sequence holds a list of groups, each group a list of processes, which ids flattens
      // to text.
      System.out.println("set " + t.getName() + " start=" + ids(t.getStartSequence().getGroups())
        + " stop=" + ids(t.getStopSequence().getGroups()));
    }
  }

  /**
   * For groups [[a, b], [c]] the result is [a b][c]; an empty group prints [] and no groups at all
   * give an empty string.
   */
  private static String ids(java.util.List groups) {
    StringBuffer b = new StringBuffer();
    for (Iterator i = groups.iterator(); i.hasNext();) {
      b.append('[');
      // hasNext is asked after next, so a space goes only between IDs, never after the last.
      for (Iterator j = ((java.util.List) i.next()).iterator(); j.hasNext();)
        b.append(((jpl.eda.server.Process) j.next()).getID()).append(j.hasNext() ? " " : "");
      b.append(']');
    }
    return b.toString();
  }
}
