/*
 * A titled panel that shows a caller-supplied ItemListModel of strings in a scrolling list, with
 * Add and Remove buttons beside it. AddAction asks for a string in an input dialog and passes any
 * non-empty answer to model.add. RemoveAction passes each selected value to model.remove and is
 * enabled only while the list has a selection. Concrete models keep their entries in the protected
 * items Vector and decide what add and remove do to it. setEnabled on the panel carries over to
 * the list, the scroll pane and both actions.
 */
package jpl.eda.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ItemList extends JPanel {

    //-----------------------------------------------------------------------
    // PUBLIC INNER CLASSES

    //---------------------------------------------------------------------
    // ItemListModel

    public static abstract class ItemListModel extends AbstractListModel {
        //---------------------------------------------------------------------
        // PUBLIC

        //---------------------------------------------------------------------
        // METHOD

        /**
         * Add an item.
         */
        public abstract void add(String item);

        /**
         * Remove an item.
         */
        public abstract void remove(String item);

        //---------------------------------------------------------------------
        // AbstractListModel METHODS
        public int getSize() {
            // Size and elements come straight from items. Subclasses must change that Vector in
            // their add and remove for the list to reflect edits.
            return items.size();
        }

        public Object getElementAt(int index) {
            return items.get(index);
        }

        //---------------------------------------------------------------------
        // PROTECTED

        //---------------------------------------------------------------------
        // MEMBERS
        protected Vector items = new Vector();
    }

    //-----------------------------------------------------------------------
    // PUBLIC

    //---------------------------------------------------------------------
    // CONSTRUCTORS

    public ItemList(String label, String addKey, String addTitle,
                    String addPrompt, String removeKey, ItemListModel model) {
        // The actions reach the model through itemList.model rather than holding their own
        // reference.
        this.model = model;
        setBorder(BorderFactory.createTitledBorder(label));
        setLayout(new GridBagLayout());
        // One constraints object is reused, and every field is reset before each add.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4,
                        4, 4, 4), 0, 0);

        list = new JList(model);
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridwidth = 1;
        c.gridheight = 1;
        scrollPane = new JScrollPane(list);
        add(scrollPane, c);

        // A two-row grid stacks the buttons at equal size.
        JPanel buttons = new JPanel(new GridLayout(2, 1));
        // The actions are built after list is assigned, because RemoveAction's constructor
        // registers itself on itemList.list.
        addAction = new AddAction(this, addKey, addTitle, addPrompt);
        buttons.add(new JButton(addAction));
        removeAction = new RemoveAction(this, removeKey);
        buttons.add(new JButton(removeAction));
        c.gridx = 1;
        c.gridy = 0;
        // The button column keeps zero weight and sits at the top left, so all extra space goes to
        // the list.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridwidth = 1;
        c.gridheight = 1;
        add(buttons, c);
    }

    //---------------------------------------------------------------------
    // JComponent METHODS
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        list.setEnabled(b);
        scrollPane.setEnabled(b);
        addAction.setEnabled(b);
        // Enabling the panel does not enable Remove unless at least one row is already selected.
        removeAction.setEnabled(b
                && (list.getSelectedIndices().length > 0));
    }

    //-----------------------------------------------------------------------
    // PRIVATE INNER CLASSES

    //---------------------------------------------------------------------
    // AddAction

    private static class AddAction extends NamedAction {
        //---------------------------------------------------------------------
        // PUBLIC

        //---------------------------------------------------------------------
        // CONSTRUCTORS
        public AddAction(ItemList itemList, String nameKey, String title,
                         String prompt) {
            super(nameKey);
            this.itemList = itemList;
            this.title = title;
            this.prompt = prompt;
        }

        //---------------------------------------------------------------------
        // ActionListener METHOD
        public void actionPerformed(ActionEvent e) {
            // The dialog is parented to the list. It returns null when cancelled.
            String item = JOptionPane.showInputDialog(itemList.list, prompt,
                    title, JOptionPane.QUESTION_MESSAGE);
            // A cancelled dialog or empty input adds nothing. Whitespace-only input is passed to
            // the model.
            if ((item != null) && (item.length() > 0)) {
                itemList.model.add(item);
            }
        }

        //---------------------------------------------------------------------
        // PRIVATE

        //---------------------------------------------------------------------
        // MEMBERS
        private final ItemList itemList;
        private String title;
        private String prompt;
    }

    //---------------------------------------------------------------------
    // RemoveAction

    private static class RemoveAction extends NamedAction implements
            ListSelectionListener {
        //---------------------------------------------------------------------
        // PUBLIC

        //---------------------------------------------------------------------
        // CONSTRUCTORS
        public RemoveAction(ItemList itemList, String nameKey) {
            super(nameKey);
            this.itemList = itemList;
            itemList.list.addListSelectionListener(this);
            // Starts disabled because no row is selected yet; valueChanged turns it on.
            setEnabled(false);
        }

        //---------------------------------------------------------------------
        // ActionListener METHOD
        public void actionPerformed(ActionEvent e) {
            // Takes a snapshot of the selected values before any removal. Changes the model makes
            // while removing therefore don't alter which items are removed.
            Object selectedItems[] = itemList.list.getSelectedValues();
            if ((selectedItems == null) || (selectedItems.length == 0))
                return;
            for (int i = 0; i < selectedItems.length; i++) {
                // Each selected value is cast to String, so model elements must be Strings.
                itemList.model.remove((String) selectedItems[i]);
            }
        }

        //---------------------------------------------------------------------
        // ListSelectionListener METHOD
        public void valueChanged(ListSelectionEvent e) {
            int rows[] = itemList.list.getSelectedIndices();
            // Tracks the selection so Remove is usable only while one or more rows are selected.
            setEnabled((rows != null) && (rows.length > 0));
        }

        //---------------------------------------------------------------------
        // Object METHOD
        public void finalize() throws Throwable {
            // Detaches this action from the list's selection listeners when it is finalized.
            if (itemList.list != null) {
                itemList.list.removeListSelectionListener(this);
            }
            super.finalize();
        }

        //---------------------------------------------------------------------
        // PRIVATE

        //---------------------------------------------------------------------
        // MEMBERS
        private final ItemList itemList;
    }

    //-----------------------------------------------------------------------
    // MEMBERS

    private ItemListModel model;
    private JList list;
    private JScrollPane scrollPane;
    private AddAction addAction;
    private RemoveAction removeAction;
} //-- ItemList
