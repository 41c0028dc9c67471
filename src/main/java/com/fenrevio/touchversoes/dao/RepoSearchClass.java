/*
 * Spring Data repository for SearchClass that adds lookup by voClass and a query for rows changed
 * since a date.
 */
package com.fenrevio.touchversoes.dao;

import com.fenrevio.touchversoes.model.SearchClass;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoSearchClass extends JpaRepository<SearchClass, Long> {

    /**
     * This is a single-result query: it returns null when no row matches and throws when several
     * rows share the voClass.
     */
    @Query("from SearchClass n where  n.voClass =?1")
    SearchClass getSearchClass(String voClass);

    @Query("from SearchClass n where  n.dataUltimaModificacao >=?1")
    List<SearchClass> getSearchClassAlterados(Date dataUltimaModificacao);


}
