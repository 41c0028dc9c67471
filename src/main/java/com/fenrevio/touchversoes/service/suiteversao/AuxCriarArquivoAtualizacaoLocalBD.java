/*
 * Builds a combined update that joins a server/database part from AuxCriarArquivoAtualizacaoBD
 * with the application part from AuxCriarArquivoAtualizacaoLocal. Both zips are renamed to
 * "servidor" and "aplicacao" and joined by UtilVersao. It also writes an update.properties
 * descriptor naming those entries and the version data, and holds a helper that streams one file
 * into an open ZipOutputStream.
 */
package com.fenrevio.touchversoes.service.suiteversao;

import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.touchversoes.gui.suiteversao.auxiliar.UtilVersao;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.service.nodo.ServiceNodoImpl;
import com.fenrevio.touchversoes.service.searchclass.ServiceSearchClassImpl;
import com.fenrevio.touchversoes.service.versaomentor.ServiceVersaoMentorSistemaImpl;
import com.fenrevio.touchversoes.service.versaomentorcontrole.ServiceVersaoMentorControleImpl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AuxCriarArquivoAtualizacaoLocalBD extends AuxBaseCriacao {

    private final ServiceVersaoMentorControleImpl serviceVersaoMentor;
    private final ServiceSuiteVersaoImpl serviceSuiteVersao;
    private final ServiceVersaoMentorSistemaImpl serviceVersaoMentorSistemaImpl;
    /**
     * These entry names are what update.properties points the updater to.
     */
    private static final String ENTRY_NAME_F_PROPERTIES = "update.properties";
    private static final String ENTRY_NAME_APLICACAO = "aplicacao.zip";
    private static final String ENTRY_NAME_SERVIDOR = "servidor.zip";
    private final ServiceNodoImpl serviceNodoImpl;
    private final ServiceSearchClassImpl serviceSearchClassImpl;

    public AuxCriarArquivoAtualizacaoLocalBD(
            ServiceVersaoMentorControleImpl serviceVersaoMentor,
            ServiceSuiteVersaoImpl serviceSuiteVersao,
            ServiceVersaoMentorSistemaImpl serviceVersaoMentorSistemaImpl,
            ServiceNodoImpl serviceNodoImpl, ServiceSearchClassImpl serviceSearchClassImpl) {
        this.serviceVersaoMentor = serviceVersaoMentor;
        this.serviceSuiteVersao = serviceSuiteVersao;
        this.serviceVersaoMentorSistemaImpl = serviceVersaoMentorSistemaImpl;
        this.serviceNodoImpl = serviceNodoImpl;
        this.serviceSearchClassImpl = serviceSearchClassImpl;
    }

    /**
     * The server part is built first. Either part may be null and is then left unrenamed and
     * passed on as null. The application step also stores the merged file records on suiteItem.
     */
    File criarArquivoAtualizacao(VersaoMentor versao, SuiteVersaoItem suiteItem, String localProjeto) throws Exception {
        File fSys = new AuxCriarArquivoAtualizacaoBD(serviceVersaoMentor, serviceNodoImpl, serviceSearchClassImpl)
                .criarArquivoZip(suiteItem,
                        versao, localProjeto);
        if (fSys != null) {
            fSys = ToolFile.renameFileName(fSys, "servidor", true);
        }
        File fileApp = new AuxCriarArquivoAtualizacaoLocal(serviceSuiteVersao, serviceVersaoMentorSistemaImpl).criarArquivoZip(versao, suiteItem);
        if (fileApp != null) {
            fileApp = ToolFile.renameFileName(fileApp, "aplicacao", true);
        }
        return new UtilVersao().createZipFile(fSys, fileApp, versao, suiteItem);
    }


    /**
     * Writes to update.properties relative to the working directory. A server key is added only if
     * fBD is given, and an application key only if fSys is given. versao.getDescricao() must not
     * be null, because Properties rejects null values; urlModificacoes is guarded for the same
     * reason.
     */
    public File createFProperty(File fBD, File fSys, SuiteVersaoItem suiteItem, VersaoMentor versao) throws Exception {
        File f = new File(ENTRY_NAME_F_PROPERTIES);
        Properties props = new Properties();
        if (fBD != null) {
            props.setProperty("arquivo_servidor", ENTRY_NAME_SERVIDOR);
        }
        if (fSys != null) {
            props.setProperty("arquivo_aplicacao", ENTRY_NAME_APLICACAO);
        }
        props.setProperty("descricao", versao.getDescricao());
        props.setProperty("versao", versao.getCodigo().toString());
        // Example: a previous version with code 41 gives versaoMinimo "41"; no previous version or
        // no code gives "0".
        if ((versao.getVersaoAnterior() != null) && (versao.getVersaoAnterior().getCodigo() != null)) {
            props.setProperty("versaoMinimo", versao.getVersaoAnterior().getCodigo().toString());
        } else {
            props.setProperty("versaoMinimo", "0");
        }
        props.setProperty("codigoAplicacao", suiteItem.getTipoBDVersao().getCodigoSistema().toString());
        props.setProperty("tipo", suiteItem.getTipoBDVersao().getTipo().toString());
        if (suiteItem.getUrlModificacoes() != null) {
            props.setProperty("urlModificacoes", suiteItem.getUrlModificacoes());
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            props.store(out, "Configuracoes de atualizador");
        }
        return f;
    }

    /**
     * Normalizes the entry name, so "\lib\a.jar" becomes "lib/a.jar", then copies the file's bytes
     * into a new entry and closes it.
     */
    private void addFileToZip(ZipOutputStream zos, File arquivo, String entradaZip) throws IOException {
        entradaZip = entradaZip.replaceAll("\\\\", "/");

        if ((entradaZip.startsWith("\\")) || (entradaZip.startsWith("/"))) {
            entradaZip = entradaZip.substring(1);
        }

        byte[] buffer = new byte[4096];

        ZipEntry entrada = new ZipEntry(entradaZip);

        zos.putNextEntry(entrada);
        zos.setMethod(ZipEntry.DEFLATED);

        try (FileInputStream fis = new FileInputStream(arquivo);
                BufferedInputStream bis = new BufferedInputStream(fis, 2048)) {
            int bytesLidos = 0;

            while ((bytesLidos = bis.read(buffer, 0, 2048)) != -1) {
                zos.write(buffer, 0, bytesLidos);
            }
        }

        zos.closeEntry();
    }
}
