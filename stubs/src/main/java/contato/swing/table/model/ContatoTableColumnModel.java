// Stand-in for the maker's Swing library (not available): column model with a column factory.
package contato.swing.table.model;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class ContatoTableColumnModel extends DefaultTableColumnModel {

    /** width is the preferred width; resizable says whether the user may resize the column. */
    public TableColumn criaColuna(int modelIndex, int width, boolean resizable, String header) {
        TableColumn col = new TableColumn(modelIndex, width);
        col.setResizable(resizable);
        col.setHeaderValue(header);
        return col;
    }
}
