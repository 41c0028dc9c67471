/*
 * Defines the seven columns of a patch table, indexed 0 to 6 in the order they are added, each
 * built by criaColuna with the same arguments 10 and true.
 */
package com.fenrevio.touchversoes.gui.patches.model;

import contato.swing.table.model.ContatoTableColumnModel;

public class PacthesColumnModel extends ContatoTableColumnModel {

    public PacthesColumnModel() {
        addColumn(criaColuna(0, 10, true, "Numero"));
        addColumn(criaColuna(1, 10, true, "Descricao Patch"));
        addColumn(criaColuna(2, 10, true, "Código Versao"));
        addColumn(criaColuna(3, 10, true, "Versao"));
        addColumn(criaColuna(4, 10, true, "URL"));
        addColumn(criaColuna(5, 10, true, "Responsavel"));
        addColumn(criaColuna(6, 10, true, "Data Geracao"));
    }

}
