/*
 * Spring service that lists every ServidorFTP record by passing findAll straight through the
 * injected RepoServidorFTP repository.
 */
package com.fenrevio.touchversoes.service.servidorftp;

import com.fenrevio.touchversoes.dao.RepoServidorFTP;
import com.fenrevio.touchversoes.model.ServidorFTP;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceServidorFTPImpl {

    @Autowired
    RepoServidorFTP repo;

    public List<ServidorFTP> getServidoresFTP() {
        return repo.findAll();
    }
}
