/*
 * Declares four columns headed Tipo, Arquivo, URL and URL Modificacoes, each built through the
 * inherited four-argument criaColuna.
 */
package com.fenrevio.touchversoes.gui.suiteversao.model;

import contato.swing.table.model.ContatoTableColumnModel;

public class SuiteVersaoItemColumnModel extends ContatoTableColumnModel {

    public SuiteVersaoItemColumnModel() {
        addColumn(criaColuna(0, 20, true, "Tipo"));
        addColumn(criaColuna(1, 10, true, "Arquivo"));
        addColumn(criaColuna(2, 10, true, "URL"));
        addColumn(criaColuna(3, 10, true, "URL Modificacoes"));
    }

}
