/*
 * Declares a single table column headed "Arquivo" through the inherited criaColuna.
 */
package com.fenrevio.touchversoes.gui.suiteversao.model;

import contato.swing.table.model.ContatoTableColumnModel;

public class ItemVersaoArqColumnModel extends ContatoTableColumnModel {

    public ItemVersaoArqColumnModel() {
        addColumn(criaColuna(0, 20, true, "Arquivo"));
    }

}
