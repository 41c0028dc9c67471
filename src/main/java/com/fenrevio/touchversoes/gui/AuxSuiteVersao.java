/*
 * Builds and keeps up to date the SuiteVersao for one VersaoMentor, loading it through the suite
 * service and creating a default one when none is stored. getSuiteVersao caches the result in the
 * suiteVersao field and rebuilds only when that field is empty or tied to another mentor. On a
 * rebuild it drops items whose TipoBDVersao the mentor no longer lists, adds one item per missing
 * system type, and saves through saveOrUdate, which also refreshes the cached field.
 */
package com.fenrevio.touchversoes.gui;

import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchversoes.Main;
import com.fenrevio.touchversoes.model.ServidorFTP;
import com.fenrevio.touchversoes.model.SuiteVersao;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.model.VersaoMentorSistema;
import com.fenrevio.touchversoes.service.servidorftp.ServiceServidorFTPImpl;
import com.fenrevio.touchversoes.service.suiteversao.ServiceSuiteVersaoImpl;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class AuxSuiteVersao {

    /**
     * Cached suite. Replaced by each load or save, and reloaded when its VersaoMentor no longer
     * matches versaoMentor.
     */
    private SuiteVersao suiteVersao;
    private final VersaoMentor versaoMentor;
    ServiceSuiteVersaoImpl service = Main.getBean(ServiceSuiteVersaoImpl.class);
    ServiceServidorFTPImpl serviceFtp = Main.getBean(ServiceServidorFTPImpl.class);

    public AuxSuiteVersao(VersaoMentor versaoMentor) {
        this.versaoMentor = versaoMentor;
    }

    public SuiteVersao getSuiteVersao() {
        if (suiteVersao == null || !TMethods.isEquals(suiteVersao.getVersaoMentor(), versaoMentor)) {
            suiteVersao = service.getSuiteVersao(versaoMentor);
            // No stored suite: defaults are maturity 1, the first FTP server returned (left unset
            // when the list has no data) and updater version 10.
            if (suiteVersao == null) {
                suiteVersao = new SuiteVersao();
                suiteVersao.setVersaoMentor(versaoMentor);
                suiteVersao.setMaturidade((short) 1);
                List<ServidorFTP> servidores = serviceFtp.getServidoresFTP();
                if (TMethods.isWithData(servidores)) {
                    suiteVersao.setServidorFTP(servidores.get(0));
                }
                suiteVersao.setVersaoAtualizador((short) 10);

            }
            // Remove exec excluidos.
            List aux = new LinkedList();
            for (SuiteVersaoItem item : suiteVersao.getItens()) {
                Optional<VersaoMentorSistema> found = versaoMentor.getSistemasVersao().stream().filter((i) -> {
                    return TMethods.isEquals(i.getTipoBDVersao(), item.getTipoBDVersao());
                }).findFirst();
                if (!found.isPresent()) {
                    aux.add(item);
                }
            }
            suiteVersao.getItens().removeAll(aux);
            // Completa informações.
            for (VersaoMentorSistema v : versaoMentor.getSistemasVersao()) {
                Optional<SuiteVersaoItem> found = suiteVersao.getItens().stream().filter((i) -> {
                    return TMethods.isEquals(i.getTipoBDVersao(), v.getTipoBDVersao());
                }).findFirst();
                if (!found.isPresent()) {
                    SuiteVersaoItem si = new SuiteVersaoItem();
                    si.setTipoBDVersao(v.getTipoBDVersao());
                    si.setSuiteVersao(suiteVersao);
                    suiteVersao.getItens().add(si);
                }
            }
            // Saving here means the next call with the same mentor returns the cache without
            // rebuilding.
            saveOrUdate();
        }
        return suiteVersao;
    }

    public SuiteVersao saveOrUdate() {
        // Back-references are set on every item, including newly added ones, and the field takes
        // the instance the service returns.
        suiteVersao.getItens().forEach((i) -> {
            i.setSuiteVersao(suiteVersao);
        });
        suiteVersao = service.saveOrUpdate(suiteVersao);
        return suiteVersao;
    }

}
