/*
 * Spring service that hands each kind of update package to a helper built fresh per call with the
 * injected services. It reads suite versions through the repository and finds the previous item
 * that the application builder uses as its comparison baseline.
 */
package com.fenrevio.touchversoes.service.suiteversao;

import com.fenrevio.touchversoes.dao.RepoSuiteVersao;
import com.fenrevio.touchversoes.model.SuiteVersao;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.model.TipoBDVersao;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.service.nodo.ServiceNodoImpl;
import com.fenrevio.touchversoes.service.searchclass.ServiceSearchClassImpl;
import com.fenrevio.touchversoes.service.versaomentor.ServiceVersaoMentorSistemaImpl;
import com.fenrevio.touchversoes.service.versaomentorcontrole.ServiceVersaoMentorControleImpl;
import com.fenrevio.touchvomodel.temp.DTOSuiteVersaoQueryTest;

import java.io.File;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSuiteVersaoImpl {


    @Autowired
    ServiceTesteEntidadeImpl serviceTestEntidade;

    @Autowired
    ServiceVersaoMentorControleImpl serviceVersaoMentor;

    @Autowired
    RepoSuiteVersao repo;

    @Autowired
    ServiceVersaoMentorSistemaImpl serviceVersaoMentorSistemaImpl;

    @Autowired
    private ServiceNodoImpl serviceNodoImpl;
    @Autowired
    private ServiceSearchClassImpl serviceSearchClassImpl;

    /**
     * Returns the first match or null when the repository finds none.
     */
    public SuiteVersao getSuiteVersao(VersaoMentor versao) {
        List<SuiteVersao> data = repo.getSuiteVersao(versao);
        return data.isEmpty() ? null : data.get(0);
    }

    public File createFileBDVersao(VersaoMentor versao, SuiteVersaoItem suiteItem, String localProjetos) throws Exception {
        return new AuxCriarArquivoAtualizacaoBD(serviceVersaoMentor, serviceNodoImpl, serviceSearchClassImpl).criarArquivoAtualizacao(suiteItem, versao, localProjetos);
    }

    public File createFileWEBApp(VersaoMentor versao, SuiteVersaoItem suiteItem) throws Exception {
        return new AuxCriarArquivoAtualizacaoWEBApp().criarArquivoAtualizacao(versao, suiteItem);
    }

    /**
     * Builds the application package and updates the item's dadosArquivos as a side effect.
     */
    public File createFileLocal(VersaoMentor versao, SuiteVersaoItem suiteItem) throws Exception {
        return new AuxCriarArquivoAtualizacaoLocal(this, serviceVersaoMentorSistemaImpl).criarArquivoAtualizacao(versao, suiteItem);
    }

    /**
     * Takes the version from the item's own suite, so the item must be linked to a suite with a
     * version.
     */
    public File createFileLocalPatch(SuiteVersaoItem suiteItem) throws Exception {
        return new AuxCriarArquivoAtualizacaoLocal(this, serviceVersaoMentorSistemaImpl).getArquivoAppPatch(suiteItem.getSuiteVersao().getVersaoMentor(), suiteItem);
    }

    /**
     * Follows exactly the same path as createFileLocal.
     */
    public File createFileRemote(VersaoMentor versao, SuiteVersaoItem suiteItem) throws Exception {
        return new AuxCriarArquivoAtualizacaoLocal(this, serviceVersaoMentorSistemaImpl).criarArquivoAtualizacao(versao, suiteItem);
    }

    public File createFileLocalBD(VersaoMentor versao, SuiteVersaoItem item, String localProjetos) throws Exception {
        return new AuxCriarArquivoAtualizacaoLocalBD(serviceVersaoMentor, this, serviceVersaoMentorSistemaImpl, serviceNodoImpl, serviceSearchClassImpl)
                .criarArquivoAtualizacao(versao, item, localProjetos);
    }

    public SuiteVersao saveOrUpdate(SuiteVersao suiteVersao) {
        return repo.save(suiteVersao);
    }

    public DTOSuiteVersaoQueryTest validaVersaoMentor() throws Exception {
        return null;
    }

    /**
     * Returns null for a null version or type; otherwise the lookup is keyed by the version code
     * and system type.
     */
    SuiteVersaoItem getSuiteVersaoItemAnt(VersaoMentor versao, TipoBDVersao tipoBDVersao) {
        if ((versao == null) || (tipoBDVersao == null)) {
            return null;
        }
        return repo.getSuiteVersaoItem(versao.getCodigo(), tipoBDVersao);
    }
}
