/*
 * Gives callers the latest version-control row by handing the request straight to the repository's
 * maximum-version query.
 */
package com.fenrevio.touchversoes.service.controleatualtversoes;

import com.fenrevio.touchversoes.dao.RepoControleAtualTVersoes;
import com.fenrevio.touchversoes.model.ControleAtualizacaoTVersoes;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceControleAtualTVersoesImpl {

    @Autowired
    RepoControleAtualTVersoes repo;

    /**
     * Each call runs the query anew; an empty table gives null.
     */
    public ControleAtualizacaoTVersoes getUltimaVersao() {
        return repo.getLastVersion();
    }
}
