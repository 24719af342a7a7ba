<%@ page contentType="text/html; charset=UTF-8" import="java.util.*, jpl.eda.util.XML" %>
<%-- Result of ResourceUploadServlet: request errorList (empty when the profiles were registered). --%>
<% List errors = (List) request.getAttribute("errorList"); %>
<html>
<head><title>Profile upload</title></head>
<body>
<h1>Profile upload</h1>
<% if (errors == null || errors.isEmpty()) { %>
<p id="result">The profile was registered.</p>
<% } else { %>
<p id="result">The profile was not registered:</p>
<ul>
<% for (Iterator i = errors.iterator(); i.hasNext();) { %>
<li><%= XML.escape(String.valueOf(i.next())) %></li>
<% } %>
</ul>
<% } %>
</body>
</html>
