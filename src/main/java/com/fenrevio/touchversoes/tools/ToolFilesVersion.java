/*
 * Copies the files of an application build that count as changed into a temporary version folder.
 * It starts from the pinned entries of a TipoBDVersao and walks pinned directories recursively. A
 * file qualifies if its extension is listed or its relative path is pinned, and if no earlier
 * record exists for it or its length moved by more than 5 bytes. Each copied file's relative path
 * and length are appended to novos, which can serve as the data snapshot for a later run. The
 * destination is chosen by the matching pinned entry's novoNomeArquivo.
 */
package com.fenrevio.touchversoes.tools;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchversoes.dto.DTOFilesInfo;
import com.fenrevio.touchversoes.model.TipoBDVersao;
import com.fenrevio.touchversoes.model.TipoBDVersaoArquivos;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class ToolFilesVersion {

    /**
     * The extension list is split on ';', so "war;xml" gives [war, xml]. A null list gives an
     * empty one, so only pinned paths pass the filter.
     */
    private List<String> getExtensoes(TipoBDVersao tipoBD) {
        if (tipoBD.getExtensoesArquivos() == null) {
            return new LinkedList<>();
        }
        return Arrays.asList(tipoBD.getExtensoesArquivos().split(";"));
    }

    public void copyFiles(TipoBDVersao tipoBDVersao, List<DTOFilesInfo> data, List<DTOFilesInfo> novos, File sourceBaseDirApp, File dirVersaoTemp) throws ExceptionIO {
        List<String> extensoes = getExtensoes(tipoBDVersao);
        List<TipoBDVersaoArquivos> arquivos = tipoBDVersao.getArquivos();
        // The same source path is passed both as the project base and as the app base, so relative
        // paths and pinned lookups share one root.
        copyChangedFiles(data, novos, sourceBaseDirApp.getAbsolutePath(), sourceBaseDirApp.getAbsolutePath(), sourceBaseDirApp, dirVersaoTemp, arquivos, extensoes);
    }

    private void copyChangedFiles(
            List<DTOFilesInfo> data,
            List<DTOFilesInfo> novos,
            String sourceBaseDirProject,
            String sourceBaseDirApp,
            File currentLocal,
            File dirVersaoTemp,
            List<TipoBDVersaoArquivos> arquivos,
            List<String> extensoes) throws ExceptionIO {

        // Only pinned entries are roots of the walk, so files outside every pinned path are never
        // visited, whatever their extension.
        for (TipoBDVersaoArquivos arq : arquivos) {
            //procura retorno correspondente dos arquivos fixados.
            File aux = new File(currentLocal.getAbsolutePath() + File.separator + arq.getArquivo());
            if (aux.isDirectory()) {
                copyChangedFilesInternal(data, novos, sourceBaseDirProject, sourceBaseDirApp, aux, dirVersaoTemp, arquivos, extensoes);
            } else {
                File temp = checkFile(sourceBaseDirProject, aux, data, extensoes, arquivos);
                if (temp != null) {
                    copyFile(temp, sourceBaseDirProject, sourceBaseDirApp, dirVersaoTemp, arquivos, novos);
                }
            }
        }
    }

    private void copyChangedFilesInternal(
            List<DTOFilesInfo> data,
            List<DTOFilesInfo> novos,
            String sourceBaseDirProject,
            String sourceBaseDirApp,
            File currentLocal,
            File dirVersaoTemp,
            List<TipoBDVersaoArquivos> arquivos,
            List<String> extensoes) throws ExceptionIO {

        // Files inside a pinned directory are checked without being pinned themselves, so they
        // need an allowed extension to qualify.
        for (File file : currentLocal.listFiles()) {
            if (file.isDirectory()) {
                copyChangedFilesInternal(data, novos, sourceBaseDirProject, sourceBaseDirApp, file, dirVersaoTemp, arquivos, extensoes);
            } else {
                File temp = checkFile(sourceBaseDirProject, file, data, extensoes, arquivos);
                if (temp != null) {
                    copyFile(temp, sourceBaseDirProject, sourceBaseDirApp, dirVersaoTemp, arquivos, novos);
                }
            }
        }
    }

    private File checkFile(String sourceBaseDir, File file, List<DTOFilesInfo> data, List<String> extensoes, List<TipoBDVersaoArquivos> arquivos) {
        // The base length plus one also drops the separator. Example: base C:\p with file
        // C:\p\web\a.war gives web\a.war. The file must lie under the base.
        String relativePath = file.getAbsolutePath().substring(sourceBaseDir.length() + 1);
        boolean extensaoVal = isExtensaoValida(file, extensoes);
        boolean arquivoFixado = isArquivoFixado(relativePath, arquivos);
        // A pinned path bypasses the extension filter, but it still has to pass the change check
        // below.
        if ((!extensaoVal) && (!arquivoFixado)) {
            return null;
        }
        if (!isArquivoModificado(relativePath, file, data)) {
            return null;
        }
        return file;
    }

    private boolean isExtensaoValida(File file, List<String> extensoes) {
        // Example: app.war gives index 4 and extension war, while a name with no dot gives index
        // 0, so the whole name is compared. The comparison with contains is case-sensitive.
        int index = file.getName().lastIndexOf(".") + 1;
        if (index >= 0) {
            String extensao = file.getName().substring(index);
            if (!extensoes.contains(extensao)) {
                return false;
            }
        }
        return true;
    }

    private boolean isArquivoFixado(String relativePath, List<TipoBDVersaoArquivos> arquivos) {
        for (TipoBDVersaoArquivos arq : arquivos) {
            // The whole relative path is compared, ignoring case, so a file inside a pinned
            // directory does not count as pinned itself.
            if (arq.getArquivo().equalsIgnoreCase(relativePath)) {
                return true;
            }
        }
        return false;
    }

    private boolean isArquivoModificado(String pathFile, File file, List<DTOFilesInfo> data) {
        // Only the first record with a matching path is used, and a file with no record always
        // counts as modified.
        Optional<DTOFilesInfo> aux = data.stream().filter(i -> ToolMethods.isEquals(i.getFilePath(), pathFile)).findFirst();
        if (!aux.isPresent()) {
            return true;
        }
        DTOFilesInfo info = aux.get();
        // The test is by size only. With 1000 recorded bytes, a file of 1004 bytes is unchanged
        // and one of 1006 is modified, so an edit that keeps the length within 5 bytes is not
        // copied.
        return Math.abs(file.length() - info.getLenght()) > 5;
    }

    private void copyFile(File temp, String sourceBaseProject, String sourceBaseApp, File dirVersaoTemp, List<TipoBDVersaoArquivos> arquivos, List<DTOFilesInfo> novos) throws ExceptionIO {
        String relativeToParentFile = temp.getAbsolutePath().substring(sourceBaseProject.length() + 1);
        // The first pinned entry that is a prefix of the path wins, so list order decides between
        // overlapping entries. Here the prefix test is case-sensitive.
        Optional<TipoBDVersaoArquivos> found = arquivos.stream().filter(i -> relativeToParentFile.startsWith(i.getArquivo())).findFirst();
        if (!found.isPresent()) {
            return;
        }
        DTOFilesInfo d = new DTOFilesInfo();
        d.setFilePath(relativeToParentFile);
        d.setLenght(temp.length());
        // The record is added before the copy, so it stays in novos even if ToolFile.copyFile
        // throws.
        novos.add(d);

        TipoBDVersaoArquivos tp = found.get();
        String orignalName = temp.getName();
        String destDir = tp.getNovoNomeArquivo();
        // The pinned entry is resolved under the app base only to tell a pinned directory from a
        // pinned file.
        File tempFile = new File(sourceBaseApp + File.separator + tp.getArquivo());
        File out;
        // For a pinned directory with novoNomeArquivo, the file is flattened into that folder
        // under its own name. Without it, the relative path is kept. For a pinned file, the copy
        // is written to novoNomeArquivo, or to its relative path when there is none.
        if (tempFile.isDirectory()) {
            // Example: for pinned target\lib with novoNomeArquivo libs, the file
            // target\lib\x\a.jar lands at dirVersaoTemp\libs\a.jar, so files of the same name from
            // different subfolders end up at one path.
            if (TMethods.isStrWithData(destDir)) {
                out = new File(dirVersaoTemp + File.separator + destDir + File.separator + orignalName);
            } else {
                out = new File(dirVersaoTemp + File.separator + relativeToParentFile);
            }
        } else {
            out = new File(dirVersaoTemp + File.separator + (TMethods.isStrWithData(destDir) ? destDir : relativeToParentFile));
        }
        System.out.println("Copiando arquivo: " + temp.getName());
        ToolFile.copyFile(temp, out);
    }

}
