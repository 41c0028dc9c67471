/*
 * Spring service that hands back the active database types exactly as the repository lists them,
 * with no filtering or caching of its own.
 */
package com.fenrevio.touchversoes.service.tipobdversao;

import com.fenrevio.touchversoes.dao.RepoTipoBDVersao;
import com.fenrevio.touchversoes.model.TipoBDVersao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoBDVersaoImpl {

    @Autowired
    RepoTipoBDVersao repo;

    public List<TipoBDVersao> getTiposAtivos() {
        return repo.getTiposAtivos();
    }
}
