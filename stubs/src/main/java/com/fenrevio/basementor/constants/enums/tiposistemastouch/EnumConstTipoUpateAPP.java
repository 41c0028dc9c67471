// Stand-in for the maker's library (not available): application update kinds.
package com.fenrevio.basementor.constants.enums.tiposistemastouch;

public enum EnumConstTipoUpateAPP {
    SEM_ATUALIZACAO((short) 0),
    ATUALIZACAO_OPCIONAL((short) 1),
    ATUALIZACAO_OBRIGATORIA((short) 2);

    private final Short value;

    EnumConstTipoUpateAPP(Short value) {
        this.value = value;
    }

    public Short getValue() {
        return value;
    }

    public static EnumConstTipoUpateAPP get(Short code) {
        for (EnumConstTipoUpateAPP e : values()) {
            if (e.value.equals(code)) {
                return e;
            }
        }
        return null;
    }
}
