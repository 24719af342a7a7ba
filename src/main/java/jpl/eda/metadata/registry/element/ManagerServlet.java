/*
 * Handles HTTP requests that change a data-element registry, namely add and remove, and also a
 * user-attribute listing. Each request gets a fresh ElementBean connected to the object named by
 * the "object" parameter. The chosen operation's inputs are copied into the bean, which then runs
 * the operation. On success the bean is stored in the session and the request is forwarded to
 * elementRegistryResult.jsp; any failure is forwarded to error.jsp with a message.
 */
package jpl.eda.metadata.registry.element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jpl.eda.io.Log;

public class ManagerServlet extends HttpServlet {
        /**
         * Shared by all requests to this servlet instance. It is set to HTML, XML or TEXT on each
         * request but is never read in the code shown here.
         */
        private String returnType = "";
        /**
         * Bean for the current request, replaced at the start of each processRequest. It is held
         * in a field, so the synchronized processRequest is what keeps requests from overwriting
         * each other's bean.
         */
        private ElementBean element = new ElementBean();

        public void doGet(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
                processRequest( req, res );
        }//doGet

        public void doPost(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
                processRequest( req, res );
        }//doPost

        /**
         * Synchronized because the bean and returnType live in instance fields shared by every
         * request, which means requests to this servlet run one at a time. A missing "object" or a
         * failed connection is sent to error.jsp before any operation is looked at.
         */
        private synchronized void processRequest(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
                element = new ElementBean();
                String object = req.getParameter( "object" );
                if( object == null ) {
                        gotoErrorPage( "Unknown object parameter!", req, res );
                }else if( !element.connect( object ) ) {
                        gotoErrorPage( element.getMessage(), req, res );
                }else {
                        String type = req.getParameter( "returnType" );
                        returnType = "HTML";
                        // Only XML or TEXT, in any letter case, are accepted and are stored as the
                        // caller spelled them; any other value, or none, leaves HTML.
                        if( type != null && (type.equalsIgnoreCase("XML")
                                                || type.equalsIgnoreCase("TEXT")) ) returnType = type;

                        // If several operation parameters are present, the first one in the order
                        // add, remove, getUserAttributeList wins; only the presence of the
                        // parameter matters, not its value.
                        if( req.getParameter("add") != null ) {
                                add( req, res );
                        }else if( req.getParameter("remove") != null ) {
                                remove( req, res );
                        }else if( req.getParameter("getUserAttributeList") != null ) {
                                getUserAttributeList( req, res );
                        }else {
                                gotoErrorPage( "Unknown option!", req, res );
                        }
                }
        }//processRequest

        private void add(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
                Map elementMap = new TreeMap();
                Enumeration e = req.getParameterNames();
                String[] values;
                String key;
                // Copies every request parameter into the element map, including "object" and
                // "returnType". A single value is stored as a String and repeated values as a
                // List; for example, two "keyword" values become the list [a, b].
                while( e.hasMoreElements() ) {
                        key = e.nextElement().toString();
                        values = req.getParameterValues(key);
                        if( values.length == 1 ) {
                                elementMap.put( key, req.getParameter(key) );
                        }else {
                                List l = new ArrayList();
                                for( int i=0; i<values.length; i++ ) {
                                        l.add( values[i] );
                                }
                                elementMap.put( key, l );
                        }
                }
                // Removes only the parameter that selected this operation, so it is not stored as
                // an element attribute.
                elementMap.remove( "add" );
                if( elementMap.isEmpty() ) {
                        gotoErrorPage( "Required inputs not found!\nPlease see elementRegistry.jsp", req, res );
                        return;
                }else {
                        element.setElementMap( elementMap );
                }
                proceed( "add", req, res);
        }//add

        private void remove(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
                String identifier = req.getParameter( "identifier" );
                String regAuthId = req.getParameter ( "regAuthId" );
                String version = req.getParameter( "version" );
                // All three parts of the element address are needed; if any one is missing,
                // nothing is sent to the bean.
                if( identifier == null || regAuthId == null || version == null ) {
                        gotoErrorPage( "Required inputs not found!", req, res );
                        return;
                }
                element.setIdentifier( identifier );
                element.setRegAuthId( regAuthId );
                element.setVersion( version );
                proceed( "remove", req, res);
        }//remove

        private void getUserAttributeList(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
                proceed( "getUserAttributeList", req, res);
        }//getUserAttributeList

        private void proceed(String operation,
                        HttpServletRequest req,
                        HttpServletResponse res)
        throws ServletException, IOException {
                // The operation name tells the bean's process method which stored inputs to use.
                element.setOperation( operation );
                if( !element.process() ) {
                        gotoErrorPage( element.getMessage(), req, res );
                }else {
                        // Places the bean in the session so the result page can read it; the
                        // servlet's field is replaced on the next request, but this session keeps
                        // its own reference.
                        HttpSession session = req.getSession(true);
                        session.setAttribute( "element", element );
                        RequestDispatcher dispatcher = getServletContext()
                                .getRequestDispatcher("/elementRegistryResult.jsp");
                        dispatcher.forward( req, res );
                }
        }//proceed

        /**
         * Logs the message at Debug level, passes it to error.jsp as the request attribute
         * "message" and forwards there.
         */
        private void gotoErrorPage( String message, HttpServletRequest req,
                        HttpServletResponse res)
        throws ServletException, IOException {
                Log.get("Debug").println( message );
                req.setAttribute( "message", message );
                RequestDispatcher dispatcher = getServletContext()
                        .getRequestDispatcher("/error.jsp");
                dispatcher.forward( req, res );
        }//gotoErrorPage
}//ManagerServlet
