/*
 * Publishes a suite version: it checks the local update files, can upload them by FTP, then
 * downloads the shared XML configuration, merges the version and its items into it, validates it
 * and uploads it back. enviarAtualizarArquivoConfig sets that order. enviaItem writes each item's
 * new URL and path back into its SuiteVersaoItem, so uploads must finish before atualizaArquivo
 * reads those URLs. Downloads and uploads of the configuration both use mentor_suite_versao.xml
 * under /mentor/suite_update/, passing through a temp file. The public getConfiguracoes,
 * validaArquivoVersao and enviarArquivoConfiguracao let callers read, check and resend the file
 * separately, and checkGitBranch compares the local git branch with the branch registered for a
 * version.
 */
package com.fenrevio.touchversoes.gui.suiteversao.util;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoUpateAPP;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.ftp.ToolFTP;
import com.fenrevio.basementortools.tools.jaxb.ToolJaxb;
import com.fenrevio.basementortools.tools.md5.ToolMD5;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.model.ServidorFTP;
import com.fenrevio.touchversoes.model.SuiteVersao;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.model.TipoBDVersao;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.model.VersaoMentorSistema;
import com.fenrevio.touchvomodel.temp.DTOSuiteUpdate;

import contato.dialog.ContatoDialogsHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

public class UtilSuiteVersao {

    /**
     * Only enviaArquivos logs through this field. checkGitBranch obtains its own logger.
     */
    TLogger logger = TLogger.get(this.getClass());

    /**
     * Every item is checked before any upload starts, so a missing file fails before anything
     * reaches the server. With uparArquivos false, items keep the URLs they already carry. The
     * same suite object that was passed in is returned.
     */
    public SuiteVersao enviarAtualizarArquivoConfig(
        SuiteVersao suite,
        List<SuiteVersaoItem> itens,
        boolean uparArquivos,
        List<TipoBDVersao> todos
    ) throws Exception {
        validaExistenciaArquivos(itens);
        if (uparArquivos) {
            enviaArquivos(itens);
        }
        return atualizaArquivo(suite, itens, todos);
    }

    /**
     * Matches by the suite's VersaoMentor code. When no version matches, a new DTOVersao is
     * appended to the end of the configuration list. In both cases code, maturity, release flag,
     * description, updater version and patch flag are overwritten from the suite, so repeated runs
     * follow the current registration.
     */
    private DTOSuiteUpdate.DTOVersao getVersao(DTOSuiteUpdate configuracao, SuiteVersao suite) {
        Optional<DTOSuiteUpdate.DTOVersao> found = configuracao.getVersao().stream().filter(i -> ToolMethods.isEquals(i.getCodigo(), suite.getVersaoMentor().getCodigo())).findFirst();
        DTOSuiteUpdate.DTOVersao versao;
        if (found.isPresent()) {
            versao = found.get();
        } else {
            versao = new DTOSuiteUpdate.DTOVersao();
            configuracao.getVersao().add(versao);
        }
        versao.setCodigo(suite.getVersaoMentor().getCodigo());
        versao.setMaturidade(suite.getMaturidade());
        versao.setLiberada(suite.getLiberarVersao());
        versao.setDescricao(suite.getVersaoMentor().getDescricao());
        versao.setVersaoAtualizador(suite.getVersaoAtualizador());
        versao.setVersaoPatch(suite.getVersaoMentor().getVersaoPatch());
        return versao;
    }

    private void addItensVersao(DTOSuiteUpdate.DTOVersao versao, SuiteVersao suite, List<TipoBDVersao> todos, List<SuiteVersaoItem> itens) throws Exception {
        for (TipoBDVersao tipo : todos) {
            addItemNaoExiste(tipo, versao, suite);
        }
        for (SuiteVersaoItem item : itens) {
            addItem(item.getTipoBDVersao(), versao, suite, item.getUrl(), item.getUrlModificacoes(), item.getTamanhoArquivo());
        }
    }

