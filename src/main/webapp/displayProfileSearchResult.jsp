<%@ page contentType="text/html; charset=UTF-8" import="java.util.*, jpl.eda.profile.Profile, jpl.eda.xmlquery.Statistic, jpl.eda.util.XML" %>
<%-- Result of ResourceRegServlet's get (HTML): session xmlResults (profiles), totalSearchTime,
     searchTime (one statistic per profile server: ms, -1 not running, -2 no reply) and from. --%>
<% List results = (List) session.getAttribute("xmlResults");
   List times = (List) session.getAttribute("searchTime"); %>
<html>
<head><title>Profile search result</title></head>
<body>
<h1>Profile search result</h1>
<p><%= results == null ? 0 : results.size() %> profile(s) found in <%= session.getAttribute("totalSearchTime") %> ms
(from <%= session.getAttribute("from") %>).</p>
<table border="1">
<tr><th>Title</th><th>Identifier</th><th>Profile</th><th>Version</th><th></th></tr>
<% for (Iterator i = results == null ? Collections.EMPTY_LIST.iterator() : results.iterator(); i.hasNext();) { Profile p = (Profile) i.next(); %>
<tr><td><%= XML.escape(String.valueOf(p.getResourceAttributes().getTitle())) %></td>
<td><%= XML.escape(String.valueOf(p.getResourceAttributes().getIdentifier())) %></td>
<td><%= XML.escape(String.valueOf(p.getProfileAttributes().getID())) %></td>
<td><%= XML.escape(String.valueOf(p.getProfileAttributes().getVersion())) %></td>
<td><form method="post" action="<%= request.getContextPath() %>/metadata/resource/download">
<input type="hidden" name="profile" value="<%= XML.escape(p.toString()) %>"><input type="submit" value="Download"></form></td></tr>
<% } %>
</table>
<h2>Profile servers</h2>
<table border="1">
<tr><th>Server</th><th>Time (ms)</th></tr>
<% for (Iterator i = times == null ? Collections.EMPTY_LIST.iterator() : times.iterator(); i.hasNext();) { Statistic s = (Statistic) i.next(); %>
<tr><td><%= XML.escape(s.getURL()) %></td><td><%= s.getTime() == -1 ? "not running" : s.getTime() == -2 ? "no reply" : String.valueOf(s.getTime()) %></td></tr>
<% } %>
</table>
</body>
</html>
