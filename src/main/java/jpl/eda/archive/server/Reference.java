package jpl.eda.archive.server;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class represents a reference to a specified resource. The
 * reference is provided as a URL and is interpreted to extract the
 * path and the file.
 */
public class Reference {

  private URL url;
  private String path = null;
  private String file = null;

  /**
   * Constructor
   * @param reference string representing a reference in URL form
   */
  public Reference(String reference) throws ReferenceException {
    try {
      url = new URL(reference);

      // Extract the file part of the reference.
      String spec = url.getFile();

      // For a spec of null or "/" the file is left undefined.
      if ((spec != null) && (!spec.equals("/"))) {
        // Strip off the last '/' if there is one.
        if (spec.endsWith("/"))
          spec = spec.substring(0, spec.length()-1);

        // A trailing slash is stripped first, so /a/b/ gives file "b" and path "/a". For /c.txt
        // lastIndex is 0, so the path stays null.
        int lastIndex = spec.lastIndexOf('/');
        file = spec.substring(lastIndex+1);
        if (lastIndex > 0)
          path = spec.substring(0, lastIndex);
      }
    }
    catch (MalformedURLException e) {
      throw new ReferenceException("Reference(): An exception occurred " +
                                   "creating a URL object. " + e.getMessage());
    }
  }

  /**
   * Returns the path portion of the URL.
   * @return path or null if not available 
   */
  public String getPath() {
    return path;
  }

  /**
   * Returns the file portion of the URL.
   * @return file 
   */
  public String getFile() {
    return file;
  }
}
