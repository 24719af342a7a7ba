/*
 * Gives read access to the schema registry through a SchemaBean. GET and POST both run
 * processRequest. processRequest is synchronized because each request replaces the shared schema
 * and returnType fields, which get, getRegistryFile and proceed then read. A request must name an
 * "object" that schema.connect accepts, then ask for either "get" (needs identifier and title) or
 * "getRegistryFile" (needs productName and productVersion). Results go out as text or XML, or are
 * forwarded to a JSP. Every failure forwards to /error.jsp.
 */
package jpl.eda.metadata.registry.schema;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jpl.eda.io.Log;
import jpl.eda.util.XML;

public class AccessServlet extends HttpServlet
{
    /**
     * Shared across requests; only valid while processRequest holds the lock.
     */
    private String returnType = "HTML";
    private SchemaBean schema = new SchemaBean();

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
        // A new bean for each request, so operations and inputs from an earlier request are not
        // carried over.
        schema = new SchemaBean();
        String object = req.getParameter("object");

        if (object == null)
        {
            gotoErrorPage("Unknown object parameter!", req, res);
        }
        else if (!schema.connect(object))
        {
            gotoErrorPage (schema.getMessage(), req, res);
        } 

        else
        {
            String type = req.getParameter("returnType");
            
            // Reset on every request: only "XML" or "TEXT" in any case is kept, so "xml" stays
            // "xml" and "json" becomes "HTML"; proceed compares ignoring case.
            returnType = "HTML";
            if (type != null &&
                    (type.equalsIgnoreCase("XML") ||
                     type.equalsIgnoreCase("TEXT")))
            {
                returnType = type;
            }

            // "get" is checked first, so a request carrying both options is treated as a get.
            if (req.getParameter("get") != null)
            {
                get(req, res);
            }
            else if (req.getParameter("getRegistryFile") != null)
            {
                getRegistryFile(req, res);
            }
            else
            {
                gotoErrorPage("Unknown access option!", req, res);
            }
        }
    }

    private void get(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException
    {
        String identifier = req.getParameter("identifier");
        String title = req.getParameter("title");

        // Both inputs are required; a missing one ends the request at the error page before the
        // bean is touched.
        if (identifier == null ||
                title == null)
        {
            gotoErrorPage("Required inputs not found!", req, res);
            return;
        }

        schema.setOperation("get");
        schema.setReturnType(returnType);

        schema.setDcIdentifier(identifier);
        schema.setDcTitle(title);

        proceed(req, res);
    }

    private void getRegistryFile(HttpServletRequest req,
                                 HttpServletResponse res)
            throws ServletException, IOException
    {
        String productName = req.getParameter("productName");
        String productVersion = req.getParameter("productVersion");

        if (productName == null ||
                productVersion == null)
        {
            gotoErrorPage("Required inputs not found!", req, res);
            return;
        }

        java.io.File f;
        try
        {
            // A non-numeric productVersion such as "abc" makes parseInt throw, and that
            // exception's message becomes the error page text.
            f = new java.io.File(schema.getRegistryFile(productName,
                    Integer.parseInt(productVersion)));
        }
        catch (Exception e)
        {
            gotoErrorPage(e.getMessage(), req, res);
            return;
        }
        res.setContentType("text/xml");
        // The download name is productName exactly as sent.
        res.setHeader("Content-Disposition",
                "attachment; filename=\"" + productName + "\"");
        try
        {
            // The whole file is read into memory; the finally block deletes it even when writing
            // the response fails.
            res.getOutputStream().write(java.nio.file.Files.readAllBytes(f.toPath()));
        }
        finally
        {
            f.delete();
        }
    }

    private void proceed(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException
    {
        // process runs the operation set up by get; on failure the bean's message is shown.
        if (!schema.process())
        {
            gotoErrorPage(schema.getMessage(), req, res);
        }        
        else if (returnType.equalsIgnoreCase("text"))
        {
            // Text output is the result list's toString in the platform default charset, with no
            // content type set.
            res.getOutputStream().write(
                    schema.getResultList().toString().getBytes());
        } 
        else if (returnType.equalsIgnoreCase("xml"))
        {
            res.setContentType("text/xml");
            XML.serialize(schema.getResultDocument(), res.getWriter());
        }     
        else   
        {
            // For HTML the bean is put in the session under "schema" so the result JSP can read
            // it.
            HttpSession session = req.getSession(true);
            session.setAttribute("schema", schema);

            RequestDispatcher dispatcher = getServletContext().
                    getRequestDispatcher("/schemaAccessResult.jsp");
            dispatcher.forward(req, res);          
        }
    }
    
    private void gotoErrorPage(String message, HttpServletRequest req,
                               HttpServletResponse res)
            throws ServletException, IOException
    {          
        Log.get("Debug").println (message);
        // The error JSP reads the text from the "message" request attribute.
        req.setAttribute("message", message);
        RequestDispatcher dispatcher = getServletContext().
                getRequestDispatcher("/error.jsp");
        dispatcher.forward(req, res);
    }
}
