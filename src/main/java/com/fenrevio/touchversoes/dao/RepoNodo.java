/*
 * Spring Data repository for Nodo entities that adds JPQL finders for nodes released to the web
 * and for nodes changed since a given date.
 */
package com.fenrevio.touchversoes.dao;

import com.fenrevio.touchversoes.model.Nodo;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoNodo extends JpaRepository<Nodo, Long> {

    /**
     * Uses the same release filter as getNodosWEBAll and also requires tipoNodo to equal 1.
     */
    @Query("from Nodo n where (n.dataLiberacaoWeb is not null) and n.tipoNodo=1")
    List<Nodo> getNodosWEBCrud();

    @Query("from Nodo n where n.dataLiberacaoWeb is not null")
    List<Nodo> getNodosWEBAll();

    /**
     * The bound is inclusive, so a node modified exactly at the given instant is returned.
     */
    @Query("from Nodo n where n.dataUltimaModificacao>=?1")
    List<Nodo> getNodosAlterados(Date dataUltimaModificacao);
}
