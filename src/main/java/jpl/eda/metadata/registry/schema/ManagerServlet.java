/*
 * Handles changes to the schema registry: uploading a schema file, adding an entry, and showing
 * the registry form. processRequest picks the operation. A multipart request is parsed into the
 * bean's temp directory and can ask for "upload" or "add". A plain request can only ask for the
 * registry form. The fields schema, returnType, multiReq and fileContentType are set for each
 * request inside the synchronized processRequest. upload, add and getFile then read them, so those
 * methods depend on a multipart request having just been parsed. Output goes to text, XML, a JSP,
 * or /error.jsp, as in proceed.
 */
package jpl.eda.metadata.registry.schema;

import com.oreilly.servlet.MultipartRequest;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jpl.eda.io.Log;
import jpl.eda.util.XML;

public class ManagerServlet extends HttpServlet
{
    /**
     * Like the fields below, reset or replaced on each request and shared by the helper methods.
     */
    private String returnType = "";
    private SchemaBean schema = new SchemaBean();
    /**
     * Set only for multipart requests; add and getFile read it.
     */
    private MultipartRequest multiReq = null;
    /**
     * Written by getFile as a side effect and read by upload and add after calling getFile.
     */
    private String fileContentType = "";

    public void doGet(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException
    {
        processRequest(req, res);
    }

    public void doPost(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException
    {
        processRequest(req, res);
    }

    private synchronized void processRequest(HttpServletRequest req,
                                HttpServletResponse res)
            throws ServletException, IOException
    {
        // The bean and the uploaded content type are cleared so a previous request's file type
        // cannot leak into this one.
        schema = new SchemaBean();
        fileContentType = "";
        String object = "";
        String type = "";
        String operation = "";
        String contentType = req.getContentType();

        if (contentType != null &&
            contentType.indexOf("multipart/form-data") >= 0)
        {
            // Uploads are stored in the bean's temp directory with a size cap of 5*1024*1024 =
            // 5,242,880 bytes.
            multiReq =
                    new MultipartRequest(req, schema.getTmpDir(), 5*1024*1024);
            object = multiReq.getParameter("object");
            type = multiReq.getParameter("returnType");

            // "upload" wins over "add" when both are sent; with neither, the operation stays empty
            // and ends at "Unknown option!".
            if (multiReq.getParameter("upload") != null)
            {
                operation = "upload";
            }
            else if (multiReq.getParameter("add") != null)
            {
                operation = "add";
            }
        }
        else
        {
            object = req.getParameter("object");
            type = req.getParameter("returnType");

            // Without multipart data, "add" only shows the registry form; the actual add needs a
            // multipart request.
            if (req.getParameter("add") != null)
            {
                operation = "registryForm";
            }
            else
            {
                operation = "";
            }
        }

        if (object == null)
        {
            gotoErrorPage("Unknown object parameter!", req, res);
        }
        else if (!schema.connect(object))
        {
            gotoErrorPage(schema.getMessage(), req, res);
        } 

        else
        {
            // Same rule as for read access: XML or TEXT in any case is kept, anything else means
            // HTML.
            returnType = "HTML";
            if (type != null &&
                    (type.equalsIgnoreCase("XML") ||
                     type.equalsIgnoreCase("TEXT")))
            {
                returnType = type;
            }

            if (operation.equals("upload"))
            {
                upload(req, res);
            }
            else if (operation.equals("add"))
            {
                add(req, res);
            }
            else if (operation.equals("registryForm"))
            {
                registryForm(req, res);
            }
            else
            {
                gotoErrorPage("Unknown option!", req, res);
            }
        }
    }

    /**
     * getFile must run before setDcType, because it is what sets fileContentType.
     */
    private void upload(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException
    {
        schema.setOperation("upload");
        schema.setReturnType(returnType);
        schema.setSchemaFile(getFile());
        schema.setDcType (fileContentType);

        // With no uploaded file the bean falls back to its default settings before processing.
        if (schema.getSchemaFile() == null)
        {
            schema.setDefault();
        }
        proceed("/schemaRegistry.jsp", req, res);
    }

    private void registryForm(HttpServletRequest req,
                              HttpServletResponse res)
            throws ServletException, IOException
    {
        schema.setOperation("registryForm");
        schema.setReturnType(returnType);

        proceed("/schemaRegistry.jsp", req, res);
    }

    private void add(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException
    {
        // Convert parameters from the multipart request to a TreeMap

        Map schemaMap = new TreeMap();
        // Every multipart field becomes one map entry, keyed by field name.
        Enumeration e = multiReq.getParameterNames();

        while (e.hasMoreElements())
        {
            String key = e.nextElement().toString();
            schemaMap.put(key, multiReq.getParameter(key));
        }
        
        // Control fields are removed so the map holds only registry data.
        if (schemaMap.containsKey("add"))
        {
            schemaMap.remove("add");
        }
        if (schemaMap.containsKey("object"))
        {
            schemaMap.remove("object");
        }
        if (schemaMap.containsKey("returnType"))
        {
            schemaMap.remove("returnType");
        }
 
        schema.setOperation("add");
        schema.setReturnType(returnType);

        // If the file was uploaded add it to the schemaMap

        File f = getFile();
        // DC.Type: the type of a file sent with this request, else the one the form carries
        if (f != null || !schemaMap.containsKey("DC.Type"))
        {
            // An upload always sets DC.Type to the upload's content type; without an upload a
            // DC.Type from the form is kept, and if absent it becomes "". Example: no file and
            // form DC.Type "text/xml" keeps "text/xml".
            schemaMap.put("DC.Type", f != null ? fileContentType : "");
        }
        Log.get("Debug").println ("schemaMap(0): "+schemaMap);
        if (f == null)
        { 
            // No upload; fall back to the named file in the temp directory

            f = new File(schema.getTmpDir()+schemaMap.get("schemaFilename"));
            // schemaFilename is appended to the temp directory, and a name whose canonical path
            // leaves that directory, such as "../x", is discarded; a missing name appends the text
            // "null".
            if (!isInTmpDir(f))
            {
                f = null;
            }
        }
        
        // Only an existing file is handed to the bean; otherwise the schema file is cleared.
        if (f != null && f.exists())
        {
            schema.setSchemaFile(f);
        }
        else
        {
            // No schema file available
    
            schema.setSchemaFile(null);
        }  
        Log.get("Debug").println ("schemaMap: "+schemaMap);
        schema.setSchemaMap(schemaMap);

        proceed(req, res);
    }

    private void proceed(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException
    {
        proceed("/schemaRegistryResult.jsp", req, res);
    }

    private void proceed(String address, HttpServletRequest req,
                         HttpServletResponse res)
            throws ServletException, IOException
    {
        if (!schema.process())
        {
            gotoErrorPage(schema.getMessage(), req, res);
        }        
        else if (returnType.equalsIgnoreCase("text"))
        {
            // Text output uses the platform default charset and sets no content type.
            res.getOutputStream().write(schema.getResultList().toString().getBytes());
        }        
        else if (returnType.equalsIgnoreCase("xml"))
        {
            res.setContentType("text/xml");
            XML.serialize(schema.getResultDocument(), res.getWriter());
        }     
        else
        {
            // HTML results are put in the session as "schema" before forwarding to the given JSP.
            HttpSession session = req.getSession(true);
            session.setAttribute("schema", schema);

            RequestDispatcher dispatcher = getServletContext().
                    getRequestDispatcher(address);
            dispatcher.forward(req, res);          
        }
    }

    private void gotoErrorPage(String message, HttpServletRequest req,
                               HttpServletResponse res)
            throws ServletException, IOException
    {          
        Log.get("Debug").println (message);

        req.setAttribute("message", message);
        RequestDispatcher dispatcher = getServletContext().
                getRequestDispatcher("/error.jsp");
        dispatcher.forward(req, res);
    }

    /**
     * Canonicalizes the directory that getTmpDir() + name resolves into (the parent of getTmpDir()
     * + "x"), matching how add builds its path, then checks that f lies under it.
     */
    private boolean isInTmpDir(File f) throws IOException
    {
        File base = new File(schema.getTmpDir() + "x").getCanonicalFile()
                .getParentFile();
        if (base == null)
        {
            return false;
        }
        String basePath = base.getPath();
        // The trailing separator keeps a base of /tmp/up from matching /tmp/upload/f.
        if (!basePath.endsWith(File.separator))
        {
            basePath = basePath + File.separator;
        }
        return f.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Only the first uploaded file is used; a missing content type is stored as "".
     */
    private File getFile()
    {
        // The client may or may not upload a file depending on the
        // form; if a file is uploaded - return it, otherwise return null

        String paramFilename = "";
        
        Enumeration files = multiReq.getFileNames();        
        if (files.hasMoreElements())
        {
            paramFilename = files.nextElement().toString();
            fileContentType = multiReq.getContentType(paramFilename);
            
            if (fileContentType == null)
            {
                fileContentType = "";
            }
            
            return multiReq.getFile(paramFilename);
        }
        
        return null;
    }
}
