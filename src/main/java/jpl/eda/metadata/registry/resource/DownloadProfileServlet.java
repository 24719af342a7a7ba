/*
 * Sends the text of the "profile" request parameter back to the client as a plain-text file
 * attachment, for both GET and POST. The download name comes from the text itself: a document
 * containing "profiles" is named as search results; otherwise the text is parsed as a single
 * profile and named after its resource identifier. Control characters, quotes, backslashes and
 * slashes are stripped from the name before it goes into the header.
 */
package jpl.eda.metadata.registry.resource;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jpl.eda.io.Log;
import jpl.eda.profile.Profile;

public class DownloadProfileServlet extends HttpServlet {

	public void doGet(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException {
		doIt(req, res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException {
		doIt(req, res);
	}

	private void doIt(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException {
		Log.get("Debug").println("DownloadProfileServlet: start to download profile");
		String profile = req.getParameter("profile");
		String filename = new String();
		if ( profile != null) {
			// Any occurrence of "profiles" anywhere in the text picks this name without parsing.
			if (profile.indexOf("profiles") != -1) {
				filename = "searchResults.xml";
			} else {
				try {
					Profile prof = new Profile(profile);
					String id = prof.getResourceAttributes().getIdentifier();
					if (id == null || id.equals("")) 
						filename = "searchResult.xml";
					else
						filename = id + ".xml";
				} catch (Exception e) {
					// A profile that fails to parse ends the request with a ServletException
					// before any header or body is written.
					throw new ServletException(e.getMessage());
				}
			}
		}

		res.setContentType("text/plain");
		res.setHeader("X-Content-Type-Options", "nosniff");
		res.setHeader("Content-disposition",
				"attachment; " + "filename=\"" + headerFileName(filename) + "\"");
		PrintWriter out = res.getWriter();
		out.println(profile);

	}

	private static String headerFileName(String name) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// For example, the identifier a/b"c gives the header name abc.xml.
			if (c < 0x20 || c == 0x7f || c == '"' || c == '\\' || c == '/')
				continue;
			sb.append(c);
		}
		return sb.toString();
	}
}
