-- Schema of the ERP database stand-in (the real tables belong to the ERP): one table per entity
-- of com.fenrevio.touchversoes.model and a sequence for each @SequenceGenerator.
CREATE SEQUENCE GEN_CONTROLE_AT_TOUCH_VERSOES;
CREATE SEQUENCE GEN_NODO;
CREATE SEQUENCE GEN_QUERY_MENTOR_CONTROLE;
CREATE SEQUENCE GEN_REL_PESSOA_CONTATO;
CREATE SEQUENCE GEN_SCRIPTS_VERSOES_MEN_CONT;
CREATE SEQUENCE GEN_SEARCH_CLASS;
CREATE SEQUENCE GEN_SEARCH_CLASS_FIELD_R_IT;
CREATE SEQUENCE GEN_SEARCH_CLASS_FIELD_RES;
CREATE SEQUENCE GEN_SEARCH_FIELD;
CREATE SEQUENCE GEN_SERVIDOR_FTP;
CREATE SEQUENCE GEN_SUITE_VERSAO;
CREATE SEQUENCE GEN_SUITE_VERSAO_ITENS;
CREATE SEQUENCE GEN_TIPO_BD_VERSAO;
CREATE SEQUENCE GEN_TIPO_BD_VERSAO_ARQUIVOS;
CREATE SEQUENCE GEN_VERSAO_MENTOR;
CREATE SEQUENCE GEN_VERSAO_MENTOR_CONTROLE;
CREATE SEQUENCE GEN_VERSAO_MENTOR_SISTEMA;

    create table CONTROLE_AT_TOUCH_VERSOES (
       ID_CONTROLE_AT_TOUCH_VERSOES BIGINT not null,
        CODIGO_VERSAO_MINIMA INTEGER,
        DATA_LIBERACAO TIMESTAMP,
        DESCRICAO varchar(255),
        primary key (ID_CONTROLE_AT_TOUCH_VERSOES)
    );

    create table NODO (
       ID_NODO BIGINT not null,
        BLOQUEADO SMALLINT,
        BLOQUEADO_DESKTOP SMALLINT,
        DATA_ATUALIZACAO TIMESTAMP,
        DATA_LIBERACAO_WEB DATE,
        DATA_ULTIMA_MODIFICACAO TIMESTAMP,
        DESCRICAO varchar(200),
        FRAME_CLASS varchar(300),
        ID_CHILD BIGINT,
        INDICE INTEGER,
        LIST_REPORT varchar(200),
        PATH_WEB varchar(500),
        PERMITE_CLONAR SMALLINT,
        PERMITE_EDITAR SMALLINT,
        PERMITE_EXCLUIR SMALLINT,
        PERMITE_EXCLUIR_TODOS SMALLINT,
        PERMITE_INSERIR SMALLINT,
        PERMITE_PESQUISAR SMALLINT,
        POSSUI_FILHOS SMALLINT,
        possui_filtros_fixos SMALLINT,
        PRINCIPAL SMALLINT,
        REL_INDIVIDUAL varchar(300),
        TIPO_ACESSO_SISTEMA SMALLINT,
        TIPO_NODO SMALLINT,
        UTILIZA_CERTIFICADO_DIGITAL SMALLINT,
        VO_CLASSES varchar(2000),
        primary key (ID_NODO)
    );

    create table QUERY_MENTOR_CONTROLE (
       ID_QUERY_MENTOR_CONTROLE BIGINT not null,
        EXECUTADO SMALLINT,
        INDICE INTEGER,
        QUERY varchar(32000),
        ID_SCRIPT_VERSOES BIGINT,
        primary key (ID_QUERY_MENTOR_CONTROLE)
    );

    create table REL_PESSOA_CONTATO (
       ID_REL_PESSOA_CONTATO BIGINT not null,
        ASSUNTO varchar(255),
        atend_listagem_versao SMALLINT,
        DESCRICAO_TECNICA varchar(255),
        FINALIZADO SMALLINT,
        NUMERO_PROTOCOLO BIGINT,
        SOLUCAO varchar(255),
        ID_VERSAO_MENTOR_DISP BIGINT,
        primary key (ID_REL_PESSOA_CONTATO)
    );

    create table SCRIPTS_VERSOES_MEN_CONT (
       ID_SCRIPTS_VERSOES_MEN_CONT BIGINT not null,
        ID_VERSAO_MENTOR_CONT BIGINT,
        primary key (ID_SCRIPTS_VERSOES_MEN_CONT)
    );

    create table SEARCH_CLASS (
       ID_SEARCH_CLASS BIGINT not null,
        DATA_ULTIMA_MODIFICACAO TIMESTAMP,
        DESCRICAO varchar(200),
        VO_CLASS varchar(800),
        ID_SEARCH_CLASS_FIELD_RES BIGINT,
        primary key (ID_SEARCH_CLASS)
    );

    create table SEARCH_CLASS_FIELD_R_ITEM (
       ID_SEARCH_CLASS_FIELD_R_IT BIGINT not null,
        ATIVO SMALLINT,
        INDICE INTEGER,
        PATH_FIELD varchar(1500),
        PATH_FIELD_DESC varchar(1500),
        ID_SEARCH_CLASS_FIELD_RES BIGINT,
        primary key (ID_SEARCH_CLASS_FIELD_R_IT)
    );

    create table SEARCH_CLASS_FIELD_RES (
       ID_SEARCH_CLASS_FIELD_RES BIGINT not null,
        MASCARA varchar(500),
        MASCARA_RES varchar(500),
        primary key (ID_SEARCH_CLASS_FIELD_RES)
    );

    create table SEARCH_FIELDS (
       ID_SEARCH_FIELD BIGINT not null,
        ATIVO SMALLINT,
        CODIGO_PESQ_INTEL_ESPEC varchar(255),
        DEFAULT_CRITERIA INTEGER,
        DEFAULT_VALUE varchar(300),
        DESCRICAO varchar(200),
        FIELD_CLASS varchar(300),
        FIELD_TYPE_OPT INTEGER,
        INDICE INTEGER,
        PATH_FIELD varchar(800),
        PERC_SIZE INTEGER,
        TIPO_SMART_SEARCH SMALLINT,
        VISIBLE_OPT INTEGER,
        ID_SEARCH_CLASS BIGINT,
        primary key (ID_SEARCH_FIELD)
    );

    create table SERVIDOR_FTP (
       ID_SERVIDOR_FTP BIGINT not null,
        CAMINHO_BASE_FTP varchar(500),
        DESCRICAO varchar(100),
        ENDERECO varchar(200),
        SENHA varchar(100),
        USUARIO varchar(100),
        primary key (ID_SERVIDOR_FTP)
    );

    create table SUITE_VERSAO (
       ID_SUITE_VERSAO BIGINT not null,
        LIBERAR_VERSAO SMALLINT,
        MATURIDADE SMALLINT,
        VERSAO_ATUALIZADOR SMALLINT,
        ID_SERVIDOR_FTP BIGINT,
        ID_VERSAO_MENTOR BIGINT,
        primary key (ID_SUITE_VERSAO)
    );

    create table SUITE_VERSAO_ITEM (
       ID_SUITE_VERSAO_ITENS BIGINT not null,
        ARQUIVO varchar(1000),
        ARQUIVO_CARREGADO SMALLINT,
        dados_arquivos BLOB SUB_TYPE TEXT,
        TAMANHO_ARQUIVO BIGINT,
        URL varchar(1000),
        URL_ARQUIVO_CHEC_BANCO varchar(1000),
        URL_MODIFICACOES varchar(1000),
        VALIDADO SMALLINT,
        ID_SUITE_VERSAO BIGINT,
        ID_TIPO_BD_VERSAO BIGINT,
        primary key (ID_SUITE_VERSAO_ITENS)
    );

    create table TIPO_BD_VERSAO (
       ID_TIPO_BD_VERSAO BIGINT not null,
        ARQ_VERSAO_INSTALADOR varchar(500),
        ATIVO SMALLINT,
        CLASSE_CONTROLE_VERSAO varchar(500),
        CODIGO_SISTEMA SMALLINT,
        DESCRICAO varchar(200),
        EXTENSOES_ARQUIVOS varchar(500),
        NOME_PADRAO_ARQUIVO varchar(200),
        OBRIGAR_INF_MODIFICACOES SMALLINT,
        PATH_ARQUIVO_APP varchar(500),
        PATH_INSTALADOR varchar(500),
        PATH_INSTALADOR_JAVA varchar(500),
        PATH_RELATIVO_PROJETO_DIR varchar(500),
        TAG_ARQ_VERSAO_INSTALADOR varchar(200),
        TIPO SMALLINT,
        TIPO_UPDATE SMALLINT,
        primary key (ID_TIPO_BD_VERSAO)
    );

    create table TIPO_BD_VERSAO_ARQUIVOS (
       ID_TIPO_BD_VERSAO_ARQUIVOS BIGINT not null,
        ARQUIVO varchar(500),
        NOVO_NOME_ARQUIVO varchar(500),
        ID_TIPO_BD_VERSAO BIGINT,
        primary key (ID_TIPO_BD_VERSAO_ARQUIVOS)
    );

    create table VERSAO_MENTOR (
       ID_VERSAO_MENTOR BIGINT not null,
        ATIVO SMALLINT,
        CODIGO BIGINT,
        DATA_FINAL TIMESTAMP,
        DATA_INICIAL TIMESTAMP,
        DATA_INICIAL_DESENVOLVIMENTO TIMESTAMP,
        DESCRICAO varchar(200),
        LIBERAR_VERSAO SMALLINT,
        MATURIDADE SMALLINT,
        NOME_BRANCH varchar(200),
        VERSAO_PATCH SMALLINT,
        ID_VERSAO_MENTOR_ANTERIOR BIGINT,
        primary key (ID_VERSAO_MENTOR)
    );

    create table VERSAO_MENTOR_CONTROLE (
       ID_VERSAO_MENTOR_CONT BIGINT not null,
        DESCRICAO varchar(200),
        ID_TIPO_BD_VERSAO BIGINT,
        ID_VERSAO_MENTOR_DISP BIGINT,
        primary key (ID_VERSAO_MENTOR_CONT)
    );

    create table VERSAO_MENTOR_SISTEMA (
       ID_VERSAO_MENTOR_SISTEMA BIGINT not null,
        URL_MODIFICACOES varchar(255) not null,
        ID_TIPO_BD_VERSAO BIGINT,
        ID_VERSAO_MENTOR BIGINT,
        ID_VERSAO_MENTOR_SIS_ANT BIGINT,
        primary key (ID_VERSAO_MENTOR_SISTEMA)
    );

    alter table NODO 
       add constraint FK_NODO_NODO 
       foreign key (ID_CHILD) 
       references NODO;

    alter table QUERY_MENTOR_CONTROLE 
       add constraint FK_QUERY_MENTOR_CONTROLE_SCRIPT 
       foreign key (ID_SCRIPT_VERSOES) 
       references SCRIPTS_VERSOES_MEN_CONT;

    alter table REL_PESSOA_CONTATO 
       add constraint FK_REL_PESSOA_CONT_VER_DISP 
       foreign key (ID_VERSAO_MENTOR_DISP) 
       references VERSAO_MENTOR;

    alter table SCRIPTS_VERSOES_MEN_CONT 
       add constraint FK_SCRIPTS_VERSOES_MEN_CONT_V_C 
       foreign key (ID_VERSAO_MENTOR_CONT) 
       references VERSAO_MENTOR_CONTROLE;

    alter table SEARCH_CLASS 
       add constraint FK_SEARCH_CLASS_S_FIELD_R 
       foreign key (ID_SEARCH_CLASS_FIELD_RES) 
       references SEARCH_CLASS_FIELD_RES;

    alter table SEARCH_CLASS_FIELD_R_ITEM 
       add constraint FK_SEARCH_CLASS_SEARCH_FIELD_R 
       foreign key (ID_SEARCH_CLASS_FIELD_RES) 
       references SEARCH_CLASS_FIELD_RES;

    alter table SEARCH_FIELDS 
       add constraint FK_SEARCH_FIELDS_SEARCH_CLASS 
       foreign key (ID_SEARCH_CLASS) 
       references SEARCH_CLASS;

    alter table SUITE_VERSAO 
       add constraint FK_SUITE_VERSAO_SERV_FTP 
       foreign key (ID_SERVIDOR_FTP) 
       references SERVIDOR_FTP;

    alter table SUITE_VERSAO 
       add constraint FK_SUITE_VERSAO_VER_MENTOR 
       foreign key (ID_VERSAO_MENTOR) 
       references VERSAO_MENTOR;

    alter table SUITE_VERSAO_ITEM 
       add constraint FK_SUITE_VERSAO_ITEM_SUI_VER 
       foreign key (ID_SUITE_VERSAO) 
       references SUITE_VERSAO;

    alter table SUITE_VERSAO_ITEM 
       add constraint FK_SUITE_VERSAO_ITEM_TIPO_BD 
       foreign key (ID_TIPO_BD_VERSAO) 
       references TIPO_BD_VERSAO;

    alter table TIPO_BD_VERSAO_ARQUIVOS 
       add constraint FK_TIPO_BD_VERSAO_ARQ_TIPO_BD 
       foreign key (ID_TIPO_BD_VERSAO) 
       references TIPO_BD_VERSAO;

    alter table VERSAO_MENTOR 
       add constraint FK_VERSAO_MENTOR_VER_ANT 
       foreign key (ID_VERSAO_MENTOR_ANTERIOR) 
       references VERSAO_MENTOR;

    alter table VERSAO_MENTOR_CONTROLE 
       add constraint FK_VERSAO_MENTOR_CONT_TIPO_BD 
       foreign key (ID_TIPO_BD_VERSAO) 
       references TIPO_BD_VERSAO;

    alter table VERSAO_MENTOR_CONTROLE 
       add constraint FK_VERSAO_MENTOR_CONT_VER_DISP 
       foreign key (ID_VERSAO_MENTOR_DISP) 
       references VERSAO_MENTOR;

    alter table VERSAO_MENTOR_SISTEMA 
       add constraint FK_VERSAO_MENTOR_SIS_TIPO_BD 
       foreign key (ID_TIPO_BD_VERSAO) 
       references TIPO_BD_VERSAO;

    alter table VERSAO_MENTOR_SISTEMA 
       add constraint FK_VERSAO_MENTOR_SIS_VER_MENT 
       foreign key (ID_VERSAO_MENTOR) 
       references VERSAO_MENTOR;

    alter table VERSAO_MENTOR_SISTEMA 
       add constraint FK_VERSAO_MENTOR_SIS_ANT 
       foreign key (ID_VERSAO_MENTOR_SIS_ANT) 
       references VERSAO_MENTOR_SISTEMA;
commit;
