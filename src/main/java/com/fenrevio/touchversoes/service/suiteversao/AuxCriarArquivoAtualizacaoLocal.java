/*
 * Builds the application-file update package for one suite item and records which files it
 * contains. criarArquivoZip reads the previous version's file records (path and length, stored as
 * JSON in dadosArquivos) and hands them to getArquivoApp. That method clears a temp folder under
 * the versions directory for the system code, lets ToolFilesVersion copy source files into it
 * against those records while collecting new records, and zips the folder. The new records are
 * then merged with the old ones and written back onto the suite item, so the next version can
 * compare against them. criarArquivoAtualizacao and getArquivoAppPatch wrap or vary this flow.
 */
package com.fenrevio.touchversoes.service.suiteversao;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.touchversoes.dto.DTOFilesInfo;
import com.fenrevio.touchversoes.gui.suiteversao.auxiliar.UtilVersao;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.model.TipoBDVersao;
import com.fenrevio.touchversoes.model.TipoBDVersaoArquivos;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.service.versaomentor.ServiceVersaoMentorSistemaImpl;
import com.fenrevio.touchversoes.tools.ToolFilesVersion;
import com.fenrevio.touchversoes.tools.ToolPaths;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

/**
 * Para atualizacao de arquivos apenas. "Aplicacao".
 * Usado tambem para preencher o campo "dadosArquivos", que e usado para compararer as informacoes de arquivos alterados de uma versao
 * com a outra.
 *
 */
public class AuxCriarArquivoAtualizacaoLocal extends AuxBaseCriacao {

    private final ServiceSuiteVersaoImpl serviceSuiteVersao;
    private final ServiceVersaoMentorSistemaImpl serviceMentorSistema;

    public AuxCriarArquivoAtualizacaoLocal(
            ServiceSuiteVersaoImpl serviceSuiteVersao,
            ServiceVersaoMentorSistemaImpl serviceMentorSistema) {
        this.serviceSuiteVersao = serviceSuiteVersao;
        this.serviceMentorSistema = serviceMentorSistema;
    }

