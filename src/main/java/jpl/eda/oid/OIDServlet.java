package jpl.eda.oid;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Base servlet that keeps one OIDBean and one PageBean per HTTP session and routes both GET and
 * POST through doIt to the subclass.
 */
public abstract class OIDServlet extends HttpServlet {

   /**
    * Implements doGet() by calling doIt().
    */
  public void doGet(HttpServletRequest req,
                    HttpServletResponse res)
  throws ServletException, IOException {
    doIt(req, res);
  }

   /**
    * Implements doPost() by calling doIt().
    */
  public void doPost(HttpServletRequest req,
                     HttpServletResponse res)
  throws ServletException, IOException {
    doIt(req, res);
  }

  
  /**
   * Bottleneck method that fetches the OIDBean and PageBean
   * from the user session and sends the request off to 
   * {@link #processOIDRequest}.  If the OIDBean cannot be
   * created an HTTP error is sent.
   */
  private void doIt(HttpServletRequest req, HttpServletResponse res) 
  throws ServletException, IOException {
  
    // fetch or create the user session
    HttpSession session = req.getSession(true);

    // fetch or create the OIDBean
    OIDBean oidBean = (OIDBean) session.getAttribute("oidBean");
    // A failed OIDBean construction stores nothing in the session, so the next request in the same
    // session tries again.
    if (oidBean == null) {
      try {
        oidBean = new OIDBean();
      }
      catch (OIDException ex) {
        // The request ends here with a 500. The PageBean is not touched and processOIDRequest is
        // not called.
        res.sendError(res.SC_INTERNAL_SERVER_ERROR,
                      "Cannot create OIDBean: " + ex.getMessage());
        return;
      }
      session.setAttribute("oidBean", oidBean);
    }

    // fetch or create the PageBean
    PageBean pageBean = (PageBean) session.getAttribute("pageBean");
    if (pageBean == null) {
      pageBean = new PageBean();
      session.setAttribute("pageBean", pageBean);
    }

    // fetch the request path
    String reqPath = req.getParameter("reqPath");
    // With no reqPath parameter, the path falls back to "/oid". This differs from PageBean's own
    // default of "/oid/index.jsp".
    if (reqPath == null) reqPath = "/oid";
    pageBean.setRequestPath(reqPath);

    // process the request, may result in a forwarded request
    try {
      processOIDRequest(req, res, oidBean, pageBean);
      return;
    }
    catch(OIDServletException ex) {
      // Recoverable errors are shown through the session PageBean, so the message survives the
      // redirect. The user is sent back to the index page for the OID carried by the exception.
      pageBean.setFeedback(ex.getMessage());
      // The OID string is URL-encoded as UTF-8. A null OID in the exception would throw
      // NullPointerException here.
      res.sendRedirect(req.getContextPath() + "/oid/index.jsp?oid=" + 
                                URLEncoder.encode(ex.getOID().toString(),
                                                  "UTF-8"));
    }
  }

  /**
   * Abstract method that is called from {@link #doIt(HttpServletRequest,
   * HttpServletResponse)} after the session has been fetched or created
   * and the OIDBean and PageBean have been fetched or created.  This
   * method should throw an OIDServletException if an error occurs
   * that is to be reported <em>and</em> doesn't represent a 
   * critical failure.
   */
  protected abstract void processOIDRequest(HttpServletRequest req,
                                            HttpServletResponse res,
                                            OIDBean oidBean,
                                            PageBean pageBean)
  throws ServletException, IOException, OIDServletException;
}
