// Stand-in for the maker's library (not available): system types of the suite.
package com.fenrevio.basementor.constants.enums.tiposistemastouch;

public enum EnumConstTipoSistemasTouch {
    MENTOR_DESKTOP((short) 1),
    NFCE((short) 2),
    TOUCH_WEB_API((short) 3),
    TOUCH_WEB_FRONT((short) 4),
    TOUCH_WEB_ANTIGO((short) 5),
    MENTOR_BD((short) 6);

    private final Short value;

    EnumConstTipoSistemasTouch(Short value) {
        this.value = value;
    }

    public Short getValue() {
        return value;
    }

    public static EnumConstTipoSistemasTouch get(Short code) {
        for (EnumConstTipoSistemasTouch e : values()) {
            if (e.value.equals(code)) {
                return e;
            }
        }
        return null;
    }

    public static boolean isWeb(EnumConstTipoSistemasTouch tipo) {
        return tipo == TOUCH_WEB_API || tipo == TOUCH_WEB_FRONT || tipo == TOUCH_WEB_ANTIGO;
    }
}
