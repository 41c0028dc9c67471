/*
 * Shows SuiteVersaoItem objects in four columns and lets the table edit only column 3, whose new
 * value setValueAt writes into the row's item.
 */
package com.fenrevio.touchversoes.gui.suiteversao.model;

import com.fenrevio.touchversoes.model.SuiteVersaoItem;

import contato.swing.table.model.ContatoTableModel;

import java.util.List;

/**
 * Rows of SuiteVersaoItem in the column order of SuiteVersaoItemColumnModel. Only the
 * modifications URL is edited, and the edit goes straight to the item.
 */
public class SuiteVersaoItemTableModel extends ContatoTableModel {

    public SuiteVersaoItemTableModel(List objects) {
        super(objects);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Column 3 alone is editable, matching the only column setValueAt handles.
        return columnIndex == 3;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        SuiteVersaoItem item = (SuiteVersaoItem) getObject(rowIndex);
        switch (columnIndex) {
            case 0:
                return item.getTipoBDVersao();
            case 1:
                return item.getArquivo();
            case 2:
                return item.getUrl();
            case 3:
                return item.getUrlModificacoes();
        }
        return null;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        // Edits to any other column are dropped; the cast needs the cell editor to hand back a
        // String.
        if (column == 3) {
            ((SuiteVersaoItem) getObject(row)).setUrlModificacoes((String) aValue);
        }
    }

    @Override
    public int getColumnCount() {
        // Matches the four cases of getValueAt.
        return 4;
    }
}
