/*
 * Stand-in for sun.tools.javap.JavaP, the old JDK class disassembler that is
 * gone from the JDK.  main runs the JDK's own javap tool (through
 * java.util.spi.ToolProvider) on this VM's class path and prints to the
 * current System.out.
 */
package sun.tools.javap;

import java.io.PrintWriter;
import java.util.spi.ToolProvider;

public class JavaP {
    public static void main(String[] argv) {
        String[] args = new String[argv.length + 2];
        args[0] = "-classpath";
        args[1] = System.getProperty("java.class.path");
        System.arraycopy(argv, 0, args, 2, argv.length);
        PrintWriter out = new PrintWriter(System.out, true);
        ToolProvider.findFirst("javap").orElseThrow(() -> new IllegalStateException("javap needs a JDK"))
            .run(out, out, args);
        out.flush();
    }
}
