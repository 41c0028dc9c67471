/*
 * Shows and edits DTOSuiteUpdate.DTOVersao rows directly in the list given to the constructor. The
 * release and patch flags are stored as shorts but shown as Boolean checkboxes. Maturity is stored
 * as a code but shown as an EnumConstMaturidade, which the combo editor from
 * DTOSuiteVersaoColumnModel supplies. getValueAt converts stored values to what the table shows,
 * and setValueAt converts them back, so edits change the DTO objects in place.
 */
package com.fenrevio.touchversoes.gui.suiteversao.model;

import com.fenrevio.basementor.constants.enums.controlepatchversao.EnumConstMaturidade;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.temp.DTOSuiteUpdate;

import contato.swing.table.column.ContatoButtonColumnListener;
import contato.swing.table.model.ContatoTableModel;

import java.util.List;

import javax.swing.JTable;

public class DTOSuiteVersaoTableModel extends ContatoTableModel implements ContatoButtonColumnListener {

    public DTOSuiteVersaoTableModel(List objects) {
        super(objects);
    }

    /**
     * Columns 2 and 4 are declared Boolean so Swing renders and edits them as checkboxes. Column 3
     * stays Object because it holds an enum constant edited through the combo box.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return Long.class;
            case 1:
                return String.class;
            case 2:
                return Boolean.class;
            case 3:
                return Object.class;
            case 4:
                return Boolean.class;
            default:
                return Object.class;
        }
    }

    /**
     * Only the release flag, maturity and patch flag can be edited. Code and description are
     * read-only.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == 2 || columnIndex == 3 || columnIndex == 4;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        DTOSuiteUpdate.DTOVersao q = (DTOSuiteUpdate.DTOVersao) getObject(rowIndex);
        switch (columnIndex) {
            case 0:
                return q.getCodigo();
            case 1:
                return q.getDescricao();
            case 2:
                // The stored short is compared with 1, so only 1 shows as checked and any other
                // value, 0 or null included, shows unchecked.
                return ToolMethods.isEquals(q.getLiberada(), (short) 1);
            case 3:
                // Converts the stored maturity code into its enum constant so the combo editor can
                // select it.
                return EnumConstMaturidade.get(q.getMaturidade());
            case 4:
                return ToolMethods.isEquals(q.getVersaoPatch(), (short) 1);
        }
        return null;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        // Each value is unboxed or cast without a null check, so a null Boolean in column 2 or 4,
        // or a null enum in column 3, throws NullPointerException. Edits to other columns are
        // ignored.
        DTOSuiteUpdate.DTOVersao q = (DTOSuiteUpdate.DTOVersao) getObject(row);
        switch (column) {
            case 2:
                // Writes back the same encoding getValueAt reads: true becomes 1 and false becomes
                // 0.
                q.setLiberada((Boolean) aValue ? (short) 1 : (short) 0);
                break;
            case 3:
                // Stores the enum's own code, the inverse of EnumConstMaturidade.get used in
                // getValueAt.
                q.setMaturidade(((EnumConstMaturidade) aValue).getValue());
                break;
            case 4:
                q.setVersaoPatch((Boolean) aValue ? (short) 1 : (short) 0);
                break;
        }
    }

    @Override
    public int getColumnCount() {
        return 8;
    }

    @Override
    public void action(JTable jtable, int row, int column) {

    }

}
