#!/usr/bin/env bash
# Starts the program on this machine: database and FTP stand-ins, Xvfb without a display, the
# Windows shell and tool-folder stand-ins, and the program in the git-ignored working directory work/.
set -euo pipefail
cd "$(dirname "$0")"
[ -f target/touchversoes-1.0.jar ] || mvn -B -q package -DskipTests
bash stubs/db/firebird.sh
bash stubs/ftp/ftp.sh work/ftp
if [ -z "${DISPLAY:-}" ]; then
    command -v Xvfb >/dev/null || { apt-get update -q >/dev/null; apt-get install -y -q xvfb >/dev/null; }
    Xvfb :99 -screen 0 1600x1000x24 >/dev/null 2>&1 &
    export DISPLAY=:99
fi
mkdir -p work && cp -r stubs/tools/. work/
export PATH="$PWD/stubs/shell:$PATH"
cd work
exec java -jar ../target/touchversoes-1.0.jar
