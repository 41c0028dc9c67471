/*
 * Spring Data repository for VersaoMentorSistema that adds a bulk update setting the current
 * mentor version per database type.
 */
package com.fenrevio.touchversoes.dao;

import com.fenrevio.touchversoes.model.TipoBDVersao;
import com.fenrevio.touchversoes.model.VersaoMentor;
import com.fenrevio.touchversoes.model.VersaoMentorSistema;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RepoVersaoMentorSistema extends JpaRepository<VersaoMentorSistema, Long> {

    @Modifying
    @Query("update VersaoMentorSistema v set v.versaoMentor = ?1 where v.tipoBDVersao=?2")
    void atualizaVersaoAnt(VersaoMentor versaoMentor, TipoBDVersao tipoBDVersao);

}