    /**
     * An item that already exists for this application code is left exactly as it is. Only a new
     * item gets size 0, SEM_ATUALIZACAO and a hash.
     */
    private void addItemNaoExiste(TipoBDVersao tipo, DTOSuiteUpdate.DTOVersao versao, SuiteVersao suite) throws Exception {
        Optional<DTOSuiteUpdate.DTOVersaoItem> found = versao.getItem().stream().filter(i -> ToolMethods.isEquals(i.getCodigoAplicacao(), tipo.getCodigoSistema())).findFirst();
        if (found.isPresent()) {
            return;
        }
        DTOSuiteUpdate.DTOVersaoItem itemVersao = new DTOSuiteUpdate.DTOVersaoItem();
        versao.getItem().add(itemVersao);
        itemVersao.setTipoAplicacao(tipo.getTipo());
        itemVersao.setCodigoAplicacao(tipo.getCodigoSistema());
        itemVersao.setUpdate(EnumConstTipoUpateAPP.SEM_ATUALIZACAO.getValue());
        itemVersao.setCodigoVersao(versao.getCodigo());
        itemVersao.setTamanhoArquivo(0L);
        itemVersao.setHash(getHashCode(suite.getVersaoMentor().getCodigo(), tipo.getCodigoSistema()));
        itemVersao.setDescricao(tipo.getDescricao());
        // replaceAll removes every "/www/" segment, so "a/www/b.zip" becomes "a/b.zip".
        if (itemVersao.getUrlArquivo() != null) {
            itemVersao.setUrlArquivo(itemVersao.getUrlArquivo().replaceAll("/www/", "/"));
        }
        // Takes the modifications URL from the VersaoMentor system entry with the same application
        // code, or null when no entry matches.
        String urlMod = getURLModificacoes(suite.getVersaoMentor(), itemVersao);
        itemVersao.setUrlArquivoModificacoes(urlMod);
    }

    /**
     * Updates the item with the same application code, or appends a new one, so calling it twice
     * for one type keeps a single item.
     */
    private void addItem(TipoBDVersao tipo, DTOSuiteUpdate.DTOVersao versao, SuiteVersao suite, String url, String urlModificacoes, Long tamanhoArquivo) throws Exception {
        Optional<DTOSuiteUpdate.DTOVersaoItem> found = versao.getItem().stream().filter(i -> ToolMethods.isEquals(i.getCodigoAplicacao(), tipo.getCodigoSistema())).findFirst();
        DTOSuiteUpdate.DTOVersaoItem itemVersao;
        if (found.isPresent()) {
            itemVersao = found.get();
        } else {
            itemVersao = new DTOSuiteUpdate.DTOVersaoItem();
            versao.getItem().add(itemVersao);
        }
        itemVersao.setTipoAplicacao(tipo.getTipo());
        itemVersao.setCodigoAplicacao(tipo.getCodigoSistema());
        // The update kind comes from the type's tipoUpdate only when a URL has text. An item
        // without a URL is marked SEM_ATUALIZACAO.
        if (TMethods.isStrWithData(url)) {
            itemVersao.setUpdate(EnumConstTipoUpateAPP.get(tipo.getTipoUpdate()).getValue());
        } else {
            itemVersao.setUpdate(EnumConstTipoUpateAPP.SEM_ATUALIZACAO.getValue());
        }
        itemVersao.setCodigoVersao(versao.getCodigo());
        // A null size is stored as 0.
        itemVersao.setTamanhoArquivo(tamanhoArquivo == null ? 0L : tamanhoArquivo);
        itemVersao.setUrlArquivo(url);
        itemVersao.setUrlArquivoModificacoes(urlModificacoes);
        // The hash depends only on the version code and system code, so running this again for the
        // same pair gives the same hash.
        itemVersao.setHash(getHashCode(suite.getVersaoMentor().getCodigo(), tipo.getCodigoSistema()));
        itemVersao.setDescricao(tipo.getDescricao());
        if (itemVersao.getUrlArquivo() != null) {
            itemVersao.setUrlArquivo(itemVersao.getUrlArquivo().replaceAll("/www/", "/"));
        }
        // This replaces the urlModificacoes argument written a few lines above, so the stored
        // value is the one from the VersaoMentor systems list, or null when none matches.
        String urlMod = getURLModificacoes(suite.getVersaoMentor(), itemVersao);
        itemVersao.setUrlArquivoModificacoes(urlMod);
    }

