/*
 * Builds an update package as a zip archive. createZipFile asks createFProperty for an
 * update.properties file that describes the version and the files, writes the given database file
 * and/or application file plus that properties file into the zip through addFileToZip, then
 * deletes the inputs and the properties file. At least one of the two data files must be given.
 */
package com.fenrevio.touchversoes.gui.suiteversao.auxiliar;

import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.model.VersaoMentor;

import contatocore.util.ZipUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UtilVersao {

    private static final String ENTRY_NAME_APLICACAO = "aplicacao.zip";
    private static final String ENTRY_NAME_SERVIDOR = "servidor.zip";
    /**
     * Used both as the temporary file name in the working directory and as the name of the
     * properties entry inside the zip.
     */
    private static final String ENTRY_NAME_F_PROPERTIES = "update.properties";

    // Gera o update.properties que descreve o pacote de atualizacao
    private File createFProperty(File fileServerModificação, File fileAplicacaoModificação,
            SuiteVersaoItem suiteVersaoItem, VersaoMentor versao) throws Exception {
        File f = new File(ENTRY_NAME_F_PROPERTIES);
        f.delete();
        Properties props = new Properties();
        if (fileServerModificação != null) {
            props.setProperty("arquivo_servidor", fileServerModificação.getName());
        }
        if (fileAplicacaoModificação != null) {
            props.setProperty("arquivo_aplicacao", fileAplicacaoModificação.getName());
        }
        props.setProperty("descricao", versao.getDescricao());
        props.setProperty("versao", versao.getCodigo().toString());
        if (versao.getVersaoAnterior() != null && versao.getVersaoAnterior().getCodigo() != null) {
            props.setProperty("versaoMinimo", versao.getVersaoAnterior().getCodigo().toString());
        } else {
            props.setProperty("versaoMinimo", "0");
        }
        props.setProperty("codigoAplicacao", suiteVersaoItem.getTipoBDVersao().getCodigoSistema().toString());
        props.setProperty("tipo", suiteVersaoItem.getTipoBDVersao().getTipo().toString());

        if (suiteVersaoItem.getUrlModificacoes() != null) {
            props.setProperty("urlModificacoes", suiteVersaoItem.getUrlModificacoes());
        }

        try (FileOutputStream out = new FileOutputStream(f)) {
            props.store(out, "Configuracoes de atualizador");
        }
        return f;
    }

    /**
     * The zip goes next to the database file, or next to the application file when there is no
     * database file. It is named versao codigo, hyphen, codigoSistema, so version 120 and system 3
     * give 120-3.zip. Any existing zip of that name is replaced. The first argument feeds
     * arquivo_servidor in the properties.
     */
    public File createZipFile(File fileBaseDados, File fileAplicacaoModificação, VersaoMentor versao, SuiteVersaoItem suiteVersaoItem) throws Exception {
        if (fileBaseDados == null && fileAplicacaoModificação == null) {
            throw new Exception("Deve possuir um arquivo local, ou do servidor para gerar o arquivo.");
        }
        File fproperties = createFProperty(fileBaseDados, fileAplicacaoModificação, suiteVersaoItem, versao);
        String parent = fileBaseDados != null ? fileBaseDados.getParentFile().getAbsolutePath() : fileAplicacaoModificação.getParentFile().getAbsolutePath();
        File fServer = new File(parent + "/" + versao.getCodigo() + "-" + suiteVersaoItem.getTipoBDVersao().getCodigoSistema() + ".zip");
        fServer.delete();
        try (FileOutputStream fout = new FileOutputStream(fServer); ZipOutputStream zos = new ZipUtils().criarZip(fout)) {
            //Compacta o jarServer
            if (fileBaseDados != null) {
                addFileToZip(zos, fileBaseDados, fileBaseDados.getName());
                // Each input is deleted once it is in the archive, and deleteOnExit retries the
                // deletion at shutdown if the immediate delete fails.
                fileBaseDados.delete();
                fileBaseDados.deleteOnExit();
            }
            //Compacta o jarAplicacao
            if (fileAplicacaoModificação != null) {
                addFileToZip(zos, fileAplicacaoModificação, fileAplicacaoModificação.getName());
                fileAplicacaoModificação.delete();
                fileAplicacaoModificação.deleteOnExit();
            }

            addFileToZip(zos, fproperties, ENTRY_NAME_F_PROPERTIES);

            // finish writes the zip's central directory before the try block closes the streams.
            zos.finish();
            fout.flush();
        }
        fproperties.delete();
        fproperties.deleteOnExit();

        return fServer;
    }

    /**
     * Makes the entry name relative with forward slashes, so "\dir\a.jar" becomes "/dir/a.jar" and
     * then "dir/a.jar". It then copies the file into a DEFLATED entry in reads of up to 2048
     * bytes.
     */
    private void addFileToZip(ZipOutputStream zos, File arquivo, String entradaZip) throws IOException {
        entradaZip = entradaZip.replaceAll("\\\\", "/");
        if (entradaZip.startsWith("\\") || entradaZip.startsWith("/")) {
            //incluir apenas elementos dentro de pastas no zip
            entradaZip = entradaZip.substring(1);
        }

        byte[] buffer = new byte[4096];

        //Cria a entrada no .zip
        ZipEntry entrada = new ZipEntry(entradaZip);
        //Coloca a entrada no .zip
        zos.putNextEntry(entrada);

        //Informa o método de compressão
        zos.setMethod(ZipOutputStream.DEFLATED);

        // fis is closed when the wrapping BufferedInputStream is closed at the end of the try
        // block.
        FileInputStream fis = new FileInputStream(arquivo);
        try (BufferedInputStream bis = new BufferedInputStream(fis, 2048)) {
            int bytesLidos = 0;
            while ((bytesLidos = bis.read(buffer, 0, 2048)) != -1) {
                zos.write(buffer, 0, bytesLidos);
            }
        }

        //Fecha a entrada do zip
        zos.closeEntry();
    }

}
