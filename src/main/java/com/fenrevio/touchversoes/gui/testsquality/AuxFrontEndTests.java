/*
 * Checks that each web node released by the version's end date has its web path in the frontend's
 * url.js mapping. iniciarTestesQualidade reads the mapping file once as text. It then calls
 * checkErrors for every node from getNodosWEBAll, passing the same content and one shared
 * StringBuilder that collects the messages. When all nodes are checked, it prints the messages and
 * throws if any were gathered, so one run reports every problem rather than stopping at the first.
 */
package com.fenrevio.touchversoes.gui.testsquality;

import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchversoes.Main;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.MainFrame;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.model.Nodo;
import com.fenrevio.touchversoes.model.SuiteVersao;
import com.fenrevio.touchversoes.service.nodo.ServiceNodoImpl;
import com.fenrevio.touchversoes.service.searchclass.ServiceSearchClassImpl;

import java.io.File;
import java.util.Date;
import java.util.List;

public class AuxFrontEndTests {

    final DTOConfiguracoes configuracoes;
    final SuiteVersao suiteVersao;
    final ProgressCurrentTask currentTask;

    public AuxFrontEndTests(DTOConfiguracoes configuracoes, SuiteVersao suiteVersao,
                            ProgressCurrentTask currentTask, MainFrame.StagioController stagio) {
        this.configuracoes = configuracoes;
        this.suiteVersao = suiteVersao;
        this.currentTask = currentTask;

    }

    public void iniciarTestesQualidade() throws Exception {
        System.out.println("Iniciando testes de qualidade, sobre nodos");
        ServiceNodoImpl serviceNodo = Main.getBean(ServiceNodoImpl.class);
        ServiceSearchClassImpl serviceSearch = Main.getBean(ServiceSearchClassImpl.class);

        List<Nodo> nodosWEB = serviceNodo.getNodosWEBAll();
        // The mapping file's location is built by appending a fixed relative path, with backslash
        // separators, to the configured base project directory.
        String urlFileMapping = configuracoes.getLocalProjetoBase();
        urlFileMapping += "\\web\\touchwebfrontent\\frontend\\src\\util\\enums\\url.js";
        StringBuilder errors = new StringBuilder();
        File f = new File(urlFileMapping);
        // The file is read once as plain text, and every node is then checked by substring search
        // against this same content.
        String fileContent = ToolFile.getConteudoArquivo(f);
        for (Nodo nodo : nodosWEB) {
            System.out.println("\t* " + nodo);
            checkErrors(nodo, errors, fileContent, serviceSearch, suiteVersao.getVersaoMentor().getDataFinal());
        }

        System.out.println(errors);
        System.out.println("\n\nFinalziado testes nodos\n\n");
        // The exception comes only after all nodes have been checked, so the printed log lists
        // every missing path from one run.
        if (TMethods.isStrWithData(errors.toString())) {
            throw new Exception("Ocorreram erros sobre os recursos do sistema que devem ser corridos antes de continuar. "
                    + "Verifique o log da aplicacao.");
        }
    }

    private void checkErrors(Nodo nodo, StringBuilder errors, String fileContent, ServiceSearchClassImpl serviceSearch, Date dataFimVersao) {

        // Nodes released after the version's end date are skipped; since after() is strict, a
        // release date equal to the end date is still checked.
        if (nodo.getDataLiberacaoWeb().after(dataFimVersao)) {
            return;
        }

        // A released node without a web path is reported, as the search check does.
        if (!TMethods.isStrWithData(nodo.getPathWeb())) {
            errors.append("Nodo esta liberado para web(Com data de liberacao), mas nao foi informado o path web: ").append(nodo).append("\n");
            return;
        }

        // For example, "cadastro/" becomes "/touch-web/cadastro/", and then "/touch-web/cadastro"
        // is tried.
        String url = nodo.getPathWeb();
        if (!url.startsWith("/")) {
            url = "/" + url;
        }
        url = "/touch-web" + url;

        // A substring match is enough, so "/touch-web/cad" also passes if the file contains only
        // "/touch-web/cadastro".
        if (fileContent.contains(url)) {
            return;
        }

        // Only the last slash is removed: "/touch-web/a//" becomes "/touch-web/a/".
        if (url.endsWith("/")) {
            url = url.substring(0, url.lastIndexOf("/"));
        }

        if (fileContent.contains(url)) {
            return;
        }

        // The reported URL is the form after any trailing slash was trimmed.
        errors.append("Path WEB nao encontrado no Front: ").append(url).append(", recurso: ").append(nodo).append("\n");
    }
}
