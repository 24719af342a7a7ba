<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Error page of the metadata registry servlets: request attribute "message". --%>
<html>
<head><title>Error</title></head>
<body>
<h1>Error</h1>
<p id="message"><%= jpl.eda.util.XML.escape(String.valueOf(request.getAttribute("message"))) %></p>
</body>
</html>
