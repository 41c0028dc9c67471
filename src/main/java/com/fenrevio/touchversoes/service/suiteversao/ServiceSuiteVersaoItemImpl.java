/*
 * Transactional service for suite version items: it fetches the item history of file records and
 * saves an item.
 */
package com.fenrevio.touchversoes.service.suiteversao;

import com.fenrevio.touchversoes.dao.RepoSuiteVersaoItem;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceSuiteVersaoItemImpl {

    @Autowired
    RepoSuiteVersaoItem repo;

    public List<SuiteVersaoItem> getVersoesHistArquivos(){
        return repo.getVersoesHistArquivos();
    }

    /**
     * saveAndFlush writes the change at once within the transaction, before it commits.
     */
    public SuiteVersaoItem saveOrUpdate(SuiteVersaoItem vv) {
        return repo.saveAndFlush(vv);
    }

}