    private void validaExistenciaArquivos(List<SuiteVersaoItem> itens) throws Exception {
        for (SuiteVersaoItem item : itens) {
            validaExistenciaArquivos(item);
        }
    }

    /**
     * An item with a null or blank path is skipped, because there is nothing to upload. A path
     * that does not exist, or that names a directory, throws with its absolute path.
     */
    private void validaExistenciaArquivos(SuiteVersaoItem item) throws Exception {
        if ((item.getArquivo() == null) || (item.getArquivo().trim().length() <= 0)) {
            return;
        }
        File f = new File(item.getArquivo());
        if ((!f.exists()) || (f.isDirectory())) {
            throw new Exception("Erro ao localizar o arquivo " + f.getAbsolutePath() + ". O mesmo não existe ou é inválido.");
        }
    }

    /**
     * Any failure is logged and rethrown as an Exception carrying the original message after a
     * line break. Items uploaded before the failure stay on the server and keep their changed url
     * and arquivo.
     */
    private void enviaArquivos(List<SuiteVersaoItem> itens) throws Exception {
        try {
            for (SuiteVersaoItem item : itens) {
                enviaItem(item);
            }
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new Exception("Erro ao upar o arquivo.\n" + ex.getMessage());
        }
    }

    /**
     * Each call creates a new temp file with a .xml suffix and fills it from the same remote
     * directory and file name that enviarArquivoConfiguracao uploads to.
     */
    private File downloadArquivo(ServidorFTP server) throws IOException, ExceptionIO {
        File tmp = File.createTempFile("mentor_suite_update", ".xml");
        ToolFTP.getFileFTP(server.getEndereco(), server.getCaminhoBaseFtp(), "/mentor/suite_update/", "mentor_suite_versao.xml", tmp, server.getUsuario(), server.getSenha());
        return tmp;
    }

    /**
     * Hashes the code and type joined by an underscore, so code 120 with type 3 hashes the text
     * "120_3". A null code is concatenated as the text "null". The result is also printed to
     * standard output.
     */
    private String getHashCode(Long codigo, Short tipo) throws Exception {
        String sout = ToolMD5.md5(codigo + "_" + tipo);
        System.out.println(sout);
        return sout;
    }

    public void validaArquivoVersao(DTOSuiteUpdate configuracao) throws Exception {
        // Sorting a copy by ascending code defines the order in which the conflict check below
        // sees the versions, and leaves the order of the file as it is.
        List<DTOSuiteUpdate.DTOVersao> versoes = new ArrayList<>(configuracao.getVersao());
        // compareTo on the Long codes throws NullPointerException if any version has no code.
        Collections.sort(versoes, (v1, v2) -> v1.getCodigo().compareTo(v2.getCodigo()));
        /*
         *Validar se a versao contem conflitos de versioning, ex: versao menor bloqueada, porem versao maior liberada.*
         */
        Long codigo = 0L;
        // codigo keeps the last blocked code seen. A released version is rejected when that code
        // is lower than its own.
        for (DTOSuiteUpdate.DTOVersao dto : versoes) {
            if (!ToolMethods.isAffirmative(dto.getLiberada())) {
                codigo = dto.getCodigo();
            }
            // Example, in ascending order: 10 released, 11 blocked, 12 released. codigo becomes 11
            // at 11, and at 12 the check 11 < 12 throws. Because the list is sorted, a released
            // version after a blocked one is accepted only when the two codes are equal.
            if (ToolMethods.isAffirmative(dto.getLiberada()) && codigo > 0) {
                if (codigo < dto.getCodigo()) {
                    throw new Exception("Existe um conflito de versões, onde existem versões posteriores liberadas e anteriores bloqueadas: "
                            + "Versão bloqueada: " + codigo + " Versão Liberada: " + dto.getCodigo());
                }
            }

        }
        /*
         *Verificar se o hash code das versoes estao ok, ou seja,
         * compara todos os hashcodes testando um por um por sequencia
         */
        HashMap<String, Integer> counter = new HashMap<>();
        // Walks the file in its own order and throws on the first repeated hash. A null hash
        // counts too, because HashMap accepts a null key. For hashes made by getHashCode, a repeat
        // means two items share both the version code and the system code.
        for (DTOSuiteUpdate.DTOVersao dto : configuracao.getVersao()) {
            for (DTOSuiteUpdate.DTOVersaoItem item : dto.getItem()) {
                if (counter.containsKey(item.getHash())) {
                    throw new Exception("Existe um conflito de versões, onde mais de uma versao possui codigo hash. Isso provavelmente foi \"Copiar e colar\""
                            + " diretamente no arquivo de configuracoes. (suite_update.xml) Hash:" + item.getHash());
                }
                counter.put(item.getHash(), 1);
            }
        }
    }

