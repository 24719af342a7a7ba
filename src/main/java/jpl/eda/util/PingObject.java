/*
 * Checks from the command line whether a server object answers. It can do this by IOR, through the
 * shared ORB, or by name, through the console configuration's object context. An IOR whose object
 * is reported non-existent exits with status 1.
 */
package jpl.eda.util;

import java.util.Date;

import javax.naming.Context;
import javax.naming.NamingException;

import jpl.eda.Configuration;
import jpl.eda.Server;
import jpl.eda.console.Main;

public class PingObject {
  
  public static void main(String[] argv) throws Exception {
    if (argv.length < 1 || argv.length > 2) {
      System.err.println("Usage: [-continuous] <object-name>");
      System.err.println("   or: -ior <ior>");
      System.exit(1);
    }
    final boolean continuous = "-continuous".equals(argv[0]);
    final boolean ior = "-ior".equals(argv[0]);
    // With two arguments the object name is the second one. With one argument it is that argument.
    final String objectName = (argv.length == 2) ? argv[1] : argv[0];
    if (ior) {
      final org.omg.CORBA.Object corbaObject = 
        CORBAMgr.getCORBAMgr().getORB().string_to_object(objectName);
      // _non_existent contacts the object, and a true result means the ORB reports it gone.
      if (! corbaObject._non_existent()) {
        System.out.println(new Date()+" Object is alive");
        System.exit(0);
      } else {
        System.err.println("Object not responding");
        System.exit(1);
      }
    } else {
      final Configuration config = Main.getStandardConsoleConfiguration();
      final Context context = config.getObjectContext();
      try {
        // With -continuous the lookup and remote call repeat until a NamingException or another
        // exception ends the loop.
        do {
          final Server object = (Server) context.lookup(objectName);
          object.getServerInterfaceName(); // any remote call shows the server is alive
          System.out.println(new Date()+" "+objectName+" is alive");
        } while (continuous);
      } catch (NamingException ex) {
        System.err.println("Naming exception pinging \""+objectName+
          "\": "+ex.getMessage());
      }
    }
    System.exit(0);
  }
  
  private PingObject() {
    throw new IllegalStateException("Do not instantiate objects of " + getClass().getName());
  }

}
