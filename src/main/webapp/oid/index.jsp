<%@ page import="java.util.Iterator, java.util.List, jpl.eda.oid.*" %>
<%-- Browse an OID's children and search the tree (OIDServlet redirects here with ?oid=). --%>
<%
  OIDBean oidBean = (OIDBean) session.getAttribute("oidBean");
  if (oidBean == null) {
    oidBean = new OIDBean();
    session.setAttribute("oidBean", oidBean);
  }
  PageBean pageBean = (PageBean) session.getAttribute("pageBean");
  if (pageBean == null) {
    pageBean = new PageBean();
    session.setAttribute("pageBean", pageBean);
  }
  oidBean.setOid(request.getParameter("oid"));
  OID oid = oidBean.getOID();
  Metadata metadata = oidBean.getMetadata();
  List children = oidBean.getChildren();
  String feedback = pageBean.getFeedback();
%>
<html>
<head><title>OID <%= oid %></title></head>
<body>
<h1>OID <%= oid.isRoot() ? "(root)" : oid.toString() %><%= metadata == null ? "" : " " + metadata %></h1>
<% if (feedback != null && feedback.length() > 0) { %><p><b><%= feedback %></b></p><% } %>
<% if (!oid.isRoot()) { %><p><a href="index.jsp?oid=<%= oid.getParent() %>">Up</a></p><% } %>
<% if (children == null) { %>
<p>Unknown OID.</p>
<% } else { %>
<ul>
<% for (Iterator i = children.iterator(); i.hasNext(); ) { OID child = (OID) i.next(); %>
  <li><a href="index.jsp?oid=<%= child %>"><%= child %></a> <%= oidBean.getMetadata(child) %></li>
<% } %>
</ul>
<% } %>
<form action="search" method="post">
  <input type="hidden" name="oid" value="<%= oid %>">
  Search names: <input type="text" name="name">
  <input type="radio" name="how" value="all" checked> whole tree
  <input type="radio" name="how" value="under"> under this OID
  <input type="submit" value="Search">
</form>
</body>
</html>
