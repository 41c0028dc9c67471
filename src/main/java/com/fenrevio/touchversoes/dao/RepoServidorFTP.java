/*
 * Spring Data repository for ServidorFTP, keyed by Long, that offers only the inherited CRUD,
 * paging and sorting methods.
 */
package com.fenrevio.touchversoes.dao;

import com.fenrevio.touchversoes.model.ServidorFTP;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoServidorFTP extends JpaRepository<ServidorFTP, Long> {

}
