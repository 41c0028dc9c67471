/*
 * Base class for the update-package builders, supplying the path where each system's update zip is
 * written.
 */
package com.fenrevio.touchversoes.service.suiteversao;

import com.fenrevio.touchversoes.model.TipoBDVersao;

import java.io.File;

public class AuxBaseCriacao {

    File getFileUpdApp(File dir, TipoBDVersao tipoBD) {
        File f = new File(dir.getAbsolutePath() + File.separator + tipoBD.getCodigoSistema() + File.separator
                + File.separator + "arquivo_atualizacao_" + tipoBD.getCodigoSistema() + ".zip");
        // Creates dir/<codigoSistema>/ so the zip can be written there; for example, code 5 gives
        // dir/5/arquivo_atualizacao_5.zip.
        f.getParentFile().mkdirs();
        return f;
    }

}