    /**
     * Downloads and parses the configuration without changing it on the server.
     */
    public DTOSuiteUpdate getConfiguracoes(ServidorFTP server) throws Exception {
        File arquivoConf = downloadArquivo(server);
        return (DTOSuiteUpdate) ToolJaxb.toObject(ToolFile.getConteudoArquivo(arquivoConf), DTOSuiteUpdate.class);
    }

    /**
     * Validation runs after the merge, so the new version is checked together with the others. It
     * runs before the upload, so a rejected configuration is never sent and the server copy stays
     * as it was. The downloaded temp file is reused as the upload source.
     */
    private SuiteVersao atualizaArquivo(SuiteVersao suite, List<SuiteVersaoItem> itens, List<TipoBDVersao> todos) throws Exception {
        /*
         *Recuperar todos os arquivo de configuracao
         */
        File arquivoConf = downloadArquivo(suite.getServidorFTP());
        DTOSuiteUpdate configuracao = (DTOSuiteUpdate) ToolJaxb.toObject(ToolFile.getConteudoArquivo(arquivoConf), DTOSuiteUpdate.class);
        DTOSuiteUpdate.DTOVersao versao = getVersao(configuracao, suite);
        addItensVersao(versao, suite, todos, itens);
        validaArquivoVersao(configuracao);
        enviarArquivoConfiguracao(arquivoConf, suite.getServidorFTP(), configuracao);
        return suite;
    }

    /**
     * Example: version code 120 and system 3 give the remote directory
     * /mentor/suite_update/updates/120/ and a file name built from "arquivo_atualizacao_3". An
     * item without a path returns before any renaming or upload.
     */
    private void enviaItem(SuiteVersaoItem item) throws Exception {
        String basePath = "/mentor/suite_update/updates/" + item.getSuiteVersao().getVersaoMentor().getCodigo() + "/";
        if ((item.getArquivo() == null) || (item.getArquivo().trim().length() <= 0)) {
            return;
        }
        File temp = new File(item.getArquivo());
        String name = "arquivo_atualizacao_" + item.getTipoBDVersao().getCodigoSistema();
        temp = ToolFile.renameFileName(temp, name, true);
        // The size is printed in KiB using integer division, so 2047 bytes prints as 1.
        System.out.println("Enviando arquivo para nuvem " + item.getTipoBDVersao() + ", tamanho: " + (temp.length() / 1024));
        enviarFTP(basePath, item, temp);
        // The public URL is built from the same basePath and renamed file name used for the FTP
        // upload. addItem later reads this URL.
        item.setUrl("https://www.suite-updates.example" + basePath + temp.getName());
        // arquivo now points to the renamed file, so later reads of the item use the new path.
        item.setArquivo(temp.getAbsolutePath());
        System.out.println("Arquivo enviado " + temp.getAbsolutePath());
    }

