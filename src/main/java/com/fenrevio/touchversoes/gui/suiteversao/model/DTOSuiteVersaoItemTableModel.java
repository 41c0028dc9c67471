/*
 * Shows each row of the list as a read-only DTOSuiteVersaoItem with five columns taken from its
 * getters. isCellEditable always answers false and setValueAt does nothing, so the table never
 * changes the items.
 */
package com.fenrevio.touchversoes.gui.suiteversao.model;

import com.fenrevio.touchvomodel.temp.DTOSuiteUpdate;

import contato.swing.table.column.ContatoButtonColumnListener;
import contato.swing.table.model.ContatoTableModel;

import java.util.List;

import javax.swing.JTable;

public class DTOSuiteVersaoItemTableModel extends ContatoTableModel implements ContatoButtonColumnListener {

    public DTOSuiteVersaoItemTableModel(List objects) {
        super(objects);
    }

    /**
     * Column 0 holds the application code, the same Short value that UtilSuiteVersao matches items
     * on and hashes, so it is typed as Short. Every other column is a String.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return Short.class;
            default:
                return String.class;
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Every row object is cast to DTOSuiteUpdate.DTOVersaoItem, so the list handed to the
     * constructor must hold only that type or a ClassCastException follows. Any index outside 0 to
     * 4 returns null.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        DTOSuiteUpdate.DTOVersaoItem q = (DTOSuiteUpdate.DTOVersaoItem) getObject(rowIndex);
        switch (columnIndex) {
            case 0:
                return q.getCodigoAplicacao();
            case 1:
                return q.getDescricao();
            case 2:
                return q.getUrlArquivo();
            case 3:
                return q.getUrlArquivoChecagemBanco();
            case 4:
                return q.getUrlArquivoModificacoes();
        }
        return null;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
    }

    @Override
    public int getColumnCount() {
        return 8;
    }

    @Override
    public void action(JTable jtable, int row, int column) {

    }

}
