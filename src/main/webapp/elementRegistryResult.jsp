<%@ page contentType="text/html; charset=UTF-8" import="jpl.eda.util.XML" %>
<%-- Result of element.ManagerServlet: the session's ElementBean "element". --%>
<jsp:useBean id="element" scope="session" class="jpl.eda.metadata.registry.element.ElementBean"/>
<html>
<head><title>Element registry result</title></head>
<body>
<h1>Element registry result</h1>
<% if ("remove".equals(element.getOperation())) { %>
<p>Removed: <%= XML.escape(String.valueOf(element.getIdentifier())) %>, version <%= XML.escape(String.valueOf(element.getVersion())) %>.</p>
<% } else { %>
<p>Operation <%= element.getOperation() %>: <%= element.resultListSize() %> element(s).</p>
<% } %>
<% while (!"remove".equals(element.getOperation()) && element.hasNextElement()) { %>
<table border="1">
<% while (element.hasNextAttribute()) { %>
<tr><th align="left"><%= XML.escape(element.getAttributeKey()) %></th><td><%= XML.escape(element.getAttributeValue()) %></td></tr>
<% } %>
</table>
<br>
<% } %>
</body>
</html>
