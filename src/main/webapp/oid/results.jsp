<%@ page import="java.util.Iterator, java.util.List, jpl.eda.oid.*" %>
<%-- Search results, forwarded to by OIDSearchServlet. --%>
<%
  OIDBean oidBean = (OIDBean) session.getAttribute("oidBean");
  PageBean pageBean = (PageBean) session.getAttribute("pageBean");
  List results = pageBean.getSearchResults();
%>
<html>
<head><title>OID search results</title></head>
<body>
<h1>Search results for "<%= jpl.eda.util.XML.escape(request.getParameter("name")) %>"</h1>
<p><%= results.size() %> found.</p>
<ul>
<% for (Iterator i = results.iterator(); i.hasNext(); ) { OID oid = (OID) i.next(); %>
  <li><a href="index.jsp?oid=<%= oid %>"><%= oid %></a> <%= oidBean.getMetadata(oid) %></li>
<% } %>
</ul>
<p><a href="index.jsp">Back to the root</a></p>
</body>
</html>
