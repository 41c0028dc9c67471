/*
 * Declares the five headers shown for version items, in the same order as
 * DTOSuiteVersaoItemTableModel.getValueAt columns 0 to 4: code, description, file URL,
 * database-check URL and modifications URL.
 */
package com.fenrevio.touchversoes.gui.suiteversao.model;

import contato.swing.table.model.ContatoTableColumnModel;

public class DTOSuiteVersaoItemColumnModel extends ContatoTableColumnModel {

    public DTOSuiteVersaoItemColumnModel() {
        addColumn(criaColuna(0, 20, true, "Codigo"));
        addColumn(criaColuna(1, 10, true, "Descricao"));
        addColumn(criaColuna(2, 10, true, "URL"));
        addColumn(criaColuna(3, 10, true, "URL Arq. Checagem Banco"));
        addColumn(criaColuna(4, 10, true, "URL Arq. Modificacoes"));
    }

}
