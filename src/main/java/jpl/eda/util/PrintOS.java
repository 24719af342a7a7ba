package jpl.eda.util;

/** Print the operating system name, as should identify it for the JVM. */
public class PrintOS {
  public static void main(String[] argv) {
    // Prints "-UNKNOWN-" when the os.name property is not set.
    System.out.println(System.getProperty("os.name", "-UNKNOWN-"));
  }
}
