/*
 * Spring Data repository for VersaoMentor that adds a query listing the active versions.
 */
package com.fenrevio.touchversoes.dao;

import com.fenrevio.touchversoes.model.VersaoMentor;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoVersaoMentor extends JpaRepository<VersaoMentor, Long> {

    /**
     * Returns only rows with ativo equal to 1, newest first by codigo.
     */
    @Query("from VersaoMentor n where n.ativo=1 order by n.codigo desc")
    List<VersaoMentor> getVersoesAtivas();
}