    /**
     * Order matters: getArquivoApp must fill novos before mesclarArquivos runs, and the merged
     * list is only set on suiteItem here; nothing in this method saves it.
     */
    public File criarArquivoZip(VersaoMentor versao, SuiteVersaoItem suiteItem) throws Exception {

        TipoBDVersao tipoBDVersao = suiteItem.getTipoBDVersao();
        SuiteVersaoItem versaoAnt = getVersaoAnterior(versao, suiteItem);
        List<DTOFilesInfo> arquivosAntigos = new LinkedList<>();
        // With no previous item or blank records, arquivosAntigos stays empty and every candidate
        // file is treated as new.
        if ((versaoAnt != null) && (TMethods.isStrWithData(versaoAnt.getDadosArquivos()))) {
            try {
                arquivosAntigos = ToolJson.readJsonList(versaoAnt.getDadosArquivos(), DTOFilesInfo.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("Erro ao carregar os dados de arquivos anteriores. Serao enviados todos os arquivos.");
                //nao gerar erro, ja que poderá ser enviado tudo!
            }
        }

        File dirVersao = new File(ToolPaths.getVersionsDir().getAbsolutePath() + File.separator + tipoBDVersao.getCodigoSistema());
        dirVersao.getParentFile().mkdirs();
        File dirVersaoTemp = new File(dirVersao.getAbsolutePath() + File.separator + "temp");
        dirVersaoTemp.getParentFile().mkdirs();

        List<DTOFilesInfo> novos = new LinkedList<>();
        File f = getArquivoApp(suiteItem, arquivosAntigos, novos);
        // Example: novos [a.jar 100 bytes] and old [a.jar 90, b.xml 20] give [a.jar 100, b.xml
        // 20], so the new length wins and unchanged files keep their last known record.
        novos = mesclarArquivos(novos, arquivosAntigos);

        suiteItem.setDadosArquivos(ToolJson.toJson(novos));
        return f;
    }

    /**
     * Wraps the application zip through UtilVersao; the null first argument is the slot that
     * AuxCriarArquivoAtualizacaoLocalBD fills with the server zip.
     */
    public File criarArquivoAtualizacao(VersaoMentor versao, SuiteVersaoItem suiteItem) throws Exception {
        File f = criarArquivoZip(versao, suiteItem);
        UtilVersao utilVersao = new UtilVersao();
        f = utilVersao.createZipFile(null, f, versao, suiteItem);
        return f;
    }

    /**
     * Uses the item's own records as the baseline, so only files changed since this item was built
     * are packed. The collected records are dropped and dadosArquivos is left as it is. Unlike
     * criarArquivoZip, a JSON parse error is thrown here.
     */
    File getArquivoAppPatch(VersaoMentor versao, SuiteVersaoItem suiteItem) throws Exception {
        List<DTOFilesInfo> data = new LinkedList<>();
        if ((TMethods.isStrWithData(suiteItem.getDadosArquivos()))) {
            data = ToolJson.readJsonList(suiteItem.getDadosArquivos(), DTOFilesInfo.class);
        }
        return getArquivoApp(suiteItem, data, new LinkedList<>());
    }

    /**
     * Fills novos as a side effect and returns the zip file chosen by getFileUpdApp.
     */
    private File getArquivoApp(SuiteVersaoItem suiteItem, List<DTOFilesInfo> data, List<DTOFilesInfo> novos) throws Exception {
        TipoBDVersao tipoBDVersao = suiteItem.getTipoBDVersao();

        // Together with the next mkdirs, this creates versionsDir/codigoSistema; only the parent
        // of the temp folder is created here.
        File dirVersao = new File(ToolPaths.getVersionsDir().getAbsolutePath() + File.separator + tipoBDVersao.getCodigoSistema());
        dirVersao.getParentFile().mkdirs();
        File dirVersaoTemp = new File(dirVersao.getAbsolutePath() + File.separator + "temp");
        dirVersaoTemp.getParentFile().mkdirs();
        File f = getFileUpdApp(ToolPaths.getVersionsDir(), suiteItem.getTipoBDVersao());

        File dirSourceApp = ToolPaths.getProjectAppDir(tipoBDVersao);
        if (!dirSourceApp.exists()) {
            throw new Exception("Verifique o diretorio do aplicativo " + tipoBDVersao + ". Informe-o no cadastro do sistema: " + dirSourceApp.getAbsolutePath());
        }

        // Clears output from an earlier run so stale files do not end up in this zip.
        ToolFile.removeFiles(dirVersaoTemp);

        new ToolFilesVersion().copyFiles(tipoBDVersao, data, novos, dirSourceApp, dirVersaoTemp);

        System.out.println("Compactando arquivos...");
        zipFiles(dirVersaoTemp, f);
        return f;
    }

    /**
     * Example: "jar;xml" gives [jar, xml]; a null setting gives an empty list. Arrays.asList
     * returns a fixed-size list.
     */
    private List<String> getExtensoes(TipoBDVersao tipoBD) {
        if (tipoBD.getExtensoesArquivos() == null) {
            return new LinkedList<>();
        }
        return Arrays.asList(tipoBD.getExtensoesArquivos().split(";"));
    }

    /**
     * Recurses depth-first through currentLocal and sends each file that checkFile keeps to
     * copyFile, which adds its record to novos.
     */
    private void copyChangedFiles(List<DTOFilesInfo> data, List<DTOFilesInfo> novos, String sourceBaseDirProject, String sourceBaseDirApp, File currentLocal, File dirVersaoTemp, List<String> extensao, List<TipoBDVersaoArquivos> arquivos) throws ExceptionIO {
        for (File file : currentLocal.listFiles()) {
            if (file.isDirectory()) {
                copyChangedFiles(data, novos, sourceBaseDirProject, sourceBaseDirApp, file, dirVersaoTemp, extensao, arquivos);
            } else {
                File temp = checkFile(sourceBaseDirProject, file, data, extensao, arquivos);
                if (temp != null) {
                    copyFile(temp, sourceBaseDirProject, sourceBaseDirApp, dirVersaoTemp, arquivos, novos);
                }
            }
        }
    }

    private File checkFile(String sourceBaseDir, File file, List<DTOFilesInfo> data, List<String> extensoes, List<TipoBDVersaoArquivos> arquivos) {
        // Expects file to lie under sourceBaseDir; the +1 skips the separator, for example "/proj"
        // and "/proj/lib/a.jar" give "lib/a.jar".
        String relativePath = file.getAbsolutePath().substring(sourceBaseDir.length() + 1);
        boolean extensaoVal = isExtensaoValida(file, extensoes);
        boolean arquivoFixado = isArquivoFixado(relativePath, arquivos);
        // A file is a candidate if its extension is listed or its exact path is configured.
        if (!extensaoVal && !arquivoFixado) {
            return null;
        }
        if (!isArquivoModificado(relativePath, file, data)) {
            return null;
        }
        return file;
    }

    private boolean isExtensaoValida(File file, List<String> extensoes) {
        int index = file.getName().lastIndexOf(".") + 1;
        if (index >= 0) {
            String extensao = file.getName().substring(index);
            if (!extensoes.contains(extensao)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches the whole relative path, ignoring case; prefixes do not count here.
     */
    private boolean isArquivoFixado(String relativePath, List<TipoBDVersaoArquivos> arquivos) {
        for (TipoBDVersaoArquivos arq : arquivos) {
            if (arq.getArquivo().equalsIgnoreCase(relativePath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A file with no record counts as new. Otherwise only a change in length counts, so an edit
     * that keeps the same size is seen as unchanged.
     */
    private boolean isArquivoModificado(String pathFile, File file, List<DTOFilesInfo> data) {
        Optional<DTOFilesInfo> aux = data.stream().filter((DTOFilesInfo i) -> ToolMethods.isEquals(i.getFilePath(), pathFile)).findFirst();
        if (!aux.isPresent()) {
            return true;
        }
        DTOFilesInfo info = aux.get();
        return file.length() != info.getLenght();
    }

    /**
     * Only files under a configured entry are copied; the first entry whose path prefixes the file
     * wins. The record is added to novos before the copy.
     */
    private void copyFile(File temp, String sourceBaseProject, String sourceBaseApp, File dirVersaoTemp, List<TipoBDVersaoArquivos> arquivos, List<DTOFilesInfo> novos) throws ExceptionIO {
        String relativeToParentFile = temp.getAbsolutePath().substring(sourceBaseProject.length() + 1);
        Optional<TipoBDVersaoArquivos> found = arquivos.stream().filter((TipoBDVersaoArquivos i) -> relativeToParentFile.startsWith(i.getArquivo())).findFirst();

        if (!found.isPresent()) {
            return;
        }

        DTOFilesInfo info = new DTOFilesInfo();
        info.setFilePath(relativeToParentFile);
        info.setLenght(temp.length());
        novos.add(info);

        TipoBDVersaoArquivos tipoArquivo = found.get();

        String orignalName = temp.getName();
        String destDir = tipoArquivo.getNovoNomeArquivo();

        // If the entry is a directory, files go to temp/novoNome/name when a new name is set,
        // flattening subfolders, or else keep their relative path. If it is a single file, it is
        // written to temp/novoNome.
        File out;
        File tempFile = new File(sourceBaseApp + File.separator + tipoArquivo.getArquivo());
        if (tempFile.isDirectory()) {
            if (TMethods.isStrWithData(destDir)) {
                out = new File(dirVersaoTemp + File.separator + destDir + File.separator + orignalName);
            } else {
                out = new File(dirVersaoTemp + File.separator + relativeToParentFile);
            }
        } else {
            out = new File(dirVersaoTemp + File.separator + destDir);
        }

        System.out.println("Copiando arquivo: " + temp.getName());
        ToolFile.copyFile(temp, out);

    }

    /**
     * Deletes a zip left from an earlier build before compressing the temp folder into it.
     */
    private void zipFiles(File dirVersaoTemp, File fVersao) throws ExceptionIO {
        if (fVersao.exists()) {
            fVersao.delete();
        }
        ToolZipUtils.compressFilesFolder(dirVersaoTemp, fVersao);
    }

    /**
     * Returns null when there is no previous item, and the caller then falls back to an empty
     * baseline.
     */
    private SuiteVersaoItem getVersaoAnterior(VersaoMentor versao, SuiteVersaoItem suiteItem) throws Exception {
        return serviceSuiteVersao.getSuiteVersaoItemAnt(versao, suiteItem.getTipoBDVersao());
    }

    /**
     * Mutates and returns novos, adding each old record whose path is not already present; entries
     * already in novos are kept as they are.
     */
    public List<DTOFilesInfo> mesclarArquivos(List<DTOFilesInfo> novos, List<DTOFilesInfo> arquivosAntigos) {
        for (DTOFilesInfo arquivosAntigo : arquivosAntigos) {
            Optional<DTOFilesInfo> found = novos.stream().filter((DTOFilesInfo i) -> TMethods.isEquals(i.getFilePath(), arquivosAntigo.getFilePath())).findFirst();
            if (!found.isPresent()) {
                novos.add(arquivosAntigo);
            }
        }
        return novos;
    }

}
