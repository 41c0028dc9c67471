/*
 * Packages an already-built web application archive (a WAR file) into an update zip and wraps that
 * zip through UtilVersao.
 */
package com.fenrevio.touchversoes.service.suiteversao;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.touchversoes.gui.suiteversao.auxiliar.UtilVersao;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.model.TipoBDVersao;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.tools.ToolPaths;

import java.io.File;
import java.io.IOException;

public class AuxCriarArquivoAtualizacaoWEBApp extends AuxBaseCriacao {

    /**
     * Requires the app path to be an existing regular file; a missing path or a directory throws,
     * with a message saying a WAR is expected.
     */
    File criarArquivoAtualizacao(VersaoMentor versao, SuiteVersaoItem suiteItem) throws Exception {
        TipoBDVersao tipoBD = suiteItem.getTipoBDVersao();
        File to = ToolPaths.getFileApp(tipoBD);
        if (to.exists() && !to.isDirectory()) {
            File f = getFileUpdApp(ToolPaths.getVersionsDir(), tipoBD);
            createZipFile(f, to, tipoBD);

            UtilVersao utilVersao = new UtilVersao();
            f = utilVersao.createZipFile(null, f, versao, suiteItem);

            return f;
        }
        throw new Exception("Local dos projeto nao existe ou  e um diretorio(Se WEB, verifique se foi gerado WAR ou JAR, devendo ser um WAR): " + to.getAbsolutePath());
    }


    /**
     * If a standard name is set, the archive is copied beside the original under that name so the
     * zip entry uses it. For example, app-1.2.war is stored as app.war, and the copy is left on
     * disk.
     */
    private void createZipFile(File zipFile, File toAdd, TipoBDVersao tipoBD) throws IOException, ExceptionIO {

        if (TMethods.isStrWithData(tipoBD.getNomePadraoArquivo())) {
            File temp = new File(toAdd.getParentFile().getAbsolutePath() + File.separator + tipoBD.getNomePadraoArquivo());
            ToolFile.copyFile(toAdd, temp);
            toAdd = temp;
        }


        ToolZipUtils.compress(zipFile, ToolMethods.toList(toAdd));
    }

}
