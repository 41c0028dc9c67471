// Stand-in for the maker's library (not available): kinds of update package.
package com.fenrevio.basementor.constants.enums.tiposistemastouch;

public enum EnumConstTipoSistemaUpdate {
    TIPO_APP_BANCO((short) 1),
    TIPO_APP_WEB((short) 2),
    TIPO_APP_LOCAL((short) 3),
    TIPO_APP_REMOTO((short) 4),
    TIPO_APP_LOCAL_BD((short) 5);

    private final Short value;

    EnumConstTipoSistemaUpdate(Short value) {
        this.value = value;
    }

    public static EnumConstTipoSistemaUpdate get(Short code) {
        for (EnumConstTipoSistemaUpdate e : values()) {
            if (e.value.equals(code)) {
                return e;
            }
        }
        return null;
    }
}
