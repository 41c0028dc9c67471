/*
 * Shows DTOPatches.Patch objects as seven read-only columns, mapping each column index to one
 * getter of the row's patch.
 */
package com.fenrevio.touchversoes.gui.patches.model;

import com.fenrevio.touchversoes.gui.patches.dto.DTOPatches;

import contato.swing.table.model.ContatoTableModel;

import java.util.List;

/**
 * Read-only rows of DTOPatches.Patch, in the column order of PacthesColumnModel.
 */
public class PacthesTableModel extends ContatoTableModel {

    public PacthesTableModel(List objects) {
        super(objects);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Every row object must be a DTOPatches.Patch; any other type throws ClassCastException
        // here.
        DTOPatches.Patch p = (DTOPatches.Patch) getObject(rowIndex);
        switch (columnIndex) {
            case 0:
                return p.getNumero();
            case 1:
                return p.getDescricao();
            case 2:
                return p.getVersaoPathCodigo();
            case 3:
                return p.getVersaoPath();
            case 4:
                return p.getUrl();
            case 5:
                return p.getResponsavel();
            case 6:
                return p.getData();
        }
        // An index outside 0 to 6 gives null instead of failing.
        return null;
    }

    @Override
    public int getColumnCount() {
        // Must equal the number of cases above; a larger count would show empty columns.
        return 7;
    }
}
