package jpl.eda.console;

/**
 * Sleep is similar to the unix sleep command, except
 * that it takes the time to sleep in milliseconds. If
 * further command-line arguments are provided, the
 * command is executed after the specified period of
 * rest.
 */
public class Sleep {
    public static void main(String[] argv)
    throws Throwable {
        if (argv.length == 0) {
            System.err.println("Usage: <milliseconds-to-sleep> [cmd...]");
            System.exit(1);
        }
        period(Long.parseLong(argv[0]));
        if (argv.length > 1) {
            String[] cmd = new String[argv.length - 1];
            for (int i = 1; i < argv.length; i ++) {
                cmd[i - 1] = argv[i];
            }
            
            java.lang.Process p = Runtime.getRuntime().exec(cmd);
            jpl.eda.util.Utility.redirect(p.getInputStream(), System.out);
            jpl.eda.util.Utility.redirect(p.getErrorStream(), System.err);
            p.getOutputStream().close();
            p.waitFor();
        }
        System.exit(0);
    }
    
    public static void period(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException ignore) {
        }
    }
}
