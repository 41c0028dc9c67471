// Stand-in for the maker's Swing library (not available): table whose rows are the objects of a ContatoTableModel.
package contato.swing;

import contato.swing.table.model.ContatoTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

public class ContatoTable extends JTable {

    private boolean readWrite;

    private ContatoTableModel model() {
        return (ContatoTableModel) getModel();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return readWrite && super.isCellEditable(row, column);
    }

    public void setReadWrite() {
        readWrite = true;
    }

    public Object getSelectedObject() {
        int row = getSelectedRow();
        return row < 0 ? null : model().getObject(convertRowIndexToModel(row));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectedObjects() {
        List<T> list = new ArrayList<>();
        for (int row : getSelectedRows()) {
            list.add((T) model().getObject(convertRowIndexToModel(row)));
        }
        return list;
    }

    public <T> List<T> getObjects() {
        return model().getObjects();
    }

    public void addRows(List<?> rows, boolean append) {
        model().addRows(rows, append);
    }

    public void clear() {
        model().clear();
    }

    public void setSelectRows(int from, int to) {
        setRowSelectionInterval(from, to);
    }

    public void setGetOutTableLastCell(boolean getOutTableLastCell) {
    }

    public void setProcessFocusFirstCell(boolean processFocusFirstCell) {
    }
}
