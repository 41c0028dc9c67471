/*
 * Spring Data repository for SuiteVersaoItem that adds a query for the history of items that carry
 * file data.
 */
package com.fenrevio.touchversoes.dao;

import com.fenrevio.touchversoes.model.SuiteVersaoItem;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoSuiteVersaoItem extends JpaRepository<SuiteVersaoItem, Long> {

    /**
     * Items with null dadosArquivos are skipped, and the rest are sorted by their mentor version
     * codigo in ascending order.
     */
    @Query("from SuiteVersaoItem v inner join v.suiteVersao s inner join s.versaoMentor vm where v.dadosArquivos is not null order by vm.codigo")
    List<SuiteVersaoItem> getVersoesHistArquivos();
}
