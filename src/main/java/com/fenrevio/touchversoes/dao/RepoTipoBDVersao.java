/*
 * Spring Data repository for TipoBDVersao that adds a query listing only the rows whose ativo flag
 * is 1.
 */
package com.fenrevio.touchversoes.dao;

import com.fenrevio.touchversoes.model.TipoBDVersao;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoTipoBDVersao extends JpaRepository<TipoBDVersao, Long> {

    @Query("from TipoBDVersao t where t.ativo=1")
    List<TipoBDVersao> getTiposAtivos();
}
