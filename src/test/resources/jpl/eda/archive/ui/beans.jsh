// Example of the archive web beans (no pages use them): jshell --class-path ... this file (README, Archive).
import jpl.eda.archive.ui.*;
ArchiveModel m = ArchiveModel.getInstance();
Element e1 = m.addElement(new Element("WEB_NOTE", "STRING", 80, null, null, null, "A note"));
Element e2 = m.addElement(new Element("WEB_COUNT", "INTEGER", 10, null, null, null, "A count"));
java.util.Hashtable mand = new java.util.Hashtable(), idx = new java.util.Hashtable();
Dataset d = new Dataset(-1, "webdemo" + System.currentTimeMillis() % 100000, "/tmp/eda-archive", "Web demo dataset", java.util.List.of(e1, e2), mand, idx);
d.assignElement(e1, true, true); d.assignElement(e2, false, false);
Dataset added = m.addDataset(d);
System.out.println("dataset " + added.getDatasetId() + " elements " + added.getElementList().size());
m.createTables(added);
System.out.println("tables " + m.getDataset(added.getDatasetId()).getMetadataTable() + " " + m.getDataset(added.getDatasetId()).getReferenceTable());
PolicyManager pm = PolicyManager.getInstance();
for (Object o : pm.getElementList(added.getDatasetId())) System.out.println("policy " + added.getDatasetName() + " element " + ((Element) o).getElementName());
TaskManager t = TaskManager.getInstance();
java.util.List queued = t.getQueuedTasks(24);
System.out.println("queued " + queued.size() + ", executed " + t.getExecutedTasks(24).size() + ", ignored " + t.getIgnoredTasks(24).size());
if (!queued.isEmpty()) {
  int exec = ((TaskInstance) queued.get(0)).getExecId();
  t.moveToIgnore(exec);
  System.out.println("moved " + exec + " to ignore: queued " + t.getQueuedTasks(24).size() + ", ignored " + t.getIgnoredTasks(24).size());
} else System.out.println("no queued task to move");
ProductRegistry r = ProductRegistry.getInstance();
Dataset sample = null;
for (Object o : m.getDatasetList()) if (((Dataset) o).getDatasetName().equals("sample")) sample = (Dataset) o;
java.util.List products = r.getProductList(sample.getDatasetId());
for (Object o : products) { ProductInfo p = (ProductInfo) o; System.out.println("product " + p.getProductId() + " " + p.getProductName() + " v" + p.getVersion()); }
if (!products.isEmpty()) {
  ProductInfo last = (ProductInfo) products.get(products.size() - 1);
  ProductInfo info = r.getProductInfo(last.getProductId(), sample.getDatasetId());
  System.out.println("info " + info.getProductName() + " " + info.getReceivedTime() + " " + info.getMetadata());
} else System.out.println("no product in " + sample.getDatasetName());
/exit
