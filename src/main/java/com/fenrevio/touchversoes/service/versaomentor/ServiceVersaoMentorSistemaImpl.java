/*
 * Passes a version and a database type to the repository's update. The class-level @Transactional
 * runs each public call inside a Spring-managed transaction, so the update commits on return or
 * rolls back on a runtime exception.
 */
package com.fenrevio.touchversoes.service.versaomentor;

import com.fenrevio.touchversoes.dao.RepoVersaoMentorSistema;
import com.fenrevio.touchversoes.model.TipoBDVersao;
import com.fenrevio.touchversoes.model.VersaoMentor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceVersaoMentorSistemaImpl {

    @Autowired
    RepoVersaoMentorSistema repo;

    public void atualizaVersaoAnt(VersaoMentor versaoMentor, TipoBDVersao tipoBdVersao) {
        repo.atualizaVersaoAnt(versaoMentor, tipoBdVersao);
    }
}
