/*
 * Builds an update file for each chosen suite item, records the file on the item and saves the
 * suite. It then uploads the items through UtilSuiteVersao to the suite's FTP server and saves
 * again. Progress labels go to a single ProgressCurrentTask. The version used comes from the suite
 * held by AuxSuiteVersao each time it is read.
 */
package com.fenrevio.touchversoes.gui.suiteversao;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemaUpdate;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.touchversoes.Main;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.AuxSuiteVersao;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.gui.suiteversao.util.UtilSuiteVersao;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.model.TipoBDVersao;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.service.suiteversao.ServiceSuiteVersaoImpl;
import com.fenrevio.touchversoes.service.tipobdversao.ServiceTipoBDVersaoImpl;
import com.fenrevio.touchversoes.tools.ToolPaths;
import com.fenrevio.touchvomodel.temp.DTOSuiteVersaoQueryTest;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Realiza o build e o envio do Arquivo de Versao
 */
public class AuxVersao {

    final DTOConfiguracoes configuracoes;
    final AuxSuiteVersao auxSuiteVersao;
    final ProgressCurrentTask currentTask;

    public AuxVersao(DTOConfiguracoes configuracoes, AuxSuiteVersao suiteVersao, ProgressCurrentTask currentTask) {
        this.configuracoes = configuracoes;
        this.auxSuiteVersao = suiteVersao;
        this.currentTask = currentTask;
    }

    /**
     * Builds every item of the current suite.
     */
    public void buildVersao() throws Exception {
        List<SuiteVersaoItem> itens = auxSuiteVersao.getSuiteVersao().getItens();
        buildVersao(itens);
    }

    public void buildVersao(List<SuiteVersaoItem> itens) throws Exception {
        // Active types are loaded before building and are passed on to the upload step.
        List<TipoBDVersao> todos = Main.getBean(ServiceTipoBDVersaoImpl.class).getTiposAtivos();
        // With total 0 the bar shows 0 percent, because the NaN result becomes 0.
        currentTask.onProgress(0, 0, "realizando build projetos");
        buildFiles(itens);
        // buildFiles saved the suite, which replaced it and its items by the saved copies: the
        // URLs must be set on those, or the last save loses them.
        List<SuiteVersaoItem> salvos = auxSuiteVersao.getSuiteVersao().getItens().stream().filter(itens::contains).collect(Collectors.toList());
        currentTask.onProgress(0, 0, "enviando versao FTP");
        enviarVersao(salvos, todos);
    }

    private void buildFiles(List<SuiteVersaoItem> itens) throws Exception {
        // The versions directory is cleared first so files from an earlier build are not left
        // beside the new ones.
        ToolFile.removeFiles(ToolPaths.getVersionsDir());
        int i = 0;
        for (SuiteVersaoItem item : itens) {
            // Both calls report the same index, so with 3 items the bar shows 0, 33 and 66
            // percent.
            currentTask.onProgress(i, itens.size(), "Gerando atualizacao " + item.getTipoBDVersao());
            gerarVersao(item, this.configuracoes.getLocalProjetoBase());
            currentTask.onProgress(i, itens.size(), "Gerando atualizacao " + item.getTipoBDVersao());
            i++;
        }
        // A single save after the loop persists the file paths and sizes set on every item.
        this.auxSuiteVersao.saveOrUdate();
    }

    private void gerarVersao(SuiteVersaoItem item, String localProjetos) throws Exception {
        // The generator is chosen from the item's type code; only the five listed cases create a
        // file, and any other leaves f null and the item untouched.
        EnumConstTipoSistemaUpdate tipo = EnumConstTipoSistemaUpdate.get(item.getTipoBDVersao().getTipo());
        ServiceSuiteVersaoImpl service = Main.getBean(ServiceSuiteVersaoImpl.class);
        File f = null;
        switch (tipo) {
            // The database types, this one and TIPO_APP_LOCAL_BD, also need the base project
            // directory.
            case TIPO_APP_BANCO:
                f = service.createFileBDVersao(getVersaoMentor(), item, localProjetos);
                break;
            case TIPO_APP_WEB:
                f = service.createFileWEBApp(getVersaoMentor(), item);
                break;
            case TIPO_APP_LOCAL:
                f = service.createFileLocal(getVersaoMentor(), item);
                break;
            case TIPO_APP_REMOTO:
                f = service.createFileRemote(getVersaoMentor(), item);
                break;
            case TIPO_APP_LOCAL_BD:
                f = service.createFileLocalBD(getVersaoMentor(), item, localProjetos);
                break;
        }
        // Only a file that exists on disk is recorded on the item.
        if (f != null && f.exists()) {
            loadFile(item, f);
        }
    }

    private void loadFile(SuiteVersaoItem item, File f) {
        if (f != null) {
            item.setArquivo(f.getAbsolutePath());
            // Marks the item as having its file loaded, along with its path and size in bytes.
            item.setArquivoCarregado((short) 1);
            item.setTamanhoArquivo(f.length());
        }
    }

    private void enviarVersao(List<SuiteVersaoItem> itens, List<TipoBDVersao> todos) throws Exception {
        // The FTP server's version file is checked before the upload and again after it, using the
        // configuration of the suite's own server.
        new UtilSuiteVersao().validaArquivoVersao(new UtilSuiteVersao().getConfiguracoes(auxSuiteVersao.getSuiteVersao().getServidorFTP()));
        new UtilSuiteVersao().enviarAtualizarArquivoConfig(auxSuiteVersao.getSuiteVersao(), itens, true, todos);
        new UtilSuiteVersao().validaArquivoVersao(new UtilSuiteVersao().getConfiguracoes(auxSuiteVersao.getSuiteVersao().getServidorFTP()));
        // This save keeps what the upload changed on the suite and its items.
        auxSuiteVersao.saveOrUdate();
    }

    private DTOSuiteVersaoQueryTest testDatabase() throws Exception {
        return null;
    }

    private VersaoMentor getVersaoMentor() {
        return auxSuiteVersao.getSuiteVersao().getVersaoMentor();
    }

}
