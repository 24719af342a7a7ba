/*
 * Shows an editable two-column key/value table inside a titled panel, and the panel serves as its
 * own TableModel over the list of Entry rows in entries. The constructor and setProperties fill
 * that list from a Properties object, and getProperties builds a new one from the current rows.
 * Cell edits pass through the table's overridden editingStopped, which fires PropertyChangeEvents
 * before storing the new text. The add and remove actions change entries directly and then fire
 * both table and property events. Table-model and property-change listeners share one
 * EventListenerList and are told apart by their registered class.
 */
package jpl.eda.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

class PropertiesPanel
  extends JPanel
  implements TableModel, ListSelectionListener {

  private JTable table;
  /**
   * Row i of the table is entries.get(i); the anonymous table and both nested actions read and
   * change this list directly.
   */
  List entries = new ArrayList();
  /**
   * Holds both listener kinds as (class, listener) pairs, so the fire methods must filter by
   * class.
   */
  private EventListenerList listeners = new EventListenerList();
  private AddPropertyAction addPropertyAction;
  private RemovePropertyAction removePropertyAction;

  public PropertiesPanel(String label) {
    this(label, new Properties());
  }

  public PropertiesPanel(String label, Properties props) {
    Insets borderInsets = new Insets(4, 4, 4, 4);
    addPropertyAction = new AddPropertyAction(this);
    removePropertyAction = new RemovePropertyAction(this);
    // Stays disabled until valueChanged sees at least one selected row.
    removePropertyAction.setEnabled(false);
    setBorder(BorderFactory.createTitledBorder(label));
    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, borderInsets,
            0, 0);
    // When the edited text matches what is stored, editingStopped ends the edit without firing any
    // event. Otherwise it fires property events first and then updates the Entry itself.
    table = new JTable(this) {
      public void editingStopped(ChangeEvent e) {
        TableCellEditor editor = getCellEditor();
        if (editor != null) {
          String newItem = (String)editor.getCellEditorValue();
          PropertiesPanel.Entry entry = (PropertiesPanel.Entry)entries.get(getEditingRow());
          PropertiesPanel p = PropertiesPanel.this;
          if (getEditingColumn() == 0) {
            if (newItem.equals(entry.getKey())) {
              super.editingStopped(e);
              return;
            }
            // A key rename is reported as a removal followed by an addition; for example, renaming
            // a=1 to b fires (a, 1, null) and then (b, null, 1).
            p.firePropertyChange(new PropertyChangeEvent(PropertiesPanel.this,
                    entry.getKey(), entry.getValue(), null));
            p.firePropertyChange(new PropertyChangeEvent(PropertiesPanel.this,
                    newItem, null, entry.getValue()));
            entry.setKey(newItem);
          } else {
            if (newItem.equals(entry.getValue())) {
              super.editingStopped(e);
              return;
            }
            p.firePropertyChange(new PropertyChangeEvent(PropertiesPanel.this,
                    entry.getKey(), entry.getValue(), newItem));
            entry.setValue(newItem);
          }
        }
        // The base call writes the editor value through setValueAt, but the entry already holds
        // that text, so setValueAt returns early and fires no TableModelEvent.
        super.editingStopped(e);
      }
    };
    table.setShowGrid(true);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table.setRowSelectionAllowed(false);
    table.setColumnSelectionAllowed(false);
    table.setCellSelectionEnabled(true);
    table.setPreferredScrollableViewportSize(new Dimension(280, 50));
    table.getSelectionModel().addListSelectionListener(this);
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1;
    c.weighty = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    // The scroll pane in column 0 takes all extra space (weights 1, fill BOTH), while the button
    // column keeps its preferred size.
    add(new JScrollPane(table), c);
    JPanel buttonPanel = new JPanel(new GridLayout(2, 1));
    buttonPanel.add(new JButton(addPropertyAction));
    buttonPanel.add(new JButton(removePropertyAction));
    c.gridx = 1;
    c.gridy = 0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.weightx = 0;
    c.weighty = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    add(buttonPanel, c);
    // Keys and values are cast to String, so a Properties object holding other types throws
    // ClassCastException here.
    for (Iterator i = props.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry e = (Map.Entry)i.next();
      entries.add(new Entry((String)e.getKey(), (String)e.getValue()));
    }
    // Entry.compareTo orders by key alone, so the initial rows appear in key order.
    Collections.sort(entries);
  }

  /**
   * When two rows share a key, setProperty overwrites, so the value from the later row is kept.
   */
  public Properties getProperties() {
    Properties props = new Properties();
    for (Iterator i = entries.iterator(); i.hasNext(); ) {
      Entry e = (Entry)i.next();
      props.setProperty(e.getKey(), e.getValue());
    }
    return props;
  }

  public void setProperties(Properties props) {
    entries.clear();
    // Rows are appended in the Properties iteration order and are not sorted, and no
    // PropertyChangeEvents are fired for the replaced contents.
    for (Iterator i = props.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry e = (Map.Entry)i.next();
      entries.add(new Entry((String)e.getKey(), (String)e.getValue()));
    }
    // A whole-table event makes the JTable re-read the row count and every cell.
    fireTableChanged(new TableModelEvent(this));
  }

  //
  // TableModel interface:
  //
  public int getRowCount() {
    return entries.size();
  }

  public int getColumnCount() {
    return 2;
  }

  public String getColumnName(int index) {
    if (index == 0) {
      return Resource.getLabel("Properties.key");
    } else if (index == 1) {
      return Resource.getLabel("Properties.value");
    } else {
      throw new IllegalArgumentException("Bad column name index "+index);
    }
  }

  private static Class stringClass;

  public Class getColumnClass(int index) {
    if (index < 0 || index > 1) {
      throw new IllegalArgumentException("Bad column class index "+index);
    }
    // The String class is looked up once and cached; both columns report String, which gives the
    // table its default text editor, whose value editingStopped casts to String.
    return (stringClass == null)
      ? ((stringClass = classForName("java.lang.String")))
      : stringClass;
  }

  public boolean isCellEditable(int row, int col) {
    // Keys are editable as well as values, so an edit can give two rows the same key.
    return true;
  }

  public Object getValueAt(int row, int col) {
    // An out-of-range row makes get throw IndexOutOfBoundsException, so the null check only
    // catches a null element stored in the list.
    Entry e = (Entry)entries.get(row);
    if (e == null) {
      throw new IllegalArgumentException("No property to get at row "+row);
    } else if (col == 0) {
      return e.getKey();
    } else if (col == 1) {
      return e.getValue();
    } else {
      throw new IllegalArgumentException("Bad column get value index "+col);
    }
  }

  public void setValueAt(Object obj, int row, int col) {
    String str = (String)obj;
    Entry e = (Entry)entries.get(row);
    if (e == null) {
      throw new IllegalArgumentException("No property to set at row "+row);
    } else if (col == 0) {
      // An unchanged value is a no-op. A changed value is stored and reported only as a table
      // event, because property events are fired in editingStopped.
      if (e.getKey().equals(str)) {
        return;
      }
      e.setKey(str);
    } else if (col == 1) {
      if (e.getValue().equals(str)) {
        return;
      }
      e.setValue(str);
    } else {
      throw new IllegalArgumentException("Bad column set value index "+col);
    }
    // This constructor reports an UPDATE of the single cell at (row, col).
    fireTableChanged(new TableModelEvent(this, row, row, col));
  }

  private static Class tableModelListenerClass;

  public void addTableModelListener(TableModelListener li) {
    listeners.add(
      ((tableModelListenerClass == null)
        ? ((tableModelListenerClass =
            classForName("javax.swing.event.TableModelListener")))
        : tableModelListenerClass),
      li);
  }

  public void removeTableModelListener(TableModelListener li) {
    listeners.remove(
      ((tableModelListenerClass == null)
        ? ((tableModelListenerClass =
            classForName("javax.swing.event.TableModelListener")))
        : tableModelListenerClass),
      li);
  }

  //
  // List selection listener interface:
  //
  public void valueChanged(ListSelectionEvent e) {
    // With cell selection enabled, any selected cell counts as a selected row and enables removal.
    removePropertyAction.setEnabled(table.getSelectedRowCount() > 0);
  }

  //
  // Property change support:
  //
  private static Class propertyChangeListenerClass;

  public void addPropertyChangeListener(PropertyChangeListener li) {
    listeners.add(
      ((propertyChangeListenerClass == null)
        ? ((propertyChangeListenerClass =
            classForName("java.beans.PropertyChangeListener")))
        : propertyChangeListenerClass),
      li);
  }

  public void removePropertyChangeListener(PropertyChangeListener li) {
    listeners.remove(
      ((propertyChangeListenerClass == null)
        ? ((propertyChangeListenerClass =
            classForName("java.beans.PropertyChangeListener")))
        : propertyChangeListenerClass),
      li);
  }

  //
  // Private fire methods:
  //
  private void fireTableChanged(TableModelEvent e) {
    // getListenerList alternates class and listener, so stepping back by two visits each pair,
    // newest first; the class identity check picks only table-model listeners.
    Object[] a = listeners.getListenerList();
    for (int i = a.length - 2; i >= 0; i -= 2) {
      if (a[i] ==
        ((tableModelListenerClass == null)
          ? ((tableModelListenerClass =
              classForName("javax.swing.event.TableModelListener")))
          : tableModelListenerClass)) {
        ((TableModelListener)a[i + 1]).tableChanged(e);
      }
    }
  }

  /**
   * The anonymous table and both actions call this, so it stays package-visible.
   */
  final void firePropertyChange(PropertyChangeEvent e) {
    Object[] a = listeners.getListenerList();
    for (int i = a.length - 2; i >= 0; i -= 2) {
      if (a[i] ==
        ((propertyChangeListenerClass == null)
          ? ((propertyChangeListenerClass =
              classForName("java.beans.PropertyChangeListener")))
          : propertyChangeListenerClass)) {
        ((PropertyChangeListener)a[i + 1]).propertyChange(e);
      }
    }
  }

  /**
   * Convert name to a class.
   *
   * @param className class name to be converted.
   *
   * @return class corresponding to argument.
   *
   * @throws NoClassDefFoundError if class not found.
   */
  static Class classForName(final String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /** Remove property action. */
  private static class RemovePropertyAction extends NamedAction {

    private final PropertiesPanel panel;

    /**
     * Constructor.
     *
     * @param panel properties panel to apply to.
     */
    public RemovePropertyAction(PropertiesPanel panel) {
      super("Properties.remove");
      this.panel = panel;
    }

    /**
     * Perform the action.
     *
     * @param e event describing the button press.
     */
    public void actionPerformed(ActionEvent e) {
      // A null or empty selection leaves the table and listeners untouched.
      int[] rows = panel.table.getSelectedRows();
      if (rows == null || rows.length <= 0) {
        return;
      }
      // Entries are collected before any removal, because removing by index shifts later rows;
      // with rows {1, 3} selected, removing row 1 first would move the old row 3 to index 2.
      Entry[] toBeRemoved = new Entry[rows.length];
      for (int i = 0; i < rows.length; i++) {
        toBeRemoved[i] = (Entry)panel.entries.get(rows[i]);
      }
      for (int i = 0; i < toBeRemoved.length; i++) {
        Entry entry = toBeRemoved[i];
        // Each removed entry is reported with a null new value before it leaves the list.
        panel.firePropertyChange(new PropertyChangeEvent(panel, entry.getKey(),
                entry.getValue(), null));
        // List removal matches by identity, since equals compares keys only.
        for (Iterator it = panel.entries.iterator(); it.hasNext(); ) {
          if (it.next() == entry) {
            it.remove();
            break;
          }
        }
      }
      // One whole-table event after all removals lets the JTable recount its rows.
      panel.fireTableChanged(new TableModelEvent(panel));
    }
  }

  /** Add property action. */
  private static class AddPropertyAction extends NamedAction {

    private final PropertiesPanel panel;

    /**
     * Constructor.
     *
     * @param panel properties panel to apply to.
     */
    public AddPropertyAction(PropertiesPanel panel) {
      super("Properties.add");
      this.panel = panel;
    }

    /**
     * Perform the action.
     *
     * @param e event describing the button press.
     */
    public void actionPerformed(ActionEvent e) {
      // contains uses Entry.equals, which compares keys only. If the default key L is taken, the
      // loop tries L1, L2 and so on; with L and L1 present, the new key becomes L2.
      Entry newEntry = new Entry(Resource.getLabel("Properties.new.key"),
        Resource.getLabel("Properties.new.value"));
      if (panel.entries.contains(newEntry)) {
        for (int i = 1;; i++) {
          newEntry.setKey(Resource.getLabel("Properties.new.key")+i);
          if (!panel.entries.contains(newEntry)) {
            break;
          }
        }
      }
      // The new row goes at the end rather than in sorted position.
      panel.entries.add(newEntry);
      // Passing -1 as the column marks the inserted last row as affecting all columns.
      panel.fireTableChanged(new TableModelEvent(panel,
        panel.entries.size() - 1, panel.entries.size() - 1, -1,
        TableModelEvent.INSERT));
      panel.firePropertyChange(new PropertyChangeEvent(panel,
        newEntry.getKey(), null, newEntry.getValue()));
      // Editing starts on the new key cell, so a rename the user types goes through the rename
      // path in editingStopped.
      panel.table.editCellAt(panel.entries.size() - 1, 0);
    }
  }

  /** Entry in the properties table. */
  static class Entry
    implements Comparable {

    private String key;
    private String value;

    /**
     * Constructor.
     *
     * @param key key for property.
     *
     * @param value value for property.
     */
    public Entry(String key, String value) {
      this.key = key;
      this.value = value;
    }

    /**
     * Get key for property.
     *
     * @return key for property.
     */
    public String getKey() {
      return key;
    }

    /**
     * Get value for property.
     *
     * @return value for property.
     */
    public String getValue() {
      return value;
    }

    /**
     * Set key for property.
     *
     * @param key key for property.
     */
    public void setKey(String key) {
      this.key = key;
    }

    /**
     * Set value for property.
     *
     * @param value value for property.
     */
    public void setValue(String value) {
      this.value = value;
    }

    // Comparable interface:

    /**
     * Compare with another.
     *
     * @param obj object to be compared.
     *
     * @return negative, zero, or positive according to whether the argument is greater than,
     *     equal to, or less than this object.
     */
    public int compareTo(Object obj) {
      Entry rhs = (Entry)obj;
      // Ordering uses only the key and ignores the value. A non-Entry argument throws
      // ClassCastException, and a null key throws NullPointerException.
      return key.compareTo(rhs.key);
    }

    /**
     * Determine if object is equal to this one.
     *
     * @param obj object to be tested.
     *
     * @return true if equal to this one.
     */
    public boolean equals(Object obj) {
      // Two entries with the same key are equal whatever their values, which is the duplicate
      // check AddPropertyAction relies on.
      if (obj == this) {
        return true;
      }
      if (obj == null || !(obj instanceof Entry)) {
        return false;
      }
      return compareTo(obj) == 0;
    }

    /**
     * Get hashcode.
     *
     * @return hashcode for this object.
     */
    public int hashCode() {
      // The hash uses only the key, so it agrees with equals.
      return key.hashCode();
    }

    /**
     * Return string rep.
     *
     * @return string rep for this object.
     */
    public String toString() {
      return key+"="+value;
    }
  }
}
