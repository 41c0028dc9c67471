/*
 * Spring service that returns the active Mentor versions straight from the repository query,
 * without changing, filtering or caching the list.
 */
package com.fenrevio.touchversoes.service.versaomentor;

import com.fenrevio.touchversoes.dao.RepoVersaoMentor;
import com.fenrevio.touchversoes.model.VersaoMentor;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceVersaoMentorImpl {

    @Autowired
    RepoVersaoMentor repo;

    public List<VersaoMentor> getVersoesAtivas() {
        return repo.getVersoesAtivas();
    }
}
