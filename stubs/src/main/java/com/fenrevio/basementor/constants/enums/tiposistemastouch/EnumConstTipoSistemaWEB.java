// Stand-in for the maker's library (not available): web menu node type.
package com.fenrevio.basementor.constants.enums.tiposistemastouch;

public enum EnumConstTipoSistemaWEB {
    WEB((short) 1);

    private final Short value;

    EnumConstTipoSistemaWEB(Short value) {
        this.value = value;
    }

    public Short getValue() {
        return value;
    }
}
