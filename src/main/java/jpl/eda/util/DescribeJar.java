/*
 * Rewrites each JAR named on the command line in place so that it carries an RDF description in
 * META-INF/jar.rdf. describe copies every entry except an existing jar.rdf into a temporary JAR
 * and computes an MD5 digest of the original file. It then appends the RDF model as the final
 * entry and copies the temporary file back over the source. The descriptive values come from
 * system properties with fixed defaults, and the Property objects are created once in the static
 * initializer.
 */
package jpl.eda.util;

import com.hp.hpl.mesa.rdf.jena.mem.ModelMem;
import com.hp.hpl.mesa.rdf.jena.model.Model;
import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.Resource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.util.Date;
import java.util.Enumeration;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

public class DescribeJar {

  private static final String DC_NS =
    "http://purl.org/dc/elements/1.1/";
  private static final String JAR_NS =
    "http://repository.example/xml/jar.rdf#";

  public static void main(String[] argv) throws Throwable {
    if (argv.length < 1) {
      System.err.println("Usage: file.jar...");
      System.exit(1);
    }
    for (int i = 0; i < argv.length; i++) {
      describe(new File(argv[i]));
    }
  }
  
  /**
   * The resource URI is BASE_URL followed by the file's bare name, so a file at /tmp/x/util.jar
   * gets BASE_URL + "util.jar".
   */
  private static void describe(File sourceFile) throws Throwable {
    String name = sourceFile.getName();
    String uri = BASE_URL + name;
    Model model = new ModelMem();
    Resource resource = model.createResource(uri);
    resource.addProperty(creator, CREATOR);
    resource.addProperty(date, DATE);
    resource.addProperty(description, DESCRIPTION);
    resource.addProperty(project, PROJECT);
    resource.addProperty(publisher, PUBLISHER);
    resource.addProperty(rights, RIGHTS);
    resource.addProperty(version, VERSION);
    byte[] buf = new byte[512];
    JarFile source = new JarFile(sourceFile);
    File tempFile = File.createTempFile("des", ".jar");
    tempFile.deleteOnExit();
    
    JarOutputStream target = new JarOutputStream(new BufferedOutputStream(
      new FileOutputStream(tempFile)));
    Enumeration e = source.entries();
    while (e.hasMoreElements()) {
      ZipEntry sourceEntry = (ZipEntry) e.nextElement();
      // Skipping an old description means a second run replaces jar.rdf. Otherwise putNextEntry
      // would meet a duplicate entry name and fail.
      if ("META-INF/jar.rdf".equals(sourceEntry.getName())) continue;
      BufferedInputStream in = new BufferedInputStream(
        source.getInputStream(sourceEntry));
        //create a buffered input stream from source entry 
      ZipEntry targetEntry = new ZipEntry(sourceEntry.getName());
      // Each entry, including the manifest, is written through a new ZipEntry with DEFLATED
      // compression, whatever its storage in the source.
      targetEntry.setMethod(ZipEntry.DEFLATED);
      target.putNextEntry(targetEntry);
      int read;
      while ((read = in.read(buf)) != -1) {
        target.write(buf, 0, read);
      }
      in.close();
      target.closeEntry();
    }

    source.close();

    //calculate the message digest
    MessageDigest md = MessageDigest.getInstance("MD5");
    // The digest covers the source file as it was before rewriting, including any earlier jar.rdf.
    BufferedInputStream in = new BufferedInputStream(new FileInputStream(sourceFile));
    int numRead;
    while ((numRead = in.read(buf)) != -1) {
      md.update(buf, 0, numRead);
    }
    in.close();
    byte[] digestBytes = md.digest();
    resource.addProperty(digest, formatDigest(digestBytes));
        
    // Added after all copied entries, so the description is always the JAR's last entry.
    ZipEntry descriptionEntry = new ZipEntry("META-INF/jar.rdf");
    target.putNextEntry(descriptionEntry);
    // The writer is left open because closing it would close target before closeEntry. UTF-8 fixes
    // the encoding of the RDF text.
    model.write(new OutputStreamWriter(target, "UTF-8"));
    target.closeEntry();
    target.close();
    
    // The original is overwritten only after the temporary JAR is complete, so an exception before
    // this point leaves the source unchanged.
    BufferedOutputStream out = new BufferedOutputStream(
      new FileOutputStream(sourceFile));
    in = new BufferedInputStream(new FileInputStream(tempFile));
    while ((numRead = in.read(buf)) != -1) {
      out.write(buf, 0, numRead);
    }
    in.close();
    out.close();
    tempFile.delete();
  }

  /**
   * Renders each byte as two lowercase hex digits. Masking with 0xff turns byte -1 into 255,
   * giving "ff", and 0x0a gets a leading zero, giving "0a". MD5's 16 bytes give 32 characters,
   * which matches the buffer's initial capacity.
   */
  private static String formatDigest(byte[] bytes) {
    StringBuffer b = new StringBuffer(32);
    for (int i = 0; i < bytes.length; i++) {
      int value = bytes[i] & 0xff;
      if (value < 0x10) b.append('0');
      b.append(Integer.toHexString(value));
    }
    return b.toString();
  }

  /**
   * These values are read once, when the class loads, so they must be set as system properties
   * before the program starts. DATE defaults to the current time in DateConvert's ISO form.
   */
  private static final String BASE_URL = System.getProperty("baseURL",
    "http://repository.example/jars/");
  private static final String CREATOR =
    System.getProperty("user.name", "UNKNOWN");
  private static final String DATE =
    System.getProperty("date", DateConvert.isoFormat(new Date()));   
  private static final String DESCRIPTION =
    System.getProperty("description", "A JAR File");
  private static final String PROJECT =
    System.getProperty("project", "eda");
  private static final String PUBLISHER =
    System.getProperty("publisher",
                       "Example Publisher");
  private static final String RIGHTS =
    System.getProperty("rights", "Copyright Example Organization.  "
                       + "ALL RIGHTS RESERVED.");
  private static final String VERSION =
    System.getProperty("version", "1.0.0");

  public static Property creator;
  public static Property date;
  public static Property description;
  public static Property project;
  public static Property publisher;
  public static Property rights;
  public static Property version;
  public static Property digest;
  static {
    try {
      Model m = new ModelMem();
      creator = m.createProperty(DC_NS, "creator");
      date = m.createProperty(DC_NS, "date");
      description = m.createProperty(DC_NS, "description");
      project = m.createProperty(JAR_NS, "project");
      publisher = m.createProperty(DC_NS, "publisher");
      rights = m.createProperty(DC_NS, "rights");
      version = m.createProperty(JAR_NS, "version");
      digest = m.createProperty(JAR_NS, "digest");
    } catch (RDFException ex) {
      ex.printStackTrace();
      System.exit(1);
    }
  }
}
