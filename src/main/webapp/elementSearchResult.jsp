<%@ page contentType="text/html; charset=UTF-8" import="jpl.eda.util.XML" %>
<%-- Result of element.SearchServlet: the session's ElementBean "element". --%>
<jsp:useBean id="element" scope="session" class="jpl.eda.metadata.registry.element.ElementBean"/>
<html>
<head><title>Element search result</title></head>
<body>
<h1>Element search result</h1>
<p><%= element.resultListSize() %> element(s) found.</p>
<% while (element.hasNextElement()) { %>
<table border="1">
<% while (element.hasNextAttribute()) { %>
<tr><th align="left"><%= XML.escape(element.getAttributeKey()) %></th><td><%= XML.escape(element.getAttributeValue()) %></td></tr>
<% } %>
</table>
<br>
<% } %>
</body>
</html>
