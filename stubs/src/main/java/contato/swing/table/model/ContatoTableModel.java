// Stand-in for the maker's Swing library (not available): table model backed by a list of row objects.
package contato.swing.table.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class ContatoTableModel extends AbstractTableModel {

    private final List<Object> objects = new ArrayList<>();

    public ContatoTableModel(List<?> objects) {
        if (objects != null) {
            this.objects.addAll(objects);
        }
    }

    @Override
    public int getRowCount() {
        return objects.size();
    }

    public Object getObject(int row) {
        return objects.get(row);
    }

    /** A copy of the row list (same row objects). */
    @SuppressWarnings("unchecked")
    public <T> List<T> getObjects() {
        return new ArrayList<>((List<T>) objects);
    }

    /** append = false replaces the current rows with the given ones; true adds them after the current rows. */
    public void addRows(List<?> rows, boolean append) {
        if (!append) {
            objects.clear();
        }
        if (rows != null) {
            objects.addAll(rows);
        }
        fireTableDataChanged();
    }

    public void clear() {
        objects.clear();
        fireTableDataChanged();
    }
}
