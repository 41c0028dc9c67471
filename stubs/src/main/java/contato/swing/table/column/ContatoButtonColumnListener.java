// Stand-in for the maker's Swing library (not available): callback of a button cell in a table.
package contato.swing.table.column;

import javax.swing.JTable;

public interface ContatoButtonColumnListener {

    void action(JTable table, int row, int column);
}
