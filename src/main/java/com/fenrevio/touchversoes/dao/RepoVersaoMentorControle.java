/*
 * Spring Data repository for VersaoMentorControle that adds a lookup by released version and
 * database type.
 */
package com.fenrevio.touchversoes.dao;

import com.fenrevio.touchversoes.model.TipoBDVersao;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.model.VersaoMentorControle;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoVersaoMentorControle extends JpaRepository<VersaoMentorControle, Long> {

    /**
     * Joins to versaoDisponibilizada and requires both the version entity and tipoBdVersao to
     * match, so it can return several control rows.
     */
    @Query("select vm from VersaoMentorControle vm inner join vm.versaoDisponibilizada v where v = ?1  and vm.tipoBdVersao =?2")
    List<VersaoMentorControle> getVersao(VersaoMentor versaoMentor, TipoBDVersao tipoBdVersao);

}
