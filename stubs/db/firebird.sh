#!/usr/bin/env bash
# Stand-in for the ERP's Firebird database (the real one belongs to the ERP, not to this tool):
# installs Debian's Firebird 3 server, listens on localhost:3051 with the alias "mentor", sets
# SYSDBA's password to the one application.yml names, and creates the database from schema.sql
# and seed.sql when it does not exist yet. Idempotent. "reset" drops and recreates the database.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
conf=/etc/firebird/3.0
db=/var/lib/firebird/3.0/data/mentor.fdb
pass=masterkey

if ! command -v isql-fb >/dev/null; then
    apt-get update -q >/dev/null
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q firebird3.0-server >/dev/null
fi
grep -q '^RemoteServicePort = 3051' $conf/firebird.conf || echo 'RemoteServicePort = 3051' >> $conf/firebird.conf
grep -q '^mentor = ' $conf/databases.conf || echo "mentor = $db" >> $conf/databases.conf

if ! (exec 3<>/dev/tcp/127.0.0.1/3051) 2>/dev/null; then
    /etc/init.d/firebird3.0 stop >/dev/null 2>&1 || true
    # SYSDBA's password, set in the security database through an embedded connection.
    echo "create or alter user SYSDBA password '$pass' using plugin Srp; commit;" |
        isql-fb -q -user SYSDBA /var/lib/firebird/3.0/system/security3.fdb
    chown firebird:firebird /var/lib/firebird/3.0/system/security3.fdb
    /etc/init.d/firebird3.0 start
    for _ in $(seq 30); do (exec 3<>/dev/tcp/127.0.0.1/3051) 2>/dev/null && break; sleep 1; done
fi

isql() { isql-fb -q -user SYSDBA -password $pass "$@"; }
if [ "${1:-}" = reset ] && [ -f $db ]; then
    echo "drop database; commit;" | isql localhost/3051:mentor
fi
if [ ! -f $db ]; then
    echo "create database 'localhost/3051:mentor' default character set ISO8859_1;" | isql
    isql localhost/3051:mentor -i "$here/schema.sql"
    isql localhost/3051:mentor -i "$here/seed.sql"
    echo "Firebird database mentor created on localhost:3051"
fi
