/*
 * Looks up the control record for a pair of database type and Mentor version, and reduces the
 * repository's list to a single result.
 */
package com.fenrevio.touchversoes.service.versaomentorcontrole;

import com.fenrevio.touchversoes.dao.RepoVersaoMentorControle;
import com.fenrevio.touchversoes.model.TipoBDVersao;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.model.VersaoMentorControle;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceVersaoMentorControleImpl {

    @Autowired
    RepoVersaoMentorControle repo;

    public VersaoMentorControle getVersao(TipoBDVersao tipoBD, VersaoMentor versao) {
        List<VersaoMentorControle> data = repo.getVersao(versao, tipoBD);
        // The repository takes the version first. An empty list gives null, and when there are
        // several matches only the first in the list's order is kept.
        return data.isEmpty() ? null : data.get(0);
    }
}
