/*
 * Adds five table columns for versions: four come from the inherited four-argument criaColuna, and
 * the fourth, "Maturidade", comes from a local overload. That overload edits through a combo box
 * listing every EnumConstMaturidade value, which matches DTOSuiteVersaoTableModel column 3: it
 * shows an EnumConstMaturidade and casts edited values back to that enum.
 */
package com.fenrevio.touchversoes.gui.suiteversao.model;

import com.fenrevio.basementor.constants.enums.controlepatchversao.EnumConstMaturidade;

import contato.swing.ContatoComboBox;
import contato.swing.table.model.ContatoTableColumnModel;

import javax.swing.DefaultCellEditor;
import javax.swing.table.TableColumn;

public class DTOSuiteVersaoColumnModel extends ContatoTableColumnModel {
    
    public DTOSuiteVersaoColumnModel() {
        addColumn(criaColuna(0, 20, true, "Codigo"));
        addColumn(criaColuna(1, 10, true, "Descricao"));
        addColumn(criaColuna(2, 10, true, "Liberada"));
        addColumn(criaColuna(3));
        addColumn(criaColuna(4, 10, true, "Versao Patch"));
    }

    /**
     * Unlike the inherited four-argument form, this takes only the model index and fixes the
     * header. The combo editor hands enum constants to setValueAt, so the cast in
     * DTOSuiteVersaoTableModel column 3 holds.
     */
    TableColumn criaColuna(int columnIndex) {
        TableColumn col = new TableColumn(columnIndex);
        Object[] data = EnumConstMaturidade.values();
        col.setCellEditor(new DefaultCellEditor(new ContatoComboBox(data)));
        col.setHeaderValue("Maturidade");
        return col;
    }

}
