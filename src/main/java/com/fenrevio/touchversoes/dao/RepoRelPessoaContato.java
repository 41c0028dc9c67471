/*
 * Spring Data repository for RelPessoaContato with one JPQL query that lists the contact links
 * tied to a given VersaoMentor.
 */
package com.fenrevio.touchversoes.dao;

import com.fenrevio.touchversoes.model.RelPessoaContato;
import com.fenrevio.touchversoes.model.VersaoMentor;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoRelPessoaContato extends JpaRepository<RelPessoaContato, Long> {

    /**
     * A row matches only when finalizado and atendListagemVersao are both 1, and
     * versaoSerDisponibilizada is compared with the passed entity by identity.
     */
    @Query("from RelPessoaContato n where n.versaoSerDisponibilizada=?1  and n.finalizado=1 and n.atendListagemVersao = 1")
    List<RelPessoaContato> getSuiteVersao(VersaoMentor versaoMentor);
}
