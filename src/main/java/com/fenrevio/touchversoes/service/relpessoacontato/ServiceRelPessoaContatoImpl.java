/*
 * Spring service bean whose only member is an injected RepoRelPessoaContato repository; it
 * declares no methods.
 */
package com.fenrevio.touchversoes.service.relpessoacontato;

import com.fenrevio.touchversoes.dao.RepoRelPessoaContato;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRelPessoaContatoImpl {

    @Autowired
    RepoRelPessoaContato repo;

}
