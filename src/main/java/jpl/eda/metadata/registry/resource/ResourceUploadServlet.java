package jpl.eda.metadata.registry.resource;

import com.oreilly.servlet.MultipartRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jpl.eda.io.Log;
import jpl.eda.profile.Profile;

import org.xml.sax.SAXException;

/**
 * This servlet reads in profiles from an upload request
 * and passes them to the ResourceUploadHandler class.
 */
public class ResourceUploadServlet extends HttpServlet {

    /**
     * Handles GET the same way as an upload request.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
        doIt(req, res);
    }

    /**
     * Handles POST the same way as an upload request.
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
        doIt(req, res);
    }

    /**
     * Pass in the query-string parameter <TT>profile</TT>, or the content parameter as a multi-part
     * request from a Web client.
     */
    private void doIt(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {

        Log.get("Debug").println("ResourceUploadServlet: start to upload XML profile file:");

        String contentType = null;
        String content = null;
        String statementType = null;
        List errorList = new ArrayList();
        File f = null;
        List uploaded = new ArrayList();
        File dir = null;

        String profile = req.getParameter("profile");
        if (profile == null) {
            // create a multipart request object
            dir = java.nio.file.Files.createTempDirectory(new File("/tmp").toPath(), "upload").toFile();
            MultipartRequest multi = new MultipartRequest(req, dir.getPath(), 5 * 1024 * 1024);

            // get the parameter names
            Enumeration params = multi.getParameterNames();
            while (params.hasMoreElements()) {
                String name = (String)params.nextElement();
                String value = multi.getParameter(name);
                if (name.equals("content")) {
                    content = value;
                } else if (name.equals("statementType")) {
                    statementType = value;
                }
            }

            // get the file names
            Enumeration files = multi.getFileNames();
            while (files.hasMoreElements()) {
                String name = (String)files.nextElement();
                multi.getFilesystemName(name);
                multi.getContentType(name);
                f = multi.getFile(name);
                if (f != null) {
                    uploaded.add(f);
                }
                contentType = multi.getContentType(name);
            }
        }
        else {
            try {
                new Profile(profile);
                contentType = "text/xml";
            } catch (SAXException se) {
                contentType = "";
            }
        }

        if (contentType != null && contentType.equals("text/xml")) {
            ResourceUploadHandler handler = new ResourceUploadHandler();
            if (profile != null) {
                handler.uploadResources(profile);
            } else {
                handler.uploadResources(f);
            }

            if (handler.hasError()) {
                errorList = handler.getErrors();
            }
        } else {
            // An error is occurred. An HTTP error code can be sent. But
            // let client side to display the message in uploadProfileResult.jsp.
            // So the errorList need to be returned.
            String err = "Not an XML file or valid XML profile! ";
            errorList.add(err);
            Log.get("Error").println(err);
        }

        req.setAttribute("errorList", errorList);

        getServletConfig().getServletContext().getRequestDispatcher
            ("/uploadProfileResult.jsp").forward(req, res);

        // delete the temporary files
        for (int i = 0; i < uploaded.size(); i++) {
            ((File)uploaded.get(i)).delete();
        }
        if (dir != null) {
            dir.delete();
        }
    }
}
