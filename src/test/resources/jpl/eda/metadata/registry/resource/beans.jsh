// Example of the resource beans that no servlet reaches, through their public methods (README, Metadata).
// Needs the registry JPL.EDM.ResourceRegistry and the profile server JPL.ResourceRegistry.Profile;
// JPL.Stopped.Profile is named in the configuration but not running.
import java.util.*;
import jpl.eda.metadata.registry.resource.*;
import jpl.eda.xmlquery.Statistic;
String P = "urn:eda:corba:JPL.ResourceRegistry.Profile";

// ResourceRegBean: a profile from the form fields with one ranged element; add, modify
ResourceRegBean reg = new ResourceRegBean();
reg.setProfId("WIND1"); reg.setProfVersion("1"); reg.setProfType("profile"); reg.setProfStatusId("active");
reg.setIdentifier("AIR.Wind"); reg.setTitle("Surface wind"); reg.setDescription("Hourly surface wind speed.");
reg.setResClass("data.granule");
reg.setElemName("WindSpeed"); reg.setElemType("real"); reg.setElemUnit("m/s"); reg.setElemMinValue("0"); reg.setElemMaxValue("80");
reg.addElement();
reg.add();
System.out.println("ResourceRegBean add: errors " + reg.getError());
reg.setTitle("Surface wind, revised"); reg.modify();
System.out.println("ResourceRegBean modify: errors " + reg.getError());

// DataSystemRegBean: a data system profile (resClass system, context JPL.DataSystem)
DataSystemRegBean ds = new DataSystemRegBean();
ds.setName("Ocean Data System"); ds.setDescription("Archive of ocean products."); ds.setJPLDiscipline("Earth Science");
ds.setURL("http://ods.example/");
ds.add();
System.out.println("DataSystemRegBean add: errors " + ds.getError() + " discipline " + ds.getJPLDiscipline(", "));

// ResourceQueryBean: search the running server and the stopped one; sort by context (the wind profile has none)
ResourceQueryBean q = new ResourceQueryBean();
q.get("search=wind OR search=ocean", Arrays.asList(P, "urn:eda:corba:JPL.Stopped.Profile"));
for (Object o : q.getSearchTime()) { Statistic s = (Statistic) o; System.out.println("statistic " + s.getURL() + " " + s.getTime()); }
System.out.println("errors " + q.getError());
List sorted = q.sort(q.getTheResults(), 3);
for (Object o : sorted) System.out.println("found " + ((jpl.eda.profile.Profile) o).getResourceAttributes().getTitle());
for (Object row : q.getHTMLSearchResult(sorted)) System.out.println(row);

System.out.println("removed WIND1: " + reg.remove("WIND1", "1") + ", data system: " + ds.remove("Ocean Data System", null));
/exit
