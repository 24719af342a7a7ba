/*
 * Handles an OID search request. It reads the search text and the current OID, searches either
 * under that OID or from the root, stores the results in the page bean and forwards to the results
 * page. Empty search text and server failures are reported as an OIDServletException tied to the
 * current OID.
 */
package jpl.eda.oid;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Handle OID search requests */
public class OIDSearchServlet extends OIDServlet {
    protected void processOIDRequest(HttpServletRequest req, 
				     HttpServletResponse res,
				     OIDBean oidBean,
				     PageBean pageBean) 
	throws ServletException, IOException, OIDServletException
    { 
	String name = req.getParameter("name");
	// A missing oid parameter gives the root OID, and a non-numeric one throws
	// IllegalArgumentException.
	OID parent = new OID(req.getParameter("oid"));
	if (name == null  ||  name.length() == 0) {
	    throw new OIDServletException("Please enter some search text", 
					  parent);
	}
	String how = req.getParameter("how");
	OID startOID;

	// Only an absent "how" or how=all searches the whole tree; any other value limits the search
	// to the current OID.
	if (how != null  &&  ! "all".equals(how)) {
	    startOID = parent;
	} else {
	    startOID = new OID();
	}

	List results = null;
	try {
	    results = oidBean.find(startOID, name);
	} catch (OIDException ex) {
	    throw new OIDServletException("A problem occurred in the OID server: " + ex.getMessage(), parent);
	}
	pageBean.setSearchResults(results);

	(req.getRequestDispatcher("/oid/results.jsp")).forward(req, res);
    }
}
