package jpl.eda.metadata.registry.resource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

import jpl.eda.io.Log;

/**
 * This helper class encapsulates logic for submitting Resource Profiles to a Metadata Registry.
 * Run-time errors encountered are reported to the caller.
 */
public class ResourceUploadHandler {

    ErrorBean error = new ErrorBean();

    public ResourceUploadHandler() {}

    /**
     * 1) Read a file containing a set of Profiles into a buffer.
     * 2) call uploadResources(String profile).
     */
    public void uploadResources(File f) {
        // reset the error object
        error = new ErrorBean();

        String fileName = f.getAbsolutePath();

        StringBuffer xmlDoc = new StringBuffer();
        String line = null;

        Log.get("Debug").println("ResourceUploadHandler: read XML file");
        try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
            while ((line = in.readLine()) != null) {
                xmlDoc.append(line + "\n");
            }
        } catch (Exception ex) {
            error.log(ex.getMessage());
            Log.get("Error").println(ex.getMessage());
            return;
        }

        // register the profiles
        uploadResources(xmlDoc.toString());
    }

    /**
     * Add one or more Profiles into this Resource Registry.
     */
    public void uploadResources(String profile) {
        ResourceRegBean bean = new ResourceRegBean();
        bean.add(profile);

        if (bean.hasError()) {
            error.logAll(bean.getError());
        }
    }

    /**
     * Return <CODE>true</CODE> if an error was encountered during run-time execution
     * of this method.
     */
    public boolean hasError() {
        return error.hasErrors();
    }

    /**
     * Return the error messages encountered.
     */
    public List getErrors() {
        return error.getErrors();
    }
}
