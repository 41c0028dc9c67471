/*
 * Spring Data repository for the version-control rows: besides the inherited CRUD by Long id, it
 * adds one query that fetches the row with the highest minimum version code.
 */
package com.fenrevio.touchversoes.dao;

import com.fenrevio.touchversoes.model.ControleAtualizacaoTVersoes;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoControleAtualTVersoes extends JpaRepository<ControleAtualizacaoTVersoes, Long> {


    /**
     * The subquery finds the largest codigoVersaoMinima; an empty table yields null, which matches
     * nothing, so the method returns null.
     */
    @Query("from ControleAtualizacaoTVersoes c where c.codigoVersaoMinima = (select max(c1.codigoVersaoMinima) from ControleAtualizacaoTVersoes c1)")
    ControleAtualizacaoTVersoes getLastVersion();

}
