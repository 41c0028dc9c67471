/*
 * Spring Data repository for SuiteVersao that adds a query for the suites of a mentor version and
 * a query for the preceding version's item for a database type.
 */
package com.fenrevio.touchversoes.dao;

import com.fenrevio.touchversoes.model.SuiteVersao;
import com.fenrevio.touchversoes.model.SuiteVersaoItem;
import com.fenrevio.touchversoes.model.TipoBDVersao;
import com.fenrevio.touchversoes.model.VersaoMentor;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoSuiteVersao extends JpaRepository<SuiteVersao, Long> {

    @Query("from SuiteVersao n inner join n.versaoMentor v where v=?1")
    List<SuiteVersao> getSuiteVersao(VersaoMentor versaoMentor);

    /**
     * The subquery takes the highest mentor codigo that is strictly below codigoVersao and has an
     * item of the same tipoBDVersao. Example: with items at codigos 3, 5 and 8 and codigoVersao 8,
     * version 5 is chosen. If no earlier version exists, max yields null and no row matches.
     */
    @Query("from SuiteVersaoItem n inner join n.suiteVersao s inner join s.versaoMentor v"
            + " where v.codigo=(    select max(v1.codigo) from SuiteVersaoItem n1"
            + "    inner join n1.suiteVersao s1"
            + "    inner join s1.versaoMentor v1"
            + "    where v1.codigo<?1"
            + "    and n1.tipoBDVersao=?2) and n.tipoBDVersao=?2")
    SuiteVersaoItem getSuiteVersaoItem(Long codigoVersao, TipoBDVersao tipoBDVersao);

}
