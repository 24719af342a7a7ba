package jpl.eda.metadata.registry.schema;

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

/**
  * This is the wrapper servlet class that accepts registry search
  * requests from a browser based client, sends the requests to the corresponding
  * schema registry server, and returns a list product metadata back. 
  *
  * Depending on the value of the "returnType" parameter, the metadata
  * will be displayed in one of the three formats - html, xml and text.
  *
  */
public class SearchServlet extends HttpServlet {

	// specify the return type of the search operation
	private String returnType = "";

	// a bean which processes a search request 
	private SchemaBean schema = new SchemaBean();


	/**
	 * returnType and schema live on the servlet instance, so requests to this instance are
	 * processed one at a time.
	 */
	public SearchServlet() {
	}

	public void doGet(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException {
		processRequest(req, res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException {
		processRequest(req, res);
	}


	/**
	  * Processes a search request
	  *
	  */
	private synchronized void processRequest(HttpServletRequest req, HttpServletResponse res) 
		throws ServletException, IOException {

		// a fresh bean for each request, so a session never holds another request's results
		schema = new SchemaBean();

		// obtain the schema registry server name
		String object = req.getParameter("object");

		if (object == null) {
			// unknown object parameter passed to servlet
			gotoErrorPage("Unknown object parameter!", req, res);
		} else {
			if (!schema.connect(object)) {
				// unable to connect to the object
				gotoErrorPage(schema.getMessage(), req, res);
			} else {
				// Set the return data type; default type is HTML
				String type = req.getParameter("returnType");
				// Anything other than XML or TEXT, in any case, falls back to HTML. The type is
				// kept as sent, so later checks use equalsIgnoreCase.
				returnType = "HTML";
				if (type != null && (type.equalsIgnoreCase("XML") 
						|| type.equalsIgnoreCase("TEXT"))) returnType = type;
				// If several options are present, browse wins over textSearch, which wins over
				// keywordSearch.
				if (req.getParameter("browse")!=null) browse(req,res);
				else if (req.getParameter("textSearch")!=null) textSearch(req,res);
				else if (req.getParameter("keywordSearch")!=null) keywordSearch(req,res);
				else {
					// unknown search option
					gotoErrorPage("Unknown search option!", req, res);
				}
			}
		}
	}

	
	/**
	  * Processes a browse type of request
	  *
	  */
	private void browse(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException {

		schema.setOperation("browse");
		schema.setReturnType(returnType);
		proceed(req,res);
	}


	/**
	  * Processes a text search type of request
	  *
	  */
	private void textSearch(HttpServletRequest req, HttpServletResponse res) 
		throws ServletException, IOException {

		// obtain the text string
		String textString = req.getParameter("textString");

		if (textString == null) {
			// textString string not found in the request!
			gotoErrorPage("Text string not found!", req, res);
			return;
		}

		Log.get("Debug").println("Text string="+textString);

		schema.setOperation("textSearch");
		schema.setReturnType(returnType);
		schema.setTextString(textString);
		proceed(req,res);
	}


	/**
	  * Processes a keyword search type of request
	  *
	  */
	private void keywordSearch(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException {

		Enumeration names = req.getParameterNames();
		Map m = new TreeMap();
		while ( names.hasMoreElements() ) {
			String name = names.nextElement().toString();
			// Every other parameter becomes a keyword, including object and returnType. For a
			// repeated name, getParameter gives its first value.
			if ( !name.equalsIgnoreCase("keywordSearch") ) {
				m.put(name, req.getParameter(name));
			}
		}

		if (m.isEmpty()) {
			// keywords string not found in the request!
			gotoErrorPage("Keywords not found!", req, res);
			return;
		}

		schema.setOperation("keywordSearch");
		schema.setReturnType(returnType);
		schema.setAttributeMap(m);
		proceed(req,res);
	}


	/**
	  * Tells schema bean to start querying the registry server.
	  * The result is either directly printed in a browser, or
	  * passed onto schemaSearchResult.jsp, which displays it.
	  *
	  */
	private void proceed(HttpServletRequest req, HttpServletResponse res) 
		throws ServletException, IOException {

		// On failure the bean's own message is shown on the error page.
		if ( !schema.process() ) {
			gotoErrorPage(schema.getMessage(), req, res);
		} else if (returnType.equalsIgnoreCase("text")) {
			// a text result, directly print to the browser
			res.getOutputStream().write(schema.getResultList().toString().getBytes());

		} else if (returnType.equalsIgnoreCase("xml")) {
				// an xml result
				res.setContentType("text/xml");
				XML.serialize(schema.getResultDocument(), res.getWriter());
			// a html result 
		} else {
				// pass the result onto schemaSearchResult.jsp
			HttpSession session = req.getSession(true);
			// schemaSearchResult.jsp reads the results from this session attribute.
			session.setAttribute("schema", schema);
			RequestDispatcher dispatcher = getServletContext()
				.getRequestDispatcher("/schemaSearchResult.jsp");
			dispatcher.forward(req, res);
		}
	}


	/**
	  * Returns an error message to the browser 
	  *
	  */
	private void gotoErrorPage(String message, HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException {

		Log.get("Debug").println(message);
		// error.jsp reads the text from the request attribute "message".
		req.setAttribute("message", message);
		RequestDispatcher dispatcher = getServletContext()
			.getRequestDispatcher("/error.jsp");
		dispatcher.forward(req, res);
	}
}