    /**
     * Verifica se o nome da branch atual no projeto é condizente com o que foi
     * informado no cadastro da versao
     *
     * @param conf Configuracoes
     * @param ver  Objeto com as configuracoes para checagem
     * @throws Exception
     */
    public void checkGitBranch(DTOConfiguracoes conf, VersaoMentor ver) throws Exception {
        // Runs through cmd.exe, so this only works on Windows. Output lines are joined without a
        // separator. The branch must match exactly, so branch "dev" does not accept "dev-2". Empty
        // output, as git gives on a detached HEAD, only warns and does not throw.
        try {
            // A missing branch name throws before git runs. This is not an IOException, so it
            // leaves unchanged through the catch below.
            if (!ToolMethods.isStrWithData(ver.getNomeBranch())) {
                throw new Exception("A branch nao foi informada no sistema: " + ver);
            }
            File dirProjects = new File(conf.getLocalProjetoBase());
            String cmd = "git branch --show-current";
            ProcessBuilder pb = new ProcessBuilder("cmd.exe", "/C", cmd);
            pb.directory(dirProjects);
            // stderr is merged into stdout, and the output is read to the end before waitFor, so
            // the process cannot stall on a full pipe.
            pb.redirectErrorStream(true);
            Process p = pb.start();
            StringBuilder commandOutput = new StringBuilder();
            try (BufferedReader stdin = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = stdin.readLine()) != null) {
                    commandOutput.append(line);
                }
            }
            int exitValue = -1;
            try {
                exitValue = p.waitFor();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                TLogger.get(this.getClass()).error(ex);
                throw new Exception("Erro ao recuperar o nome da branch");
            }
            // Any non-zero exit code throws, whatever the output was.
            if (exitValue != 0) {
                throw new Exception("Erro ao recuperar o nome da branch");
            }
            /*Result of the command*/
            if (commandOutput.length() == 0 || !commandOutput.toString().equals(ver.getNomeBranch())) {
                // Only non-empty output that differs from the registered name throws. Empty output
                // continues to the warning dialog below.
                if (!commandOutput.toString().isEmpty()) {
                    throw new Exception("A branch dos projetos esta diferente do especificado na versao, branch versao: " + commandOutput + ", branch versao informado no sistema: " + ver.getNomeBranch());
                }
            }
            if (commandOutput.toString().isEmpty()) {
                ContatoDialogsHelper.showInfo("A branch utilizada não está ligada a um branch remota. Tenha cuidado ao subir versões com branchs 'detached'");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            TLogger.get(this.getClass()).error(ex);
            throw new Exception("Erro ao recuperar o nome da branch");
        }

    }

    /**
     * Uploads to basePath under the FTP base path of the item's own suite server, keeping the
     * renamed file's name.
     */
    void enviarFTP(String basePath, SuiteVersaoItem item, File temp) throws ExceptionIO {
        ToolFTP.useFTP(item.getSuiteVersao().getServidorFTP().getEndereco(), item.getSuiteVersao().getServidorFTP().getCaminhoBaseFtp(), basePath, temp.getName(), temp, item.getSuiteVersao().getServidorFTP().getUsuario(), item.getSuiteVersao().getServidorFTP().getSenha());
    }

    /**
     * The download only supplies a temp file, which is then written with the given configuration
     * and uploaded. No validaArquivoVersao check runs on this path, unlike atualizaArquivo.
     */
    public void enviarArquivoConfiguracao(ServidorFTP sel, DTOSuiteUpdate configuracao) throws Exception {
        File arquivoConf = downloadArquivo(sel);
        enviarArquivoConfiguracao(arquivoConf, sel, configuracao);
    }

    /**
     * String.getBytes() with no argument encodes the XML in the platform default charset. The
     * upload uses the same directory and name that downloadArquivo reads, so it replaces the
     * shared configuration.
     */
    void enviarArquivoConfiguracao(File arquivoConf, ServidorFTP sel, DTOSuiteUpdate configuracao) throws Exception {
        ToolFile.writeBytesOnFile(arquivoConf, ToolJaxb.toXMl(configuracao, true).getBytes());
        System.out.println(arquivoConf);
        ToolFTP.useFTP(sel.getEndereco(), sel.getCaminhoBaseFtp(), "/mentor/suite_update/", "mentor_suite_versao.xml", arquivoConf, sel.getUsuario(), sel.getSenha());
    }

    /**
     * Returns the first system whose TipoBDVersao code equals the item's application code, or null
     * when none matches or the list is empty.
     */
    private String getURLModificacoes(VersaoMentor versao, DTOSuiteUpdate.DTOVersaoItem itemVersao) {
        Optional<VersaoMentorSistema> found = versao.getSistemasVersao().stream()
                .filter(i -> TMethods.isEquals(i.getTipoBDVersao().getCodigoSistema(), itemVersao.getCodigoAplicacao()))
                .findFirst();
        if (found.isPresent()) {
            return found.get().getUrlModificacoes();
        }
        return null;
    }

}
