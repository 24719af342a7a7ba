/*
 * Handles HTTP search requests on the data-element registry. There are three kinds: browse,
 * free-text search and keyword search. Each request connects a fresh ElementBean to the "object"
 * parameter and records the requested return type and return attributes. The bean then runs the
 * chosen search. The results go out in one of three forms, chosen by the return type: plain text
 * written straight to the response, an XML profile document, or an HTML page via
 * elementSearchResult.jsp stored in the session. Failures are forwarded to error.jsp.
 */
package jpl.eda.metadata.registry.element;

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

public class SearchServlet extends HttpServlet {
        private String returnType = "";
        /**
         * Values of every "returnAttribute" parameter for the current request; it is null when the
         * parameter is absent, and that null is passed on to the bean.
         */
        private String[] returnAttribute = null;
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
         * Synchronized because the bean, returnType and returnAttribute are instance fields shared
         * by all requests; the value set here must still be in place when proceed reads it.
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
                        // For example, returnType=xml is kept as "xml" and matched later without
                        // regard to case, while returnType=json falls back to HTML.
                        if( type != null && (type.equalsIgnoreCase("XML")
                                                || type.equalsIgnoreCase("TEXT")) ) returnType = type;
                        returnAttribute = req.getParameterValues( "returnAttribute" );

                        // The first of browse, textSearch and keywordSearch present in the request
                        // selects the search, and only the presence of the parameter is checked.
                        if( req.getParameter("browse") != null ) {
                                browse( req, res);
                        }else if( req.getParameter("textSearch") != null ) {
                                textSearch( req, res);
                        }else if( req.getParameter("keywordSearch") != null ) {
                                keywordSearch( req, res);
                        }else {
                                gotoErrorPage( "Unknown search option!", req, res );
                        }
                }
        }//processRequest

        private void browse(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
                element.setOperation( "browse" );
                proceed( req, res);
        }//browse

        private void textSearch(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
                String textString = req.getParameter( "textString" );
                // A textSearch request without a textString parameter never reaches the bean.
                if( textString == null ) {
                        gotoErrorPage( "Text string not found!", req, res );
                        return;
                }
                Log.get("Debug").println("Text string=" + textString);
                element.setOperation( "textSearch" );
                element.setTextString( textString );
                proceed( req, res);
        }//textSearch

        private void keywordSearch(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
                Enumeration names = req.getParameterNames();
                Map m = new TreeMap();

                while( names.hasMoreElements() ) {
                        String name = names.nextElement().toString();
                        // Every parameter other than the selector, matched without regard to case,
                        // becomes a search keyword, including control parameters such as "object".
                        // Only the first value of a repeated parameter is kept.
                        if( !name.equalsIgnoreCase("keywordSearch") ) {
                                m.put( name, req.getParameter(name) );
                        }
                }
                if( m.isEmpty() ) {
                        gotoErrorPage( "Keywords not found!", req, res );
                        return;
                }
                element.setOperation( "keywordSearch" );
                element.setAttributeMap( m );
                proceed( req, res);
        }//keywordSearch

        private void proceed(HttpServletRequest req,
                        HttpServletResponse res)
        throws ServletException, IOException {
                // The return type and attributes are copied into the bean just before process(),
                // so every search kind uses the values read for this request.
                element.setReturnType( returnType );
                element.setReturnAttribute( returnAttribute );
                if( !element.process() ) {
                        gotoErrorPage( element.getMessage(), req, res );
                }else if( returnType.equalsIgnoreCase("text") ) {
                        // Text output is the result list's toString() encoded in the platform
                        // default charset, and no content type is set for it.
                        res.getOutputStream().write( element.getResultList().toString().getBytes() );
                }else if( returnType.equalsIgnoreCase("xml") ) {
                        String url = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() +
                                req.getContextPath() + req.getServletPath();
                        String pathInfo = req.getPathInfo();
                        if( pathInfo != null ) {
                                url = url + pathInfo;
                        }
                        String queryString = req.getQueryString();
                        if( queryString != null ) {
                                url = url + "?" + queryString;
                        }
                        // The rebuilt request address is given to the bean as the profile id
                        // before the XML profile document is produced.
                        element.setProfId( url );
                        res.setContentType("text/xml; charset=UTF-8");
                        XML.serialize(element.getProfileDocument(), res.getWriter());
                }else {
                        // HTML is the default output: the bean is stored in the session for the
                        // JSP to read, and the request is forwarded there.
                        HttpSession session = req.getSession(true);
                        session.setAttribute( "element", element );
                        RequestDispatcher dispatcher = getServletContext()
                                .getRequestDispatcher("/elementSearchResult.jsp");
                        dispatcher.forward( req, res );
                }
        }//proceed

        /**
         * Same error handling as the update servlet: log the message at Debug level, set it as the
         * "message" request attribute and forward to error.jsp.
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
}//SearchServlet
