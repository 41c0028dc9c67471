/*
 * Checks the search setup behind each CRUD web node and collects every problem in one shared
 * StringBuilder, throwing once at the end if any were found. For each node, checkErrors reports a
 * release date without a web path. For nodes released by the version's end date that name a VO
 * class, it then checks that the VO source file exists. It also checks that a search definition
 * with active fields is registered for that class, and that a summarized search has a mask and
 * active fields. Later checks are skipped only when the object they need is missing.
 */
package com.fenrevio.touchversoes.gui.testsquality;

import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchversoes.Main;
import com.fenrevio.touchversoes.dto.DTOConfiguracoes;
import com.fenrevio.touchversoes.gui.MainFrame;
import com.fenrevio.touchversoes.gui.progress.ProgressCurrentTask;
import com.fenrevio.touchversoes.model.Nodo;
import com.fenrevio.touchversoes.model.SearchClass;
import com.fenrevio.touchversoes.model.SuiteVersao;
import com.fenrevio.touchversoes.service.nodo.ServiceNodoImpl;
import com.fenrevio.touchversoes.service.searchclass.ServiceSearchClassImpl;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class AuxNodoSearchTests {

    final DTOConfiguracoes configuracoes;
    final SuiteVersao suiteVersao;
    final ProgressCurrentTask currentTask;

    public AuxNodoSearchTests(DTOConfiguracoes configuracoes, SuiteVersao suiteVersao,
            ProgressCurrentTask currentTask, MainFrame.StagioController stagio) {
        this.configuracoes = configuracoes;
        this.suiteVersao = suiteVersao;
        this.currentTask = currentTask;
    }

    public void iniciarTestesQualidade() throws Exception {
        System.out.println("Iniciando testes de qualidade, sobre nodos(Dados Pesquisa)");
        ServiceNodoImpl serviceNodo = Main.getBean(ServiceNodoImpl.class);
        ServiceSearchClassImpl serviceSearch = Main.getBean(ServiceSearchClassImpl.class);

        List<Nodo> nodosWEB = serviceNodo.getNodosWEBCrud();
        String baseProjectVO = configuracoes.getLocalProjetoBase();
        // The trailing backslash lets the VO name be appended directly as a file name below.
        baseProjectVO += "\\web\\basementor\\src\\main\\java\\com\\touchcomp\\basementor\\model\\vo\\";
        StringBuilder errors = new StringBuilder();
        for (Nodo nodo : nodosWEB) {
            System.out.println("\t* " + nodo);
            checkErrors(nodo, errors, baseProjectVO, serviceSearch, suiteVersao.getVersaoMentor().getDataFinal());
        }

        System.out.println(errors);
        System.out.println("Finalizado testes de qualidade, sobre nodos");
        if (TMethods.isStrWithData(errors.toString())) {
            throw new Exception("Ocorreram erros sobre os recursos do sistema que devem ser corridos antes de continuar. "
                    + "Verifique o log da aplicacao.");
        }

    }

    private void checkErrors(Nodo nodo, StringBuilder errors, String baseProjectVO, ServiceSearchClassImpl serviceSearch, Date dataFimVersao) {
        // This check runs before the release-date filters, so a node with a release date but no
        // path is reported even when it is released after the version's end date.
        if ((nodo.getDataLiberacaoWeb() != null) && !TMethods.isStrWithData(nodo.getPathWeb())) {
            errors.append("Nodo esta liberado para web(Com data de liberacao), mas nao foi informado o path web: ").append(nodo).append("\n");
        }

        if (nodo.getDataLiberacaoWeb() == null) {
            return;
        }

        // Only nodes released on or before the end date go on to the VO and search checks; after()
        // is strict, so a date equal to the end date still counts.
        if (nodo.getDataLiberacaoWeb().after(dataFimVersao)) {
            return;
        }

        // voClasses serves both as the file name in the VO directory and as the simple class name.
        // For example, "Pessoa" maps to ...\vo\Pessoa.java and
        // com.fenrevio.basementor.model.vo.Pessoa.
        if (!TMethods.isStrWithData(nodo.getVoClasses())) {
            return;
        }
        File vo = new File(baseProjectVO + nodo.getVoClasses() + ".java");
        // A missing source file is recorded, but the search checks still run, so one node can add
        // several messages.
        if (!vo.exists()) {
            errors.append("Classe VO informada no nodo nao existe, nodo: ").append(nodo).append(" classe: ").append(vo.getAbsolutePath()).append("\n");
        }

        String voClass = "com.fenrevio.basementor.model.vo." + nodo.getVoClasses();

        // The search definition is looked up by fully qualified class name; without one, the field
        // checks cannot run, so the method stops here.
        SearchClass search = serviceSearch.getSearchClass(voClass);
        if (search == null) {
            errors.append("Pesquisa nao definida para a entidade e esta esta vinculada a um recurso web: ").append(voClass).append("\n");
            return;
        }
        // Only fields whose ativo flag TMethods.isAffirmative accepts are counted, so a definition
        // whose fields are all inactive is reported the same as one with none.
        List itensAtivos = search.getSearchFields().stream()
                .filter((i) -> TMethods.isAffirmative(i.getAtivo()))
                .collect(Collectors.toList());
        if (!TMethods.isWithData(itensAtivos)) {
            errors.append(
                    "Campos de pesquisa nao definida para a entidade e esta esta vinculada a um recurso web(Verifique se os itens estao ativos): ").
                    append(voClass).append("\n");
        }
        // The summarized search needs both an object and a non-empty mask; otherwise its fields
        // are not examined.
        if ((search.getSearchFieldsRes() == null) || !TMethods.isStrWithData(search.getSearchFieldsRes().getMascara())) {
            errors.append("Pesquisa Resumida nao definida para a entidade e esta esta vinculada a um recurso web: ").append(voClass).append("\n");
            return;
        }
        // The same variable is reused for the summarized search's active fields, filtered the same
        // way.
        itensAtivos = search.getSearchFieldsRes().getFields().stream()
                .filter((i) -> TMethods.isAffirmative(i.getAtivo()))
                .collect(Collectors.toList());
        if (!TMethods.isWithData(itensAtivos)) {
            errors.append(
                    "Campos de pesquisa resumida nao definidos para a entidade e esta esta vinculada a um recurso web(Verifique se os itens estao ativos): ").
                    append(voClass).append("\n");
        }
    }
}
